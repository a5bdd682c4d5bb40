package appcontext

import android.content.Context
import app.bootstrap.AppEntry

/** Where the speech engine's assets are copied from: the application context. */
class AssetsPath private constructor() {

    fun get(): Context = AppEntry.getAppContext()

    companion object {
        val instance = AssetsPath()
    }
}
