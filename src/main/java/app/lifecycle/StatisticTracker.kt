/*
 * At install time it registers itself for activity lifecycle callbacks, prunes old statistic data
 * and starts StatisticEventRecorder. On every activity resume it posts reportTask to the main
 * thread. That task records an active event stamped with the current time and reports retention.
 * The same resume also asks LogUploadManager to upload in the background if necessary.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.logupload.LogUploadManager
import app.order.CalendarUtils
import app.statistic.StatisticEventRecorder
import app.tracking.RetentionTracker
import app.tracking.StatisticEventFactory
import com.zalnevan.statistic.data.JBStatisticDataHelper
import java.util.Calendar

object StatisticTracker : EmptyActivityLifecycleCallbacks() {

    val handler by lazy { Handler(Looper.getMainLooper()) }
    val reportTask = Runnable {
        val event = StatisticEventFactory.activeEvent(System.currentTimeMillis())
        StatisticEventRecorder.record(event)
        RetentionTracker.instance.reportRetention()
    }

    fun install(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        cleanOldData()
        StatisticEventRecorder.start()
    }

    // Drops statistic events older than seven days
    fun cleanOldData() {
        val calendar = CalendarUtils.getCalendar(System.currentTimeMillis())
        // Calendar.add carries across month boundaries, so the 3rd of a month becomes a day near
        // the end of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        JBStatisticDataHelper.deleteEventsBefore(calendar)
    }

    override fun onActivityResumed(activity: Activity) {
        handler.post(reportTask)
        LogUploadManager.uploadAtBackgroundIfNecessary()
    }

}
