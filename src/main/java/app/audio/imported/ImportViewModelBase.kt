/*
 * Defines the state codes that import view models post: idle, loading, done, and partial update.
 */
package app.audio.imported

import androidx.lifecycle.ViewModel

open class ImportViewModelBase : ViewModel() {
    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_DONE = 2
        const val STATE_NOTIFY = 3
    }
}
