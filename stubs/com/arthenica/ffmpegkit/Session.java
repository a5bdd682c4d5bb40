// Stand-in for FFmpegKit's sessions (com.arthenica.ffmpegkit): one run of Debian's ffmpeg or
// ffprobe (/usr/bin) with the caller's argument string, split as FFmpegKit splits it; sox encodes the AMR outputs.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the tool as a separate process found under /usr/bin and reads its printed output back as
 * logs, unlike FFmpegKit, which runs ffmpeg and ffprobe inside the app through its native library.
 * The exit code of that process becomes the ReturnCode.
 */
public class Session {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final String binary;
    private final String command;
    private final List<Log> logs = Collections.synchronizedList(new ArrayList<>());
    private volatile ReturnCode returnCode;

    Session(String binary, String command) {
        this.binary = binary;
        this.command = command;
    }

    public String getCommand() { return command; }

    public ReturnCode getReturnCode() { return returnCode; }

    /** All lines the run printed: standard output as AV_LOG_STDERR, diagnostics as AV_LOG_INFO. */
    public List<Log> J() { return new ArrayList<>(logs); }

    void run(LogCallback logCallback, StatisticsCallback statisticsCallback) {
        List<String> args = new ArrayList<>();
        args.add(binary);
        args.addAll(parseArguments(command));
        int code;
        // Debian's ffmpeg has no AMR encoder: where the command copies no stream, each .amr output
        // is written to a temporary WAV, which sox then encodes as AMR-NB.
        Map<String, File> amr = new LinkedHashMap<>();
        try {
            for (int i = 2; i < args.size(); i++) {
                if (!args.contains("copy") && args.get(i).endsWith(".amr") && !"-i".equals(args.get(i - 1))) {
                    File wav = File.createTempFile("amr", ".wav");
                    amr.put(args.get(i), wav);
                    args.set(i, wav.getPath());
                }
            }
            Process process = new ProcessBuilder(args).start();
            process.getOutputStream().close();
            Thread out = new Thread(() -> readLines(process.getInputStream(), Level.AV_LOG_STDERR, logCallback, null));
            out.start();
            readLines(process.getErrorStream(), Level.AV_LOG_INFO, logCallback, statisticsCallback);
            out.join();
            code = process.waitFor();
            for (Map.Entry<String, File> target : amr.entrySet()) {
                if (code == 0) {
                    code = new ProcessBuilder("sox", "-V1", target.getValue().getPath(), "-t", "amr-nb", target.getKey())
                            .inheritIO().start().waitFor();
                }
                target.getValue().delete();
            }
        } catch (Exception e) {
            logs.add(new Log(Level.AV_LOG_INFO, String.valueOf(e)));
            code = 1;
        }
        returnCode = new ReturnCode(code);
    }

    /** Lines end at '\n' or '\r' (ffmpeg rewrites its progress line with '\r'). */
    private void readLines(InputStream stream, Level level, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                    continue;
                }
                if (level == Level.AV_LOG_STDERR) line.append('\n');
                if (line.length() == 0) continue;
                String text = line.toString();
                line.setLength(0);
                Log log = new Log(level, text);
                logs.add(log);
                if (logCallback != null) logCallback.apply(log);
                Matcher m = TIME.matcher(text);
                if (statisticsCallback != null && m.find()) {
                    // Statistics are taken from the time= field of the printed progress lines, so
                    // only the media time is known, unlike FFmpegKit, whose statistics also carry
                    // frame number, size, bitrate and speed.
                    double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1000;
                    statisticsCallback.apply(new Statistics(ms));
                }
            }
            if (line.length() > 0) logs.add(new Log(level, line.toString()));
        } catch (Exception ignored) {
        }
    }

    /** Splits at spaces outside quotes; the quotes themselves are dropped, as FFmpegKit does. */
    static List<String> parseArguments(String command) {
        List<String> list = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean single = false, dbl = false, quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            char prev = i > 0 ? command.charAt(i - 1) : 0;
            if (c == ' ' && !single && !dbl) {
                if (current.length() > 0 || quoted) list.add(current.toString());
                current.setLength(0);
                quoted = false;
            } else if (c == '\'' && prev != '\\' && !dbl) {
                single = !single;
                quoted = true;
            } else if (c == '"' && prev != '\\' && !single) {
                dbl = !dbl;
                quoted = true;
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0 || quoted) list.add(current.toString());
        return list;
    }
}
