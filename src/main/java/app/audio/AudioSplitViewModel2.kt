/*
 * Loads stored audio entities for a split view and reports selection changes to observers.
 * loadEntities fetches all audios off the calling thread, drops every entity whose isTextTag() is
 * true, and posts the rest to splitEntities. The ViewModel registers itself as the ItemSelector's
 * listener, so selections and deselections made through the selector arrive as (item, true/false)
 * pairs on itemStatus. onCleared stops the selector's subscription.
 */
package app.audio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.recording.helpers.RecordAudioHelper
import app.player2.ItemSelector
import threading.ThreadUtils

/**
 * 音频拆分ViewModel ~
 */
class AudioSplitViewModel2 : ViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity> {

    private val manager = ItemSelector<XsrdAudioEntity>()
    private val itemStatus = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    /**
     * Set before the async load starts and cleared only in its completion callback, so a call made
     * while a load is pending returns without starting another.
     */
    private var loading: Boolean = false
    private val splitEntities = MutableLiveData<List<XsrdAudioEntity>>()


    init {
        manager.setListener(this)
    }

    fun cancelAll() {
        manager.refresh()
    }

    fun getSplitEntitiesLiveData(): LiveData<List<XsrdAudioEntity>> {
        return splitEntities
    }

    fun submitEntity(entity: XsrdAudioEntity?) {
        manager.select(entity)
    }

    fun getItemStatusLiveData(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return itemStatus
    }

    fun loadEntities() {
        if (loading) {
            return
        }
        loading = true

        ThreadUtils.runAsync({
            val entities = RecordAudioHelper.getAllAudios()
            val resultList = ArrayList<XsrdAudioEntity>()
            // A null or empty result still posts an empty list, so observers always get a value.
            if (entities != null && entities.isNotEmpty()) {
                for (entity in entities) {
                    if (!entity.isTextTag()) {
                        resultList.add(entity)
                    }
                }
            }
            splitEntities.postValue(resultList)
        }, {
            loading = false
        })
    }

    override fun onSelected(item: XsrdAudioEntity?) {
        itemStatus.postValue(item to true)
    }

    override fun onDeselected(item: XsrdAudioEntity?) {
        itemStatus.postValue(item to false)
    }

    override fun onCleared() {
        manager.stopSubscription()
    }

    /**
     * Removes nothing itself: returns true only when a non-null entity is currently selected in
     * the selector, otherwise false.
     */
    fun tryRemoveEntity(entity: XsrdAudioEntity?): Boolean {
        if (entity == null) {
            return false
        }
        return if (manager.isSelected(entity)) {
            true
        } else false
    }
}
