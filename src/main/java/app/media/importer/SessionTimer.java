/*
 * Counts down repeating 30-minute windows from a static start time set when the class loads.
 * getRemainingTime starts a new window once the current one has run out.
 */
package app.media.importer;

import org.jetbrains.annotations.NotNull;

/**
 * 周期计时器 —— 以 30 分钟为一个周期
 */
public final class SessionTimer {

    /** 周期间隔（毫秒，30 分钟） */
    public static final long DEFAULT_INTERVAL_MS = 30 * 60 * 1000L;

    @NotNull
    public static final SessionTimer INSTANCE = new SessionTimer();

    public static long lastCheckTimeMs = System.currentTimeMillis();

    private SessionTimer() {}

    /** 返回当前周期的剩余时间（毫秒），周期结束后重新开始计时 */
    public long getRemainingTime() {
        long elapsed = System.currentTimeMillis() - lastCheckTimeMs;
        long remaining = DEFAULT_INTERVAL_MS - elapsed;
        // For example, after 31 minutes the remainder is -60,000 ms, so the start moves to now and
        // the full 1,800,000 ms is returned.
        if (remaining <= 0) {
            lastCheckTimeMs = System.currentTimeMillis();
            return DEFAULT_INTERVAL_MS;
        }
        return remaining;
    }
}
