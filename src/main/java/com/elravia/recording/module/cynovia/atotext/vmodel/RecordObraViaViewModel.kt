/*
 * Exposes the stored audio entities that are not yet transcribed, and the play state of one
 * entity, to observers through LiveData. An AudioPlayer is created in init with this view model as
 * its listener, and its start and stop callbacks become (entity, true) or (entity, false) pairs in
 * audioPlayState. startQueryAllData loads and filters entities through AsyncExecutor and posts the
 * list. The player is released in onCleared.
 */
package com.elravia.recording.module.cynovia.atotext.vmodel

import ai.AudioPlayer
import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elravia.recording.module.cynovia.vmodels.BasicAudioOperatorViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import executor.AsyncExecutor

class RecordObraViaViewModel : BasicAudioOperatorViewModel(), AudioPlayer.Listener<XsrdAudioEntity> {

    private val transcriber: AudioPlayer<XsrdAudioEntity>

    private val mAudioPlayState: MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>
    val audioPlayState: LiveData<Pair<XsrdAudioEntity?, Boolean>>
        get() = mAudioPlayState

    private val mAudioData: MutableLiveData<List<XsrdAudioEntity>?>
    /**
     * Makes a call to startQueryAllData return at once while a query is already running; the
     * second callback passed to AsyncExecutor clears it.
     */
    private var mQuerying: Boolean = false

    init {
        transcriber = AudioPlayer()
        transcriber.setListener(this)

        mAudioPlayState = MutableLiveData()
        mAudioData = MutableLiveData()
    }

    fun getAudioData(): LiveData<List<XsrdAudioEntity>?> {
        return mAudioData
    }

    override fun onCleared() {
        super.onCleared()
        transcriber.release()
    }

    override fun onAudioPlayStart(entity: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(entity, true))
    }

    override fun onAudioPlayStop(entity: XsrdAudioEntity?) {
        mAudioPlayState.postValue(Pair(entity, false))
    }

    fun startQueryAllData() {
        if (mQuerying) {
            return
        }
        mQuerying = true
        AsyncExecutor.runAsync({
            val entities = AudioEntityStore.getAll()
            val list = ArrayList<XsrdAudioEntity>()
            // A null or empty store result still posts an empty list, so observers always get a
            // value.
            if (entities != null && entities.isNotEmpty()) {
                val iter = entities.iterator()
                while (iter.hasNext()) {
                    val entity = iter.next()

                    // only audio that has not been transcribed yet
                    if (entity.isTranscribed.not()) {
                        list.add(entity)
                    }
                }
            }

            mAudioData.postValue(list)
        }, {
            mQuerying = false
        })
    }

    fun transcribeAudio(entity: XsrdAudioEntity?) {
        transcriber.play(entity)
    }

    fun stopTranscribing() {
        transcriber.stop()
    }

    fun removeAudio(entity: XsrdAudioEntity?): Boolean {
        // A null entity returns false without reaching the player.
        entity ?: return false
        return transcriber.remove(entity)
    }
}
