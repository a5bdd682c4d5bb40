/*
 * Loads every recording on a background thread and splits the result into two LiveData lists
 * depending on whether each recording has a local file. It also forwards changes from an
 * ItemSelector as (item, selected) pairs. loadData skips the call while a load is running, and the
 * isLoading flag is cleared only in the completion callback. onCleared stops the selector's
 * subscription when the ViewModel goes away.
 */
package app.recording.files

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.player2.ItemSelector
import app.recording.helpers.RecordAudioHelper
import galrirel.AudioOperatorViewModel
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import threading.ThreadUtils

/**
 * # 录音文件页: 录音文件列表的ViewModel
 *
 * 功能说明：
 * - 数据加载
 * - 选择器
 *
 */
class RecordFileViewModel : AudioOperatorViewModel(),
    ItemSelector.SelectionListener<XsrdAudioEntity> {

    /**
     * 标记是否正在请求数据，防止重复请求
     */
    private var isLoading = false

    /**
     * 选择器，用于管理文件的选择状态
     */
    private val selector = ItemSelector<XsrdAudioEntity>()

    /**
     * 其他录音文件列表
     */
    val otherFiles = MutableLiveData<List<XsrdAudioEntity>>()

    /**
     * 已收藏的录音文件列表
     */
    val favoriteFiles = MutableLiveData<List<XsrdAudioEntity>>()

    /**
     * 选择状态的变化事件
     */
    val selectionEvents = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    /**
     * Registering the listener here means selection changes reach selectionEvents as soon as the
     * ViewModel exists.
     */
    init {
        /**
         * 监听选择器的选择状态
         */
        selector.setListener(this)
    }

    override fun onSelected(item: XsrdAudioEntity?) {
        // setValue must run on the main thread, so the selector has to call back on it.
        selectionEvents.value = Pair(item, true)
    }

    override fun onDeselected(item: XsrdAudioEntity?) {
        selectionEvents.value = Pair(item, false)
    }

    fun getFavoriteLiveData(): LiveData<List<XsrdAudioEntity>> {
        return favoriteFiles
    }

    fun toggleSelection(audioItem: XsrdAudioEntity?) {
        selector.select(audioItem)
    }

    fun loadData() {
        // A second call made while a load is running is ignored rather than queued.
        if (isLoading) return
        isLoading = true

        ThreadUtils.runWithCallback({
            val audios = RecordAudioHelper.getAllAudios()
            val otherFiles = mutableListOf<XsrdAudioEntity>()
            val favoriteFiles = mutableListOf<XsrdAudioEntity>()

            // A null or empty result still posts two empty lists, which clears any earlier
            // contents.
            if (!audios.isNullOrEmpty()) {
                for (audio in audios) {
                    // Despite the field names, the split is by local file only: recordings with a
                    // local file go to favoriteFiles and all others go to otherFiles.
                    if (audio.hasLocalFile()) {
                        favoriteFiles.add(audio)
                    } else {
                        otherFiles.add(audio)
                    }
                }
            }
            // postValue is used because this block runs on the worker thread.
            this.otherFiles.postValue(otherFiles)
            this.favoriteFiles.postValue(favoriteFiles)
        }, {
            // Clearing the flag in the second lambda lets the next loadData call run.
            isLoading = false
        })
    }

    fun getSelectionLiveData(): LiveData<Pair<XsrdAudioEntity?, Boolean>> {
        return selectionEvents
    }

    fun getOtherLiveData(): LiveData<List<XsrdAudioEntity>> {
        return otherFiles
    }

    fun isSelected(audioItem: XsrdAudioEntity?): Boolean {
        // A null item always counts as not selected.
        return if (audioItem != null) selector.isSelected(audioItem) else false
    }

    fun clearSelection() {
        selector.clearSelection()
    }

    override fun onCleared() {
        super.onCleared()
        selector.stopSubscription()
    }
}
