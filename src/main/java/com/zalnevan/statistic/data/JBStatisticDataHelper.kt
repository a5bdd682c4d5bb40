package com.zalnevan.statistic.data

import com.zalnevan.statistic.event.JBStatisticEvent
import com.dordenia.common.utils.runSafety
import dao.JBStatisticEventDao
import app.order.CalendarUtils
import java.util.Calendar

/**
 * Every DAO call runs inside runSafety, and a null event, name or list skips the call entirely.
 */
internal object JBStatisticDataHelper {

    fun getDao(): JBStatisticEventDao =
        JBStatisticDatabase.getInstance().eventDao()


    fun insertEvent(event: JBStatisticEvent?) {
        runSafety { event?.let { getDao().insert(it) } }
    }

    fun deleteEvent(event: JBStatisticEvent?) {
        runSafety { event?.let { getDao().delete(it) } }
    }

    fun deleteByName(name: String?) {
        runSafety { name?.let { getDao().delete(it) } }
    }

    fun insertEvents(events: List<JBStatisticEvent>?) {
        // An empty list is dropped here, so the DAO insert never receives zero rows.
        runSafety { events?.takeIf { it.isNotEmpty() }?.let { getDao().insert(it) } }
    }

    fun deleteEventsBefore(calendar: Calendar) {
        runSafety { getDao().deleteBefore(calendar.timeInMillis) }
    }

    fun hasEvent(name: String?): Boolean {
        if (name.isNullOrEmpty()) {
            return false
        }
        // A null or empty name returns false without querying, and a null result from runSafety
        // also counts as not found.
        return runSafety { getDao().findByName(name) != null } ?: false
    }

    /**
     * 从六天前零点到次日零点，即含当天在内的最近七天
     */
    fun getWeekEvents(calendar: Calendar): List<JBStatisticEvent>? {
        // 当天
        val today = CalendarUtils.getDayStart(calendar.timeInMillis)
        // The end is read before moving back, because the same Calendar is reused. If today starts
        // at t, end is t + 1 day.
        today.add(Calendar.DAY_OF_MONTH, 1)
        val end = today.timeInMillis
        // Going back 7 days from tomorrow lands on six days before today, so start is t - 6 days.
        today.add(Calendar.DAY_OF_MONTH, -7)
        val start = today.timeInMillis
        return runSafety { getDao().queryBetween(start, end) }
    }

}
