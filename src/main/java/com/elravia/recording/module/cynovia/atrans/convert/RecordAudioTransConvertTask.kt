/*
 * Turns a transcription entity's audio into an MP3 file and saves the result path back on the
 * entity. At construction, a list of items is derived from the entity's audio paths, and a temp
 * PCM path and a target MP3 file are chosen. The caller takes items with nextConvertItem and
 * hasMoreFiles, then calls startWriting, writeBuffer and finishWriting in that order to fill the
 * temp file. finishWriting either converts the PCM to MP3 or goes to handleFailure. Each outcome
 * records the usage entity, then calls onSuccess or onFailed.
 */
package com.elravia.recording.module.cynovia.atrans.convert

import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.module.storefile.StorageDirectories
import converter.AudioConverter
import executor.AsyncExecutor
import splitter.AudioFileSplitter
import store.TransRecordStore
import usage.UsageTracker
import usage.FuncUsageEntity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 转换任务：
 * 将分段数据写入临时 PCM 文件，再转换为 MP3 文件，
 * 并把结果保存到[XsrdTransEntity]中
 */
class RecordAudioTransConvertTask(
    /* 实体类 */
    private val entity: XsrdTransEntity,
    /* 发言人 */
    private val speaker: String?,
    /* 任务在列表中的位置 */
    private val position: Int = -1,
) {

    interface TransConvertCallback {
        /**
        转化完成后的回调

        @param audio 转化后的文件实体
        @param position 该文件对应的任务所在列表位置
         */
        fun onSuccess(audio: XsrdTransEntity?, position: Int)

        /**
        转化失败后的回调

        @param audio 转化失败的文件实体
        @param position 该文件对应的任务所在列表位置
         */
        fun onFailed(audio: XsrdTransEntity?, position: Int)

        /**

        转化进度

        @param percent 进度值
         */
        fun onProgress(percent: Float)
    }

    /** 待转换的内容列表  */
    private var convertList: List<String>? = null

    /** 当前执行位置  */
    private var currentExeIndex = 0

    /** 结果文件  */
    private var targetFile: File? = null
    private var targetFileWriter: FileOutputStream? = null
    /**
     * Set by a failed open or write. Nothing clears it, so once true, every later finishWriting in
     * this task goes to handleFailure.
     */
    private var writeFailed = false

    /** 临时文件  */
    private var tempPCMFile: File?

    /** 记录使用埋点信息  */
    private var usageEntity = FuncUsageEntity(XsrdFuncType.AUDIO_TRANSLATE)
    private var callback: TransConvertCallback? = null

    init {
        // If the splitter returns null, hasMoreFiles is false from the start and nextConvertItem
        // returns null.
        convertList = AudioFileSplitter.splitAudio(entity.getAudioPaths())
        val timeFormatter =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val fileName = timeFormatter.format(Date(System.currentTimeMillis()))
        // The random UUID keeps temp names apart when two tasks start in the same second.
        tempPCMFile = File(StorageDirectories.tempDirectory(), "tmp_${fileName}_${UUID.randomUUID()}.pcm")
        targetFile = AudioFileHelper.createAudioFile(
            StorageDirectories.audioDirectory(),
            XsrdAudioFormat.MP3, XsrdFuncType.AUDIO_TRANSLATE
        )
    }

    fun setCallback(callback: TransConvertCallback?) {
        this.callback = callback
    }

    fun setUsageEntity(usageEntity: FuncUsageEntity) {
        this.usageEntity = usageEntity
    }

    fun getUsageEntity(): FuncUsageEntity {
        // The index is the last item handed out. For example, after two nextConvertItem calls it
        // is 1, and before any call it is -1.
        usageEntity.setIndex(currentExeIndex - 1)
        return usageEntity
    }

    /**
     * 构建字体参数
     */
    fun buildFontParams(): Map<String, String> {
        // A null speaker falls back to the "xiaoyun" font name.
        return mapOf("font_name" to (speaker ?: "xiaoyun"))
    }

    private fun closeWriter() {
        // Flush is wrapped so a flush error still lets the stream close and the field reset.
        runCatching { targetFileWriter?.flush() }
        targetFileWriter.closeQuietly()
        targetFileWriter = null
    }

    private fun openWriter() {
        FileUtils.prepareFile(tempPCMFile)
        // Drops any stream left from an earlier startWriting, so only one stream is open on the
        // temp file.
        closeWriter()
        // Opens in append mode. If opening fails, the writer stays null and finishing reports
        // failure.
        runCatching { targetFileWriter = FileOutputStream(tempPCMFile, true) }.onFailure { writeFailed = true }
    }

    /** 通知转化失败  */
    fun notifyFailed() {
        UsageTracker.record(getUsageEntity())
        callback?.onFailed(audio = entity, position = position)
    }

    fun nextConvertItem(): String? {
        // Post-increment returns the item at the current index, then advances. Calls past the end
        // return null but still raise the index, which also moves the usage index.
        return convertList?.getOrNull(index = currentExeIndex++)
    }

    /** 判断是否还有待转换的内容  */
    fun hasMoreFiles(): Boolean {
        // A null list counts as size 0.
        return currentExeIndex < (convertList?.size ?: 0)
    }

    /** 开始写入数据到临时文件  */
    fun startWriting() {
        openWriter()
    }

    /**
     * 写入数据
     *
     * @param buffer 数据流
     * @param start 开始写入位置
     * @param size 长度
     */
    fun writeBuffer(buffer: ByteArray, start: Int, size: Int) {
        // A null writer is ignored. A write error is remembered so that finishing reports failure.
        runCatching { targetFileWriter?.write(buffer, start, size) }.onFailure { writeFailed = true }
    }

    private fun deleteTempFile() {
        FileUtils.deleteFile(tempPCMFile)
    }

    fun finishWriting() {
        closeWriter()
        // The writer is closed first so all bytes are on disk before the converter reads the temp
        // file.
        if (writeFailed) handleFailure() else formatAudioFile()
    }

    /** 转化文件格式  */
    private fun formatAudioFile() {
        val sourcePath = tempPCMFile?.absolutePath
        val targetPath = targetFile?.absolutePath
        // The converter reports a boolean. A null target file is treated as a failed conversion.
        AudioConverter.execute(AudioConverter.createTask(sourcePath, targetPath)) { isSuccess ->
            val audio = if (isSuccess && targetFile != null) targetFile else null
            if (audio != null) {
                // The temp PCM is removed here only on success. The failure branch removes it in
                // handleFailure.
                deleteTempFile()
                saveResultToDatabase(audio)
            } else {
                handleFailure()
            }
        }
    }

    fun handleFailure() {
        // Closing here lets handleFailure be called directly while a stream is still open.
        closeWriter()
        deleteTempFile()
        UsageTracker.record(getUsageEntity())
        callback?.onFailed(audio = entity, position = position)
    }

    /**
     * 将转换后的文件信息保存到本地数据库
     *
     * @param outputFile 转换后的音频文件
     */
    private fun saveResultToDatabase(outputFile: File) {
        // The first block's return value, the updated entity, is passed to the second block. Usage
        // is recorded and onSuccess is called only after the save step has run.
        AsyncExecutor.execute(
            {
                val now = System.currentTimeMillis()
                // 保存到录音实体
                entity.setResultPath(outputFile.absolutePath)
                entity.setUpdateTime(now)
                TransRecordStore.save(entity)
                entity
            },
            { result: XsrdTransEntity? ->
                UsageTracker.record(getUsageEntity())
                callback?.onSuccess(audio = result, position = position)
            })
    }
}
