/*
 * Fans one event name out to analytics back ends. trackEvent goes only to StatisticReporter, while
 * trackEventWithSub logs the event and then forwards it to MobclickAgent and StatService through
 * the shared instance. reportRegisterOnce keeps a PrefsStore flag under registerEventKey, so the
 * global event goes out only while that stored flag is unset. The static $default helpers let
 * callers leave out the sub-event, which then becomes null.
 */
package app.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import app.bootstrap.AppEntry;
import app.info.AppLogger;
import app.statistic2.StatisticReporter;
import prefs.PrefsStore;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class AnalyticsHelper {
    @NonNull
    public static final String registerEventKey = "sp_register_event_reported";

    @NonNull
    public static final AnalyticsHelper instance = new AnalyticsHelper();

    /**
     * Bit 2 of mask marks the second argument as left out, so str becomes null, and obj is
     * ignored. The two helpers below use the same scheme.
     */
    public static /* synthetic */ void trackEventWithSub$default(AnalyticsHelper analyticsHelper, String event, String str, int mask, Object obj) {
        if ((mask & 2) != 0) {
            str = null;
        }
        analyticsHelper.trackEventWithSub(event, str);
    }

    public static /* synthetic */ void reportUmengEvent$default(AnalyticsHelper analyticsHelper, String event, String str, int mask, Object obj) {
        if ((mask & 2) != 0) {
            str = null;
        }
        analyticsHelper.reportUmengEvent(event, str);
    }

    public static /* synthetic */ void reportBaiduEvent$default(AnalyticsHelper analyticsHelper, String event, String str, int mask, Object obj) {
        if ((mask & 2) != 0) {
            str = null;
        }
        analyticsHelper.reportBaiduEvent(event, str);
    }

    public static void trackEvent(@Nullable String event) {
        if (event != null && event.length() != 0) {
            StatisticReporter.INSTANCE.reportEvent(event, null);
        }
    }

    public static void reportRegisterOnce(@Nullable String accountId) {
        PrefsStore.Companion prefs = PrefsStore.Companion;
        // The flag is written only after reportGlobalEvent returns, so if reporting throws, the
        // next call tries again.
        if (prefs.getBoolean(registerEventKey, false)) {
            return;
        }
        // An empty map is still reported when accountId is null or empty.
        Map<String, String> extra = new LinkedHashMap<>();
        if (accountId != null && accountId.length() != 0) {
            extra.put("account_id", accountId);
        }
        StatisticReporter.INSTANCE.reportGlobalEvent(extra);
        prefs.putBoolean(registerEventKey, true);
    }

    public static void trackEventWithSub(@Nullable String event) {
        trackEventWithSub(event, null);
    }

    public static void trackEventWithSub(@Nullable String event, @Nullable String subEvent) {
        if (event == null || event.length() == 0) {
            return;
        }
        AppLogger.log("STAT", "onEvent: " + event + ", subEvent=" + subEvent);
        // MobclickAgent runs first, and a Throwable from it also skips StatService. Any error is
        // swallowed, so a tracking failure never reaches the caller.
        try {
            instance.reportUmengEvent(event, subEvent);
            instance.reportBaiduEvent(event, subEvent);
        } catch (Throwable ignore) {}
    }

    public final void reportUmengEvent(String event, String subEvent) {
        Context context = AppEntry.instance.getAppContext();
        // For example, a subEvent of "" takes the one-argument onEvent just as null does, while
        // "pay" takes the labelled overload.
        if (subEvent == null || subEvent.length() == 0) {
            MobclickAgent.onEvent(context, event);
        } else {
            MobclickAgent.onEvent(context, event, subEvent);
        }
    }

    public final void reportBaiduEvent(String event, String subEvent) {
        // subEvent is passed through unchanged, even when it is null or empty.
        StatService.onEvent(AppEntry.instance.getAppContext(), event, subEvent);
    }
}
