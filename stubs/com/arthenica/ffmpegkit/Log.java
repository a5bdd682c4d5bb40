// Stand-in for FFmpegKit's Log (com.arthenica.ffmpegkit): one line a session printed.
package com.arthenica.ffmpegkit;

public class Log {
    private final Level level;
    private final String message;

    public Log(Level level, String message) {
        this.level = level;
        this.message = message;
    }

    public Level getLevel() { return level; }

    public String getMessage() { return message; }
}
