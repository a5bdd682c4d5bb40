package app.order

import java.util.Calendar

object CalendarUtils {

    @JvmStatic
    fun getCalendar(timeMillis: Long): Calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }

    /** A Calendar at 00:00 of the day timeMillis falls on. */
    @JvmStatic
    fun getDayStart(timeMillis: Long): Calendar = getCalendar(timeMillis).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean = getDayStart(time1).timeInMillis == getDayStart(time2).timeInMillis

    /** Calendar days from start's day to end's day; 0 for the same day. */
    @JvmStatic
    fun daysBetween(start: Long, end: Long): Long {
        val from = getDayStart(start)
        val to = getDayStart(end)
        var days = 0L
        while (from.before(to)) {
            from.add(Calendar.DAY_OF_MONTH, 1)
            days++
        }
        return days
    }
}
