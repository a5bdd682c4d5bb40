/*
 * Serves a screen's banner list, its local audio entities and favourite changes as LiveData.
 * Banners come from RemoteApiClient, while audios are read by RecordAudioHelper on a background
 * task guarded by a loading flag. Favourites live in an ItemSelector that reports changes through
 * onSelected and onDeselected, which publish the entity paired with a Boolean. The selector's
 * subscription is stopped in onCleared.
 */
package audio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.player2.ItemSelector
import app.recording.helpers.RecordAudioHelper
import remote.RemoteApiClient
import remote.ResultCallback
import threading.ThreadUtils
import galrirel.AudioOperatorViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBannerEntity
import com.elravia.recording.module.remoted.objects.XsrdBannerResult

class AudioListViewModel : AudioOperatorViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity> {
    private val bannerList: MutableLiveData<List<XsrdBannerEntity>?> = MutableLiveData()
    private val audioList: MutableLiveData<List<XsrdAudioEntity>?> = MutableLiveData()
    private var loading: Boolean = false
    private val entityEvents: MutableLiveData<Pair<XsrdAudioEntity?, Boolean>> = MutableLiveData()
    /**
     * Registers this view model as the selector's listener as soon as it is built.
     */
    private val repository: ItemSelector<XsrdAudioEntity> = ItemSelector<XsrdAudioEntity>().apply {
        setListener(this@AudioListViewModel)
    }
    fun getBannerList(): LiveData<List<XsrdBannerEntity>?> {
        return this.bannerList
    }

    fun getAudioList(): LiveData<List<XsrdAudioEntity>?> {
        return this.audioList
    }

    override fun onCleared() {
        super.onCleared()
        this.repository.stopSubscription()
    }

    fun getEntityEvents(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return this.entityEvents
    }

    override fun onSelected(entity: XsrdAudioEntity?) {
        // The Boolean is false for a selection and true for a deselection.
        this.entityEvents.value = Pair(entity, false)
    }

    override fun onDeselected(entity: XsrdAudioEntity?) {
        this.entityEvents.value = Pair(entity, true)
    }

    /**
     * A null entity is never a favourite.
     */
    public fun isFavourite(entity: XsrdAudioEntity?): Boolean {
        if (entity == null) {
            return false
        }
        return this.repository.isSelected(entity)
    }

    fun toggleFavourite(entity: XsrdAudioEntity?) {
        // Observers learn of the change from entityEvents, which only the selector's callbacks
        // feed.
        this.repository.select(entity)
    }

    fun resetFavourites() {
        this.repository.refresh()
    }

    fun loadBanners() {
        RemoteApiClient.fetchBanners(object : ResultCallback<XsrdBannerResult> {
            override fun onSuccess(data: XsrdBannerResult) {
                this@AudioListViewModel.bannerList.value = data.getBannerData()
            }

            override fun onFailure(code: Int, message: String?) {
                // Failure publishes null and drops the code and message.
                this@AudioListViewModel.bannerList.value = null
            }
        })
    }

    public fun loadAudios() {
        if (this.loading) {
            return
        }
        this.loading = true
        ThreadUtils.runAsync(
            {
                val entities = RecordAudioHelper.getAudioEntities()
                // postValue is used because this block is the background part of runAsync; the
                // flag is cleared only in the second block, so calls before then return early.
                this@AudioListViewModel.audioList.postValue(entities)
            },
            { this@AudioListViewModel.loading = false }
        )
    }
}
