/*
 * After a successful startup device id fetch, reloads cached events into the uploader and then
 * starts its thread.
 */
package app.statistic;

import device.DeviceCallback;

public final class StartupCallback implements DeviceCallback {
    @Override
    public void onResult(boolean success) {
        if (success) {
            StatisticEventRecorder.getUploader().loadCachedEvents();
            StatisticEventRecorder.getUploader().startThread();
        }
    }
}
