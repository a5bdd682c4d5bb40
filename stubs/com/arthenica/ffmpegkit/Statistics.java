// Stand-in for FFmpegKit's Statistics (com.arthenica.ffmpegkit): progress of a running ffmpeg.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;

    public Statistics(double time) { this.time = time; }

    /** Media time processed so far, in milliseconds. */
    public double getTime() { return time; }
}
