package app.statistic;

import com.zalnevan.statistic.data.JBStatisticDataHelper;
import com.zalnevan.statistic.event.JBStatisticEvent;

import annotations.NonNull;
import annotations.Nullable;
import device.DeviceManager;
import app.tracking.ActiveEventLimiter;

/**
 * Entry point for statistic events. It holds the one uploader that the device id callbacks also
 * use.
 */
public final class StatisticEventRecorder {

    @NonNull
    public static final StatisticEventRecorder instance = new StatisticEventRecorder();

    @NonNull
    public static final StatisticReporter uploader = new StatisticReporter();

    public static final StatisticReporter getUploader() {
        return uploader;
    }

    // Uploading starts only once a device id is known; otherwise it is fetched first.
    public final void start() {
        CharSequence deviceId = DeviceManager.instance.getStoredDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            DeviceManager.instance.fetchDeviceId(new StartupCallback());
        } else {
            uploader.startThread();
        }
    }

    public final void flush() {
        uploader.stopThread();
    }

    public final void record(@Nullable JBStatisticEvent event) {
        // Rejected active events are dropped before storage, so they are never uploaded.
        if (!ActiveEventLimiter.instance.allowActiveEvent(event)) {
            return;
        }
        // The event is stored before the device id check, so it stays stored even if the id fetch
        // fails.
        JBStatisticDataHelper.INSTANCE.insertEvent(event);
        CharSequence deviceId = DeviceManager.instance.getStoredDeviceId();
        if (deviceId == null || deviceId.length() == 0) {
            // Without a device id, the event is queued only after the fetch succeeds.
            DeviceManager.instance.fetchDeviceId(new RecordEventCallback(event));
        } else {
            uploader.enqueue(event);
            uploader.startThread();
        }
    }
}
