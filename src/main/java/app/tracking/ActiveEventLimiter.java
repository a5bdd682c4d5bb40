/*
 * Limits active statistic events (type 0). A per-day count and its save time live in PrefsStore
 * and reset when the stored time falls on another day; lastRecordMillis lives only in memory. Each
 * passing event raises the count and stamps the time.
 */
package app.tracking;

import com.zalnevan.statistic.event.JBStatisticEvent;

import kotlin.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.order.CalendarUtils;
import prefs.PrefsStore;

public final class ActiveEventLimiter {

    @NonNull
    public static final ActiveEventLimiter instance = new ActiveEventLimiter();

    @NonNull
    public static final String ACTIVE_COUNT_KEY = "sp_active_event_count_key";

    @NonNull
    public static final String ACTIVE_TIME_KEY = "sp_active_record_time_key";

    public static final int MAX_ACTIVE_COUNT = 50;

    public static final long MIN_INTERVAL_MS = 10000;
    /**
     * Starts at 0, so the first active event after process start always clears the interval check.
     */
    public static long lastRecordMillis;

    // Active events (type 0) are limited per day and by a minimum interval; other events always pass.
    public final boolean allowActiveEvent(@Nullable JBStatisticEvent event) {
        if (event == null || event.getType() != 0) {
            return true;
        }
        Pair<Boolean, Integer> state = loadActiveState();
        boolean limitReached = state.getFirst().booleanValue();
        int recordCount = state.getSecond().intValue();
        if (limitReached) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Math.abs also blocks when the clock moved back within 10 seconds. Example: last pass at
        // 1,000 ms and now 9,000 ms gives 8,000, not above 10,000, so it is rejected without
        // changing the count.
        if (Math.abs(now - lastRecordMillis) <= MIN_INTERVAL_MS) {
            return false;
        }
        lastRecordMillis = now;
        saveActiveCount(recordCount + 1);
        return true;
    }

    public final Pair<Boolean, Integer> loadActiveState() {
        PrefsStore.Companion sharedPreferences = PrefsStore.Companion;
        long lastTime = sharedPreferences.getLong(ACTIVE_TIME_KEY, 0L);
        if (!CalendarUtils.isSameDay(lastTime, System.currentTimeMillis())) {
            saveActiveCount(0);
            return new Pair<>(Boolean.FALSE, 0);
        }
        int count = sharedPreferences.getInt(ACTIVE_COUNT_KEY, 0);
        // After the 50th pass stores 50, each later call sees the limit reached and returns false
        // until the day changes.
        return new Pair<>(Boolean.valueOf(count >= MAX_ACTIVE_COUNT), count);
    }

    public final void saveActiveCount(int count) {
        PrefsStore.Companion sharedPreferences = PrefsStore.Companion;
        sharedPreferences.putInt(ACTIVE_COUNT_KEY, count);
        sharedPreferences.putLong(ACTIVE_TIME_KEY, System.currentTimeMillis());
    }
}
