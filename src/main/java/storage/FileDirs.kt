/*
 * Every lookup ends in mkdirs, so callers can write into the returned folder straight away; a
 * failed mkdirs is not reported and the File is returned anyway. The variants that take a nullable
 * context return null for a null context, while getDirectory always uses the application context.
 */
package storage

import android.content.Context
import app.bootstrap.AppEntry
import app.recording.cleanup.StorageDirs
import com.dordenia.common.storage.StorageDirType
import java.io.File

/**
 * The app's directories, created on demand: named folders under the app's (external, else
 * internal) files dir, and the cache dir.
 */
object FileDirs {

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, hence the internal
     * fallback; the root can therefore differ from one call to the next.
     */
    private fun root(context: Context): File = (context.getExternalFilesDir(null) ?: context.filesDir).also { it.mkdirs() }

    private fun sub(context: Context, name: String): File = File(root(context), name).also { it.mkdirs() }

    @JvmStatic
    fun getRootDir(context: Context?): File? = context?.let { root(it) }

    @JvmStatic
    fun getFilesSubDir(context: Context?, name: String): File? = context?.let { sub(it, name) }

    @JvmStatic
    fun getCacheDir(context: Context?): File? = context?.let { cacheDir(it) }

    fun cacheDir(context: Context): File = (context.externalCacheDir ?: context.cacheDir).also { it.mkdirs() }

    fun downloadDir(context: Context): File = sub(context, "download")

    fun updateDir(context: Context): File = sub(context, "update")

    fun voiceDir(context: Context): File = sub(context, "voice")

    fun getApkDir(context: Context?): File? = context?.let { updateDir(it) }

    fun logDir(context: Context?): File? = getFilesSubDir(context, "log")

    fun getLogDir(context: Context?): File? = logDir(context)

    /** The folder recordings are saved in (see StorageDirs). */
    fun recordDirectory(context: Context?): File? = if (context == null) null else StorageDirs.recordDirectory()

    fun getDirectory(type: StorageDirType): File? {
        val context = AppEntry.getAppContext()
        // The when has no else and must cover every StorageDirType constant, so a new constant
        // will not compile until it is mapped here.
        return when (type) {
            StorageDirType.DOWNLOAD -> downloadDir(context)
            StorageDirType.UPDATE -> updateDir(context)
            StorageDirType.CACHE -> cacheDir(context)
            StorageDirType.VOICE -> voiceDir(context)
        }
    }
}
