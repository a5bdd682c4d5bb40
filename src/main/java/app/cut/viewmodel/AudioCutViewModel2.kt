/*
 * Loads every stored recording except text-tagged entries on a background thread and publishes
 * them as a list for the cut screen, while tracking which entries the user has selected. The view
 * model registers itself as the selector's SelectionListener, and its onSelected and onDeselected
 * callbacks post an entity-and-flag pair to the click-event LiveData. The loading flag stays set
 * from loadEntities until onLoadFinished runs, which keeps loads from overlapping. The selector's
 * subscription is stopped in onCleared.
 */
package app.cut.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.recording.helpers.RecordAudioHelper
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.player2.ItemSelector
import threading.ThreadUtils

class AudioCutViewModel2 : ViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity> {

    private val clickEvent = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val audioList = MutableLiveData<List<XsrdAudioEntity>>()
    /**
     * Set on the caller's thread in loadEntities and cleared only by onLoadFinished, so it is true
     * for the whole time a load is running.
     */
    var loading = false

    val selector = ItemSelector<XsrdAudioEntity>()

    init {
        selector.setListener(this)
    }


    fun clearSelection() {
        selector.refresh()
    }

    fun getAudioList(): LiveData<List<XsrdAudioEntity>> = audioList

    fun toggleSelection(entity: XsrdAudioEntity?) {
        selector.select(entity)
    }

    fun loadEntities() {
        // A call made while a load is running is dropped, not queued.
        if (loading) return
        loading = true
        ThreadUtils.runAsync(
            task = { loadUnconvertedEntities(this) },
            complete = { onLoadFinished(this, it) }
        )
    }

    override fun onSelected(entity: XsrdAudioEntity?) {
        // A false second value marks a selection.
        clickEvent.postValue(Pair(entity, false))
    }

    override fun onDeselected(entity: XsrdAudioEntity?) {
        // A true second value marks a deselection, so observers tell the two events apart by the
        // Boolean alone.
        clickEvent.postValue(Pair(entity, true))
    }


    fun getClickEvent(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return clickEvent
    }

    override fun onCleared() {
        selector.stopSubscription()
    }

    fun isSelected(entity: XsrdAudioEntity?): Boolean {
        // A null entity counts as unselected without asking the selector.
        if (entity == null) {
            return false
        }
        return selector.isSelected(entity)
    }

    companion object {

        // Publishes every audio except text entries
        private fun loadUnconvertedEntities(viewModel: AudioCutViewModel2) {
            val results = mutableListOf<XsrdAudioEntity>()
            val list = RecordAudioHelper.getAllAudios()
            // A null or empty source still reaches postValue below, so observers receive an empty
            // list.
            if (list != null && list.isNotEmpty()) {
                for (entity in list) {
                    if (entity.isTextTag()) {
                        continue
                    }
                    results.add(entity)
                }
            }
            // postValue is used because this runs on the background task thread.
            viewModel.audioList.postValue(results)
        }

        private fun onLoadFinished(viewModel: AudioCutViewModel2, result: Unit) {
            // The Unit result carries nothing; clearing the flag lets the next loadEntities call
            // start a load.
            viewModel.loading = false
        }
    }
}
