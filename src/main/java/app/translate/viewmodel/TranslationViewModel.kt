/*
 * Holds the state of a translation screen: it loads saved translation entries, sends new or edited
 * text to the remote translate call, and stores results through RecordTransHelper. Results reach
 * the screen through LiveData: entityList for the loaded list, positionResult as a pair of entry
 * and list index, progress from the text-to-speech task, and selectionState from the ItemSelector
 * listener. When the target language has a speaker, saving is handed to a
 * RecordAudioTransConvertTask queued on taskQueue, whose callbacks post to the same LiveData;
 * otherwise the entry is saved directly through saveAndNotify. onCleared releases the queue and
 * stops the selector.
 */
package app.translate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.player2.ItemSelector
import app.recording.helpers.RecordTransHelper
import app.scene.RecordTranslateManager
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import convert.RecordAudioTransConvertTask
import convert.RecordAudioTransConvertTask.TaskCallback
import convert.RecordAudioTransConvertTts
import java.io.File
import remote.RemoteApiClient
import remote.ResultCallback
import stats.FeatureStats
import threading.ThreadUtils
import usage.RecordUsageManager

class TranslationViewModel : ViewModel(),
    ItemSelector.SelectionListener<XsrdTransEntity>,
    TaskCallback {
    private val selectionManager: ItemSelector<XsrdTransEntity> = ItemSelector()
    /**
     * Set to the most recently started task.
     */
    private var currentTask: RecordAudioTransConvertTask? = null
    private val entityList: MutableLiveData<List<XsrdTransEntity>> = MutableLiveData()

    // 选中状态：Pair(Entity, 是否选中)
    private val selectionState = MutableLiveData<Pair<XsrdTransEntity?, Boolean>>()
    
    // 任务队列
    private var taskQueue: RecordAudioTransConvertTts = RecordAudioTransConvertTts()
    
    // 定位结果：Pair(XsrdTransEntity?, 位置索引)
    private val positionResult = MutableLiveData<Pair<XsrdTransEntity?, Int>>()
    
    // 进度
    private val progress = MutableLiveData<Float>()

    /**
     * Registering this ViewModel as listener routes selector events into selectionState.
     */
    init {
        selectionManager.setListener(this)
    }
    
    /**
     * 请求翻译文本
     * @param text 原文
     * @param from 原文语言
     * @param to 目标语言
     * @param audioDuration 音频时长
     * @param position 显示类型 (0=左侧, 1=右侧)
     */
    fun requestTranslation(text: String, from: XsrdLanguageData, to: XsrdLanguageData, audioDuration: Long, position: Int) {
        // Here the position parameter is the display side stored on the new entity, not a list
        // index; new entries always report index -1 in positionResult.
        RemoteApiClient.translate(text, from.code, to.code, object: ResultCallback<XsrdBaiTransResult> {
            override fun onSuccess(data: XsrdBaiTransResult) {
                val result = data.translatedText
                // Both an empty result and a failure post (null, -1), so observers can treat a
                // null entry as a failed new translation.
                if (result.isNullOrEmpty()) {
                    positionResult.postValue(Pair(null, -1))
                    return
                }

                // New translations count both the word length of the source text and the audio
                // duration.
                val usage = FeatureStats(XsrdFuncType.AUDIO_TRANSLATE).also {
                    it.words = text.length
                    it.duration = audioDuration
                }
                val entity = createEntity(text, result, from.code, to.code, position)
                // With a speaker, saving and usage reporting are left to the TTS task, whose
                // onComplete or onSegmentSaved callbacks post the result.
                if (to.hasSpeaker) {
                    // 有声音：开启 TTS 任务
                    startTranslate(entity, to.speaker, usage)
                    return
                }

                // 无声音：直接保存并完成
                saveAndNotify(entity)
                // Usage is reported right after the save is scheduled, without waiting for it to
                // finish.
                RecordUsageManager.reportUsage(usage)
            }
            
            override fun onFailure(code: Int, msg: String) {
                positionResult.postValue(Pair(null, -1))
            }
        })
    }

    /**
     * position defaults to -1 for new entries; retranslation passes the row index so that the
     * task's callbacks can report which row changed.
     */
    private fun startTranslate(entity: XsrdTransEntity, targetSpeaker: String?, feature: FeatureStats, position: Int = -1) {
        val task = RecordAudioTransConvertTask(entity, targetSpeaker, position).also {
            it.callback = this
            it.setUsage(feature)
        }
        taskQueue.startTask(task)
        currentTask = task
    }

    fun loadEntitiesAsync(transFileId: Long) {
        // The database query runs through ThreadUtils.execute, and postValue then delivers the
        // list to observers on the main thread.
        ThreadUtils.execute {
            loadEntityList(transFileId)
        }
    }

    private fun loadEntityList(transFileId: Long) {
        val transList = RecordTransHelper.queryTrans(transFileId)
        entityList.postValue(transList)
    }

    fun retranslateEntity(entity: XsrdTransEntity?, newText: String?, position: Int): Boolean {
        // Returns false without any network call when there is no entity, the new text is empty,
        // or the new text equals the current text.
        if (entity == null || newText.isNullOrEmpty() || newText == entity.text) {
            return false
        }
        // Either lookup may return null, in which case a null language code is passed to translate
        // and no TTS task is started.
        val from = RecordTranslateManager.findLanguageByCode(entity.from)
        val to = RecordTranslateManager.findLanguageByCode(entity.to)

        RemoteApiClient.translate(newText, from?.code, to?.code, object: ResultCallback<XsrdBaiTransResult> {
            override fun onSuccess(data: XsrdBaiTransResult) {
                val result = data.translatedText
                // On an empty result or a failure, the unchanged entity is posted with its index
                // so that the row can be rebound to its old content.
                if (result.isNullOrEmpty()) {
                    positionResult.postValue(Pair(entity, position))
                    return
                }

                // The entity is modified in place only after a successful translation, so the
                // adapter item that shares this object sees the new text.
                entity.text = newText
                entity.trans = result
                // The old audio file is deleted and the path cleared, so the row hides its play
                // button until new audio is generated.
                entity.transVPath?.let { FileUtils.delete(File(it)) }
                entity.transVPath = null  // 此参数代表生成音频的地址
                // Retranslation reports only the word count; no duration is set.
                val feature = FeatureStats(XsrdFuncType.AUDIO_TRANSLATE).apply {
                    this.words = newText.length
                }

                if (to != null && to.hasSpeaker) {
                    startTranslate(entity, to.speaker, feature, position)
                    return
                }

                // Saving goes through the same insertTrans path as new entries, and the result is
                // posted with the row index.
                saveAndNotify(entity, position)
                RecordUsageManager.reportUsage(feature)
            }
            
            override fun onFailure(code: Int, msg: String) {
                positionResult.postValue(Pair(entity, position))
            }
        })

        // True means only that a request was sent, not that it succeeded.
        return true  // 结果通过 positionResult 返回
    }

    /**
     * A null entity counts as not selected and is never passed to the selector.
     */
    fun isSelected(entity: XsrdTransEntity?): Boolean {
        return if (entity == null) {
            false
        } else {
            selectionManager.isSelected(entity)
        }
    }

    fun clearSelection() {
        selectionManager.refresh()
    }

    fun toggleSelection(entity: XsrdTransEntity?) {
        selectionManager.select(entity)
    }

    fun saveAndNotify(entity: XsrdTransEntity, position: Int = -1) {
        // The first lambda saves the entity and the second receives the saved entity; because the
        // result goes through postValue, observers are notified on the main thread whichever
        // thread calls it.
        ThreadUtils.executeWithResult(
            { persistEntity(entity) },
            { savedEntity -> postPositionResult(position, savedEntity) }
        )
    }

    private fun persistEntity(entity: XsrdTransEntity): XsrdTransEntity {
        RecordTransHelper.insertTrans(entity)
        return entity
    }

    private fun postPositionResult(position: Int, entity: XsrdTransEntity) {
        positionResult.postValue(Pair(entity, position))
    }

    
    /**
     * Both selector callbacks post the entity with a flag, true for selected and false for
     * deselected, to selectionState.
     */
    override fun onSelected(entity: XsrdTransEntity?) {
        selectionState.postValue(Pair(entity, true))
    }
    
    override fun onDeselected(entity: XsrdTransEntity?) {
        selectionState.postValue(Pair(entity, false))
    }

    /**
     * Segment saves from the task use the same positionResult channel as direct saves.
     */
    override fun onSegmentSaved(entity: XsrdTransEntity?, index: Int) {
        positionResult.postValue(Pair(entity, index))
    }

    fun getEntityList(): LiveData<List<XsrdTransEntity>> {
        return entityList
    }

    fun isBusy(): Boolean {
        return false
    }
    
    // ==================== Helper Methods ====================

    fun createEntity(text: String, trans: String, from: String?, to: String?, display: Int): XsrdTransEntity {
        // A single timestamp is used for both fields, so a new entity starts with equal createTime
        // and updateTime.
        val time = System.currentTimeMillis()
        val entity = RecordTransHelper.createTrans()
        entity.createTime = time
        entity.updateTime = time
        entity.text = text
        entity.trans = trans
        entity.from = from
        entity.to = to
        entity.display = display
        return entity
    }
    
    // Getters to observe
    fun getPositionResult(): LiveData<Pair<XsrdTransEntity?, Int>> = positionResult
    fun getProgress(): LiveData<Float> = progress
    fun getSelectionState(): LiveData<Pair<XsrdTransEntity?, Boolean>> = selectionState
    
    // TaskCallback 实现
    override fun onProgress(progress: Float) {
        this.progress.postValue(progress)
    }
    
    /**
     * Completion of the TTS task posts the entity with the position given to startTranslate, which
     * is -1 for new entries.
     */
    override fun onComplete(entity: XsrdTransEntity?, position: Int) {
        positionResult.postValue(Pair(entity, position))
    }

    /**
     * Releases the task queue and stops the selector's subscription when the ViewModel is
     * destroyed, so later task callbacks are not started from here.
     */
    override fun onCleared() {
        taskQueue.release()
        selectionManager.stopSubscription()
    }
}
