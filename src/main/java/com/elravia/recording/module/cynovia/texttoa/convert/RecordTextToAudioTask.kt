/*
 * Drives one text-to-audio conversion, from text pieces to a saved audio record. The caller pulls
 * text pieces with hasNext/next, calls startRecording, and feeds the synthesized PCM bytes into
 * writeBuffer. It then calls finishAndFormat, which closes the stream and has ffmpeg turn the PCM
 * file into a temporary MP3. That MP3 is then mixed with background music, moved, or re-encoded
 * into the target file, and a background job writes a text file with the same name and builds the
 * audio entity. Progress goes to TaskCallback from 0.1 through 1.0, and every failure path deletes
 * the temp files and calls onFailed.
 */
package com.elravia.recording.module.cynovia.texttoa.convert

import usage.FuncUsageEntity
import app.recording.file.RecordTextFileHelper
import store.AudioEntityStore
import app.ffmpeg.FfmpegOperateManager
import com.dordenia.common.utils.CloseUtils
import com.dordenia.common.utils.FileUtils
import app.media.importer.RecordFileFactory
import app.media.importer.MediaFormatHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.storefile.StorageDirectories
import logger.ImportLogger
import executor.AsyncExecutor
import app.recording.utils.MediaHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * <pre>
 *  描述  文字转音频全过程管理的任务类
 *
 *  流程
 *  一、合成数据返回的过程中，直接将数据写入源PCM文件
 *  二、返回结束，开始将PCM转换为MP3文件
 *  三、开始和背景音混音处理，保存在输出目录
 *  四、生成文本文件，写入数据库
 *
 * </pre>
 */
class RecordTextToAudioTask(

    /* 转换文字列表 */
    private val mConvertList: List<String>,
    private val mSourceText: String,

    /* 输出音频格式 */
    private val mTargetFormat: XsrdAudioFormat,

    /* 任务模式 */
    private var mTaskMode: Int = TASK_MODE_TRAIL,

    /* 输出音频的设置参数 */
    private var mParams: Map<String, String>,
) {

    companion object {
        const val TASK_MODE_TOTAL = 1 // 完整任务
        const val TASK_MODE_TRAIL = 0 // 预览任务
    }

    private val TAG = "RecordTextToAudioTask"

    private var mBackgroundMusic: XsrdBGMusic? = null // 使用的背景音
    /**
     * Set on the background thread in saveInDatabaseAfterFFmpegOperate for both task modes, then
     * read by hasResult, getConvertResult and deleteResult.
     */
    private var mConvertResult: XsrdAudioEntity? = null // 最后录音转换的结果（如果需要）

    private var mTargetFileWriter: FileOutputStream? = null // 写入临时PCM文件的流
    /**
     * Nothing resets this flag, so once an open or write has failed, every later finishAndFormat
     * on this task goes to abortTask.
     */
    private var mWriteFailed = false // 打开或写入临时PCM文件失败
    /**
     * Incremented on every next call, even past the end of the list, which is why buildResult
     * subtracts one.
     */
    private var mCurrentExeIndex = 0 // 下一段要取的文字分片index

    private var mCallback: TaskCallback? = null // 回调

    /**
     * Both volumes are passed as weights to the ffmpeg mix command; a background level of 10 in
     * setBgmVolume gives the same 2.0 as this default.
     */
    private var mSrcVolume = 2.0f // 源录音文件音量
    private var mBgmVolume = 2.0f // 默认背景音音量，后面可以设置

    /* 临时音频文件 */
    private var mTempPCMFile: File? = null // 用于保存接收到的原始数据

    private var mTempMergeFile: File? = null // PCM 转换为 MP3 的中间文件

    /* 最终的目标文件，包括背景音的文件 */
    private var mTargetFile: File? = null // 最终落地文件

    /**
     * Paths are fixed once per task; the random UUID keeps two tasks created in the same second
     * from sharing temp files.
     */
    init {
        // ~~~~~~~~~~~~~~~~初始化临时文件的路径~~~~~~~~~~~~~~~~

        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(Date(System.currentTimeMillis())) + "_" + UUID.randomUUID()

        val tempDir = StorageDirectories.tempDirectory()
        // Both temp files share one stamp (second and a random id) and differ only by extension.
        mTempPCMFile = File(tempDir, "tmp_$timestamp${".pcm"}")
        mTempMergeFile = File(tempDir, "tmp_$timestamp${".mp3"}")

        // ~~~~~~~~~~~~~~~~初始化创建最终的结果文件~~~~~~~~~~~~
        val outputDir = StorageDirectories.outputDirectory()
        // The target file's extension comes from mTargetFormat, and dealWithBackgroundMusicMerge
        // later compares it with the temp MP3 to decide between a move and a re-encode.
        mTargetFile = RecordFileFactory.createAudioFile(
            outputDir, mTargetFormat, XsrdFuncType.TEXT_TO_AUDIO
        )
    }

    fun getParams(): Map<String, String> {
        return mParams
    }

    fun getTaskMode(): Int {
        return mTaskMode
    }

    fun getConvertResult(): XsrdAudioEntity? {
        return mConvertResult
    }

    fun getTargetFormat(): XsrdAudioFormat {
        return mTargetFormat
    }

    /** 语音合成结束，转换录音格式和混音 */
    fun finishAndFormat() {
        // The stream must be flushed and closed before ffmpeg reads the PCM file, otherwise
        // buffered bytes would be missing from the audio.
        closeWriter()
        if (mWriteFailed) abortTask() else startToFormatAudioFile()
    }

    /** 设置背景音音量等级，每级 0.2 */
    fun setBgmVolume(volume: Int) {
        // The level is scaled linearly, for example 5 gives 1.0f and 10 gives 2.0f; hasSameConfig
        // compares the scaled float, not the level.
        mBgmVolume = volume * 0.2f
    }

    /** 未转换的pcm文件，直写模式 */
    fun startRecording() {
        // Calling this again reopens the same PCM file in append mode, so earlier bytes are kept.
        openTempPcmWriter()

        mCallback?.onProgress(0.1f)
    }

    fun writeBuffer(buffer: ByteArray, start: Int, size: Int) {
        // A write error is remembered so that finishing reports failure. Before startRecording,
        // or after the writer is closed, buffers are silently discarded.
        kotlin.runCatching { mTargetFileWriter?.write(buffer, start, size) }.onFailure { mWriteFailed = true }
    }

    fun abortTask() {
        // The stream is closed before the files are deleted so no open handle remains on the PCM
        // file; onFailed is reported last.
        closeWriter()
        deleteTempFiles()
        notifyCallbackError()
    }

    /** 设置背景音 */
    fun setBackgroundMusic(bgm: XsrdBGMusic?) {
        mBackgroundMusic = bgm
    }

    /** 设置监听 */
    fun setCallback(cb: TaskCallback?) {
        mCallback = cb
    }

    /** 将PCM转换为MP3，再和背景音合成成为正式文件 */
    private fun startToFormatAudioFile() {
        ImportLogger.info(TAG, "startToFormatAudioFile")

        // First ffmpeg step: temp PCM to temp MP3; all later steps run from this completion
        // callback.
        FfmpegOperateManager.executeCommand(FfmpegOperateManager.buildConvertCommand(mTempPCMFile?.absolutePath,
                mTempMergeFile?.absolutePath)) { isSuccess: Boolean ->

            // 当前转换结束，进度 80%
            mCallback?.onProgress(0.8f)

            // A local copy lets the null check smart-cast, since the field is a mutable var.
            val tempMergeFile = mTempMergeFile
            if (!isSuccess || tempMergeFile == null) {
                // Deletes both temp files and reports onFailed.
                abortTask()
                return@executeCommand
            }

            // The PCM file is removed only after a successful conversion; on failure abortTask
            // removes it instead.
            FileUtils.deleteFile(mTempPCMFile)
            dealWithBackgroundMusicMerge(tempMergeFile)
        }
    }

    /** 保存录制结果（试听结果入库） */
    fun deleteResult() {
        // Despite the name, this stores the current result entity into the store; it does nothing
        // while no result exists.
        mConvertResult?.let { AudioEntityStore.save(it) }
    }

    /** 在后台生成同名文本文件并创建录音记录，完成后回调结果 */
    private fun saveInDatabaseAfterFFmpegOperate(file: File) {
        // The first lambda builds the entity off the caller's thread and returns it, and the
        // second receives that returned entity for the callbacks.
        AsyncExecutor.execute({
            ImportLogger.info(TAG, "saveInDatabaseAfterFFmpegOperate")

            /* 生成源文本文件，和音频同名 */

            val targetDir = StorageDirectories.textDirectory()
            // The text file takes the audio's base name, so for example an audio file named
            // abc.mp3 gets abc.txt in the text directory.
            val targetFile = File(targetDir, "${file.nameWithoutExtension}.txt")
            RecordTextFileHelper.writeTextToFile(mSourceText, targetFile)

            /* 下面为数据库操作 */
            val currentTime = System.currentTimeMillis()
            val entity = AudioEntityStore.createEntity()
            entity.duration = MediaHelper.getMediaDuration(file.absolutePath)
            entity.fileName = file.name
            entity.filePath = file.absolutePath
            entity.fileSize = file.length()
            entity.mimeType = MediaHelper.getMimeType(file.absolutePath)
            entity.createTime = currentTime
            entity.updateTime = currentTime
            // 持久化文本文件路径，以便后续启动的时候，去拿文本
            entity.textPath = targetFile.absolutePath
            entity.fileTag = 3

            // Only a full task is saved into the store; a preview keeps its entity as
            // mConvertResult and hands it to onComplete.
            if (mTaskMode == TASK_MODE_TOTAL) AudioEntityStore.save(entity)

            // Both modes keep the entity here, so a preview can later be stored through
            // deleteResult without being converted again.
            mConvertResult = entity
            entity
        }, {
            mCallback?.onProgress(1.0f)
            mCallback?.onComplete(it)
        })
    }

    /** 是否已经有录制结果 */
    fun hasResult(): Boolean {
        return mConvertResult != null
    }

    /** 两个任务的文字，是不是一模一样 */
    fun isSameSourceText(sourceText: String?): Boolean {
        return sourceText == mSourceText
    }

    /** 还有下一分片 */
    operator fun hasNext(): Boolean {
        // Once next has run past the end, the index exceeds the size, so this stays false.
        return mCurrentExeIndex < mConvertList.size
    }

    /** 输出格式是否一致 */
    fun isSameFormat(anotherFormat: XsrdAudioFormat?): Boolean {
        return mTargetFormat == anotherFormat
    }

    /** 通知错误 */
    fun notifyCallbackError() {
        mCallback?.onFailed()
    }

    /** 删除当前任务的临时文件 */
    private fun deleteTempFiles() {
        FileUtils.deleteFile(mTempPCMFile)
        FileUtils.deleteFile(mTempMergeFile)
    }

    /** 关闭录音写入流 */
    private fun closeWriter() {
        kotlin.runCatching { mTargetFileWriter?.flush() }
        CloseUtils.closeQuietly(mTargetFileWriter)
        mTargetFileWriter = null
    }

    /** 背景音和背景音量是否一致 */
    fun hasSameConfig(
        bgMusic: XsrdBGMusic?,
        bgVolume: Float,
    ): Boolean {
        return mBackgroundMusic == bgMusic && mBgmVolume == bgVolume
    }

    /** 获取下一段文字 */
    operator fun next(): String? {
        // getOrNull returns null when the list is exhausted, but the index still advances.
        // Progress is computed from the piece just taken: with three pieces, the calls report 0.1,
        // 0.3 and 0.5, so 0.7 itself is reached only by calls past the end.
        val res = mConvertList.getOrNull(mCurrentExeIndex++)

        // 通知取到下一段文字 10% ~ 70%
        mCallback?.onProgress(0.1f + (0.6f / mConvertList.size) * (mCurrentExeIndex - 1))

        return res
    }

    /** 处理背景音问题，方法提取 */
    private fun dealWithBackgroundMusicMerge(sourceFile: File) {
        ImportLogger.info(TAG, "dealWithBackgroundMusicMerge")

        // Mixing happens only when a background music is set and its local file exists as a
        // regular file; otherwise the task falls through to the plain format path.
        val bg: File? = mBackgroundMusic?.localFile

        when {
            // 合并背景音 80% ~ 99%
            bg != null && bg.isFile -> {
                ImportLogger.info(TAG, "dealWithBackgroundMusicMerge start to merge bgm file")

                // This single duration sets the length of the mixed output and also scales
                // ffmpeg's progress into the 0 to 1 range.
                val targetDuration = MediaHelper.getMediaDuration(sourceFile.absolutePath)

                // Mix progress p is mapped to 0.8 + 0.19 * p, so halfway through the mix reports
                // 0.895.
                FfmpegOperateManager.executeWithProgress(FfmpegOperateManager.buildWeightedMixCommand(sourceFile.absolutePath,
                        mSrcVolume,
                        bg.absolutePath,
                        mBgmVolume,
                        targetDuration,
                        mTargetFile?.absolutePath),
                    targetDuration,
                    { isSuccess: Boolean ->
                        mCallback?.onProgress(0.99f)
                        val targetFile = mTargetFile
                        if (!isSuccess || targetFile == null) {
                            abortTask()
                        } else {
                            saveInDatabaseAfterFFmpegOperate(targetFile)
                        }
                    },
                    { progress: Float ->
                        mCallback?.onProgress(0.8f + 0.19f * progress)
                    })

            }
            // 没有可用的背景音，直接转换格式
            else -> {
                ImportLogger.warn(TAG,
                    "dealWithBackgroundMusicMerge, bgm is empty, no merge ==> ${bg?.absolutePath}")

                // Formats are judged by file extension only, so a temp MP3 and an MP3 target are
                // treated as identical and the file is moved without re-encoding.
                val sourceFormat = MediaFormatHelper.getAudioFormatByExtension(sourceFile.absolutePath)
                val targetFormat = MediaFormatHelper.getAudioFormatByExtension(
                    mTargetFile?.absolutePath)

                if (sourceFormat == targetFormat && mTargetFile != null) {
                    ImportLogger.info(TAG, "dealWithBackgroundMusicMerge format is the same")
                    // move
                    FileUtils.moveFile(sourceFile, mTargetFile)
                    saveInDatabaseAfterFFmpegOperate(mTargetFile!!)

                } else {
                    ImportLogger.info(TAG,
                        "dealWithBackgroundMusicMerge start to convert, target format is ${targetFormat?.label}")
                    // Re-encodes the temp MP3 into the target format; the outcome is handled the
                    // same way as in the mix branch.
                    FfmpegOperateManager.executeCommand(FfmpegOperateManager.buildConvertCommand(sourceFile.absolutePath,
                            mTargetFile?.absolutePath)) { isSuccess ->

                        mCallback?.onProgress(0.99f)

                        val targetFile = mTargetFile
                        if (!isSuccess || targetFile == null) {
                            abortTask()
                            return@executeCommand
                        }

                        saveInDatabaseAfterFFmpegOperate(targetFile)
                    }
                }
            }
        }
    }

    /**
     * Prints the same four parameter keys that isSameParams compares, plus format and background
     * music, for logging.
     */
    override fun toString(): String {
        return StringBuilder().append("-----------------------text to audio task-----------------------").append(
            "\n").append("-----font name: ").append(mParams["font_name"]).append("\n").append("-----speed level: ").append(
            mParams["speed_level"]).append("\n").append("-----volume: ").append(mParams["volume"]).append("\n").append(
            "-----pitch level: ").append(mParams["pitch_level"]).append(
            "\n").append("-----format: ").append(mTargetFormat.label).append("\n").append("-----bg music: ").append(
            mBackgroundMusic?.label).append("==>").append(mBackgroundMusic?.url).append("\n").append(
            "-----bg volume: ").append(mBgmVolume).append("\n").append(
            "---------------------------------------------------------------").toString()
    }

    /** 任务结果统计 */
    fun buildResult(): FuncUsageEntity {
        val useEntity = FuncUsageEntity(XsrdFuncType.TEXT_TO_AUDIO)
        useEntity.successCount = mCurrentExeIndex - 1 // 默认在拿出来的地方多加了一次，所以这块需要-1
        // Sums the lengths of pieces 0 up to the current index minus one, which is every piece
        // handed out by next, including the last one. For example, after two next calls this
        // counts pieces 0 and 1, while successCount is 1. Indices past the end add 0.
        useEntity.textLength = (0..mCurrentExeIndex - 1).map { mConvertList.getOrNull(it)?.length?.toInt() ?: 0 }.sum()
        return useEntity
    }

    /** 新建或者继续写 */
    private fun openTempPcmWriter() {
        // Closing any existing stream first means a repeated start never leaks the previous
        // stream.
        FileUtils.createFile(mTempPCMFile)
        closeWriter()
        // Append mode means a second startRecording continues the existing PCM file instead of
        // truncating it. If opening fails, the writer stays null and finishing reports failure.
        kotlin.runCatching { mTargetFileWriter = FileOutputStream(mTempPCMFile, true) }.onFailure { mWriteFailed = true }
    }

    /** 对比两个任务是不是一模一样的 */
    fun isSameTask(task: RecordTextToAudioTask?): Boolean {
        // Pieces are compared in order, so the same pieces in a different order count as a
        // different task.
        task ?: return false
        // 1、任务的文字分片是不是一致
        if (mConvertList.size != task.mConvertList.size) return false
        for (i in mConvertList.indices) if (mConvertList[i] != task.mConvertList[i]) return false
        // 2、任务的音频格式、参数、背景音
        if (!isSameFormat(task.mTargetFormat)) return false
        if (!isSameParams(task.mParams)) return false
        return hasSameConfig(task.mBackgroundMusic, task.mBgmVolume)
    }

    /** 是不是同一个参数 */
    fun isSameParams(anotherParams: Map<String, String>?): Boolean {
        // A null or empty map never matches, even when this task's own params are empty too. Only
        // the four listed keys are compared, and any other entries are ignored.
        if (anotherParams == null || anotherParams.isEmpty()) return false
        // 1、字体 音色
        if (mParams["font_name"] != anotherParams["font_name"]) return false
        // 2、语音合成参数
        if (mParams["speed_level"] != anotherParams["speed_level"]) return false
        if (mParams["volume"] != anotherParams["volume"]) return false
        if (mParams["pitch_level"] != anotherParams["pitch_level"]) return false

        return true
    }

    /**
     * onComplete receives the entity returned by the background job, and onProgress values
     * increase from 0.1 to 1.0 over a successful run.
     */
    interface TaskCallback {

        /** 任务完成 */
        fun onComplete(audio: XsrdAudioEntity?)

        /** 任务进度 */
        fun onProgress(percent: Float)

        /** 任务报错 */
        fun onFailed()
    }

}
