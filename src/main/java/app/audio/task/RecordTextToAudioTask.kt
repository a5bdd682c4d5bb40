package app.audio.task

import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.utils.closeQuietly
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import stats.FeatureStats
import threading.ThreadUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 一个文字转语音任务：逐段合成的 PCM 写入临时文件，结束后转换为目标格式（有背景音乐时混音），
 * 生成录音记录。saveMode 0 只生成结果，1 同时保存到数据库。
 */
class RecordTextToAudioTask(
    private val textList: List<String>,
    private val sourceText: String,
    private val format: XsrdAudioFormat,
    val saveMode: Int,
    val params: Map<String, String>
) {
    interface ProgressListener {
        fun onProgress(percent: Float)

        /** The task ended without a result. */
        fun onComplete()

        fun onSaved(audioEntity: XsrdAudioEntity?)
    }

    private var listener: ProgressListener? = null
    private var bgMusic: XsrdBGMusic? = null
    private var bgVolume = 1f
    private var index = 0
    private var output: FileOutputStream? = null
    private var ended = false
    private val pcmFile = File(StorageDirs.cacheDirectory(), "tts_${System.currentTimeMillis()}.pcm")
    private val speechFile = File(StorageDirs.cacheDirectory(), "tts_${System.currentTimeMillis()}.wav")

    var audioEntity: XsrdAudioEntity? = null
        private set

    fun setListener(listener: ProgressListener?) {
        this.listener = listener
    }

    fun setBgMusic(bgMusic: XsrdBGMusic?) {
        this.bgMusic = bgMusic
    }

    /** Level 0..10, 0.2 a level (5 is 1.0). */
    fun setBgVolumeLevel(level: Int) {
        bgVolume = level * 0.2f
    }

    fun nextSegment(): String? {
        val text = textList.getOrNull(index) ?: return null
        index++
        // Synthesis fills 0..80% of the progress.
        listener?.onProgress(0.8f * (index - 1) / textList.size)
        return text
    }

    /** Opens (append) the PCM file for the next piece. */
    fun openPcm() {
        closePcm()
        runCatching {
            pcmFile.parentFile?.mkdirs()
            output = FileOutputStream(pcmFile, true)
        }
    }

    fun writeAudio(data: ByteArray, offset: Int, length: Int) {
        runCatching { output?.write(data, offset, length) }
    }

    private fun closePcm() {
        runCatching { output?.flush() }
        closeQuietly(output)
        output = null
    }

    /** Ends the task without a result; only the first end counts. */
    fun abort() {
        closePcm()
        if (ended) return
        ended = true
        pcmFile.delete()
        speechFile.delete()
        listener?.onComplete()
    }

    /** All pieces are spoken: PCM to WAV, then to the target format, mixed with the music if any. */
    fun finish() {
        closePcm()
        if (ended) return
        val command = FfmpegOperateManager.buildConvertCommand(pcmFile.absolutePath, speechFile.absolutePath)
        FfmpegOperateManager.executeCommand(command) { success ->
            pcmFile.delete()
            val target = RecordFileFactory.createAudioFile(StorageDirs.speakerDirectory(), format, XsrdFuncType.TEXT_TO_AUDIO)
            if (!success || target == null) {
                abort()
                return@executeCommand
            }
            listener?.onProgress(0.9f)
            val music = bgMusic?.localFile
            val duration = MediaHelper.getMediaDuration(speechFile.absolutePath)
            val next = if (music != null && music.isFile && duration > 0) {
                FfmpegOperateManager.buildWeightedMixCommand(speechFile.absolutePath, 1f, music.absolutePath, bgVolume, duration, target.absolutePath)
            } else {
                FfmpegOperateManager.buildConvertCommand(speechFile.absolutePath, target.absolutePath)
            }
            FfmpegOperateManager.executeCommand(next) { done ->
                speechFile.delete()
                if (done) saveResult(target) else abort()
            }
        }
    }

    private fun saveResult(file: File) {
        ThreadUtils.runOnIoThenMain({
            val now = System.currentTimeMillis()
            val entity = RecordAudioHelper.createAudio().apply {
                fileName = file.name
                filePath = file.absolutePath
                fileSize = file.length()
                duration = MediaHelper.getMediaDuration(file.absolutePath)
                mimeType = MediaHelper.getMimeType(file.absolutePath)
                createTime = now
                updateTime = now
                fileTag = 3
            }
            // The source text is kept beside the audio, under the same base name.
            val textFile = File(StorageDirs.textDirectory(), file.nameWithoutExtension + ".txt")
            if (RecordTextFileHelper.writeTextToFile(sourceText, textFile)) entity.textPath = textFile.absolutePath
            audioEntity = entity
            if (saveMode == 1) RecordAudioHelper.insertAudios(entity)
            entity
        }, { entity ->
            ended = true
            listener?.onProgress(1f)
            listener?.onSaved(entity)
        })
    }

    /** Saves the result into the database (a result made with saveMode 0 is not saved yet). */
    fun persistEntity() {
        val entity = audioEntity ?: return
        ThreadUtils.runInBackground { RecordAudioHelper.insertAudios(entity) }
    }

    fun hasAudioEntity(): Boolean = audioEntity != null

    fun matchesSourceText(text: String?): Boolean = text == sourceText

    fun matchesFormat(format: XsrdAudioFormat?): Boolean = format == this.format

    fun matchesParams(params: Map<String, String>?): Boolean = params == this.params

    fun matchesBgMusic(music: XsrdBGMusic?, volume: Float): Boolean = music == bgMusic && volume == bgVolume

    /** Same pieces, format, voice parameters and music. */
    fun isSameTask(task: RecordTextToAudioTask?): Boolean =
        task != null && task.textList == textList && matchesFormat(task.format) && matchesParams(task.params) &&
                matchesBgMusic(task.bgMusic, task.bgVolume)

    /** Usage of this task: the pieces spoken and their characters. */
    fun buildProgress(): FeatureStats = FeatureStats(XsrdFuncType.TEXT_TO_AUDIO).apply {
        times = index
        words = textList.take(index).sumOf { it.length }
    }
}
