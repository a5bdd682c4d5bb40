package startup

import android.app.Application
import app.bootstrap.AppEntry

/** One SDK or library set-up step, started by RecordStartManager once the protocol is accepted. */
interface Starter {

    /** Resets the step before it is started again. */
    fun prepare() {}

    fun setProcessName(processName: String?) {}

    fun getApplication(): Application = AppEntry.getApplication()

    fun start()
}
