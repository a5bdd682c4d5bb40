// Stand-in for FFmpegKit's StatisticsCallback (com.arthenica.ffmpegkit).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
