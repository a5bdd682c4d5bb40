/*
 * Collects synthesized speech for one translation entity in a temporary PCM file, one text segment
 * at a time, then converts it to MP3 and saves the entity. The text is split once at construction.
 * A driver pulls segments with nextSegment and hasNextSegment, reopens the stream through resume
 * before each segment, and feeds bytes to writeAudio. A failed open or write sets a shared flag,
 * so finish discards the PCM through cancel instead of converting it. When ffmpeg conversion
 * succeeds, the PCM is deleted and the entity gets the MP3 path and is inserted; usage is then
 * reported and onSegmentSaved fires.
 */
package convert

import threading.ThreadUtils
import stats.FeatureStats
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordTransHelper
import app.ssml.TextToAudioHelper
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdTransEntity
import usage.RecordUsageManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 阿里云AI，文字转语音
 */
class RecordAudioTransConvertTask(private val entity: XsrdTransEntity, private val voiceName: String?, private val taskId: Int = -1) {

    /**
     * The name joins a timestamp with a random UUID, so two tasks started in the same second still
     * get separate files.
     */
    private val pcmFile: File?
    private val mp3File: File?
    private val segments: List<String>?
    private var outputStream: FileOutputStream? = null
    /**
     * This is the index of the next segment to hand out. nextSegment increments it even past the
     * end, and getUsage depends on that extra step.
     */
    private var segmentIndex: Int = 0
    /**
     * The flag is sticky: once an open or write fails, finish cancels rather than converting a
     * partial file.
     */
    private var streamFailed: Boolean = false
    private var usage: FeatureStats = FeatureStats(XsrdFuncType.AUDIO_TRANSLATE)

    var callback: TaskCallback? = null

    init {
        segments = TextToAudioHelper.split(entity.trans)
        val curTimeText = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        pcmFile = File(StorageDirs.cacheDirectory(), "tmp_${curTimeText}_${UUID.randomUUID()}.pcm")
        mp3File = RecordFileFactory.createAudioFile(StorageDirs.translateDirectory(), XsrdAudioFormat.MP3, XsrdFuncType.AUDIO_TRANSLATE)
    }

    fun getFontParams(): Map<String, String> {
        return mapOf("font_name" to (voiceName ?: "xiaoyun"))
    }

    fun getUsage(): FeatureStats {
        // The driver calls nextSegment until it gets null, so with 3 segments the index ends at 4
        // and times becomes 3. A cancel during the first segment leaves the index at 1, so times
        // becomes 0.
        usage.times = segmentIndex - 1
        return usage
    }

    fun setUsage(usage: FeatureStats) {
        this.usage = usage
    }

    fun openPcmStream() {
        // 创建文件
        FileUtils.createOrExistsFile(pcmFile)
        // 打开文件输出流
        closeStream()
        try {
            outputStream = FileOutputStream(pcmFile, true)
        } catch (throwable: Throwable) {
            // Nothing is thrown here. outputStream stays null, so later writeAudio calls do
            // nothing until the next open.
            streamFailed = true
        }
    }

    fun writeAudio(buffer: ByteArray, offset: Int, length: Int) {
        try {
            outputStream?.write(buffer, offset, length)
        } catch (throwable: Throwable) {
            streamFailed = true
        }
    }

    fun closeStream() {
        try {
            // A flush error is ignored so that the close below still runs.
            outputStream?.flush()
        } catch (throwable: Throwable) {
        }
        closeQuietly(outputStream)
        outputStream = null
    }

    fun nextSegment(): String? {
        // 下一段
        return segments?.getOrNull(segmentIndex++)
    }

    fun hasNextSegment(): Boolean {
        return (segmentIndex < (segments?.size ?: 0))
    }

    fun finish() {
        closeStream()
        if (streamFailed) {
            cancel()
        } else {
            convertToMp3()
        }
    }

    /**
     * The failure path still reports usage and fires onComplete; it never fires onSegmentSaved.
     */
    fun cancel() {
        // 关闭文件
        closeStream()
        // 删除PCM
        deletePcm()
        // 上报统计
        RecordUsageManager.reportUsage(getUsage())
        // 触发完毕回调
        callback?.onComplete(entity, taskId)
    }

    /**
     * Unlike cancel, this leaves the PCM file in place and does no conversion.
     */
    fun complete() {
        // 上报统计
        RecordUsageManager.reportUsage(getUsage())
        // 触发完毕回调
        callback?.onComplete(entity, taskId)
    }

    fun resume() {
        // 重启
        openPcmStream()
    }

    fun convertToMp3() {
        val options = FfmpegOperateManager.buildConvertCommand(pcmFile?.absolutePath, mp3File?.absolutePath)
        // The result is routed to onConvertDone, which picks between saving and cancel.
        FfmpegOperateManager.executeCommand(options, { success -> onConvertDone(this, success) })
    }

    fun deletePcm() {
        FileUtils.delete(pcmFile)
    }

    fun persistAndConvert(mp3File: File) {
        // The entity returned by the first lambda is passed to the second.
        ThreadUtils.runOnIoThenMain(
                { finishEntity(this, mp3File) },
                { entity -> onEntitySaved(this, entity) }
        )
    }

    /**
     * TTS工作任务状态回调接口
     */
    interface TaskCallback {
        fun onComplete(entity: XsrdTransEntity?, taskId: Int)
        fun onProgress(progress: Float)
        fun onSegmentSaved(entity: XsrdTransEntity?, taskId: Int)
    }

    /**
     * 静态内部帮助类
     */
    companion object {

        private fun onConvertDone(task: RecordAudioTransConvertTask, success: Boolean) {
            // If the MP3 file is null, this is treated like a failed conversion.
            if (success && task.mp3File != null) {
                task.deletePcm()
                task.persistAndConvert(task.mp3File)
            } else {
                // 合成失败
                task.cancel()
            }
        }

        private fun finishEntity(task: RecordAudioTransConvertTask, mp3File: File): XsrdTransEntity {
            val now = System.currentTimeMillis()
            // The entity is changed in place, inserted, and the same instance is returned.
            task.entity.transVPath = mp3File.absolutePath
            task.entity.updateTime = now
            RecordTransHelper.insertTrans(task.entity)
            return task.entity
        }

        private fun onEntitySaved(task: RecordAudioTransConvertTask, entity: XsrdTransEntity) {
            // 上报统计
            RecordUsageManager.reportUsage(task.getUsage())
            // 触发完毕回调
            task.callback?.onSegmentSaved(entity, task.taskId)
        }
    }
}
