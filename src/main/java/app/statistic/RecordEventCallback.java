/*
 * Finishes a recording that had to wait for a device id: on a successful fetch the held event is
 * queued on the shared uploader and its thread started; on failure nothing is queued.
 */
package app.statistic;

import com.zalnevan.statistic.event.JBStatisticEvent;

import device.DeviceCallback;

public final class RecordEventCallback implements DeviceCallback {
    public final JBStatisticEvent event;

    @Override
    public void onResult(boolean success) {
        if (success) {
            StatisticEventRecorder.getUploader().enqueue(this.event);
            StatisticEventRecorder.getUploader().startThread();
        }
    }

    public RecordEventCallback(JBStatisticEvent event) {
        this.event = event;
    }
}
