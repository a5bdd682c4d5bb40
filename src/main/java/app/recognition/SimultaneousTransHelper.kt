/*
 * Keeps a single process-wide transcription session: the current SimultaneousTranscriber, the PCM
 * file it records into, and the final and partial text it has produced. Callers drive the service
 * through startService, pauseService and stopService, and call startTranscriber to build or reuse
 * a transcriber for a scene. The transcriber calls back into this object's RecognitionListener
 * methods, which update the text buffers and repost each event to every registered listener on the
 * main thread. The text buffers are guarded by this object's monitor because engine callbacks
 * write them while the getters read them. Usage is reported as growth in duration and text length
 * whenever the state leaves recording.
 */
package app.recognition

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.elravia.recording.module.cynovia.simul.service.XsrdSimultaneousTransService
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.recorder.realt.objects.XsrdRealTimeAsrResult
import java.io.File

object SimultaneousTransHelper : RecognitionListener {

    private val gson = json.GsonProvider.gson()

    private var transcriber: SimultaneousTranscriber? = null
    private val listeners = mutableListOf<RecognitionListener>()

    /**
     * Kept across scene changes so a rebuilt transcriber appends to the same file; only
     * stopTranscriber clears it.
     */
    private var recordFile: File? = null

    // 缓存转写产生的文本内容
    private val finalText = StringBuilder()
    private val partialText = StringBuilder()

    // 统计用的变量
    private var lastReportTime = 0L
    /**
     * Together with lastReportTime, this is the finalText length at the last usage report, so each
     * report sends only what was added since.
     */
    private var lastReportedLength = 0

    /**
     * Running average of volume levels, reset to 0 whenever a value is posted, so 0 means no
     * sample since the last post.
     */
    private var smoothedVolume = 0f
    private var lastVolumeTime = 0L

    private val mainHandler = Handler(Looper.getMainLooper())

    // region 内部实现
    private fun createRecordFile(): File {
        // The file is named after the current local time to the second, with a .pcm suffix, inside
        // the record directory.
        val timeFormat = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
        val saveDir = app.recording.cleanup.StorageDirs.recordDirectory()
        val fileName = timeFormat.format(java.util.Date(System.currentTimeMillis())) + ".pcm"
        return File(saveDir, fileName)
    }

    private fun reportRecordStats() {
        // Reports only once at least 1000 ms have passed since the last report. For example, at
        // 3500 ms with a baseline of 2000 ms it sends a duration of 1500 and the characters
        // appended since then, then moves both baselines forward. A shorter gap returns early and
        // leaves the baselines alone, so that time is carried into the next report.
        val currentDuration = getRecordedDuration()
        val durationDiff = currentDuration - lastReportTime
        if (durationDiff < 1000) {
            return
        }
        val currentLen = finalText.length
        val featureStats = stats.FeatureStats(XsrdFuncType.SIMULTANEOUS)
        featureStats.duration = durationDiff
        featureStats.words = currentLen - lastReportedLength
        usage.RecordUsageManager.reportUsage(featureStats)

        lastReportTime = currentDuration
        lastReportedLength = currentLen
    }

    private fun notifyState(state: Int) {
        listeners.forEach { it.onState(state) }
    }

    private fun notifyVolume(volume: Float, duration: Long) {
        listeners.forEach { it.onUpdate(volume, duration) }
    }

    private fun notifyFinal(text: String?) {
        listeners.forEach { it.onResult(text) }
    }

    private fun notifyPartial(text: String?) {
        // Partial text goes out through onError, the same callback SimultaneousTranscriber uses
        // for partial engine results.
        listeners.forEach { it.onError(text) }
    }

    // endregion

    // region 外部接口
    fun startService(context: Context?, sceneKey: String?) {
        val intent = Intent(context, XsrdSimultaneousTransService::class.java)
        // The service tells start, pause and stop apart by action_type 1, 2 and 3; only start
        // carries the scene key.
        intent.putExtra("action_type", 1)
        intent.putExtra("scene_key", sceneKey)
        com.dordenia.common.utils.startServiceCompat(context, intent)
    }

    fun pauseService(context: Context?) {
        val intent = Intent(context, XsrdSimultaneousTransService::class.java)
        intent.putExtra("action_type", 2)
        com.dordenia.common.utils.startServiceCompat(context, intent)
    }

    fun stopService(context: Context?) {
        val intent = Intent(context, XsrdSimultaneousTransService::class.java)
        intent.putExtra("action_type", 3)
        com.dordenia.common.utils.startServiceCompat(context, intent)
    }

    fun startTranscriber(sceneKey: String?) {
        var lastDuration = 0L
        val old = transcriber
        // A null or different scene key makes isSameScene false, so the transcriber is rebuilt.
        // The duration is read before release so that the new instance continues the elapsed
        // count.
        if (old != null && !old.isSameScene(sceneKey)) {
            lastDuration = getRecordedDuration()

            // 场景变化时，释放当前转写器以创建新的转写器，同步之前录音的时长
            old.release()
            // The listener is detached so result callbacks from the released instance no longer
            // reach this helper.
            old.setListener(null)
            transcriber = null
        }

        if (transcriber == null) {
            val targetPcmFile = recordFile ?: createRecordFile().also {
                recordFile = it
            }
            val nts = SimultaneousTranscriber(targetPcmFile, sceneKey)
            nts.setListener(this)
            nts.setElapsedOffset(lastDuration)
            transcriber = nts
            // State 1 is reported here because the new transcriber sets state 1 in its constructor
            // without calling back; since 1 is not 2, this also triggers a usage report.
            onState(1)
        }
    }

    fun stopTranscriber() {
        transcriber?.release()
        transcriber?.setListener(null)
        transcriber = null

        // Clearing the file makes the next startTranscriber create a new timestamped file.
        recordFile = null
    }

    fun reset() {
        stopTranscriber()
        lastReportTime = 0
        lastReportedLength = 0
        synchronized(this) {
            finalText.clear()
            partialText.clear()
        }
    }

    fun addListener(listener: RecognitionListener?) {
        if (listener == null) return
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RecognitionListener?) {
        if (listener == null) return
        listeners.remove(listener)
    }

    /**
     * With no transcriber this reports true, the same default the transcriber uses when it has no
     * suppressor.
     */
    fun isNoiseSuppressionEnabled(): Boolean = transcriber?.isNoiseSuppressionEnabled() ?: true

    fun setNoiseSuppressionEnabled(value: Boolean) {
        transcriber?.setNoiseSuppressionEnabled(value)
    }

    // 手动填入转写的文字，清空已有内容
    @Synchronized
    fun setText(text: String?) {
        finalText.clear()
        partialText.clear()
        finalText.append(text ?: "")
    }

    fun parseAsrResult(result: String?): String? {
        // Returns null for null, empty or unparsable JSON, or when payload or result is missing;
        // Gson exceptions are absorbed by runCatching.
        if (result.isNullOrEmpty()) return null
        val wrapper = runCatching {
            gson.fromJson(result, XsrdRealTimeAsrResult::class.java)
        }.getOrNull()
        return wrapper?.payload?.result
    }

    fun getRecordFile(): File? = recordFile

    fun getTranscriber(): SimultaneousTranscriber? = transcriber

    fun isRecording(): Boolean = transcriber?.isRecording() ?: false

    fun getTranscriberState(): Int = transcriber?.getState() ?: 0

    fun getRecordedDuration(): Long = transcriber?.getElapsedMs() ?: 0L

    fun getSceneKey(): String? = transcriber?.sceneKey

    @Synchronized
    fun getPartialText(): String = partialText.toString()

    @Synchronized
    fun getFinalText(): String = finalText.toString()

    @Synchronized
    fun isEmpty(): Boolean {
        return finalText.isEmpty() && partialText.isEmpty()
    }

    // endregion

    override fun onState(state: Int) {
        // 暂停时，已有内容则追加换行
        if (state == 3) {
            // The newline is appended under the monitor so it is ordered with onResult appends,
            // and text after a resume starts on a new line.
            synchronized(this) {
                if (finalText.isNotEmpty()) {
                    finalText.append("\n")
                }
            }
        }
        // Listeners are notified on the main thread only after the buffer has been updated.
        mainHandler.post { notifyState(state) }

        // 非录音中的状态变化时上报统计信息
        if (state != 2) {
            // Every state other than 2 (recording) triggers a usage report, subject to the 1000 ms
            // minimum in reportRecordStats.
            reportRecordStats()
        }
    }

    /**
     * Each level is averaged with the running value; for example, a running 0.4 and a new 0.6 give
     * 0.5, and a running 0 takes the new level as is. At most one value is posted per 100 ms,
     * carrying the duration of the sample that closed the gap.
     */
    override fun onUpdate(volume: Float, duration: Long) {
        // 这里做音量平滑的处理
        smoothedVolume = if (smoothedVolume > 0) {
            (smoothedVolume + volume) / 2f
        } else {
            volume
        }

        // 限制更新频率
        val curr = System.currentTimeMillis()
        val diffTime = curr - lastVolumeTime
        // Samples inside the 100 ms window are only folded into the average and are not posted.
        if (diffTime >= 100) {
            val vol = smoothedVolume
            smoothedVolume = 0f
            lastVolumeTime = curr
            mainHandler.post { notifyVolume(vol, duration) }
        }
    }

    @Synchronized
    override fun onResult(text: String?) {
        // Empty results are dropped. A final sentence is appended and ends the current partial,
        // which is cleared.
        if (text.isNullOrEmpty()) return
        finalText.append(text)
        partialText.clear()
        mainHandler.post { notifyFinal(text) }
    }

    @Synchronized
    override fun onError(text: String?) {
        // 部分结果：替换当前的部分内容并通知
        if (text.isNullOrEmpty()) return
        // Each partial replaces the whole in-progress sentence; it is not added to the previous
        // one.
        partialText.clear()
        partialText.append(text)
        mainHandler.post { notifyPartial(text) }
    }

}
