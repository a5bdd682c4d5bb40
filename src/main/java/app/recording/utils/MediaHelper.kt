/*
 * File-name, size, duration, MIME-type and asset-copy helpers for recordings. Size text comes from
 * splitFileSize, which tries units from GB down to bytes. Durations are read from media metadata
 * first, with FfmpegOperateManager as the fallback. MIME types come from the platform content-type
 * probe or, failing that, from the extension. The name and MIME helpers return null for a null or
 * empty path rather than throwing.
 */
package app.recording.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import android.webkit.MimeTypeMap
import app.info.AppLogger
import app.ffmpeg.FfmpegOperateManager
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.util.Locale

object MediaHelper {
    const val SIZE_KB = 1024.0f
    const val SIZE_MB = 1048576.0f
    const val SIZE_GB = 1073741824.0f

    fun getFileExtension(path: String?, withDotPrefix: Boolean = true): String? {
        if (path == null || path.isEmpty()) {
            return null
        }
        val file = File(path)
        // File.extension is empty when the last segment has no dot, so such a path yields "." or
        // ""; "a/b.tar.gz" gives ".gz".
        return if (withDotPrefix) "." + file.extension else file.extension
    }

    fun getFileName(path: String?, withExtension: Boolean = true): String? {
        if (path == null || path.isEmpty()) {
            return null
        }
        val file = File(path)
        return if (withExtension) file.name else file.nameWithoutExtension
    }

    /**
     * Picks the largest unit whose whole part is at least 1: 1536 bytes give ("1.5", "KB") and
     * 250,000,000 bytes give ("238", "MB"). Zero or negative counts pass over every unit and fall
     * through below.
     */
    fun splitFileSize(byteCount: Long): Pair<String, String> {
        val byteF = byteCount.toFloat()
        formatSizeUnit(byteF / SIZE_GB, "GB")?.let { return it }
        formatSizeUnit(byteF / SIZE_MB, "MB")?.let { return it }
        formatSizeUnit(byteF / SIZE_KB, "KB")?.let { return it }
        formatSizeUnit(byteF / 1, "B")?.let { return it }

        // Reached only when even the byte value truncates to 0 or less, so 0 gives ("0.0", "B").
        var sizeStr: String = byteF.toString()
        if (sizeStr.length > 4) {
            sizeStr = sizeStr.substring(0, 4)
        }

        return sizeStr to "B"
    }

    private fun formatSizeUnit(value: Float, unit: String): Pair<String, String>? {
        val intValue = value.toInt()
        if (intValue <= 0) {
            return null
        }

        // Below 100 the Float text is cut to four characters, keeping one or two decimals:
        // 12.345678 becomes "12.3" and 5.25 stays "5.25". Values of 100 and above drop the
        // fraction.
        if (intValue < 100) {
            var file = value.toString()
            if (file.length > 4) {
                file = file.substring(0, 4)
            }
            return file to unit
        }

        return intValue.toString() to unit
    }

    fun formatSize(fileSize: Long): String {
        val pair = splitFileSize(fileSize)
        return pair.first + pair.second
    }

    /**
     * Seconds are truncated from milliseconds, except that anything up to 1000 ms shows as one
     * second. For example, 500 ms gives "00:00:01", 59,999 ms gives "00:00:59" and 3,725,000 ms
     * gives "01:02:05".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) {
            return "00:00:00"
        }

        val duration: Long = durationMs / 1000
        if (durationMs <= 1000) {
            return "00:00:01"
        } else if (duration < 60) {
            return String.format(Locale.getDefault(), "00:00:%02d", duration % 60)
        } else if (durationMs < 3600) {
            return String.format(
                Locale.getDefault(), "00:%02d:%02d",
                (duration / 60), (duration % 60)
            )
        }
        return String.format(
            Locale.getDefault(), "%02d:%02d:%02d",
            (duration / 3600), ((duration % 3600) / 60), (duration % 60)
        )
    }

    /**
     * Tries "name.ext", then "name(1).ext", "name(2).ext" and so on, recursing until no regular
     * file with that name exists. A directory with the candidate name is not skipped, and nothing
     * is created on disk.
     */
    fun generateUniqueFile(
        parentFile: File,
        nameWithoutExtension: String,
        extensionWithDot: String,
        startIndex: Int = 0
    ): File {
        val fileFullName = if (startIndex <= 0) {
            nameWithoutExtension + extensionWithDot
        } else {
            nameWithoutExtension + "(" + startIndex + ")" + extensionWithDot
        }
        val file = File(parentFile, fileFullName)
        if (file.exists() && file.isFile) {
            return generateUniqueFile(parentFile, nameWithoutExtension, extensionWithDot, startIndex + 1)
        }
        return file
    }

    /**
     * Any metadata result of 0 or less, including a missing path or an unreadable file, triggers
     * the FFmpeg-based lookup. Both results are logged.
     */
    fun getMediaDuration(path: String?): Long {
        var duration: Long
        duration = getMediaDurationFromMetadata(path)
        AppLogger.d("MediaHelper", "getMediaDurationFromMetadata: $path, duration=$duration")
        if (duration <= 0) {
            duration = getMediaDurationFromFFprobe(path)
            AppLogger.d("MediaHelper", "getMediaDurationFromFFprobe: $path, duration=$duration")
        }
        return duration
    }

    private fun getMediaDurationFromFFprobe(path: String?): Long {
        return FfmpegOperateManager.getMediaDuration(path)
    }

    private fun getMediaDurationFromMetadata(path: String?): Long {
        if (path == null || path.isEmpty()) {
            return 0
        }
        val retriever = MediaMetadataRetriever()
        // The also block releases the retriever after both the success and the failure path; a
        // missing or non-numeric duration tag becomes 0.
        return runCatching {
            retriever.setDataSource(path)
            val metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            metadata?.toLongOrNull() ?: 0L
        }.getOrElse {
            0L
        }.also {
            runCatching { retriever.release() }
        }
    }

    fun getMimeType(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }

        var mimeType: String? = null

        // Files.probeContentType exists only from API 26, so older devices go straight to the
        // extension lookup. A null or empty probe result goes there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mimeType = runCatching { Files.probeContentType(File(path).toPath()) }.getOrNull()
        }

        if (mimeType.isNullOrEmpty()) {
            // getFileExtensionFromUrl works on the path string alone, so the file need not exist
            // for this fallback.
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)
        }

        return mimeType
    }

    // 把assets下的文件copy到文件系统中
    fun copyAssetToFile(context: Context?, assetPath: String?, outputFile: File?): Boolean {
        // Any null input or an empty asset path returns false before the file system is touched.
        if (context == null || assetPath == null || assetPath.isEmpty() || outputFile == null) {
            return false
        }

        // 确保父目录已存在
        if (!FileUtils.createOrExistsDir(outputFile.parentFile)) {
            return false
        }

        var inputStream: InputStream? = null
        // The result is whatever writeFileFromInputStream returns. An exception while opening or
        // writing gives false, and the also block closes the stream in either case.
        return runCatching {
            inputStream = context.assets.open(assetPath)
            FileUtils.writeFileFromInputStream(outputFile, inputStream)
        }.getOrElse {
            return@getOrElse false
        }.also {
            closeQuietly(inputStream)
        }
    }
}
