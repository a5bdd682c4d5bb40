/*
 * Holds one shared recorder and its output file, and passes recorder events on to registered
 * listeners on the main thread. startRecording() only creates the RecordLocalityRecorder with a
 * new timestamped file. The recorder's thread then calls onVolumeSample() for each frame and reads
 * isReady() to pick suppressed or raw output. State and progress reach listeners through
 * mainHandler, so they run on the main looper. reset() releases the recorder and clears the file
 * so the next startRecording() creates fresh ones.
 */
package app.callback3

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.dordenia.common.utils.ServiceUtils
import com.elravia.recording.module.recorder.local.service.XsRecordingLocalityService
import app.recording.cleanup.StorageDirs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 本地录音辅助类.
 *
 * - File：录音文件；
 */
object RecordingLocalityHelper {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When true, the recorder writes noise-suppressed frames; setReady(false) makes it write the
     * raw microphone bytes.
     */
    private var ready = true
    private var recorder: RecordLocalityRecorder? = null
    private var currentFile: File? = null
    private val listeners = mutableListOf<ProgressListener>()
    private var averageVolume = 0f
    private var lastUpdateTime = 0L

    fun isReady() = ready

    fun addListener(progressL: ProgressListener?) {
        // Null is ignored, and a listener already in the list is not added twice.
        val l = progressL ?: return
        if (listeners.contains(l)) {
            return
        }
        listeners.add(l)
    }

    fun removeListener(progressL: ProgressListener?) {
        val l = progressL ?: return
        listeners.remove(l)
    }

    fun getState(): Int {
        return recorder?.getState() ?: 0
    }

    fun getRecordedDuration(): Long {
        return recorder?.getRecordDuration() ?: 0L
    }

    fun getRecorder(): RecordLocalityRecorder? {
        return recorder
    }

    fun hasNoFile(): Boolean {
        // True when no file was created yet or the file is no longer on disk.
        return currentFile?.exists() != true
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun getCurrentFile(): File? {
        return currentFile
    }

    fun isRecording(): Boolean {
        return recorder?.isRecording() ?: false
    }

    fun postStatus(status: Int) {
        mainHandler.post {
            notifyState(status)
        }
    }

    fun onVolumeSample(amplitude: Float) {
        // Running pairwise average: samples 0.4 then 0.6 give 0.5, and a further 0.8 gives 0.65.
        // After a reset to 0 the next sample is taken as it is.
        averageVolume = if (averageVolume > 0) (averageVolume + amplitude) / 2 else amplitude
        val now = System.currentTimeMillis()
        // Throttles updates to one per 100 ms; lastUpdateTime starts at 0, so the first sample
        // posts at once. With 10 ms frames this is about every tenth frame.
        if (now - lastUpdateTime >= 100L) {
            // Value and duration are captured on the recording thread before averageVolume is
            // reset, so the posted callback gets this window's figures.
            val value = averageVolume
            val duration = getRecordedDuration()
            averageVolume = 0f
            lastUpdateTime = now
            mainHandler.post {
                notifyProgress(value, duration)
            }
        }
    }

    fun startRecording() {
        // Does nothing while a recorder exists, so a second call keeps the same file; audio
        // capture itself starts through the recorder.
        if (recorder == null) {
            val file = createOutputFile()
            recorder = RecordLocalityRecorder(file.absolutePath)
            currentFile = file
        }
    }

    fun createOutputFile(): File {
        // Names are local time to the second, so two files created within the same second get the
        // same name.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return File(
            StorageDirs.recordDirectory(),
            "${sdf.format(Date())}.pcm"
        )
    }

    fun startRecordingService(context: Context?) {
        val intent = Intent(context, XsRecordingLocalityService::class.java)
        // These three methods send the same service intent and differ only in action_type: 1 here,
        // 2 for pause and 3 for stop.
        intent.putExtra("action_type", 1)
        ServiceUtils.startService(context, intent)
    }

    fun pauseRecordingService(context: Context?) {
        val intent = Intent(context, XsRecordingLocalityService::class.java)
        intent.putExtra("action_type", 2)
        ServiceUtils.startService(context, intent)
    }

    fun stopRecordingService(context: Context?) {
        val intent = Intent(context, XsRecordingLocalityService::class.java)
        intent.putExtra("action_type", 3)
        ServiceUtils.startService(context, intent)
    }

    private fun notifyState(status: Int) {
        for (l in listeners) {
            l.onStatusChanged(status)
        }
    }

    private fun notifyProgress(amplitude: Float, duration: Long) {
        for (l in listeners) {
            l.onProgress(amplitude, duration)
        }
    }

    fun reset() {
        recorder?.release()
        ready = true
        recorder = null
        currentFile = null
    }

}
