package startup

import app.bootstrap.AppEntry

/** App-wide set-up that runs off the main thread after start: opens the log file. */
object AppInitializer {

    fun init() {
        AppEntry.initLogger()
    }
}
