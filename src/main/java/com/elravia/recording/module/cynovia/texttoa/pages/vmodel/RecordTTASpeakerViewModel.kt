/*
 * Backs a speaker-picker screen by holding the chosen speaker, loading speaker categories in the
 * background and previewing speakers through an AudioPlayer. Choosing only changes the in-memory
 * selection until saveSelection persists it and records it as recent. The player reports playback
 * start and stop through the Listener callbacks, which feed playerState.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.vmodel

import playback.AudioPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import evtara.SpeakerHelper
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeakerCategory
import executor.AsyncExecutor

class RecordTTASpeakerViewModel : ViewModel(), AudioPlayer.Listener<XsrdTTASpeaker> {
    private val mSpeakerLoadState: MutableLiveData<Boolean> = MutableLiveData()
    private val mPlayerState: MutableLiveData<Pair<XsrdTTASpeaker?, Boolean>> = MutableLiveData()
    private val dataStateChanged: MutableLiveData<Boolean> = MutableLiveData()

    private val mAllSpeakerData: MutableList<XsrdTTASpeakerCategory> = mutableListOf()

    var currentSpeaker: XsrdTTASpeaker
        private set
    /**
     * Starts as an empty category built in init and is replaced by the stored recent category once
     * loading finishes, if one exists.
     */
    private var recentCategory: XsrdTTASpeakerCategory
    private val player: AudioPlayer<XsrdTTASpeaker> = AudioPlayer()

    init {
        player.setListener(this)
        currentSpeaker = SpeakerHelper.getCurrentSpeaker()
        recentCategory = XsrdTTASpeakerCategory()
        recentCategory.setName("最近使用")
        recentCategory.setId("zhubo_recent")
        recentCategory.setImage(null)
    }

    fun chooseSpeaker(speaker: XsrdTTASpeaker?) {
        // Null and the already-selected speaker are ignored, so dataStateChanged is only touched
        // on a real change.
        if (speaker != null && currentSpeaker != speaker) {
            currentSpeaker = speaker
            dataStateChanged.u(true)
        }
    }

    fun saveSelection() {
        SpeakerHelper.saveCurrentSpeaker(currentSpeaker)
        // The speaker is added to the in-memory recent category before that category is saved, so
        // the stored copy includes it.
        recentCategory.addSpeaker(currentSpeaker)
        SpeakerHelper.saveRecentSpeaker(recentCategory)
    }

    val speakerLoadState: LiveData<Boolean>
        get() = mSpeakerLoadState

    fun getDataStateChanged(): LiveData<Boolean> {
        return dataStateChanged
    }

    fun isCurrentSpeaker(speaker: XsrdTTASpeaker?): Boolean {
        return speaker != null && speaker == currentSpeaker
    }

    val playerState: LiveData<Pair<XsrdTTASpeaker?, Boolean>>
        get() = mPlayerState

    fun startToLoadSpeakerData() {
        // Background results go into these locals, and the shared mAllSpeakerData is changed only
        // in the completion block.
        val loaded: MutableList<XsrdTTASpeakerCategory> = mutableListOf()
        var recent: XsrdTTASpeakerCategory? = null
        AsyncExecutor.execute(
                {
                    recent = SpeakerHelper.loadRecentSpeaker()
                    val speakerCategories: List<XsrdTTASpeakerCategory>? = SpeakerHelper.loadSpeakerCategories()
                    // A null or empty category list leaves loaded empty, so the screen then shows
                    // only the recent category.
                    if (speakerCategories != null && speakerCategories.size > 0) {
                        loaded.addAll(speakerCategories)
                    }
                }) {
                    mAllSpeakerData.clear()
                    // If nothing is stored, the category built in init is kept, so index 0 of
                    // mAllSpeakerData is always the recent category.
                    recent?.let { recentCategory = it }
                    mAllSpeakerData.add(recentCategory)
                    mAllSpeakerData.addAll(loaded)
                    mSpeakerLoadState.u(true)
                }
    }

    val allSpeakers: List<XsrdTTASpeakerCategory>
        get() = mAllSpeakerData

    fun previewSpeaker(speaker: XsrdTTASpeaker?) {
        player.play(speaker)
    }

    fun stopPlayer() {
        player.stop()
    }

    fun canPlay(speaker: XsrdTTASpeaker?): Boolean {
        // A null speaker is never playable, and the player is not asked.
        return if (speaker == null) {
            false
        } else player.canPlay(speaker)
    }

    override fun onPlayStart(audio: XsrdTTASpeaker?) {
        mPlayerState.u(Pair(audio, true))
    }

    override fun onPlayStop(audio: XsrdTTASpeaker?) {
        mPlayerState.u(Pair(audio, false))
    }

    override fun onCleared() {
        // Resets the player when the view model is cleared so preview playback does not outlive
        // the screen.
        player.reset()
    }
}
