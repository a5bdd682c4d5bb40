// Part of the Alibaba speech SDK stand-in (com.alibaba.idst.nui): hands recognition to Debian's
// pocketsphinx (English model), synthesis to espeak-ng and sox, file decoding to ffmpeg.
package com.alibaba.idst.nui;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every call here starts external programs and blocks until they finish, passing audio through
 * temporary files that finally blocks remove. The run method throws with the program's captured
 * output when the exit code is not zero. Recognition parses the -time output of
 * pocketsphinx_continuous: a text line is held until the matching </s> timing line arrives, and
 * begin comes from the preceding <s> line.
 */
class SpeechTools {
    /** One recognised utterance: its words and where it lies in the audio (ms). */
    static class Sentence {
        final String text;
        final long begin;
        final long end;

        Sentence(String text, long begin, long end) {
            this.text = text;
            this.begin = begin;
            this.end = end;
        }
    }

    /** Recognises 16 kHz mono 16-bit little-endian PCM. */
    static List<Sentence> recognizePcm(byte[] pcm, int length) throws IOException {
        File wav = File.createTempFile("nui", ".wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + length)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(length);
            out.write(h.array());
            out.write(pcm, 0, length);
        }
        try {
            return recognizeWav(wav);
        } finally {
            wav.delete();
        }
    }

    /** Decodes any media file with ffmpeg to 16 kHz mono WAV, then recognises it. */
    static List<Sentence> recognizeFile(String path) throws IOException, InterruptedException {
        File wav = File.createTempFile("nui", ".wav");
        try {
            run(null, "/usr/bin/ffmpeg", "-v", "error", "-y", "-i", path, "-ar", "16000", "-ac", "1", "-f", "wav",
                    wav.getAbsolutePath());
            return recognizeWav(wav);
        } finally {
            wav.delete();
        }
    }

    private static List<Sentence> recognizeWav(File wav) throws IOException {
        Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getAbsolutePath(), "-time", "yes",
                "-logfn", "/dev/null").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<Sentence> list = new ArrayList<>();
        String text = null;
        long begin = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] f = line.trim().split(" ");
                boolean timing = f.length == 4 && f[1].matches("[0-9.]+") && f[2].matches("[0-9.]+");
                if (!timing) {
                    text = line.trim();
                } else if (f[0].equals("<s>")) {
                    begin = (long) (Double.parseDouble(f[1]) * 1000);
                } else if (f[0].equals("</s>") && text != null) {
                    if (!text.isEmpty()) list.add(new Sentence(text, begin, (long) (Double.parseDouble(f[2]) * 1000)));
                    text = null;
                }
            }
        }
        return list;
    }

    private static final java.util.regex.Pattern SOUND_EVENT =
            java.util.regex.Pattern.compile("<soundEvent\\s+src=\"([^\"]*)\"\\s*/>");

    /** espeak-ng variants; each speaker (font_name) is given one of them. */
    private static final String[] VARIANTS = {"", "+f3", "+m3", "+f5", "+m7", "+f2", "+klatt"};

    /** espeak-ng speaks the text; sox turns it into raw 16-bit mono PCM at sampleRate. */
    static byte[] synthesize(String text, int sampleRate, float speed, float volume, int pitch, String font)
            throws IOException, InterruptedException {
        // A pinyin phoneme (tone numbers) is said as its pinyin: espeak-ng reads a character by its pinyin too.
        text = text.replaceAll("<phoneme alphabet=\"py\" ph=\"([^\"]*)\">[^<]*</phoneme>", "$1");
        java.util.regex.Matcher m = SOUND_EVENT.matcher(text);
        if (m.find()) {
            // SSML sound events: the sound (decoded by ffmpeg) is spliced in between the spoken parts.
            String body = text.replace("<speak>", "").replace("</speak>", "");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int last = 0;
            for (m = SOUND_EVENT.matcher(body); m.find(); last = m.end()) {
                String part = body.substring(last, m.start());
                if (!part.isBlank()) out.write(synthesize("<speak>" + part + "</speak>", sampleRate, speed, volume, pitch, font));
                File raw = File.createTempFile("sound", ".pcm");
                try {
                    run(raw, "ffmpeg", "-v", "error", "-i", m.group(1).replace("&amp;", "&"), "-f", "s16le", "-ar",
                            String.valueOf(sampleRate), "-ac", "1", "-");
                    out.write(Files.readAllBytes(raw.toPath()));
                } finally {
                    raw.delete();
                }
            }
            String part = body.substring(last);
            if (!part.isBlank()) out.write(synthesize("<speak>" + part + "</speak>", sampleRate, speed, volume, pitch, font));
            return out.toByteArray();
        }
        // Han characters switch espeak-ng to Mandarin, and font_name only picks one of VARIANTS by
        // its hash. Any speaker name therefore yields some voice, whereas the SDK's font_name
        // selects a specific online voice.
        boolean chinese = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        File wav = File.createTempFile("tts", ".wav");
        File raw = File.createTempFile("tts", ".pcm");
        try {
            // SSML (<speak>...</speak>, as text to audio sends it) is read as markup with -m.
            run(null, "espeak-ng", text.startsWith("<speak") ? "-m" : "-b1", "-v", (chinese ? "cmn" : "en-us") + VARIANTS[Math.floorMod(font.hashCode(), VARIANTS.length)], "-s", String.valueOf(Math.round(175 * speed)),
                    "-a", String.valueOf(Math.min(200, Math.round(100 * volume))),
                    "-p", String.valueOf(Math.max(0, Math.min(99, 50 + pitch))), "-w", wav.getAbsolutePath(),
                    text.replace("interpret-as=\"digits\"", "interpret-as=\"characters\""));
            run(raw, "sox", wav.getAbsolutePath(), "-t", "raw", "-r", String.valueOf(sampleRate), "-e", "signed",
                    "-b", "16", "-c", "1", "-L", "-");
            return Files.readAllBytes(raw.toPath());
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    private static void run(File output, String... command) throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(command)).redirectErrorStream(output == null);
        if (output != null) pb.redirectOutput(output).redirectError(ProcessBuilder.Redirect.DISCARD);
        Process p = pb.start();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        if (output == null) p.getInputStream().transferTo(log);
        if (p.waitFor() != 0) throw new IOException(command[0] + " failed: " + log);
    }
}
