/*
 * Owns the current real-time transcriber, collects its recognized text and forwards its callbacks
 * to registered listeners on the main thread. Callers start, pause and stop recording by sending
 * intents to XsRecordingRealTimeService with action_type 1, 2 or 3. startNewRecorder creates or
 * replaces the RealTimeTranscriber, which calls back into this object as its RealTimeListener.
 * Final text goes into fullText and the latest partial into pendingText, both guarded by this
 * object's monitor. Usage time is reported to RecordUsageManager in steps of at least one second,
 * and reset releases the transcriber and clears all of this state.
 */
package recording.realtime

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.info.AppLogger
import app.recording.cleanup.StorageDirs
import stats.FeatureStats
import com.google.gson.Gson
import com.dordenia.common.utils.startServiceCompat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.recorder.realt.objects.XsrdRealTimeAsrResult
import com.elravia.recording.module.recorder.realt.service.XsRecordingRealTimeService
import json.GsonProvider
import usage.RecordUsageManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 录音实时转写管理器
 */
object RecordingRealTimeHelper : RealTimeListener {

    const val ONE_MINUTE_MS: Long = 1000 * 60
    /**
     * Listeners are notified in registration order; addListener rejects nulls and duplicates.
     */
    val listeners = mutableListOf<RealTimeListener>()
    val gson: Gson = GsonProvider.gson
    private val fullText = StringBuilder()
    private val pendingText = StringBuilder()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * lastVolumeTime and smoothedVolume throttle volume updates. bufferedCharCount counts
     * final-text characters since the last line break inserted by onTextReceived.
     */
    private var lastVolumeTime: Long = 0L
    private var smoothedVolume = 0f
    private var bufferedCharCount = 0

    private var recorder: RealTimeTranscriber? = null
    private var pcmFile: File? = null

    var enabled: Boolean = true

    /**
     * Clearing lastReportedDuration makes the next session's first report count from zero. The
     * text is cleared under the lock because the text callbacks append under the same monitor.
     */
    fun reset() {
        recorder?.release()
        recorder?.callback = null
        recorder = null
        pcmFile = null
        lastReportedDuration = 0L
        bufferedCharCount = 0
        enabled = true
        synchronized(this) {
            fullText.clear()
            pendingText.clear()
        }
    }

    private var lastReportedDuration: Long = 0L

    /**
     * Example: with 2500 ms last reported and 4200 ms now, 1700 ms is reported and 4200 is stored.
     * At 3000 ms the 500 ms gap is skipped and carried into the next report. With no recorder,
     * getDuration is 0, the difference is negative and nothing is sent.
     */
    fun reportDuration() {
        val currentDuration = getDuration()
        val diff = currentDuration - lastReportedDuration
        if (diff < 1000) return
        val stats = FeatureStats(XsrdFuncType.RT_RECORDING).apply { duration = diff }
        RecordUsageManager.reportUsage(stats)
        lastReportedDuration = currentDuration
    }

    fun addListener(listener: RealTimeListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RealTimeListener?) {
        listener ?: return
        listeners.remove(listener)
    }

    /**
     * Replaces all accumulated text; a null argument leaves fullText empty, and any pending
     * partial is discarded.
     */
    @Synchronized
    fun setFullText(fullText: String?) {
        this.fullText.clear()
        this.pendingText.clear()
        this.fullText.append(fullText ?: "")
    }

    /** 将 listeners 中所有监听者依次执行 [action]，内部已保证遍历在主线程。 */
    private inline fun notifyListeners(crossinline action: RealTimeListener.() -> Unit) {
        // The list is read when the posted block runs, so a listener removed after posting but
        // before that run receives nothing.
        mainHandler.post { listeners.forEach { it.action() } }
    }

    /**
     * With a null context no intent is sent. The service tells the three commands apart by
     * action_type: 1 here, 2 for pause, 3 for stop.
     */
    fun startRecording(context: Context?) {
        AppLogger.info("RecordingRealTimeHelper", "startRecording")
        val intent = Intent(context, XsRecordingRealTimeService::class.java)
        intent.putExtra("action_type", 1)
        context?.startServiceCompat(intent)
    }

    fun pauseRecording(context: Context?) {
        AppLogger.info("RecordingRealTimeHelper", "pauseRecording")
        val intent = Intent(context, XsRecordingRealTimeService::class.java)
        intent.putExtra("action_type", 2)
        context?.startServiceCompat(intent)
    }

    fun stopRecording(context: Context?) {
        AppLogger.info("RecordingRealTimeHelper", "stopRecording")
        val intent = Intent(context, XsRecordingRealTimeService::class.java)
        intent.putExtra("action_type", 3)
        context?.startServiceCompat(intent)
    }

    fun isRecording(): Boolean = recorder?.isRecording() ?: false

    /**
     * Returns 0 when there is no recorder.
     */
    fun getRecorderStatus(): Int =
        if (recorder != null) recorder!!.state else 0

    fun getDuration(): Long = if (recorder != null) recorder!!.elapsedMillis() else 0L

    /**
     * An existing recorder is replaced only when isSameScene is false. Its elapsed time is carried
     * into the new one through restoreElapsed, so the duration continues instead of restarting. If
     * the scene is the same, the existing recorder is kept and nothing is notified. The pcm file
     * is reused across replacements, and onStateChanged(1) is called directly so listeners hear
     * about the new recorder and usage is reported.
     */
    fun startNewRecorder() {
        val prevElapsedMs: Long
        if (recorder != null && !recorder!!.isSameScene()) {
            prevElapsedMs = recorder!!.elapsedMillis()
            recorder!!.release()
            recorder!!.callback = null
            recorder = null
        } else {
            prevElapsedMs = 0L
        }
        if (recorder == null) {
            if (pcmFile == null) {
                pcmFile = createPcmFile()
            }
            recorder = RealTimeTranscriber(pcmFile!!).apply {
                callback = this@RecordingRealTimeHelper
                restoreElapsed(prevElapsedMs)
            }
            onStateChanged(1)
        }
    }

    /**
     * The name comes from the local time to the second, so two calls within one second give the
     * same name. Only the File object is built here; nothing is created on disk.
     */
    fun createPcmFile(): File {
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val dir = StorageDirs.recordDirectory()
        val fileName = dateFormat.format(Date(System.currentTimeMillis())) + ".pcm"
        return File(dir, fileName)
    }

    /**
     * For state 3, a line break ends the text so far, unless fullText is empty or the pending
     * partial already contains one. Every state except 2 triggers a usage report.
     */
    override fun onStateChanged(state: Int) {
        if (state == 3) {
            synchronized(this) {
                if (fullText.isNotEmpty() && !pendingText.contains("\n")) {
                    fullText.append("\n")
                }
            }
        }
        notifyListeners { onStateChanged(state) }
        if (state != 2) {
            reportDuration()
        }
    }

    /**
     * Samples are averaged in pairs, so newer ones weigh more. Example: 0.4 then 0.6 gives 0.5. At
     * most one value is sent per 100 ms, after which averaging restarts from zero.
     */
    override fun onVolumeChanged(volume: Float, duration: Long) {
        smoothedVolume = if (smoothedVolume > 0f) (smoothedVolume + volume) / 2f else volume
        val now = System.currentTimeMillis()
        if (now - lastVolumeTime < 100) return
        val reportVolume = smoothedVolume
        smoothedVolume = 0f
        lastVolumeTime = now
        notifyListeners { onVolumeChanged(reportVolume, duration) }
    }

    @Synchronized
    override fun onPartialText(text: String?) {
        // Each partial replaces the previous one instead of being appended.
        if (text.isNullOrEmpty()) return
        pendingText.clear()
        pendingText.append(text)
        notifyListeners { onPartialText(text) }
    }

    @Synchronized
    override fun onTextReceived(text: String?) {
        if (text.isNullOrEmpty()) return
        // Example: 250 characters and then 60 make 310, which is at least 300. A line break
        // follows the 60 and the counter returns to 0. The line break added in onStateChanged does
        // not reset this counter.
        bufferedCharCount += text.length
        fullText.append(text)
        if (bufferedCharCount >= 300) {
            fullText.append("\n")
            bufferedCharCount = 0
        }
        pendingText.clear()
        notifyListeners { onTextReceived(text) }
    }

    override fun onStateReset() {
        notifyListeners { onStateReset() }
    }

    @Synchronized
    fun getPendingText(): String {
        return pendingText.toString()
    }

    @Synchronized
    fun getFullText(): String {
        return fullText.toString()
    }

    @Synchronized
    fun isTextEmpty(): Boolean {
        return fullText.isEmpty() && pendingText.isEmpty()
    }

    fun getPcmFile(): File? = pcmFile

    fun getRecorder(): RealTimeTranscriber? = recorder

    /**
     * Returns null for empty input, for JSON that fails to parse (the exception is swallowed) and
     * when payload or result is missing.
     */
    fun parseResultText(body: String?): String? {
        if (body.isNullOrEmpty()) return null
        val resp = runCatching { gson.fromJson(body, XsrdRealTimeAsrResult::class.java) }.getOrNull()
        return resp?.payload?.result
    }
}
