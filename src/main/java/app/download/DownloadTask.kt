/*
 * Each report is posted, so listener callbacks run on the handler's thread in the order they were
 * reported; with a null listener, the posted work does nothing.
 */
package app.download

import android.os.Handler
import java.io.File

/** Reports one download's events to its listener on the handler's thread. */
class DownloadTask(private val handler: Handler, private val listener: DownloadListener?) {

    fun reportStart() {
        handler.post { listener?.onStart() }
    }

    fun reportProgress(current: Long, total: Long) {
        handler.post { listener?.onProgress(current, total) }
    }

    fun reportComplete(file: File) {
        handler.post { listener?.onComplete(file) }
    }

    fun reportError(message: String?) {
        handler.post { listener?.onError(message) }
    }
}
