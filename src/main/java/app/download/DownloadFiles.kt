package app.download

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/** Writing a downloaded body to its file. */
object DownloadFiles {

    /** The last path segment of the URL, e.g. "a.mp3" for "https://host/music/a.mp3?x=1". */
    fun getDefaultFileName(url: String?): String {
        val segment = url?.toHttpUrlOrNull()?.pathSegments?.lastOrNull { it.isNotEmpty() }
        return segment ?: "download_${System.currentTimeMillis()}"
    }

    /**
     * Writes the body to dir/fileName through a temporary file, reporting progress, then the
     * finished file or the error.
     */
    fun saveFile(body: ResponseBody, fileName: String, dir: File, task: DownloadTask) {
        val target = File(dir, fileName)
        val temp = File(dir, "$fileName.download")
        try {
            if (!dir.exists()) dir.mkdirs()
            val total = body.contentLength()
            var current = 0L
            body.byteStream().use { input ->
                FileOutputStream(temp).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        current += read
                        task.reportProgress(current, if (total > 0) total else current)
                    }
                }
            }
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw java.io.IOException("cannot move $temp to $target")
            task.reportComplete(target)
        } catch (e: Exception) {
            temp.delete()
            task.reportError("download error: $e")
        }
    }
}
