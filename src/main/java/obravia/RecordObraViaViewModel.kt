/*
 * Loads stored recordings that have no local file on a background thread, publishes them as a
 * list, and tracks the user's selection through an ItemSelector. Building on
 * AudioOperatorViewModel, it registers itself as the selector's SelectionListener, and its
 * callbacks post an entity-and-flag pair to the click-event LiveData. The loading flag blocks
 * overlapping loads until the task's completion block clears it. onCleared runs the parent's
 * cleanup before stopping the selector's subscription.
 */
package obravia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import galrirel.AudioOperatorViewModel
import app.recording.helpers.RecordAudioHelper
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.player2.ItemSelector
import threading.ThreadUtils

class RecordObraViaViewModel : AudioOperatorViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity> {

    private val clickEvent = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val audioList = MutableLiveData<List<XsrdAudioEntity>>()
    /**
     * True from the start of loadEntities until the completion block runs.
     */
    var loading = false

    val selector = ItemSelector<XsrdAudioEntity>()

    init {
        selector.setListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the parent's cleanup, so the selector is stopped last.
        selector.stopSubscription()
    }

    fun loadEntities() {
        // A call made during a running load is ignored, not queued.
        if (loading) return
        loading = true
        ThreadUtils.runAsync(
            task = {
                loadUnconvertedEntities(this)
            },
            complete = {
                loading = false
            }
        )
    }

    fun isSelected(entity: XsrdAudioEntity?): Boolean {
        // A null entity is never selected, and the selector is not consulted.
        if (entity == null) {
            return false
        }
        return selector.isSelected(entity)
    }

    fun clearSelection() {
        selector.refresh()
    }

    fun getAudioList(): LiveData<List<XsrdAudioEntity>> = audioList

    fun toggleSelection(entity: XsrdAudioEntity?) {
        selector.select(entity)
    }

    override fun onSelected(entity: XsrdAudioEntity?) {
        // A false second value marks a selection.
        clickEvent.postValue(Pair(entity, false))
    }

    override fun onDeselected(entity: XsrdAudioEntity?) {
        // A true second value marks a deselection.
        clickEvent.postValue(Pair(entity, true))
    }


    fun getClickEvent(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return clickEvent
    }

    companion object {

        // Publishes the audios that have not been converted to text yet
        private fun loadUnconvertedEntities(viewModel: RecordObraViaViewModel) {
            val list = RecordAudioHelper.getAllAudios()
            val results = mutableListOf<XsrdAudioEntity>()
            // A null or empty source still posts an empty list, so observers get an update.
            if (list != null && list.isNotEmpty()) {
                for (entity in list) {
                    // Entries with a local file are skipped, so only entries that do not have one
                    // are published.
                    if (entity.hasLocalFile()) {
                        continue
                    }
                    results.add(entity)
                }
            }
            viewModel.audioList.postValue(results)
        }
    }
}
