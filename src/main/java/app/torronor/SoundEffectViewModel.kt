/*
 * Loads remote sound-effect categories and keeps a recent-use category persisted through
 * RecentSoundEffectStore. It tracks two separate choices: the current effect, posted through
 * effect, and the ItemSelector selection, whose callbacks post to playing. currentCategory
 * reflects the stored recent list only after loadCategories() has run.
 */
package app.torronor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.player2.ItemSelector

import com.elravia.recording.module.remoted.objects.XsrdSoundEffect
import com.elravia.recording.module.remoted.objects.XsrdSoundEffectCategory
import com.elravia.recording.module.remoted.objects.XsrdSoundEffectResult

import remote.RemoteApiClient
import remote.ResultCallback

import evtara.RecentSoundEffectStore

class SoundEffectViewModel : ViewModel(), ItemSelector.SelectionListener<XsrdSoundEffect> {

    private val _categories = MutableLiveData<List<XsrdSoundEffectCategory>>()

    private val _selectedEffect = MutableLiveData<XsrdSoundEffect>()

    private val _playing = MutableLiveData<Boolean>()

    private val selector = ItemSelector<XsrdSoundEffect>()

    /**
     * Starts as an empty recent category; loadCategories() replaces it with the stored one when
     * present.
     */
    var currentCategory: XsrdSoundEffectCategory = XsrdSoundEffectCategory().apply {
        category = "最近使用"
    }
        private set

    val categories: LiveData<List<XsrdSoundEffectCategory>>
        get() = _categories

    val effect: LiveData<XsrdSoundEffect>
        get() = _selectedEffect

    val playing: LiveData<Boolean>
        get() = _playing

    init {
        selector.setListener(this)
    }

    fun loadCategories() {
        val category = RecentSoundEffectStore.INSTANCE.getRecent()
        if (category != null) {
            currentCategory = category
        }
        RemoteApiClient.fetchSoundEffects(object : ResultCallback<XsrdSoundEffectResult> {
            override fun onSuccess(result: XsrdSoundEffectResult) {
                _categories.postValue(result.categories)
            }

            override fun onFailure(code: Int, message: String?) {
                // Posts null instead of keeping the old list, so observers can tell the request
                // ended without data.
                _categories.postValue(null)
            }
        })
    }

    fun clearSelection() {
        selector.refresh()
    }

    fun select(effect: XsrdSoundEffect?) {
        selector.select(effect)
    }

    /**
     * Puts the effect at the front of the current recent category and saves the whole category. A
     * null effect is ignored.
     */
    fun addToRecent(effect: XsrdSoundEffect?) {
        if (effect != null) {
            currentCategory.addEffectToFront(effect)
            RecentSoundEffectStore.INSTANCE.saveRecent(currentCategory)
        }
    }

    fun setEffect(effect: XsrdSoundEffect?) {
        // postValue delivers later on the main thread, so isCurrent() may still see the previous
        // effect right after this call.
        _selectedEffect.postValue(effect)
    }

    /**
     * Compares against the last delivered effect; a null argument is never current.
     */
    fun isCurrent(effect: XsrdSoundEffect?): Boolean {
        val current = _selectedEffect.value
        return effect != null && current == effect
    }

    fun isSelected(effect: XsrdSoundEffect?): Boolean {
        return if (effect == null) false else selector.isSelected(effect)
    }

    /**
     * Selection posts playing=false; deselection posts true.
     */
    override fun onSelected(item: XsrdSoundEffect?) {
        _playing.postValue(false)
    }

    override fun onDeselected(item: XsrdSoundEffect?) {
        _playing.postValue(true)
    }

    override fun onCleared() {
        selector.stopSubscription()
    }
}
