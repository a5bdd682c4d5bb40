/*
 * Builds FFmpeg and FFprobe argument strings for audio work (splitting, concatenating, converting,
 * extracting, trimming, mixing, tagging) and runs them through FFmpegKit. Each build method checks
 * its inputs and returns null instead of a command when they fail. executeCommand and
 * executeWithProgress treat a null or empty command as an immediate failure, so a builder's result
 * can be passed straight to them. Probe helpers run an FFprobe query through
 * executeAndCollectStderr and read the JSON "format" object to get the duration or container name.
 * The progress throttle keeps its timestamp on the singleton object, so every progress-reporting
 * run shares one throttle window.
 */
package app.ffmpeg

import android.os.Handler
import android.os.Looper
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.Level
import com.arthenica.ffmpegkit.ReturnCode
import com.dordenia.common.utils.RandomUtils
import com.elravia.recording.module.constant.XsrdAudioFormat
import app.media.importer.MediaFormatHelper
import app.info.AppLogger
import app.recording.utils.MediaHelper
import org.json.JSONObject
import app.recording.cleanup.StorageDirs
import java.io.File

/**
 * FFmpeg 数据处理管理类，主要包含：
 * 1) 录音数据拆分、合并、格式转换、采样率更改！
 */
object FfmpegOperateManager {
    /**
     * Log category passed to AppLogger for command starts and FFmpeg warnings.
     */
    private const val CAT = "exe-ffmpeg"
    /**
     * Separator placed between every argument, because the builders join all arguments into one
     * flat string.
     */
    private const val SPACE = " "

    /**
     * Handler bound to the main looper; completion and progress callbacks are posted through it,
     * so callers can touch UI state from them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Wall-clock time of the last progress update that was reported; starts at 0, so the first
     * check in isReportProgress always passes.
     */
    private var lastProgressTime = 0L

    /**
     * Runs a command asynchronously and reports only success or failure; the session's return code
     * decides the result.
     */
    fun executeCommand(command: String?, complete: (success: Boolean) -> Unit) {
        // command 不能为空，否则直接反回失败！
        if (command.isNullOrEmpty()) {
            // This early failure runs on the caller's thread before returning, whereas results
            // from FFmpeg arrive later through mainHandler.
            complete(false)
            return
        }

        AppLogger.log(CAT, "start exe ffmpeg command: $command")
        // The callbacks after the command handle, in order, session completion, log lines and
        // statistics; statistics are ignored here.
        FFmpegKit.executeAsync(command, { session ->
            if (ReturnCode.isSuccess(session?.returnCode)) {
                mainHandler.post {
                    complete(true)
                }
            } else {
                mainHandler.post {
                    complete(false)
                }
            }
        }, { log ->
            if (log.level >= Level.AV_LOG_WARNING) {
                AppLogger.log(CAT, log.message)
            }
        }, { _ ->
            // ignore
        })
    }

    /**
     * Same as executeCommand, but also converts FFmpeg statistics into a progress fraction of
     * durationMs; with durationMs of zero or less, no progress is ever reported.
     */
    fun executeWithProgress(
        command: String?,
        durationMs: Long,
        complete: (success: Boolean) -> Unit,
        progress: (progress: Float) -> Unit
    ) {
        // command 不能为空，否则直接反回失败！
        if (command.isNullOrEmpty()) {
            complete(false)
            return
        }

        AppLogger.log(CAT, "start exe ffmpeg command: $command")
        FFmpegKit.executeAsync(command, { session ->
            if (ReturnCode.isSuccess(session?.returnCode)) {
                mainHandler.post {
                    complete(true)
                }
            } else {
                mainHandler.post {
                    complete(false)
                }
            }
        }, { log ->
            if (log.level >= Level.AV_LOG_WARNING) {
                AppLogger.log(CAT, log.message)
            }
        }, { statistics ->
            if (durationMs > 0 && isReportProgress()) {
                // Progress is throttled through isReportProgress, so at most one update is posted
                // per 500 ms across all running commands.
                lastProgressTime = System.currentTimeMillis()
                // The fraction is the elapsed media time over the total duration, e.g. a
                // statistics time of 3000 with durationMs 12000 gives 0.25; it is not clamped to
                // 1.
                val progressValue = (statistics.time / durationMs.toFloat()).toFloat()
                mainHandler.post {
                    progress(progressValue)
                }
            }
        })
    }

    /**
     * 音频切分 的命令为：切分音频时，输出音频必须使用逻辑扩展名！
     *
     * ffmpeg -i 123.mp3 -ss 0ms -to 5000ms -acodec copy 123_0.mp3 -ss 5000ms -to 10000ms -acodec copy 123_1.mp3
     *
     * 起始位置距总时长不足 1000ms 时不再生成分片！
     * @param intervalMs - 每个分片的时长
     * @param durationMs - 音频总时长
     * @return 命令及分片文件路径列表
     */
    fun splitAudio(
        source: String?,
        intervalMs: Long,
        durationMs: Long
    ): Pair<String?, List<String>?> {
        // Splitting is refused when one interval would already cover the whole duration; the
        // caller then gets a pair of nulls.
        if (source.isNullOrEmpty() || intervalMs >= durationMs) {
            return Pair(null, null)
        }

        // Each piece keeps the source's extension, so FFmpeg writes the same container and
        // "-acodec copy" can copy the stream without re-encoding.
        val extension = MediaHelper.getFileExtension(source)
        // A random prefix groups this run's pieces in the cache directory and keeps them apart
        // from earlier runs.
        val random = RandomUtils.randomString(10)
        val cacheDir = StorageDirs.cacheDirectory()
        val command = StringBuilder()
        val segmentList = mutableListOf<String>()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")

        var index = 0
        var startOffset = 0L
        var endOffset: Long
        // One output is added per interval until the start falls within 1000 ms of the end. With
        // durationMs 12000 and intervalMs 5000, the pieces are 0–5000, 5000–10000 and 10000–12000.
        // With durationMs 10500, the loop stops after 5000–10000 because 10000 is not below 9500,
        // so the last 500 ms get no piece.
        while (startOffset < durationMs - 1000L) {
            endOffset = startOffset + intervalMs
            command.append(SPACE)
                .append("-ss")
                .append(SPACE)
                .append(startOffset)
                .append("ms")
                .append(SPACE)
                .append("-to")
                .apply {
                    // The last piece's end is clamped to the total duration, so "-to" never points
                    // past the end of the source.
                    if (endOffset > durationMs) {
                        append(SPACE)
                            .append(durationMs)
                            .append("ms")
                    } else {
                        append(SPACE)
                            .append(endOffset)
                            .append("ms")
                    }
                }

            // Names run <random>_0, <random>_1 and so on, in playback order; segmentList gets the
            // same order.
            val filename = "${random}_${index++}${extension}"
            val splitFile = File(cacheDir, filename)
            val splitPath = splitFile.absolutePath
            segmentList.add(splitPath)
            command.append(SPACE)
                .append("-acodec copy")
                .append(SPACE)
                .append("\"")
                .append(splitPath)
                .append("\"")

            // The next piece starts exactly where this one ended, so pieces neither overlap nor
            // leave gaps.
            startOffset = endOffset
        }

        // The command and the planned output paths come back together; the files exist only after
        // the command has been run successfully.
        return Pair(command.toString(), segmentList)
    }

    /**
     * 获取多媒体文件时长
     * @param source
     * @return
     */
    fun getMediaDuration(source: String?): Long {
        if (source.isNullOrEmpty()) {
            return 0L
        }
        // Any failure inside, such as a JSON or number parsing exception, becomes null and is then
        // turned into 0.
        val durationNum: Long? = runCatching {
            val command = "-v quiet -hide_banner -print_format json -show_format -i \"$source\""
            val info = executeAndCollectStderr(command)
            if (info.isNullOrEmpty()) {
                return@runCatching 0L
            }
            val rootObject = JSONObject(info)
            val formatObject = rootObject.optJSONObject("format") ?: return@runCatching 0L
            // FFprobe reports duration as seconds in text; e.g. "12.345" becomes 12345 ms through
            // a Float, so very long durations lose millisecond precision.
            val durationText = formatObject.optString("duration")
            if (durationText.isEmpty()) {
                return@runCatching 0L
            }
            (durationText.toFloat() * 1000).toLong()
        }.getOrNull()

        return durationNum ?: 0L
    }

    /**
     * 获取多媒体文件的容器格式
     * @param source
     * @return
     */
     fun getFormatName(source: String?): String? {
         if (source.isNullOrEmpty()) {
             return null
         }

        // Uses the same probe as getMediaDuration but reads the container name instead; parsing
        // failures give null.
        return runCatching {
            val command = "-v quiet -hide_banner -print_format json -show_format -i \"$source\""
            val info = executeAndCollectStderr(command)
            if (info.isNullOrEmpty()) {
                return@runCatching null
            }
            val rootObject = JSONObject(info)
            val formatObject = rootObject.optJSONObject("format") ?: return@runCatching null
            // optString returns an empty string when the key is missing, so a parsed format
            // without "format_name" gives "" rather than null.
            val formatName = formatObject.optString("format_name")
            return@runCatching formatName
        }.getOrNull()
     }

    /**
     * 音频格式转换命令，输出为单声道！
     * @param source - 源音频文件路径
     * @param target - 目标文件路径，格式由扩展名决定
     * @return
     */
    fun buildConvertCommand(source: String?, target: String?): String? {
        // Both formats come from file extensions; if the helper does not recognise either one, no
        // command is built.
        val srcFormat = MediaFormatHelper.getAudioFormatByExtension(source) ?: return null
        val dstFormat = MediaFormatHelper.getAudioFormatByExtension(target) ?: return null

        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
        // For PCM input the format, codec and 16000 Hz rate are placed before "-i" so that they
        // describe the input, which raw PCM cannot describe itself.
        when (srcFormat) {
            XsrdAudioFormat.PCM -> {
                command.append(SPACE)
                    .append("-f s16be -acodec pcm_s16le -ar 16000")
            }
            else -> {}
        }
        command.append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")
        // Every output is mono. PCM output gets 16000 Hz raw samples, AMR output is resampled to
        // 8000 Hz, and other formats keep their sample rate.
        when (dstFormat) {
            XsrdAudioFormat.PCM -> {
                command.append(SPACE)
                    .append("-f s16be -ar 16000 -ac 1 -acodec pcm_s16le")
            }
            XsrdAudioFormat.AMR -> {
                command.append(SPACE)
                    .append("-ar 8000 -ac 1")
            }
            else -> {
                command.append(SPACE)
                    .append("-ac 1")
            }
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")
        return command.toString()
    }

    /**
     * 合并多个音频片段为一个新的音频文件，音频片段的数据格式为：逻辑扩展名！
     * @param source - 片段列表, 数组的顺序即为需要合并的顺序
     * @param target - 用于保存合并后文件路径
     * @return
     */
    fun buildConcatCommand(source: List<String>?, target: String?): String? {
        // Both the fragment list and the target are required; an empty list would produce a concat
        // filter with n=0.
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            return null
        }

        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
        source.forEach { filepath ->
            command.append(SPACE)
                .append("-i")
                .append(SPACE)
                .append("\"")
                .append(filepath)
                .append("\"")
        }

        // Builds a filter such as "[0:0][1:0] concat=n=2:v=0:a=1 [a]": the first stream of each
        // input is joined in list order, with no video and one audio output labelled a.
        command.append(SPACE)
            .append("-filter_complex")
            .append(SPACE)
            .append("\"")
            .apply {
                // 对输入进行编号，这里从0开始
                repeat(source.size) { index ->
                    append("[")
                        .append(index)
                        .append(":0]")
                }
            }
            .append(SPACE)
            .append("concat=n=")
            .append(source.size)
            .append(":v=0:a=1 [a]")
            .append("\"")

        command.append(SPACE)
            .append("-map \"[a]\"")
        // The output is mono at 8000 Hz when the target's extension maps to AMR, and at 16000 Hz
        // otherwise.
        if (MediaFormatHelper.getAudioFormatByExtension(target) == XsrdAudioFormat.AMR) {
            command.append(SPACE)
                .append("-ac 1 -ar 8000")
        } else {
            command.append(SPACE)
                .append("-ac 1 -ar 16000")
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")
        return command.toString()
    }

    /**
     * 从多媒体文件中分离出音轨，并生成新的音频数据！
     * @param source
     * @param target - 目标文件的文件格式必须为可处理的音频格式，否则 Ffmpeg 会处理时会报错
     * @return
     */
    fun buildExtractAudioCommand(source: String?, target: String?): String? {
        // Returns null without a source or target; the target's extension decides which audio
        // format FFmpeg writes.
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            return null
        }

        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")
        // "-vn" drops any video stream, so only audio reaches the target; AMR targets are also
        // resampled to 8000 Hz.
        if (MediaFormatHelper.getAudioFormatByExtension(target) == XsrdAudioFormat.AMR) {
            command.append(SPACE)
                .append("-ac 1 -ar 8000 -vn")
        } else {
            command.append(SPACE)
                .append("-ac 1 -vn")
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")
        return command.toString()
    }

    /**
     * 使用ffmpeg命令将音频片段数组,按各自的音量增益进行合并的命令！
     *
     * 输出音频必须使用逻辑扩展名！
     *
     * 多个音频分片合并命令格式如下：ffmpeg -i 12.mp3 -i 13.mp3 -filter_complex "[0:0][1:0]concat=n=2:v=0:a=1" out.mp3
     *
     * @param fragments - 片段列表, 数组的顺序即为需要合并的顺序
     * @param gains - 音量增益值数组，与 fragments 中的音频是 1 对 1 关系
     * @param target - 必须为可处理的音频文件绝对路径，否则 Ffmpeg 会处理时会报错
     * @return
     */
    fun buildVolumeConcatCommand(fragments: List<String>?, gains: List<Float>?, target: String?): String? {
        // gains must pair one to one with fragments, so a list of a different size yields no
        // command.
        if (fragments.isNullOrEmpty() || target.isNullOrEmpty() || gains.isNullOrEmpty() || (gains?.size != fragments?.size)) {
            return null
        }

        // 支持增益的合并命令：
        // ffmpeg -i 1.mp3 -i 2.mp3 -filter_complex "[0:0]volume=1.1[a0];[1:0]volume=0.6[a1];[a0][a1] concat=n=2:v=0:a=1[out]" -map "[out]"  out.mp3
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
        fragments.forEach { filepath ->
            command.append(SPACE)
                .append("-i")
                .append(SPACE)
                .append("\"")
                .append(filepath)
                .append("\"")
        }

        command.append(SPACE)
            .append("-filter_complex")
            .append(SPACE)
            .append("\"")
            .apply {
                // 设置每个文件的增益
                // 对输入进行编号，这里从0开始
                for (index in fragments.indices) {
                    // Each input's first stream goes through its own volume filter, e.g. gains
                    // [1.1, 0.6] give "[0:0]volume=1.1[a0];[1:0]volume=0.6[a1];".
                    append("[")
                        .append(index)
                        .append(":0]")
                        .append("volume=")
                        .append(gains[index])
                        .append("[a")
                        .append(index)
                        .append("];")
                }
                // 合并音频
                for (index in fragments.indices) {
                    append("[a")
                        .append(index)
                        .append("]")
                }
                // The labelled streams are joined in list order, e.g. "[a0][a1]
                // concat=n=2:v=0:a=1[out]", and "-map" below selects the [out] label as the
                // output.
                append(SPACE)
                    .append("concat=n=")
                    .append(fragments.size)
                    .append(":v=0:a=1")
                    .append("[out]")
            }
            .append("\"")

        command.append(SPACE)
            .append("-map \"[out]\"")
        // The output is mono at 8000 Hz for AMR targets and at 16000 Hz for all other targets.
        if (MediaFormatHelper.getAudioFormatByExtension(target) == XsrdAudioFormat.AMR) {
            command.append(SPACE)
                .append("-ac 1 -ar 8000")
        } else {
            command.append(SPACE)
                .append("-ac 1 -ar 16000")
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")
        return command.toString()
    }

    /**
     * 将音频在 offset 处切分为两段，并分别生成新的音频文件！
     *
     * 输出音频必须使用逻辑扩展名！目标文件格式必须和原文件格式保持一致！
     * @param source - 源音频文件路径
     * @param offset - 切分位置，不能大于 limit！
     * @param limit - 第二段的结束时间！
     * @param target - 保存 0 ~ offset 片段的文件路径！
     * @param secondTarget - 保存 offset ~ limit 片段的文件路径！
     * @param matchLimit - 是否直接复制音频流
     * @return
     */
    fun buildSegmentCommand(source: String?, offset: Long, limit: Long, target: String?, secondTarget: String?, matchLimit: Boolean = true): String? {
        // All three paths are required; the method writes two outputs from one input.
        if (source.isNullOrEmpty() || target.isNullOrEmpty() || secondTarget.isNullOrEmpty()) {
            return null
        }
        // offset equal to limit is still accepted, which leaves the second piece empty.
        if (offset > limit) {
            return null
        }

        // Both targets must map to the source's format, because "-acodec copy" would otherwise
        // copy the stream into a mismatched container.
        val srcFormat = MediaFormatHelper.getAudioFormatByExtension(source)
        if (srcFormat != MediaFormatHelper.getAudioFormatByExtension(target) ||
            srcFormat != MediaFormatHelper.getAudioFormatByExtension(secondTarget)) {
            return null
        }

        // The "-ss" and "-to" options come after "-i", so each pair applies to the output that
        // follows it. For example, offset 3000 and limit 8000 give target 0–3000 ms and
        // secondTarget 3000–8000 ms.
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")

        // 0 ~ offset
        command.append(SPACE)
            .append("-ss")
            .append(SPACE)
            .append(0)
            .append("ms")
            .append(SPACE)
            .append("-to")
            .append(SPACE)
            .append(offset)
            .append("ms")
        // With matchLimit true the audio stream is copied without re-encoding; with false, FFmpeg
        // re-encodes it for the target.
        if (matchLimit) {
            command.append(SPACE)
                .append("-acodec copy")
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")

        // offset ~ limit
        command.append(SPACE)
            .append("-ss")
            .append(SPACE)
            .append(offset)
            .append("ms")
            .append(SPACE)
            .append("-to")
            .append(SPACE)
            .append(limit)
            .append("ms")
        if (matchLimit) {
            command.append(SPACE)
                .append("-acodec copy")
        }
        command.append(SPACE)
            .append("\"")
            .append(secondTarget)
            .append("\"")
        return command.toString()
    }

    /**
     * 将音频中截取一段音频，并生成为新的音频文件！
     *
     * 输出音频必须使用逻辑扩展名！目标文件格式必须和原文件格式保持一致！
     *
     * 限时：-t {ms}ms 即可！
     * @param source - 源音频文件路径
     * @param offset - 开始时间！
     * @param limit - 结束时间，recalculateDuration 为 false 时表示截取时长！
     * @param target - 保存目标文件路径！
     * @param recalculateDuration - true 使用 -to，false 使用 -t
     * @param matchLimit - 是否直接复制音频流
     * @return
     */
    fun buildTrimCommand(source: String?, offset: Long, limit: Long, target: String?, recalculateDuration: Boolean = true, matchLimit: Boolean = true): String? {
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            return null
        }
        // The end-before-start check applies only to "-to", because with "-t" limit is a length,
        // not a position.
        if ((recalculateDuration && (limit < offset))) {
            return null
        }

        // Source and target must map to the same format, so that a copied stream still matches the
        // target's container.
        if (MediaFormatHelper.getAudioFormatByExtension(source) != MediaFormatHelper.getAudioFormatByExtension(target)) {
            return null
        }

        // limit is read in two ways: with offset 2000 and limit 5000, "-to" keeps 2000–5000 ms,
        // while "-t" keeps 2000–7000 ms.
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")
            .append(SPACE)
            .append("-ss")
            .append(SPACE)
            .append(offset)
            .append("ms")
            .append(SPACE)
            .append(if (recalculateDuration) "-to" else "-t")
            .append(SPACE)
            .append(limit)
            .append("ms")
        if (matchLimit) {
            command.append(SPACE)
                .append("-acodec copy")
        }
        command.append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")

        return command.toString()
    }

    /**
     * 混合两个音频文件的命令！输出的文件尾部截断到指定时长！
     *
     * 输出音频必须使用逻辑扩展名！
     *
     * 命令为：-hide_banner -y -i src_1.mp3 -stream_loop -1 -i src_2.mp3 "[0:a][1:a]amix" -t 60000ms out.mp3，需要指定时长！
     * @param source_1 - 媒体文件路径
     * @param source_2 - 第二个媒体文件路径，会被循环输入
     * @param limit - 输出时长，必须大于 0！
     * @param target - 保存目标文件路径！
     * @return
     */
    fun buildMixCommand(source_1: String?, source_2: String?, limit: Long, target: String?): String? {
        // A positive limit is required because "-t" is the only thing that ends the output while
        // the second input loops.
        if (source_1.isNullOrEmpty() || source_2.isNullOrEmpty() || (limit <= 0) || target.isNullOrEmpty()) {
            return null
        }

        // "-stream_loop -1" is placed before the second "-i", so only that input repeats
        // indefinitely, e.g. background audio under a longer recording.
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source_1)
            .append("\"")

            .append(SPACE)
            .append("-stream_loop")
            .append(SPACE)
            .append(-1)
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source_2)
            .append("\"")

            .append(SPACE)
            .append("\"[0:a][1:a]amix\"")
            .append(SPACE)
            .append("-t")
            .append(SPACE)
            .append(limit)
            .append("ms")
            .append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")

        return command.toString()
    }

    /**
     * 混合两个音频文件的命令！输出的文件尾部截断到指定时长！并设置混合后的音量权重！
     *
     * 输出音频必须使用逻辑扩展名！
     *
     * 命令为：-hide_banner -y -i src_1.mp3 -stream_loop -1 -i src_2.mp3 -filter_complex "[0]volume=0.1[a0];[1]volume=0.9[a1];[a0][a1]amix[out]" -map "[out]" -t 60000ms out.mp3
     * @param source_1 - 媒体文件路径
     * @param volume_1 - 第一个文件的音量
     * @param source_2 - 第二个媒体文件路径，会被循环输入
     * @param volume_2 - 第二个文件的音量
     * @param limit - 输出时长，必须大于 0！
     * @param target - 保存目标文件路径！
     * @return
     */
    fun buildWeightedMixCommand(source_1: String?, volume_1: Float, source_2: String?, volume_2: Float, limit: Long, target: String?): String? {
        if (source_1.isNullOrEmpty() || source_2.isNullOrEmpty() || (limit <= 0) || target.isNullOrEmpty()) {
            return null
        }

        // The volumes are inserted as Float text, e.g. 0.1 and 0.9 give
        // "[0]volume=0.1[a0];[1]volume=0.9[a1];[a0][a1]amix[out]".
        val filterText = "\"[0]volume=$volume_1[a0];[1]volume=$volume_2[a1];[a0][a1]amix[out]\""
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source_1)
            .append("\"")

            .append(SPACE)
            .append("-stream_loop")
            .append(SPACE)
            .append(-1)
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source_2)
            .append("\"")

            .append(SPACE)
            .append("-filter_complex")
            .append(SPACE)
            .append(filterText)

            .append(SPACE)
            .append("-map")
            .append(SPACE)
            .append("\"[out]\"")

            .append(SPACE)
            .append("-t")
            .append(SPACE)
            .append(limit)
            .append("ms")
            .append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")

        return command.toString()
    }

    /**
     * 为媒体文件添加 meta 元数据信息
     * @param source - 媒体文件路径
     * @param key - 元数据的 key 值
     * @param value - 元数据的 value 值
     * @param target - 保存目标文件路径！
     * @return
     */
    fun buildMetadataCommand(source: String?, key: String?, value: String?, target: String?): String? {
        // All four values are required; the audio is copied unchanged and only the tag is added.
        if (source.isNullOrEmpty() || target.isNullOrEmpty() || key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return null
        }

        // For example, key "title" with value "abc" adds "-metadata title='abc'"; the value is
        // wrapped in single quotes and the key is not.
        val command = StringBuilder()
        command.append("-hide_banner")
            .append(SPACE)
            .append("-y")
            .append(SPACE)
            .append("-i")
            .append(SPACE)
            .append("\"")
            .append(source)
            .append("\"")
            .append(SPACE)
            .append("-acodec copy")

            .append(SPACE)
            .append("-metadata ")
            .append(key)
            .append("='")
            .append(value)
            .append("'")

            .append(SPACE)
            .append("\"")
            .append(target)
            .append("\"")
        return command.toString()
    }

    /**
     * 使用 ffmpeg 执行命令！并收取命令输出的错误通道消息！
     * @param command
     * @return
     */
    fun executeAndCollectStderr(command: String?): String? {
        // Returns null for a missing command and for any failure while running it, so the probe
        // callers fall back to 0 or null.
        if (command.isNullOrEmpty()) {
            return null
        }

        // The "return null" statements inside the lambda leave this whole method, because
        // runCatching is inline.
        return runCatching {
            val session = FFprobeKit.z(command) ?: return null
            val messages = session.J() ?: return null
            val builder = StringBuilder()
            // Only entries at AV_LOG_STDERR level are kept, and they are joined without
            // separators, so the JSON split across several entries comes back as one string.
            messages.forEach { entry ->
                if (entry.level == Level.AV_LOG_STDERR) {
                    builder.append(entry.message)
                }
            }
            builder.toString()
        }.getOrNull()
    }

    // 进度回调间隔超过 500ms 才上报
    fun isReportProgress(): Boolean {
        // The check returns true only when more than 500 ms have passed since the last reported
        // update, e.g. a previous report at 1000 ms allows the next one after 1500 ms.
        return System.currentTimeMillis() - lastProgressTime > 500
    }
}
