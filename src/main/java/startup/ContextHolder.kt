package startup

import android.content.Context

/** The application's base context, available from attachBaseContext on. */
object ContextHolder {

    var context: Context? = null
        private set

    fun init(base: Context?) {
        context = base
    }
}
