/*
 * Turns one recorded audio file into text with the NUI file transcriber and reports progress and
 * the final result through ProgressCallback. The constructor initializes the engine. start()
 * converts the audio to mp3 with ffmpeg, splits it when it exceeds the request limits, then
 * transcribes the segments one at a time. Each EVENT_FILE_TRANS_RESULT stores that segment's text
 * and starts the next segment. After the last one, the temporary files are deleted and the joined
 * text is delivered. setCallback must be called before start() for any result to be seen. Progress
 * runs 0–0.25 during conversion, reaches 0.3 once the segments are ready, and spreads 0.3–1.0
 * across the segments.
 */
package recording.totext

import threading.ThreadUtils

import app.bootstrap.AppEntry
import app.info.AppLogger
import app.ffmpeg.FfmpegOperateManager
import app.recording.cleanup.StorageDirs
import app.recording.file.RecordTextFileHelper
import app.recording.utils.MediaHelper
import app.scene.SpeechRequestBuilder

import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeFileTransCallback
import com.alibaba.idst.nui.NativeNui
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.JsonUtils
import com.dordenia.common.utils.SafeParser
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.database.objects.XsrdAudioEntity

import java.io.File
import kotlin.math.max

/**
 * 语音转文字执行器
 * 1. 先进行格式转换
 * 2. 因服务端限制，文件太大（50m）和时间太长（10min），需要切割后分别转换
 */
class RecordObraViaExecutor(private val audio: XsrdAudioEntity, val scene: XsrdYunSceneData) : INativeFileTransCallback {

    /**
     * Request limits that decide whether to split: 52,428,800 bytes and 600,000 ms per upload.
     */
    companion object {
        // 阿里文件转文字服务最大请求文件大小: 50m
        private const val MAX_FILE_SIZE = 50 * 1024 * 1024
        // 阿里文件转文字服务最大请求文件切割时长: 10分钟
        private const val MAX_SEGMENT_DURATION = 10 * 60 * 1000L
    }

    private val logTag = "RecordObraViaExecutor"

    private val nui = NativeNui()
    /**
     * Set only when nui.initialize returns 0 and cleared by release; start returns false while it
     * is false.
     */
    private var initialized = false

    private var outputFile: File? = null

    private val duration = audio.duration
    val currentDuration: Long get() = duration
    /**
     * Starts as the source file size and is replaced by the converted mp3's length in
     * onFormatResult, so the split check measures the file that is actually uploaded.
     */
    private var size = audio.fileSize
    private val segments = ArrayList<AudioSegment>()

    private var taskId: String? = null
    /**
     * Index of the next segment to start. It is incremented right after a successful start, so the
     * segment in flight is segmentIndex - 1 inside the event callback.
     */
    private var segmentIndex = 0
    private var currentSegment: AudioSegment? = null
    private var callback: ProgressCallback? = null

    private val sentencePunctuation = arrayOf('。', '.', '！', '!', '?', '？')

    /**
     * Assets are copied before initialize. A nonzero return leaves initialized false, so start()
     * refuses to run.
     */
    init {
        CommonUtils.copyAssetsData(AppEntry.getAppContext())

        val init = nui.initialize(this, SpeechRequestBuilder.buildFlashConfig(scene), if (AppEntry.isDebugMode()) Constants.LogLevel.LOG_LEVEL_VERBOSE else Constants.LogLevel.LOG_LEVEL_WARNING)
        if (init == 0) {
            initialized = true
            AppLogger.l(
                logTag,
                "---> init success --> scene: ${scene.title}, ${scene.appKey}"
            )
        }
    }

    fun start(): Boolean {
        if (!initialized) {
            return false
        }

        val path = audio.filePath
        // Rejects null or empty paths, non-files and recordings shorter than 1000 ms.
        if (path.isNullOrEmpty() || audio.duration < 1000L || !File(path).run { exists() && isFile }) {
            return false
        }

        AppLogger.l(
            logTag,
            "---> start: size[${audio.fileSize}], duration[${audio.duration}], path=${audio.filePath}"
        )
        // A fileTag of -1 skips transcription and delivers the bundled example text after a 1000
        // ms delay.
        if (audio.fileTag == -1) {
            // 直接读取示例文件，不进行转写
            waitAndLoadExample()
        } else {
            beginFormat()
        }
        return true
    }

    fun release() {
        try {
            // Cleared first so that a later start returns false even if cancel or release throws;
            // exceptions here are swallowed.
            initialized = false
            nui.cancelDialog()
            nui.release()
        } catch (e: Throwable) {
        }
    }

    fun setCallback(callback: ProgressCallback?) {
        this.callback = callback
    }

    private fun beginFormat() {
        reportProgress(0f)
        formatAudio()
    }

    private fun formatAudio() {
        val outputFileName = MediaHelper.getFileName(audio.filePath, false)
        // The converted file goes to the cache directory as temp_<name>.mp3 and is deleted on both
        // completion and failure.
        outputFile = File(StorageDirs.cacheDirectory(), "temp_${outputFileName}.mp3")

        val command = FfmpegOperateManager.buildConvertCommand(audio.filePath, outputFile?.absolutePath)
        FfmpegOperateManager.executeWithProgress(
            command,
            audio.duration,
            complete = { onFormatResult(it) },
            progress = { onFormatProgress(it) }
        )
    }

    private fun waitAndLoadExample() {
        ThreadUtils.executeDelayed(1000L, {
            loadExampleText()
        }, { text ->
            onExampleLoaded(text)
        })
    }

    private fun loadExampleText() = RecordTextFileHelper.readAssetText("record_example.txt")

    private fun onExampleLoaded(text: String?) {
        callback?.onComplete(true, text)
    }

    private fun onFormatProgress(progress: Float) {
        // Conversion fills the first quarter of the bar; an ffmpeg report of 0.5 becomes 0.125.
        reportProgress(progress * 0.25f)
    }

    private fun onFormatResult(success: Boolean) {
        if (!success) {
            AppLogger.l(logTag, "---> format failure")
            fail()
            return
        }

        AppLogger.l(logTag, "---> format success")
        outputFile?.let {
            size = it.length()
        }
        prepareSegments()
    }

    /**
     * 准备语音切割片段
     */
    private fun prepareSegments() {
        reportProgress(0.25f)

        val path = outputFile?.absolutePath
        if (path.isNullOrEmpty()) {
            fail()
            return
        }

        // Reset on each run so that a second prepare starts with an empty list, index 0 and no
        // task id.
        segments.clear()
        segmentIndex = 0
        taskId = null

        // Example: a 20 MB, 8-minute mp3 stays whole and is uploaded as the single segment.
        if (size <= MAX_FILE_SIZE && duration <= MAX_SEGMENT_DURATION) {
            AppLogger.l(logTag, "---> no need to split, execute next")
            segments.add(AudioSegment(File(path)))
            reportProgress(0.3f)
            convertNext()
            return
        }

        // 根据文件大小和时长切割
        val num = max(
            (duration / MAX_SEGMENT_DURATION).toInt(),
            (size / MAX_FILE_SIZE).toInt()
        ) + 1
        // Example: 25 minutes (1,500,000 ms) and 30 MB gives max(2, 0) + 1 = 3 pieces of 500,000
        // ms each.
        val segmentDuration = duration / num

        AppLogger.l(logTag, "---> need to split, execute split: num=$num, duration=$segmentDuration")
        splitIntoSegments(path, segmentDuration)
    }

    /**
     * 使用FFmpeg切割音频
     */
    private fun splitIntoSegments(path: String, segmentDuration: Long) {
        val pair = FfmpegOperateManager.splitAudio(path, segmentDuration, duration)
        val outputPattern = pair.first
        // Segment entries are built from the file names ffmpeg is expected to write, before the
        // command runs. If no names come back, the list stays empty and convertNext fails.
        pair.second?.forEach {
            segments.add(AudioSegment(File(it)))
        }

        FfmpegOperateManager.executeCommand(outputPattern) { success ->
            onSplitResult(success)
        }
    }

    private fun onSplitResult(success: Boolean) {
        if (success) {
            AppLogger.l(logTag, "---> split success, execute next")
            reportProgress(0.3f)
            convertNext()
        } else {
            AppLogger.l(logTag, "---> split failure")
            fail()
        }
    }

    /**
     * 开始下一个片段的转换
     */
    private fun convertNext() {
        // Order matters: an empty list fails first, and the finish check runs before the lookup so
        // that running past the end completes instead of failing.
        if (segments.isEmpty()) {
            fail()
            return
        }

        if (isFinished()) {
            AppLogger.l(logTag, "---> convert complete")
            completeTranscription()
            return
        }

        val segment = segments.getOrNull(segmentIndex)
        if (segment == null) {
            fail()
            return
        }

        AppLogger.l(logTag, "---> [$segmentIndex] ready to convert file: ${segment.file.absolutePath}")

        // The 32-byte buffer receives the task id padded with NUL bytes, which are trimmed before
        // it is stored.
        val idByte = ByteArray(32)
        val ret = nui.startFileTranscriber(
            SpeechRequestBuilder.buildFileConfig(segment.file.absolutePath),
            idByte
        )
        if (ret != 0) {
            AppLogger.l(logTag, "---> [$segmentIndex] start convert error: $ret")
            fail(getErrorMessage(ret))
            return
        }

        // The retry budget is spent only when the start call succeeds.
        segment.decrementRetry()
        segmentIndex++
        taskId = String(idByte).trimEnd('\u0000')
        currentSegment = segment
    }

    private fun isFinished() = segmentIndex >= segments.size

    /**
     * 解析句子文本，累计长度超过200且已有文本以标点结尾时增加一个换行
     */
    private fun parseSentences(text: String?) {
        val json = JsonUtils.parseObject(text)
        if (json == null || JsonUtils.getInt(json, "status") != 20000000) {
            return
        }

        val flashResult = JsonUtils.getObject(json, "flash_result")
        val sentences = JsonUtils.getArray(flashResult, "sentences")
        if (sentences == null || sentences.length() <= 0) {
            return
        }

        // textLength is not reset here, so the running count carries over from the previous
        // segment; only the break branch resets it.
        val stringBuilder = StringBuilder()
        val count = sentences.length()
        for (index in 0 until count) {
            val sentence = JsonUtils.getObject(sentences, index) ?: continue

            val itemText = JsonUtils.getString(sentence, "text")
            if (itemText.isNullOrEmpty()) {
                continue
            }

            // 最大换行长度，为200，如果超出最大换行长度，并且当前字符串最后为标点符号，则换行
            if (textLength + itemText.length > 200 &&
                stringBuilder.isNotEmpty() &&
                stringBuilder.last() in sentencePunctuation) {
                // Example: textLength 180, a 30-character sentence, and text ending in '。' gives a
                // newline and a count of 30. Without closing punctuation the sentence is appended
                // directly and the count grows to 210.
                stringBuilder.append("\n")
                textLength = itemText.length
            } else {
                textLength += itemText.length
            }

            stringBuilder.append(itemText)
        }
        // Replaces the segment's text. If the status is not 20000000 or there are no sentences,
        // the text stays unset and buildFullText skips it.
        currentSegment?.text = stringBuilder.toString()
    }
    /**
     * 当前的换行长度
     */
    private var textLength = 0

    /**
     * 合并文本
     */
    private fun buildFullText() = buildString {
        // Segment texts are joined with no separator, and null or empty ones are left out.
        segments.forEach {
            if (!it.text.isNullOrEmpty()) {
                append(it.text)
            }
        }
    }

    private fun completeTranscription() {
        // 清理临时文件
        FileUtils.delete(outputFile)
        // 清理转换后的片段文件临时文件
        segments.forEach {
            // A segment whose path equals the source recording is never deleted.
            if (audio.filePath != it.file.absolutePath) {
                FileUtils.delete(it.file)
            }
        }

        callback?.onComplete(true, buildFullText())
    }

    private fun fail(message: String? = null) {
        // 清理转换后的临时文件
        FileUtils.delete(outputFile)
        // 清理转换后的片段文件临时文件
        segments.forEach {
            if (audio.filePath != it.file.absolutePath) {
                FileUtils.delete(it.file)
            }
        }

        // The text is null on failure, and errorMessage is null for codes that getErrorMessage
        // does not map.
        callback?.onComplete(false, errorMessage = message)
    }

    override fun onFileTransEventCallback(
        event: Constants.NuiEvent?,
        nuiRet: Int,
        extraCode: Int,
        result: AsrResult?,
        taskId: String?
    ) {
        when (event) {
            Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS -> {
                val progress = parseProgress(result?.asrResult)
                if (progress != null) {
                    // Integer percent. With 2 segments the step is 35; while the first segment
                    // uploads at 50, the value is 0*35 + 30 + 1750/300 = 35, so the report is
                    // 0.35. Upload progress covers at most a third of a step.
                    val stepWeight = 70 / segments.size // 每段占总进度的百分比
                    val progressPercent = (segmentIndex - 1) * stepWeight + 30 + progress * stepWeight / 300
                    reportProgress(progressPercent / 100f)
                }
            }
            Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED -> {
                AppLogger.l(logTag, "---> [${segmentIndex - 1}] upload complete")

                val stepWeight = 70 / segments.size // 每段占总进度的百分比
                // With 2 segments, a finished upload of the first one reports 30 + 35/3 = 41
                // percent, and its result reports 30 + 35 = 65.
                val progressPercent = (segmentIndex - 1) * stepWeight + 30 + stepWeight / 3
                reportProgress(progressPercent / 100f)
            }
            Constants.NuiEvent.EVENT_FILE_TRANS_RESULT -> {
                AppLogger.l(logTag, "---> [${segmentIndex - 1}] convert complete")

                val stepWeight = 70 / segments.size // 每段占总进度的百分比
                val progressPercent = (segmentIndex - 1) * stepWeight + 30 + stepWeight
                reportProgress(progressPercent / 100f)

                onSegmentText(result?.asrResult)
            }
            Constants.NuiEvent.EVENT_ASR_ERROR -> {
                AppLogger.l(logTag, "---> [${segmentIndex - 1}] convert error: $nuiRet, ${result?.asrResult}， taskId: $taskId")

                // With a retry setting of 2, a segment starts with 3 and is started at most three
                // times. Once it is exhausted, a later segment is skipped, but the first segment
                // fails the whole run.
                if (currentSegment?.hasRetries() == true) {
                    AppLogger.f(logTag, "---> [${segmentIndex - 1}] retry ===>")
                    // 重试前回退一个片段
                    segmentIndex--
                    convertNext()
                } else if (segmentIndex > 1) {
                    // 失败时跳过此片段，继续处理下一个
                    convertNext()
                } else {
                    fail(getErrorMessage(nuiRet))
                }
            }
            else -> { }
        }
    }

    private fun onSegmentText(text: String?) {
        parseSentences(text)
        convertNext()
    }

    /**
     * 解析进度
     */
    private fun parseProgress(message: String?): Int? {
        if (message.isNullOrEmpty()) {
            return null
        }
        // Non-numeric values and values outside 0–100 give null, so that upload event is ignored.
        val value = SafeParser.parseInt(message, -1)
        if (value in 0 .. 100) {
            return value
        }
        return null
    }

    private fun getErrorMessage(errorCode: Int): String? {
        // Two code groups map to a network-error or timeout message; any other code gives null.
        if (errorCode in arrayOf(
                240064, 240065, 240067, 240072, 240073
            )) {
            return "网络异常，请几分钟后再试"
        }

        if (errorCode in arrayOf(
                240090, 240091, 240092, 240093, 240094, 240095
            )) {
            return "网络超时，请几分钟后再试"
        }

        return null
    }

    private fun reportProgress(progress: Float) {
        callback?.onProgress(progress)
    }

    interface ProgressCallback {
        fun onProgress(progress: Float)
        fun onComplete(success: Boolean, text: String? = null, errorMessage: String? = null)
    }
    /**
     * 音频片段类
     */
    class AudioSegment(val file: File, var text: String? = null, private var retryCount: Int = defaultRetryCount + 1) {
        /**
         * Read once when the companion is first loaded and shared by every segment, which receives
         * this value plus one.
         */
        companion object {
            val defaultRetryCount = SwitchManager.getAudioConvertRetryTimes()
        }

        fun decrementRetry() {
            retryCount--
        }

        fun hasRetries(): Boolean {
            return retryCount > 0
        }
    }
}
