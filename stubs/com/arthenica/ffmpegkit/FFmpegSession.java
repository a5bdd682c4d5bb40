// Stand-in for FFmpegKit's FFmpegSession (com.arthenica.ffmpegkit): a run of /usr/bin/ffmpeg.
package com.arthenica.ffmpegkit;

public class FFmpegSession extends Session {
    FFmpegSession(String command) { super("/usr/bin/ffmpeg", command); }
}
