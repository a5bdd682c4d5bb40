package app.statistic;

import device.InitCallback;

public final class StartupCallback implements InitCallback {
    @Override
    public void onResult(boolean success) {
        if (success) {
            // Stored events are loaded into the uploader before its thread starts.
            StatisticEventRecorder.getUploader().loadCachedEvents();
            StatisticEventRecorder.getUploader().startThread();
        }
    }
}
