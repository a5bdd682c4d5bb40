/*
 * Reports one retention event per calendar day, named by the days since the stored install time.
 * reportRetention makes sure an install time exists, checks and updates the daily marker, maps the
 * day count to a name and hands the event to StatisticEventRecorder.
 */
package app.tracking;

import com.zalnevan.statistic.event.JBStatisticEvent;

import androidx.annotation.NonNull;
import app.order.CalendarUtils;
import prefs.PrefsStore;
import app.statistic.StatisticEventRecorder;

public final class RetentionTracker {

    @NonNull
    public static final RetentionTracker instance = new RetentionTracker();

    @NonNull
    public static final String INSTALL_TIME_KEY = "sp_app_install_settime";

    @NonNull
    public static final String RETENTION_TIME_KEY = "sp_app_retenti_settime";

    // Reports the retention event at most once per day.
    public final void reportRetention() {
        recordInstallTime();
        PrefsStore.Companion sharedPreferences = PrefsStore.Companion;
        if (CalendarUtils.isSameDay(sharedPreferences.getLong(RETENTION_TIME_KEY, 0L), System.currentTimeMillis())) {
            return;
        }
        // The marker is written before the name is chosen, so a day whose count has no name still
        // uses up that day's check.
        sharedPreferences.putLong(RETENTION_TIME_KEY, System.currentTimeMillis());
        String eventName = getRetentionEventName();
        if (eventName == null || eventName.length() == 0) {
            return;
        }
        JBStatisticEvent event = StatisticEventFactory.INSTANCE.createNamedEvent(eventName);
        StatisticEventRecorder.instance.record(event);
    }

    public final void recordInstallTime() {
        PrefsStore.Companion sharedPreferences = PrefsStore.Companion;
        // Only a call made while no positive time is stored sets the install time; later calls
        // keep it.
        if (sharedPreferences.getLong(INSTALL_TIME_KEY, 0L) <= 0) {
            sharedPreferences.putLong(INSTALL_TIME_KEY, System.currentTimeMillis());
        }
    }

    public final long getRetentionDays() {
        long installAt = PrefsStore.Companion.getLong(INSTALL_TIME_KEY, 0L);
        long now = System.currentTimeMillis();
        if (installAt <= 0) {
            return 0L;
        }
        return CalendarUtils.daysBetween(installAt, now);
    }

    /**
     * Mapping: 1 day to next_day_open, 2 to 7 days to retention_Nd (5 gives retention_5d), 14 and
     * 30 to their own names, anything else, including 0 on install day, to null.
     */
    public final String getRetentionEventName() {
        long days = getRetentionDays();
        if (days == 1) {
            return "next_day_open";
        }
        if (2 <= days && days < 8) {
            return "retention_" + days + "d";
        }
        if (days == 14) {
            return "retention_14d";
        }
        if (days == 30) {
            return "retention_30d";
        }
        return null;
    }
}
