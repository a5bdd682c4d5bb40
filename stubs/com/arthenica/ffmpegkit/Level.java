// Stand-in for FFmpegKit's Level (com.arthenica.ffmpegkit): log levels of a session's log lines.
package com.arthenica.ffmpegkit;

public enum Level {
    /** Output the tool printed on its standard output (ffprobe's JSON, for instance). */
    AV_LOG_STDERR,
    AV_LOG_WARNING,
    AV_LOG_INFO
}
