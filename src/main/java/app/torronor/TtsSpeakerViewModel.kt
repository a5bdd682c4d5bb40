/*
 * Loads TTS speaker categories through SpeakerHelper, keeps a recent-use category first in the
 * list, and tracks the chosen speaker. reload() passes loadSpeakers() to ThreadUtils.runAsync, and
 * onSpeakersLoaded() rebuilds categories and then posts loaded. ItemSelector callbacks post the
 * affected speaker to speakerEvents, flagged false when selected and true when deselected.
 * updateSelectedSpeaker() and saveSelection() change and persist the chosen speaker.
 */
package app.torronor

import threading.ThreadUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.player2.ItemSelector

import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeakerCategory

import evtara.SpeakerHelper

class TtsSpeakerViewModel : ViewModel(), ItemSelector.SelectionListener<XsrdTTASpeaker> {
    private val selector = ItemSelector<XsrdTTASpeaker>()

    private val _loaded = MutableLiveData<Boolean>()

    private val _speakerEvents = MutableLiveData<Pair<XsrdTTASpeaker?, Boolean>>()

    /**
     * Fallback recent category, used when no stored one is loaded. saveSelection() adds speakers
     * to whichever category is current.
     */
    private var currentCategory = XsrdTTASpeakerCategory().apply {
        title = "最近使用"
        event = "zhubo_recent"
        setData(null)
    }

    /**
     * Plain list read by the UI; only onSpeakersLoaded() rewrites it.
     */
    val categories = mutableListOf<XsrdTTASpeakerCategory>()

    /**
     * Starts as the stored current speaker when the ViewModel is created.
     */
    var selectedSpeaker: XsrdTTASpeaker = SpeakerHelper.getCurrentSpeaker()
        private set

    private val _speakerChanged = MutableLiveData<Boolean>()

    val loaded: LiveData<Boolean>
        get() = _loaded

    val speakerEvents: LiveData<Pair<XsrdTTASpeaker?, Boolean>>
        get() = _speakerEvents

    val speakerChanged: LiveData<Boolean>
        get() = _speakerChanged

    init {
        selector.setListener(this)
    }

    /**
     * Background step of reload(). Returns the stored recent category and the full category list,
     * either of which may be null.
     */
    private fun loadSpeakers(): Pair<XsrdTTASpeakerCategory?, List<XsrdTTASpeakerCategory>?> {
        return Pair(SpeakerHelper.loadRecentSpeaker(), SpeakerHelper.loadSpeakerCategories())
    }

    private fun onSpeakersLoaded(loaded: Pair<XsrdTTASpeakerCategory?, List<XsrdTTASpeakerCategory>?>): Unit {
        val (category, data) = loaded
        // Rebuilt from scratch on each reload, on the main thread that reads it. The recent
        // category always sits first, followed by the loaded ones. A null or empty load leaves
        // only the recent entry.
        categories.clear()
        if (category != null) {
            currentCategory = category
        }
        categories.add(currentCategory)
        if (data != null && !data.isEmpty()) {
            categories.addAll(data)
        }
        _loaded.postValue(true)
    }

    fun updateSelectedSpeaker(speaker: XsrdTTASpeaker?) {
        // A null or unchanged speaker posts nothing.
        if (speaker != null && selectedSpeaker != speaker) {
            selectedSpeaker = speaker
            _speakerChanged.postValue(true)
        }
    }

    fun clearSelection() {
        selector.refresh()
    }

    fun reload() {
        ThreadUtils.runAsync(
            { loadSpeakers() },
            { onSpeakersLoaded(it) }
        )
    }

    fun select(speaker: XsrdTTASpeaker?) {
        selector.select(speaker)
    }

    /**
     * Stores the chosen speaker as current, adds it to the recent category, then saves that
     * category.
     */
    fun saveSelection() {
        SpeakerHelper.saveCurrentSpeaker(selectedSpeaker)
        currentCategory.addSpeaker(selectedSpeaker)
        SpeakerHelper.saveRecentSpeaker(currentCategory)
    }

    fun isCurrent(speaker: XsrdTTASpeaker?): Boolean {
        return speaker != null && speaker == selectedSpeaker
    }

    fun isSelectable(speaker: XsrdTTASpeaker?): Boolean {
        return if (speaker == null) false else selector.isSelected(speaker)
    }

    /**
     * Selection posts the speaker paired with false; deselection pairs it with true.
     */
    override fun onSelected(item: XsrdTTASpeaker?) {
        _speakerEvents.postValue(Pair(item, false))
    }

    override fun onDeselected(item: XsrdTTASpeaker?) {
        _speakerEvents.postValue(Pair(item, true))
    }

    override fun onCleared() {
        selector.stopSubscription()
    }
}
