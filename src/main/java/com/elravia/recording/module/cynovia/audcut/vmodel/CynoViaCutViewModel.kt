/*
 * Loads the stored audio entities not marked deleted and plays them one at a time, exposing both
 * the list and the play state as LiveData. startQueryAllData filters the store on a background
 * executor and ignores calls while a query is still running. The ViewModel registers itself as the
 * player's listener and turns start and stop events into entity/playing pairs. It resets the
 * player when it is cleared.
 */
package com.elravia.recording.module.cynovia.audcut.vmodel

import ai.AudioPlayer
import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import executor.AsyncExecutor

class CynoViaCutViewModel : ViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {
    private val audioPlayer = AudioPlayer<XsrdAudioEntity>().apply {
        setListener(this@CynoViaCutViewModel)
    }
    private val mAudioPlayState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val mAudioData = MutableLiveData<List<XsrdAudioEntity>?>()

    /**
     * Set before the background query and cleared in executeThen's second callback, so overlapping
     * calls are dropped rather than queued.
     */
    private var mQuerying = false
    fun startQueryAllData() {
        if (mQuerying) {
            return
        }
        mQuerying = true
        AsyncExecutor.executeThen({
            val all = AudioEntityStore.getAll()
            val list = ArrayList<XsrdAudioEntity>()
            // A null or empty store result still posts an empty list, never null.
            if (all != null && all.isNotEmpty()) {
                for (d in all) {
                    if (!d.isDeleted) {
                        list.add(d)
                    }
                }
            }
            mAudioData.postValue(list)
        }, { mQuerying = false })
    }

    fun getAudioData(): LiveData<List<XsrdAudioEntity>?> = mAudioData

    fun getAudioPlayState(): LiveData<Pair<XsrdAudioEntity?, Boolean>> = mAudioPlayState

    fun playAudio(data: XsrdAudioEntity?) {
        audioPlayer.play(data)
    }

    fun stopAudio() {
        audioPlayer.stop()
    }

    /**
     * Null returns false without asking the player.
     */
    fun isPlaying(data: XsrdAudioEntity?): Boolean {
        if (data == null) {
            return false
        }
        return audioPlayer.isCurrent(data)
    }

    /**
     * postValue keeps only the latest pending value, so a start immediately followed by a stop may
     * reach observers as the stop alone.
     */
    override fun onPlayStarted(data: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(data, true))
    }

    override fun onPlayStopped(data: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(data, false))
    }

    /**
     * The player is reset only here, when the ViewModel is cleared.
     */
    override fun onCleared() {
        audioPlayer.reset()
    }

}
