/*
 * Tracks live activities by adding each one on creation and removing it on destruction, always
 * under a lock on the list. The top activity is the most recently created one that is not
 * finishing; clearAll copies the list under the lock and finishes the copy outside it, so
 * onActivityDestroyed can change the list meanwhile.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's open activities, in start order, kept through the application's lifecycle callbacks. */
object ActivityStack : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    fun register(application: Application) {
        // Unregistering first means repeated register calls leave the callbacks attached once, so
        // no activity is added twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getTopActivity(): Activity? = synchronized(activities) { activities.lastOrNull { !it.isFinishing } }

    fun finishActivity(activity: Activity?) {
        activity?.finish()
    }

    /** Finishes every open activity. */
    fun clearAll() {
        val open = synchronized(activities) { activities.toList() }
        open.forEach { if (!it.isFinishing) it.finish() }
    }

    /** Leaves the app by finishing all its activities. */
    fun exitApp() = clearAll()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
