/*
 * Backs a merge screen where the user picks up to five recordings that are not yet merged,
 * reorders them, previews them and merges them into one new file. Queries run on AsyncExecutor and
 * publish their results through audioData. The selection is a plain list that callers read through
 * selectedAudios and are told about through selectDataChanged. startMerge reports converter
 * progress through progressState, stores a new entity on success and then posts true to
 * mergeState, or posts false on failure. Player callbacks become (audio, playing) pairs on
 * audioPlayState, and the player is released in onCleared.
 */
package com.elravia.recording.module.cynovia.merge.vmodel

import audioplayer.AudioPlayer
import store.AudioEntityStore
import audioconvert.AudioConverter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordenia.common.utils.showToast
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.storefile.StorageDirectories
import executor.AsyncExecutor
import audioinfo.AudioMetaHelper
import java.io.File
import java.util.Collections

class XsCynoViaMergeViewModel : ViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {

    /**
     * Registering this ViewModel as the listener is what routes onPlayStart and onPlayStop into
     * audioPlayState.
     */
    private val player: AudioPlayer<XsrdAudioEntity> =
        AudioPlayer<XsrdAudioEntity>().also { it.setListener(this) }
    private val mAudioPlayState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val mAudioData = MutableLiveData<List<XsrdAudioEntity>>()
    private val mMergeState = MutableLiveData<Boolean>()
    private val mProgressState = MutableLiveData<Float>() // 进度状态

    // 选中音频列表
    private val mCurrentSelectData = ArrayList<XsrdAudioEntity>()
    /**
     * Only true is ever posted here, so observers should treat each emission as a signal to
     * re-read selectedAudios rather than as a meaningful flag.
     */
    private val mSelectDataChanged = MutableLiveData<Boolean>(false)

    val selectDataChanged: LiveData<Boolean> get() = mSelectDataChanged

    val audioPlayState: LiveData<Pair<XsrdAudioEntity?, Boolean>> get() = mAudioPlayState
    val progressState: LiveData<Float> get() = mProgressState

    val selectedAudios: List<XsrdAudioEntity> get() = mCurrentSelectData


    val mergeState: LiveData<Boolean> get() = mMergeState
    val audioData: LiveData<List<XsrdAudioEntity>> get() = mAudioData

    /**
     * Drops repeat calls while a query is running; the finally callback clears it so a later call
     * can query again.
     */
    private var mQuerying: Boolean = false
    fun startQueryAllData() {
        if (mQuerying) {
            return
        }
        mQuerying = true
        AsyncExecutor.executeAsync(
            async = {
                val allData = AudioEntityStore.queryAll() ?: emptyList()
                val dataList = ArrayList<XsrdAudioEntity>()
                if (allData.isNotEmpty()) {
                    // Entities already flagged isMerged are left out; a null or empty store result
                    // still posts an empty list.
                    allData.forEach {
                        if (!it.isMerged) {
                            dataList.add(it)
                        }
                    }
                }
                mAudioData.postValue(dataList)
            },
            finally = {
                mQuerying = false
            })
    }


    fun toggleSelected(audio: XsrdAudioEntity?): Boolean {
        if (audio != null) {
            if (mCurrentSelectData.contains(audio)) {
                mCurrentSelectData.remove(audio)
                mSelectDataChanged.postValue(true)
                return true
            } else {
                // With five already selected, a sixth is refused with a toast and false, leaving
                // the list unchanged; deselecting is never limited.
                if (mCurrentSelectData.size >= 5) {
                    showToast("最多选择5个音频合并~")
                    return false
                }
                mCurrentSelectData.add(audio)
                mSelectDataChanged.postValue(true)
                return true
            }
        }
        return false
    }


    fun removeSelected(audio: XsrdAudioEntity?): Boolean {
        if (audio != null && mCurrentSelectData.contains(audio)) {
            mCurrentSelectData.remove(audio)
            mSelectDataChanged.postValue(true)
            return true
        }
        return false
    }

    fun startMerge(
        mergePaths: List<String>?,
        totalDuration: Long,
        toFormat: XsrdAudioFormat
    ): Boolean {
        mergePaths ?: return false
        // Fewer than two paths returns false without posting to mergeState, so nothing is observed
        // for that attempt.
        if (mergePaths.isEmpty() || mergePaths.size < 2) {
            return false
        }
        val directory = StorageDirectories.getDirectory()
        val outputFile = AudioFileHelper.createFile(
            directory,
            toFormat,
            XsrdFuncType.AUDIO_MERGE
        )
        // A file that cannot be created also returns false with no state posted.
        if (outputFile == null) {
            return false
        }
        val command = AudioConverter.buildMergeCommand(mergePaths, outputFile.absolutePath)
        AudioConverter.mergeAudio(
            command,
            totalDuration,
            { success ->
                if (success) {
                    saveMergedAudio(outputFile)
                } else {
                    mMergeState.postValue(false)
                }
            },
            {
                mProgressState.postValue(it)
            }
        )
        // True only means the merge was started; the outcome arrives later through mergeState.
        return true
    }


    /**
     * Runs off the caller's thread and reads duration and bit rate from the written file, so it
     * must only be called after the converter reports success.
     */
    private fun saveMergedAudio(destFile: File) {
        AsyncExecutor.runAsync {
            val currTime = System.currentTimeMillis()
            val audio = AudioEntityStore.createEntity().also { audio ->
                audio.duration = AudioMetaHelper.getDuration(destFile.absolutePath)
                audio.fileName = destFile.name
                audio.filePath = destFile.absolutePath
                audio.fileSize = destFile.length()
                audio.bitRate = AudioMetaHelper.getBitRate(destFile.absolutePath)
                // Creation and update times share one timestamp taken before the entity is filled
                // in.
                audio.createTime = currTime
                audio.updateTime = currTime
                audio.type = 6
            }
            AudioEntityStore.save(audio)
            // Posted only after save, so observers of true can expect the new entity to be in the
            // store.
            mMergeState.postValue(true)
        }
    }

    fun playAudio(audio: XsrdAudioEntity?) {
        player.play(audio)
    }

    fun stopAudio() {
        player.stop()
    }


    /**
     * Out-of-range positions are swallowed by runCatching and leave the list as it was; no change
     * is posted, so callers use notifySelectChanged afterwards.
     */
    fun swapSelected(fromPosition: Int, toPosition: Int) {
        if (fromPosition != toPosition) {
            kotlin.runCatching { Collections.swap(mCurrentSelectData, fromPosition, toPosition) }
        }
    }

    /**
     * Returns whether the audio is selected and its position; for example the third selected item
     * gives (true, 2), while null or an unselected item gives (false, -1).
     */
    fun getSelectionState(
        audio: XsrdAudioEntity?,
    ): Pair<Boolean, Int> {
        audio ?: return Pair(false, -1)
        val index = mCurrentSelectData.indexOf(audio)
        return Pair(index != -1, index)
    }


    fun canPlay(audio: XsrdAudioEntity?): Boolean {
        audio ?: return false
        return player.canPlay(audio)
    }

    override fun onPlayStart(audio: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(audio, true))
    }

    override fun onPlayStop(audio: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(audio, false))
    }

    /**
     * Lets callers announce order changes made through swapSelected, which posts nothing itself.
     */
    fun notifySelectChanged() {
        mSelectDataChanged.postValue(true)
    }

    /**
     * Frees the player when the ViewModel is discarded, so playAudio must not be called after
     * this.
     */
    override fun onCleared() {
        player.release()
    }
}
