/*
 * Backs the main home screen. It loads recent audio entities from the store in a background block,
 * fetches banners from the remote API, and republishes the player's start and stop events as
 * (entity, playing) pairs, each through its own LiveData. Only the recent-data query is guarded
 * against overlap, and the player is released in onCleared.
 */
package com.elravia.recording.home.module.main.vmodel

import player.AudioPlayer
import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import remote.ResultCallback
import remote.RemoteApiClient
import com.elravia.recording.module.cynovia.vmodels.BasicAudioOperatorViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBannerEntity
import com.elravia.recording.module.remoted.objects.XsrdBannerResult
import executor.AsyncExecutor

class RecordHomeMainViewModel : BasicAudioOperatorViewModel(), AudioPlayer.Callback<XsrdAudioEntity> {

    /**
     * Registering this ViewModel as the callback sends player events into mAudioPlayState.
     */
    val audioPlayer = AudioPlayer<XsrdAudioEntity>().also { player ->
        player.setCallback(this)
    }

    private val mAudioPlayState = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val mRecentData = MutableLiveData<MutableList<XsrdAudioEntity>?>()
    private val mBannerData = MutableLiveData<MutableList<XsrdBannerEntity>?>()

    fun startQueryRecentData() {
        // A call made while a query is in flight returns at once; the flag resets only in the
        // second block passed to AsyncExecutor.run.
        if (mQuerying) {
            return
        }
        mQuerying = true
        AsyncExecutor.run({
            val recentData = AudioEntityStore.queryRecent()
            // The store result is posted unchanged, with no filtering and no null-to-empty
            // conversion.
            mRecentData.postValue(recentData)
        }, {
            mQuerying = false
        })
    }

    private var mQuerying = false

    override fun onCleared() {
        super.onCleared()
        audioPlayer.release()
    }

    fun getBannerData(): LiveData<MutableList<XsrdBannerEntity>?> {
        return mBannerData
    }

    fun getRecentData(): LiveData<MutableList<XsrdAudioEntity>?> {
        return mRecentData
    }

    override fun onAudioStopped(audio: XsrdAudioEntity?) {
        mAudioPlayState.postValue(audio to false)
    }

    fun playAudio(audio: XsrdAudioEntity?) {
        audioPlayer.play(audio)
    }

    fun loadBanners() {
        // Each call starts a new fetch with no guard, so overlapping calls each post their own
        // result.
        RemoteApiClient.fetchBanners(object : ResultCallback<XsrdBannerResult> {
            override fun onSuccess(result: XsrdBannerResult) {
                mBannerData.postValue(result.getBanners())
            }

            override fun onFailure(code: Int, desc: String?) {
                // On failure null is posted, which replaces any banner list posted before; the
                // code and desc are dropped.
                mBannerData.postValue(null)
            }
        })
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

    fun stopAudio() {
        audioPlayer.stop()
    }
}
