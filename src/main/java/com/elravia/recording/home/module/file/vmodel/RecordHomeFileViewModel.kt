/*
 * Holds the file screen's audio state. A background query splits every stored audio entity into a
 * converted list and a not-converted list, and each list is published through its own LiveData.
 * Player start and stop events are republished as (entity, playing) pairs. A flag lets only one
 * query run at a time, and the player is released in onCleared.
 */
package com.elravia.recording.home.module.file.vmodel

import player.AudioPlayer
import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elravia.recording.module.cynovia.vmodels.BasicAudioOperatorViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import executor.AsyncExecutor

class RecordHomeFileViewModel : BasicAudioOperatorViewModel(), AudioPlayer.Callback<XsrdAudioEntity> {

    /**
     * Registering this ViewModel as the player's callback sends player events into onAudioStarted
     * and onAudioStopped, which feed mAudioPlayState.
     */
    val audioPlayer = AudioPlayer<XsrdAudioEntity>().also { player ->
        player.setCallback(this)
    }

    private val mNotConvertAudioData =
        MutableLiveData<MutableList<XsrdAudioEntity>?>()
    private val mHasConvertAudioData =
        MutableLiveData<MutableList<XsrdAudioEntity>?>()

    private val mAudioPlayState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    fun startQueryAllAudioData() {
        // A call made while a query is running is dropped, not queued; the flag is cleared only in
        // the second block passed to AsyncExecutor.run.
        if (mCurrentQuerying) return
        mCurrentQuerying = true
        AsyncExecutor.run({
            val entities = AudioEntityStore.queryAll()
            val notConvertArray = mutableListOf<XsrdAudioEntity>()
            val convertedArray = mutableListOf<XsrdAudioEntity>()
            // A null or empty store result still posts two empty lists, never null. For entities
            // [A converted, B not], the not-converted list gets [B] and the converted list gets
            // [A].
            if (entities?.isNotEmpty() == true) {
                entities.forEach { entity ->
                    if (entity.isConverted()) {
                        convertedArray.add(entity)
                    } else {
                        notConvertArray.add(entity)
                    }
                }
            }
            // postValue lets the LiveData be updated from the executor's block whatever thread
            // runs it.
            mNotConvertAudioData.postValue(notConvertArray)
            mHasConvertAudioData.postValue(convertedArray)
        }, {
            mCurrentQuerying = false
        })
    }

    private var mCurrentQuerying = false

    override fun onCleared() {
        super.onCleared()
        audioPlayer.release()
    }

    fun getHasConvertAudioData(): LiveData<MutableList<XsrdAudioEntity>?> {
        return mHasConvertAudioData
    }

    fun getNotConvertAudioData(): LiveData<MutableList<XsrdAudioEntity>?> {
        return mNotConvertAudioData
    }

    override fun onAudioStopped(audio: XsrdAudioEntity?) {
        mAudioPlayState.postValue(audio to false)
    }

    fun playAudio(audio: XsrdAudioEntity?) {
        audioPlayer.play(audio)
    }

    fun stopAudio() {
        audioPlayer.stop()
    }

    fun isAudioPlaying(audio: XsrdAudioEntity?): Boolean {
        // A null entity counts as not playing without asking the player.
        if (audio == null) return false
        return audioPlayer.isPlaying(audio)
    }

    override fun onAudioStarted(audio: XsrdAudioEntity?) {
        mAudioPlayState.postValue(audio to true)
    }

    /**
     * 返回音频播放状态“播放”或“暂停”的live对象
     */
    fun getAudioPlayStateLiveData(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return mAudioPlayState
    }
}
