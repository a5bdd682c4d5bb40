package startup

import app.bootstrap.AppEntry
import storage.FileDirs

/** Library set-up after start: creates the app's storage folders so later writes find them. */
object LibraryManager {

    fun start() {
        val context = AppEntry.getAppContext()
        FileDirs.logDir(context)
        FileDirs.downloadDir(context)
        FileDirs.getCacheDir(context)
    }
}
