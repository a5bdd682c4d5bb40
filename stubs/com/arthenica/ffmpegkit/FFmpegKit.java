// Stand-in for FFmpegKit (com.arthenica.ffmpegkit): runs the same argument string with Debian's
// /usr/bin/ffmpeg on a background thread and reports logs, progress and the result.
package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegKit {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "ffmpegkit");
        t.setDaemon(true);
        return t;
    });

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        EXECUTOR.execute(() -> {
            session.run(logCallback, statisticsCallback);
            if (completeCallback != null) completeCallback.apply(session);
        });
        return session;
    }
}
