/*
 * Backs a denoise screen: it loads stored audio entities that are not yet denoised, runs a denoise
 * job on a chosen path, and plays, stops or deletes entries through one AudioPlayer. Results reach
 * the UI only through LiveData fields, all set with postValue so background work can update them.
 * On success, the executor callback hands off to saveInDatabaseAfterFFmpegOperate, which stores a
 * new entity before denoiseState turns true; on failure, it sets denoiseState false directly. The
 * view model listens to its player from construction and releases it when cleared.
 */
package com.elravia.recording.module.cynovia.denoise.vmodel

import ai.AudioPlayer
import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.cynovia.denoise.XsrdAudioDenoiseExecutor
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import executor.AsyncExecutor
import xx.AudioFileHelper
import java.io.File

class CynoViaDenoiseViewModel : ViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {

    /**
     * Makes startQueryAllData return at once while a query is pending; the executor's completion
     * block clears it.
     */
    private var querying = false
    private val audioManager = AudioPlayer<XsrdAudioEntity>()

    /**
     * Pairs the entity the player reported with true for started and false for stopped.
     */
    private val audioPlayState: MutableLiveData<Pair<XsrdAudioEntity?, Boolean>> = MutableLiveData()
    private val audioData: MutableLiveData<List<XsrdAudioEntity>?> = MutableLiveData()
    private val denoiseState = MutableLiveData<Boolean>()
    private val denoiseProgress = MutableLiveData<Float>()


    init {
        audioManager.addListener(this)
    }

    fun getAudioData(): LiveData<List<XsrdAudioEntity>?> = audioData
    fun getAudioPlayState(): LiveData<Pair<XsrdAudioEntity?, Boolean>> = audioPlayState
    fun getDenoiseState(): LiveData<Boolean> = denoiseState
    fun getDenoiseProgress(): LiveData<Float> = denoiseProgress

    /**
     * Posts only entries whose isDenoised is false; a null or empty store result posts an empty
     * list, never null.
     */
    fun startQueryAllData() {
        if (querying) return
        querying = true
        AsyncExecutor.executeWithResult({
            val list = AudioEntityStore.getAll()
            val array = arrayListOf<XsrdAudioEntity>()
            if (!list.isNullOrEmpty()) {
                for (audio in list) {
                    if (!audio.isDenoised) {
                        array.add(audio)
                    }
                }
            }
            audioData.postValue(array)
        }) {
            // the query has finished, allow the next one
            querying = false
        }
    }

    /**
     * True means only that the job started; the outcome arrives later on denoiseState. A null or
     * empty path returns false and starts nothing.
     */
    fun startDenoise(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val denoiseTask = XsrdAudioDenoiseExecutor(path)
        denoiseTask.setCallback(object : XsrdAudioDenoiseExecutor.Callback {
            override fun onResult(success: Boolean, saveFile: File?) {
                // Only a reported success with an existing output file counts.
                if (success && saveFile != null && saveFile.exists()) {
                    saveInDatabaseAfterFFmpegOperate(saveFile)
                } else {
                    denoiseState.postValue(false)
                }
            }

            override fun onProgress(progress: Float) {
                denoiseProgress.postValue(progress)
            }

        })
        denoiseTask.start()
        return true
    }

    /**
     * Runs in the background and fills the entity from the output file, using one timestamp for
     * both create and update time. It posts true only after save returns.
     */
    private fun saveInDatabaseAfterFFmpegOperate(destFile: File) {
        AsyncExecutor.execute({
            val nowTime = System.currentTimeMillis()
            val newEntity = AudioEntityStore.createEntity()
            newEntity.hash = AudioFileHelper.calculateHash(destFile.absolutePath)
            newEntity.fileName = destFile.name
            newEntity.filePath = destFile.absolutePath
            newEntity.fileSize = destFile.length()
            newEntity.duration = AudioFileHelper.getDuration(destFile.absolutePath)
            newEntity.createTime = nowTime
            newEntity.updateTime = nowTime
            // 修改为已降噪类型
            newEntity.audioType = 9
            AudioEntityStore.save(newEntity)
            denoiseState.postValue(true)
        })
    }

    fun playAudio(audio: XsrdAudioEntity?) {
        audioManager.play(audio)
    }

    fun stopAudio() {
        audioManager.stop()
    }

    /**
     * A null entry returns false without touching the player; otherwise the player's result is
     * returned.
     */
    fun deleteAudio(audio: XsrdAudioEntity?): Boolean {
        if (audio == null) {
            return false
        }
        return audioManager.delete(audio)
    }

    override fun onCleared() {
        audioManager.release()
    }

    override fun onPlayStarted(audio: XsrdAudioEntity?) {
        audioPlayState.postValue(Pair(audio, true))
    }

    override fun onPlayStopped(audio: XsrdAudioEntity?) {
        audioPlayState.postValue(Pair(audio, false))
    }
}
