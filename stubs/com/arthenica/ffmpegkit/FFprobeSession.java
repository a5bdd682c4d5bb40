// Stand-in for FFmpegKit's FFprobeSession (com.arthenica.ffmpegkit): a run of /usr/bin/ffprobe.
package com.arthenica.ffmpegkit;

public class FFprobeSession extends Session {
    FFprobeSession(String command) { super("/usr/bin/ffprobe", command); }
}
