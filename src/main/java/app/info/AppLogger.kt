package app.info

import android.util.Log
import app.bootstrap.AppEntry
import storage.FileDirs
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * App log: every line goes to logcat and, once init (or createLogFile) has named a log file, is
 * appended to it so the logs can be zipped and exported. Debug lines only appear in debug mode.
 */
object AppLogger {

    private var logFile: File? = null

    @JvmStatic
    fun init() {
        logFile = runCatching { createLogFile(FileDirs.logDir(AppEntry.getAppContext())) }.getOrNull()
    }

    /**
     * Starts a new log file in dir, which later lines are appended to. The log so far moves into
     * it, so the file returned (e.g. for upload) holds everything logged until now.
     */
    @JvmStatic
    fun createLogFile(dir: File?): File? {
        dir ?: return null
        dir.mkdirs()
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File(dir, "log_$stamp.txt")
        synchronized(this) {
            val current = logFile
            if (current == null || current == file || !current.isFile || !current.renameTo(file)) file.createNewFile()
            logFile = file
        }
        return file
    }

    /** Zips the files of dir into one archive next to it; null if there is nothing or it fails. */
    @JvmStatic
    fun zipLogs(dir: File?): File? = runCatching {
        val files = dir?.listFiles()?.filter { it.isFile && !it.name.endsWith(".zip") }
        if (files.isNullOrEmpty()) return null
        val zip = File(dir, "logs_${System.currentTimeMillis()}.zip")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            for (file in files) {
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        zip
    }.getOrNull()

    @JvmStatic
    fun exportLogFile(dir: File?): File? = zipLogs(dir)

    @JvmStatic
    fun log(tag: String?, msg: String?) = write(Log.INFO, tag, msg, null)

    @JvmStatic
    fun log(msg: String?) = write(Log.INFO, null, msg, null)

    @JvmStatic
    fun info(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun i(msg: String?) = log(msg)

    @JvmStatic
    fun l(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun f(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun logEvent(tag: String?, msg: String?) = log(tag, msg)

    @JvmStatic
    fun logWarn(msg: String?) = write(Log.WARN, null, msg, null)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun d(tag: String?, msg: String?) = debug(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: String?, t: Throwable? = null) = write(Log.ERROR, tag, msg, t)

    @JvmStatic
    fun error(tag: String?, t: Throwable?) = write(Log.ERROR, tag, t?.message, t)

    @JvmStatic
    fun e(tag: String?, t: Throwable?) = error(tag, t)

    @JvmStatic
    fun logError(tag: String?, t: Throwable?) = error(tag, t)

    private fun write(priority: Int, tag: String?, msg: String?, t: Throwable?) {
        if (priority == Log.DEBUG && !AppEntry.isDebugMode()) return
        val realTag = tag ?: AppEntry.loggerTag
        val text = if (t == null) msg.toString() else msg + "\n" + Log.getStackTraceString(t)
        Log.println(priority, realTag, text)
        if (logFile == null) return
        runCatching {
            val time = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            synchronized(this) { logFile?.appendText("$time $realTag: $text\n") }
        }
    }
}
