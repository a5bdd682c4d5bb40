package com.zalnevan.statistic.data

import com.zalnevan.statistic.event.JBStatisticEvent
import com.dordenia.common.utils.runSafety as ileCatch
import dao.JBStatisticEventDao
import app.order.CalendarUtils
import java.util.Calendar

/**
 * Every DAO call runs inside ileCatch, and a null event, name or list skips the call entirely.
 */
internal object JBStatisticDataHelper {

    fun getDao(): JBStatisticEventDao =
        JBStatisticDatabase.getInstance().eventDao()


    fun insertEvent(event: JBStatisticEvent?) {
        ileCatch { event?.let { getDao().insert(it) } }
    }

    fun deleteEvent(event: JBStatisticEvent?) {
        ileCatch { event?.let { getDao().delete(it) } }
    }

    fun deleteByName(name: String?) {
        ileCatch { name?.let { getDao().delete(it) } }
    }

    fun insertEvents(events: List<JBStatisticEvent>?) {
        // An empty list is dropped here, so the DAO insert never receives zero rows.
        ileCatch { events?.takeIf { it.isNotEmpty() }?.let { getDao().insert(it) } }
    }

    fun deleteEventsBefore(calendar: Calendar) {
        ileCatch { getDao().deleteBefore(calendar.timeInMillis) }
    }

    fun hasEvent(name: String?): Boolean {
        if (name.isNullOrEmpty()) {
            return false
        }
        // A null or empty name returns false without querying, and a null result from ileCatch
        // also counts as not found.
        return ileCatch { getDao().findByName(name) != null } ?: false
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
        return ileCatch { getDao().queryBetween(start, end) }
    }

}
