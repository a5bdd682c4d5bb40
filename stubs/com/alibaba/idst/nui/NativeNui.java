// Stand-in for the Alibaba speech SDK's NativeNui (com.alibaba.idst.nui): a device-like engine that
// drives the same callbacks in the same order, on its own threads. Dialogs pull 16 kHz PCM through
// onNuiNeedAudioData, cut it into utterances by energy and hand each to pocketsphinx; file
// transcription decodes the file with ffmpeg; synthesis goes to espeak-ng. Results are the JSON the
// cloud sends. The token comes from the program's own server; a config without one is refused.
package com.alibaba.idst.nui;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Recognition, file transcription and synthesis all run on this machine through SpeechTools rather
 * than through the SDK's online service. Dialog capture loops on one daemon worker thread, and
 * each utterance is decoded on a second single-thread recognizer, so every callback arrives off
 * the caller's thread. The same worker also carries file tasks, queued synthesis and the
 * STATE_CLOSE sent by release, so a running dialog holds all of them back until it stops.
 * Cancelling synthesis only bumps a generation counter, which each queued or running synthesis
 * task checks before and between chunks.
 */
public class NativeNui {
    /** Returned when the config carries no token, or a call comes before a successful initialize. */
    public static final int ERROR_NO_TOKEN = 240011;
    public static final int ERROR_NOT_READY = 240012;
    public static final int ERROR_AUDIO = 240040;
    public static final int ERROR_RECOGNIZE = 240070;
    public static final int ERROR_TTS = 240080;

    private static final int CHUNK = 640; // 20 ms of 16 kHz mono 16-bit audio
    private static final long SILENCE_END_MS = 700;
    private static final long MAX_SENTENCE_MS = 15000;
    private static final long PARTIAL_EVERY_MS = 1500;

    private final ExecutorService worker = daemon("nui-worker");
    private final ExecutorService recognizer = daemon("nui-recognizer");
    private final AtomicInteger pendingRecognitions = new AtomicInteger();
    private final Map<String, String> ttsParams = new HashMap<>();
    private INativeNuiCallback nuiCallback;
    private INativeFileTransCallback fileCallback;
    private INativeTtsCallback ttsCallback;
    private boolean initialized;
    private boolean fileToken;
    private boolean intermediateResults = true;
    private volatile boolean dialogRunning;
    private volatile boolean released;
    private volatile boolean fileCancelled;
    private volatile boolean ttsPaused;
    private volatile int ttsGeneration;
    private volatile boolean ttsActive;

    public NativeNui() {
    }

    public NativeNui(Constants.ModeType mode) {
    }

    private static ExecutorService daemon(String name) {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    private static boolean hasToken(String params) {
        try {
            return !new JSONObject(params).optString("token").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        if (!hasToken(params)) return ERROR_NO_TOKEN;
        nuiCallback = callback;
        initialized = true;
        released = false;
        return 0;
    }

    /** Local set-up only: a missing token is refused by the service when a file is sent. */
    public int initialize(INativeFileTransCallback callback, String params, Constants.LogLevel level) {
        fileToken = hasToken(params);
        fileCallback = callback;
        initialized = true;
        released = false;
        return 0;
    }

    /**
     * Only nls_config.enable_intermediate_result is read here, and any other setting is accepted
     * and ignored, whereas the SDK applies the whole config to its sessions.
     */
    public int setParams(String params) {
        try {
            JSONObject nls = new JSONObject(params).optJSONObject("nls_config");
            if (nls != null) intermediateResults = nls.optBoolean("enable_intermediate_result", true);
            return 0;
        } catch (Exception e) {
            return ERROR_NOT_READY;
        }
    }

    // ---------------------------------------------------------------- real-time dialog

    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        if (!initialized || nuiCallback == null) return ERROR_NOT_READY;
        if (dialogRunning) return ERROR_NOT_READY;
        dialogRunning = true;
        // Both vadMode and params are ignored. Sentence ends come only from the local energy
        // detector in runDialog, after 700 ms of quiet or 15 s of speech.
        worker.execute(this::runDialog);
        return 0;
    }

    public synchronized int stopDialog() {
        dialogRunning = false;
        return 0;
    }

    public int cancelDialog() {
        dialogRunning = false;
        fileCancelled = true;
        return 0;
    }

    public synchronized int release() {
        dialogRunning = false;
        fileCancelled = true;
        if (initialized && nuiCallback != null) {
            INativeNuiCallback callback = nuiCallback;
            worker.execute(() -> callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE));
        }
        initialized = false;
        released = true;
        return 0;
    }

    private void runDialog() {
        INativeNuiCallback cb = nuiCallback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        ByteArrayOutputStream sentence = new ByteArrayOutputStream();
        byte[] buffer = new byte[CHUNK];
        long started = System.currentTimeMillis();
        long fedMs = 0, sentenceBegin = 0, silenceMs = 0, lastPartial = 0;
        double noise = 200;
        int index = 0;
        boolean speaking = false;
        // The last 300 ms before a voice starts go with it, so a soft onset ("h") is not cut off.
        java.util.ArrayDeque<byte[]> preroll = new java.util.ArrayDeque<>();
        while (dialogRunning) {
            int read = cb.onNuiNeedAudioData(buffer, CHUNK);
            if (read < 0) {
                cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_AUDIO, 0, null,
                        new AsrResult(ERROR_AUDIO, "audio read failed: " + read));
                dialogRunning = false;
                break;
            }
            if (read == 0) {
                sleep(20);
                continue;
            }
            long chunkMs = read / 32;
            fedMs += chunkMs;
            // An engine takes audio at the recorder's pace; a source that answers at once is slowed down.
            long ahead = fedMs - (System.currentTimeMillis() - started);
            if (ahead > 0) sleep(ahead);

            double rms = rms(buffer, read);
            cb.onNuiAudioRMSChanged((float) (20 * Math.log10(Math.max(rms, 1) / 32768.0)));
            boolean voiced = rms > Math.max(300, noise * 3);
            if (!voiced) noise = noise * 0.95 + rms * 0.05;
            if (!speaking && voiced) {
                speaking = true;
                sentenceBegin = fedMs - chunkMs - preroll.size() * 20L;
                for (byte[] b : preroll) sentence.write(b, 0, b.length);
                preroll.clear();
                silenceMs = 0;
                lastPartial = fedMs;
            }
            if (!speaking) {
                preroll.addLast(java.util.Arrays.copyOf(buffer, read));
                if (preroll.size() > 15) preroll.removeFirst();
                continue;
            }
            sentence.write(buffer, 0, read);
            silenceMs = voiced ? 0 : silenceMs + chunkMs;
            if (silenceMs >= SILENCE_END_MS || fedMs - sentenceBegin >= MAX_SENTENCE_MS) {
                recognize(cb, sentence.toByteArray(), index++, sentenceBegin, fedMs, true);
                sentence.reset();
                speaking = false;
            } else if (intermediateResults && fedMs - lastPartial >= PARTIAL_EVERY_MS && pendingRecognitions.get() == 0) {
                recognize(cb, sentence.toByteArray(), index, sentenceBegin, fedMs, false);
                lastPartial = fedMs;
            }
        }
        if (speaking && sentence.size() > 0) recognize(cb, sentence.toByteArray(), index, sentenceBegin, fedMs, true);
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
    }

    private void recognize(INativeNuiCallback cb, byte[] pcm, int index, long begin, long end, boolean sentenceEnd) {
        pendingRecognitions.incrementAndGet();
        recognizer.execute(() -> {
            try {
                StringBuilder text = new StringBuilder();
                for (SpeechTools.Sentence s : SpeechTools.recognizePcm(pcm, pcm.length)) {
                    if (text.length() > 0) text.append(' ');
                    text.append(s.text);
                }
                if (released || text.length() == 0) return;
                JSONObject header = new JSONObject().put("namespace", "SpeechTranscriber")
                        .put("name", sentenceEnd ? "SentenceEnd" : "TranscriptionResultChanged").put("status", 20000000);
                JSONObject payload = new JSONObject().put("index", index + 1).put("time", end)
                        .put("begin_time", begin).put("result", text.toString());
                String json = new JSONObject().put("header", header).put("payload", payload).toString();
                cb.onNuiEventCallback(sentenceEnd ? Constants.NuiEvent.EVENT_SENTENCE_END
                        : Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, 0, 0, null, new AsrResult(0, json));
            } catch (Exception e) {
                if (!released) cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_RECOGNIZE, 0, null,
                        new AsrResult(ERROR_RECOGNIZE, String.valueOf(e.getMessage())));
            } finally {
                pendingRecognitions.decrementAndGet();
            }
        });
    }

    private static double rms(byte[] pcm, int length) {
        double sum = 0;
        int n = length / 2;
        for (int i = 0; i < n; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- file transcription

    /** Writes the new task id (ASCII) into taskId and transcribes the config's "file_path". */
    public int startFileTranscriber(String params, byte[] taskId) {
        if (!initialized || fileCallback == null) return ERROR_NOT_READY;
        String path;
        try {
            path = new JSONObject(params).getString("file_path");
        } catch (Exception e) {
            return ERROR_NOT_READY;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        if (taskId != null) {
            byte[] bytes = id.getBytes();
            System.arraycopy(bytes, 0, taskId, 0, Math.min(bytes.length, taskId.length));
        }
        INativeFileTransCallback cb = fileCallback;
        fileCancelled = false;
        if (!fileToken) {
            worker.execute(() -> cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_NO_TOKEN, 0,
                    new AsrResult(ERROR_NO_TOKEN, "no token"), id));
            return 0;
        }
        worker.execute(() -> {
            // Nothing is uploaded: progress is reported as 0, 50 and 100 at once and the file is
            // read from its local path, whereas the SDK sends the file to the service and reports
            // the real upload.
            for (int p = 0; p <= 100 && !fileCancelled; p += 50)
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS, 0, 0, new AsrResult(0, String.valueOf(p)), id);
            if (fileCancelled) return;
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, 0, 0, new AsrResult(0, ""), id);
            try {
                List<SpeechTools.Sentence> sentences = SpeechTools.recognizeFile(path);
                JSONArray list = new JSONArray();
                long duration = 0;
                for (SpeechTools.Sentence s : sentences) {
                    list.put(new JSONObject().put("text", s.text + ". ").put("begin_time", s.begin).put("end_time", s.end));
                    duration = s.end;
                }
                String json = new JSONObject().put("task_id", id).put("status", 20000000).put("message", "SUCCESS")
                        .put("flash_result", new JSONObject().put("duration", duration).put("sentences", list)).toString();
                if (!fileCancelled)
                    cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, 0, new AsrResult(0, json), id);
            } catch (Exception e) {
                if (!fileCancelled) cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_RECOGNIZE, 0,
                        new AsrResult(ERROR_RECOGNIZE, String.valueOf(e.getMessage())), id);
            }
        });
        return 0;
    }

    // ---------------------------------------------------------------- synthesis

    public int tts_initialize(INativeTtsCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        if (!hasToken(params)) return ERROR_NO_TOKEN;
        ttsCallback = callback;
        initialized = true;
        return 0;
    }

    /** sample_rate, font_name, speed_level, volume, pitch_level ... apply to the next startTts. */
    public int setparamTts(String key, String value) {
        synchronized (ttsParams) {
            ttsParams.put(key, value);
        }
        return 0;
    }

    private float param(String key, float fallback) {
        synchronized (ttsParams) {
            try {
                return Float.parseFloat(ttsParams.get(key));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    /** Queues the text: TTS_EVENT_START, PCM chunks through onTtsDataCallback, then TTS_EVENT_END. */
    public int startTts(String priority, String taskId, String text) {
        if (!initialized || ttsCallback == null) return ERROR_NOT_READY;
        INativeTtsCallback cb = ttsCallback;
        int generation = ttsGeneration;
        ttsPaused = false;
        int rate = (int) param("sample_rate", 16000);
        float speed = param("speed_level", 1f), volume = param("volume", 1f);
        int pitch = (int) param("pitch_level", 0);
        String font;
        synchronized (ttsParams) {
            font = ttsParams.getOrDefault("font_name", "");
        }
        worker.execute(() -> {
            if (generation != ttsGeneration) return;
            ttsActive = true;
            try {
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
                byte[] pcm = SpeechTools.synthesize(text, rate, speed, volume, pitch, font);
                int chunk = rate / 10 * 2;
                for (int off = 0; off < pcm.length; off += chunk) {
                    while (ttsPaused && generation == ttsGeneration) sleep(20);
                    if (generation != ttsGeneration) {
                        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, taskId, 0);
                        return;
                    }
                    byte[] data = new byte[Math.min(chunk, pcm.length - off)];
                    System.arraycopy(pcm, off, data, 0, data.length);
                    cb.onTtsVolCallback((int) Math.min(100, rms(data, data.length) * 100 / 32768));
                    cb.onTtsDataCallback("", 0, data);
                }
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
            } catch (Exception e) {
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, taskId, ERROR_TTS);
            } finally {
                ttsActive = false;
            }
        });
        return 0;
    }

    public int pauseTts() {
        if (ttsActive && !ttsPaused && ttsCallback != null) {
            ttsPaused = true;
            ttsCallback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE, "", 0);
        }
        return 0;
    }

    /** Ends the running text (it reports TTS_EVENT_CANCEL) and drops the queued ones. */
    public int cancelTts(String taskId) {
        ttsGeneration++;
        return 0;
    }

    public int tts_release() {
        ttsGeneration++;
        ttsCallback = null;
        return 0;
    }
}
