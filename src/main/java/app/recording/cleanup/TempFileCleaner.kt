/*
 * Deletes expired files from the recover directory on a background thread. The cleaning flag stops
 * a second call from starting another pass while one is running, and it is cleared in doCleanup's
 * finally block so a later call can start again.
 */
package app.recording.cleanup

import threading.ThreadUtils
import com.dordenia.common.utils.FileUtils
import java.io.File

object TempFileCleaner {

    // Files older than 30 days count as expired.
    private const val MAX_AGE_MILLIS = 30L * 24L * 60L * 60L * 1000L

    private var cleaning = false

    fun startCleanup() {
        if (cleaning) return
        cleaning = true
        ThreadUtils.runInBackground { doCleanup() }
    }

    private fun doCleanup() {
        try {
            // With no recover directory there is nothing to clean, and the finally block still
            // clears the flag.
            val dir = StorageDirs.recoverDirectory() ?: return
            val files = dir.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (isExpired(file)) {
                        FileUtils.delete(file)
                    }
                }
            }
        } finally {
            cleaning = false
        }
    }

    private fun isExpired(file: File?): Boolean {
        // A missing or null file never counts as expired.
        if (file == null || !file.exists()) return false
        val lastModified = file.lastModified()
        return System.currentTimeMillis() - lastModified > MAX_AGE_MILLIS
    }
}
