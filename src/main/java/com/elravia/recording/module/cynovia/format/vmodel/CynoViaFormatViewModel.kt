/*
 * Lists stored recordings that are not yet formatted, plays them, and converts one recording into
 * another audio format. startQueryAllData filters the store on AsyncExecutor and posts the result
 * to mAudioData. Player callbacks feed mAudioPlayState. startToFormatAudioFile creates the output
 * file and runs AudioConverter, which reports progress to mProgressState. On success, a new entity
 * is saved on a background task and true goes to mFormatState; a failed conversion sets false.
 */
package com.elravia.recording.module.cynovia.format.vmodel

import player.AudioPlayer
import store.AudioEntityStore
import converter.AudioConverter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.storefile.StorageDirectories
import executor.AsyncExecutor
import media.MediaFileUtils
import java.io.File

class CynoViaFormatViewModel : ViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {

    private val audioPlayer = AudioPlayer<XsrdAudioEntity>()

    /**
     * Holds the entity from the latest player callback, with true after onPlayStarted and false
     * after onPlayStopped.
     */
    private val mAudioPlayState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    private val mAudioData = MutableLiveData<MutableList<XsrdAudioEntity>?>()

    private val mFormatState = MutableLiveData<Boolean>()

    private val mProgressState = MutableLiveData<Float>()

    init {
        audioPlayer.setListener(this)
    }

    fun getAudioDataLive(): LiveData<MutableList<XsrdAudioEntity>?> = mAudioData

    fun getAudioPlayStateLive(): LiveData<Pair<XsrdAudioEntity?, Boolean>> = mAudioPlayState

    fun getFormatStateLive(): LiveData<Boolean> = mFormatState

    fun getProgressStateLive(): LiveData<Float> = mProgressState

    /**
     * Guards against overlapping queries: a call made while a query is running returns at once.
     * The flag is cleared only in the second block given to AsyncExecutor.execute.
     */
    private var mQuerying: Boolean = false

    fun startQueryAllData() {
        if (mQuerying) return
        mQuerying = true
        AsyncExecutor.execute(
                {
                    val allEntities = AudioEntityStore.getAll()
                    val filterAudio: MutableList<XsrdAudioEntity> = mutableListOf()
                    // A null or empty store result still posts an empty list, never null.
                    if (!allEntities.isNullOrEmpty()) {
                        for (item in allEntities) {
                            if (!item.isFormatted) {
                                filterAudio.add(item)
                            }
                        }
                    }
                    mAudioData.postValue(filterAudio)
                },
                {
                    mQuerying = false
                }
        )
    }

    fun playAudio(audio: XsrdAudioEntity?) {
        audioPlayer.play(audio)
    }

    fun stopPlaying() {
        audioPlayer.stop()
    }

    /**
     * A null audio returns false without touching the player; otherwise the result of enqueue is
     * returned.
     */
    fun queueAudio(audio: XsrdAudioEntity?): Boolean = if (audio == null) {
        false
    } else {
        audioPlayer.enqueue(audio)
    }

    /**
     * Returning true means only that the conversion was started; its outcome arrives later through
     * mFormatState. False means the audio, its path or the created output file was null.
     */
    fun startToFormatAudioFile(audio: XsrdAudioEntity?, toFormat: XsrdAudioFormat): Boolean {
        if (audio != null) {
            val filePath = audio.filePath
            if (filePath != null) {
                val result = com.elravia.recording.home.helper.AudioFileHelper.createFormattedFile(
                        filePath,
                        StorageDirectories.getStorageDirectory(),
                        toFormat,
                        XsrdFuncType.AUDIO_FORMAT
                )
                if (result == null) {
                    return false
                }

                AudioConverter.convert(
                        AudioConverter.createTask(filePath, result.absolutePath),
                        audio.duration,
                        { success ->
                            if (success) {
                                saveInDatabaseAfterFFmpegOperate(result)
                            } else {
                                mFormatState.value = false
                            }
                        },
                        { progress ->
                            mProgressState.value = progress
                        }
                )
                return true
            }
        }
        return false
    }

    /**
     * Builds a new entity from the converted file instead of changing the source entity. The hash
     * and duration are read from the file itself. Both timestamps share one value, so createTime
     * equals updateTime. postValue is used because this runs on an executor task.
     */
    private fun saveInDatabaseAfterFFmpegOperate(destFile: File) {
        AsyncExecutor.submit {
            val now = System.currentTimeMillis()
            AudioEntityStore.createEntity().run {
                hash = MediaFileUtils.computeHash(destFile.absolutePath)
                fileName = destFile.name
                filePath = destFile.absolutePath
                fileSize = destFile.length()
                duration = MediaFileUtils.computeDuration(destFile.absolutePath)
                createTime = now
                updateTime = now
                state = 8
                AudioEntityStore.save(this)
                mFormatState.postValue(true)
            }
        }
    }

    override fun onPlayStarted(audio: XsrdAudioEntity?) {
        mAudioPlayState.value = audio to true
    }

    override fun onPlayStopped(audio: XsrdAudioEntity?) {
        mAudioPlayState.value = audio to false
    }

    /**
     * Resets the player when the ViewModel is cleared; this ViewModel was registered as its
     * listener in init.
     */
    override fun onCleared() {
        audioPlayer.reset()
    }
}
