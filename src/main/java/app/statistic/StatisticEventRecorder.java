/*
 * Routes statistic events to the shared StatisticReporter once a device id exists. record filters
 * through ActiveEventLimiter, stores the event via JBStatisticDataHelper, then either queues it
 * and starts the upload thread or first fetches a device id with a callback that does so. start
 * makes the same id check, and flush stops the thread.
 */
package app.statistic;

import com.zalnevan.statistic.data.JBStatisticDataHelper;
import com.zalnevan.statistic.event.JBStatisticEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import device.DeviceManager;
import app.tracking.ActiveEventLimiter;

public final class StatisticEventRecorder {

    @NonNull
    public static final StatisticEventRecorder instance = new StatisticEventRecorder();

    @NonNull
    public static final StatisticReporter uploader = new StatisticReporter();

    public static final StatisticReporter getUploader() {
        return uploader;
    }

    // Uploading starts only once a device id is known; otherwise it is fetched first.
    public static void start() {
        CharSequence deviceId = DeviceManager.INSTANCE.getStoredDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            DeviceManager.INSTANCE.fetchDeviceId(new StartupCallback());
        } else {
            uploader.startThread();
        }
    }

    public final void flush() {
        uploader.stopThread();
    }

    /**
     * The event is stored before the device id check, so it stays stored even when the fetch fails
     * and no upload is queued.
     */
    public static void record(@Nullable JBStatisticEvent event) {
        if (!ActiveEventLimiter.instance.allowActiveEvent(event)) {
            return;
        }
        JBStatisticDataHelper.INSTANCE.insertEvent(event);
        CharSequence deviceId = DeviceManager.INSTANCE.getStoredDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            DeviceManager.INSTANCE.fetchDeviceId(new RecordEventCallback(event));
        } else {
            uploader.enqueue(event);
            uploader.startThread();
        }
    }
}
