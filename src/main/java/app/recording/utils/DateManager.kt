/*
 * Calendar helpers for counting whole days, hours and minutes between epoch-millisecond instants,
 * and for same-day checks, in the device's default time zone. Day counts go through startOfDay,
 * which cuts an instant back to local midnight. They also go through localMillis, which adds the
 * zone and DST offsets so that a 23- or 25-hour day still divides into whole days.
 */
package app.recording.utils

import java.util.Calendar

object DateManager {
    const val MILLIS_PER_DAY = 1000 * 60 * 60 * 24L

    /**
     * Counts calendar days, not elapsed time: 23:00 on one day to 01:00 two days later gives 2,
     * though only 26 hours pass. A start after the end gives a negative count.
     */
    fun daysBetweenMillis(startMillis: Long, endMillis: Long): Long {
        val startDay = startOfDay(startMillis)
        return (localMillis(startOfDay(endMillis)) - localMillis(startDay)) / MILLIS_PER_DAY
    }

    private fun localMillis(cal: Calendar): Long =
        cal.timeInMillis + cal[Calendar.ZONE_OFFSET] + cal[Calendar.DST_OFFSET]

    /**
     * Works like daysBetweenMillis; any time zone set on the inputs is ignored, because both
     * instants are re-read in the default zone.
     */
    fun daysBetween(calendar: Calendar, anotherCalendar: Calendar): Long {
        val startDay = startOfDay(calendar.timeInMillis)
        val endDay = startOfDay(anotherCalendar.timeInMillis)
        return (localMillis(endDay) - localMillis(startDay)) / MILLIS_PER_DAY
    }

    fun isSameDay(c1: Calendar?, c2: Calendar?): Boolean {
        return if (c1 != null && c2 != null) {
            c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                    && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
        } else false
    }

    const val MILLIS_PER_HOUR = 1000 * 60 * 60L

    /**
     * Plain elapsed time, truncated toward zero, so 119 minutes gives 1.
     */
    fun hoursBetween(startMillis: Long, endMillis: Long): Long {
        return (endMillis - startMillis) / MILLIS_PER_HOUR
    }

    const val MILLIS_PER_MINUTE = 1000 * 60L

    fun minutesBetween(startMillis: Long, endMillis: Long): Long {
        return (endMillis - startMillis) / MILLIS_PER_MINUTE
    }

    fun startOfDay(millis: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal
    }

    /**
     * Both instants are read in the default time zone before their year, month and day are
     * compared.
     */
    fun isSameDayMillis(startMillis: Long, endMillis: Long): Boolean {
        val c1 = Calendar.getInstance().apply { this.timeInMillis = startMillis }
        val c2 = Calendar.getInstance().apply { this.timeInMillis = endMillis }
        return isSameDay(c1, c2)
    }

    const val MILLIS_PER_SECOND = 1000L
}
