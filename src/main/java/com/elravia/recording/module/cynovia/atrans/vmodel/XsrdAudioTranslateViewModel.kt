/*
 * Drives a translate-then-speak flow for a screen. Text goes to RemoteApiClient.translate, and the
 * result becomes an XsrdTransEntity that either gets audio from a RecordAudioTransConvertTask
 * queued on TextToAudioTts or is saved straight to TransRecordStore. Every outcome (failure, plain
 * save, conversion success or failure) is posted on mConvertStatus as an (entity, int) pair.
 * Conversion progress, stored-record queries and playback start/stop each reach observers through
 * their own LiveData. The AudioPlayer gets this object as its callback at construction, and
 * onCleared stops the TTS queue before releasing the player.
 */
package com.elravia.recording.module.cynovia.atrans.vmodel

import app.scene.RecordTranslateManager
import player.AudioPlayer
import store.TransRecordStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import usage.UsageTracker
import usage.FuncUsageEntity
import remote.RemoteApiClient
import remote.ResultCallback
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.cynovia.atrans.convert.RecordAudioTransConvertTask
import com.elravia.recording.module.cynovia.atrans.convert.TextToAudioTts
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import executor.AsyncExecutor
import java.io.File

class XsrdAudioTranslateViewModel : ViewModel(),
    RecordAudioTransConvertTask.TransConvertCallback,
    AudioPlayer.Callback<XsrdTransEntity> {

    /**
     * Playback holder for translation entries. Selection checks, removal and clearing all delegate
     * to it, and its start/stop events come back through onPlayStart and onPlayStop.
     */
    private val mTransEntityManager = AudioPlayer<XsrdTransEntity>()
    /**
     * The Boolean is true when playback of the paired entity starts and false when it stops.
     */
    private val mAudioPlayState = MutableLiveData<Pair<XsrdTransEntity?, Boolean>>()
    private val mQueryData = MutableLiveData<List<XsrdTransEntity>>()
    private var mTextToAudioTts = TextToAudioTts()
    /**
     * Overwritten by each startConvertTask call, so it refers only to the most recently queued
     * task.
     */
    private var mCurrentTask: RecordAudioTransConvertTask? = null

    /**
     * A null entity with -1 marks a failed new translation. Otherwise the Int is the list position
     * passed by retranslateEdited, or -1 for a new entry.
     */
    private val mConvertStatus = MutableLiveData<Pair<XsrdTransEntity?, Int>>()
    private val mProgressStatus = MutableLiveData<Float>()

    init {
        mTransEntityManager.setCallback(this)
    }

    /**
     * display is stored as the new entity's position, and reportTime is attached to the usage
     * record.
     */
    fun translateNewText(
        src: String,
        from: XsrdLanguageData,
        to: XsrdLanguageData,
        reportTime: Long,
        display: Int
    ) {
        RemoteApiClient.translate(
            src, from.code, to.code,
            object : ResultCallback<XsrdBaiTransResult> {
                override fun onSuccess(model: XsrdBaiTransResult) {
                    val transText = model.getTransText()
                    // An empty translation is reported exactly like a network failure, and nothing
                    // is saved or recorded.
                    if (transText.isNullOrEmpty()) {
                        mConvertStatus.postValue(Pair(null, -1))
                        return@onSuccess
                    }

                    // 上报翻译到时长
                    var usageEntity: FuncUsageEntity? = null
                    // Usage is measured by the source text length, not the translated length.
                    FuncUsageEntity(XsrdFuncType.AUDIO_TRANSLATE).apply {
                        textLength = src.length
                        this.reportTime = reportTime
                    }.also { usageEntity = it }

                    val transEntity = createTransEntity(
                        src, transText, from.code, to.code, display
                    )
                    // For languages with audio support, the usage record goes to the convert task
                    // and the result arrives later through onSuccess or onFailed. Otherwise the
                    // entity is saved now and usage is recorded immediately.
                    if (to.supportsAudio) {
                        startConvertTask(transEntity, to.speaker, usageEntity!!)
                    } else {
                        // 不支持转换音频的直接插入数据库
                        saveToDatabase(transEntity)
                        UsageTracker.record(usageEntity!!)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    mConvertStatus.postValue(Pair(null, -1))
                }
            })
    }

    /**
     * Returns false without any network call when the entity is null or the edit is empty or
     * unchanged. True only means a request was sent, and every later outcome is posted with the
     * given position.
     */
    fun retranslateEdited(
        transEntity: XsrdTransEntity?,
        editText: String?,
        position: Int
    ): Boolean {
        if (transEntity == null) {
            return false
        }

        if (editText.isNullOrEmpty() || editText == transEntity.sourceText) {
            return false
        }

        val fromLang = RecordTranslateManager.findLanguageByCode(transEntity.fromCode)
        val toLang = RecordTranslateManager.findLanguageByCode(transEntity.toCode)
        RemoteApiClient.translate(
            editText, fromLang?.code, toLang?.code,
            object : ResultCallback<XsrdBaiTransResult> {
                override fun onSuccess(model: XsrdBaiTransResult) {
                    val transText = model.getTransText()
                    if (transText.isNullOrEmpty()) {
                        // The entity is posted unmodified, so the observer still has the row's
                        // previous text.
                        mConvertStatus.postValue(Pair(transEntity, position))
                        return@onSuccess
                    }

                    // The entity is changed in place before saving. The old audio file is deleted
                    // because it no longer matches the text, and the cleared audioPath leaves the
                    // entity with no audio until a conversion runs.
                    transEntity.apply {
                        sourceText = editText
                        this.transText = transText
                        // 删除原来的音频文件
                        audioPath?.let { FileUtils.delete(File(it)) }
                        audioPath = null
                    }
                    // 上报翻译到时长
                    var usageEntity: FuncUsageEntity? = null
                    FuncUsageEntity(XsrdFuncType.AUDIO_TRANSLATE).apply {
                        textLength = editText.length
                    }.also { usageEntity = it }

                    // An unknown target code gives a null toLang, which takes the no-audio branch.
                    if (toLang?.supportsAudio == true) {
                        startConvertTask(transEntity, toLang.speaker, usageEntity!!, position)
                    } else {
                        // 不支持转换音频的直接插入数据库
                        saveToDatabase(transEntity, position)
                        UsageTracker.record(usageEntity!!)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    mConvertStatus.postValue(Pair(transEntity, position))
                }
            })
        return true
    }

    /**
     * layer becomes the entity's position. createTime and updateTime share one timestamp, so a
     * fresh record reads as never updated.
     */
    private fun createTransEntity(
        srcText: String?, dstText: String?, fromCode: String?, toCode: String?,
        layer: Int
    ): XsrdTransEntity {
        val createTime = System.currentTimeMillis()
        val transEntity = TransRecordStore.create()
        transEntity.apply {
            this.createTime = createTime
            this.updateTime = createTime
            this.sourceText = srcText
            this.transText = dstText
            this.fromCode = fromCode
            this.toCode = toCode
            this.position = layer
        }
        return transEntity
    }

    /**
     * dst goes to the task along with the entity. New translations use the default of -1, matching
     * the -1 posted by saveToDatabase for new entries.
     */
    private fun startConvertTask(
        entity: XsrdTransEntity, speaker: String?,
        usageEntity: FuncUsageEntity,
        dst: Int = -1
    ) {
        // The callback and usage record are attached before enqueueing, so the task is fully set
        // up before the queue can run it.
        RecordAudioTransConvertTask(entity, speaker, dst).apply {
            setCallback(this@XsrdAudioTranslateViewModel)
            setUsageEntity(usageEntity)
            mTextToAudioTts.enqueue(this)
            mCurrentTask = this
        }
    }

    override fun onCleared() {
        mTextToAudioTts.stop()
        mTransEntityManager.release()
    }

    // 查询数据
    fun startQueryAudioTransData(beforeTimeMillis: Long) {
        // The query runs off the main thread, which is why the result is delivered with postValue.
        AsyncExecutor.execute {
            val data: List<XsrdTransEntity> = TransRecordStore.queryBefore(beforeTimeMillis)
            mQueryData.postValue(data)
        }
    }

    // 存储到数据库
    private fun saveToDatabase(entity: XsrdTransEntity, position: Int = -1) {
        // The first lambda saves on a background thread and returns the entity, which the second
        // lambda posts together with the caller's position.
        AsyncExecutor.runAsync({
            TransRecordStore.save(entity)
            entity
        }, { result -> mConvertStatus.postValue(Pair(result, position)) })
    }

    // 删除列表中所有对象
    fun clearEntities() {
        mTransEntityManager.clear()
    }

    // 试听音频回调
    override fun onPlayStart(audio: XsrdTransEntity?) {
        mAudioPlayState.postValue(Pair(audio, true))
    }

    override fun onPlayStop(audio: XsrdTransEntity?) {
        mAudioPlayState.postValue(Pair(audio, false))
    }

    // 移除entity对象
    fun removeEntity(audio: XsrdTransEntity?) {
        mTransEntityManager.remove(audio)
    }

    fun isPlaying(): Boolean {
        return false
    }

    fun isEntitySelected(audio: XsrdTransEntity?): Boolean {
        // A null entity is never reported as selected.
        return if (audio == null) false else mTransEntityManager.isSelected(audio)
    }

    // 音频转换回调
    override fun onSuccess(audio: XsrdTransEntity?, position: Int) {
        // postValue hands the result to the main thread whatever thread the task reports from, and
        // retranslations keep their list position.
        mConvertStatus.postValue(Pair(audio, position))
    }

    override fun onProgress(percent: Float) {
        mProgressStatus.postValue(percent)
    }

    override fun onFailed(audio: XsrdTransEntity?, position: Int) {
        mConvertStatus.postValue(Pair(audio, position))
    }

    /**
     * Observers get read-only LiveData, and only this class posts new values.
     */
    fun getConvertStatus(): LiveData<Pair<XsrdTransEntity?, Int>> {
        return mConvertStatus
    }

    fun getProgressStatus(): LiveData<Float> {
        return mProgressStatus
    }

    fun getQueryData(): LiveData<List<XsrdTransEntity>> {
        return mQueryData
    }

    fun getAudioPlayState(): LiveData<Pair<XsrdTransEntity?, Boolean>> {
        return mAudioPlayState
    }
}
