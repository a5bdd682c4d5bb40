// Stand-in for FFprobeKit (com.arthenica.ffmpegkit): runs the same argument string with Debian's
// /usr/bin/ffprobe and waits for it.
package com.arthenica.ffmpegkit;

public class FFprobeKit {
    /** Runs ffprobe synchronously; the session holds what it printed. */
    public static FFprobeSession z(String command) {
        FFprobeSession session = new FFprobeSession(command);
        session.run(null, null);
        return session;
    }
}
