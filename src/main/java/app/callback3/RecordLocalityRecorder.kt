/*
 * Captures 16 kHz mono 16-bit microphone PCM and appends it to one file on a background thread,
 * optionally passing each frame through WebRTC noise suppression. startRecording() starts the
 * AudioRecord, sets state 2 and spawns a RecordThread whose loop in writeAudioToFile() runs only
 * while state stays 2. Pause, stop and release end that loop by changing the volatile state.
 * Duration is kept as finished segments in accumulatedDuration plus the running segment since
 * recordStartTime. Each frame read also feeds its level to RecordingLocalityHelper, whose ready
 * flag chooses between suppressed and raw output.
 */
package app.callback3

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import android.media.audiofx.NoiseSuppressor
import com.zalnevan.webrtc.ns.WebRTCNsUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import app.recording.utils.PcmUtils
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * State moves 1 → 2 on start, 2 → 3 on pause, 3 → 2 on resume, any → 4 on stop and any
 * → 0 on release.
 */
@SuppressLint("MissingPermission")
class RecordLocalityRecorder(
    private val targetFilePath: String
) {
    companion object {
        const val STATE_READY = 1
        const val SAMPLE_RATE = 16000
        const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }

    private val minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
    private val audioRecord = AudioRecord(
        AudioSource.MIC,
        SAMPLE_RATE,
        CHANNEL_CONFIG,
        AUDIO_FORMAT,
        minBufferSize
    )

    private var noiseSuppressor: NoiseSuppressor? = null
    private var recordThread: RecordThread? = null
    // 0 已释放, 1 就绪, 2 录音中, 3 已暂停, 4 已停止
    @Volatile
    private var state = 0
    /**
     * 320 bytes: 160 samples of 2 bytes each, which at 16000 Hz is 10 ms of audio per read.
     */
    private var frameSize = 160 * 2
    private var recordStartTime = 0L
    private var accumulatedDuration = 0L

    init {
        // The platform suppressor is attached to this record session only on devices that report
        // one; otherwise noiseSuppressor stays null and every ?. call on it does nothing.
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioRecord.audioSessionId)
            noiseSuppressor?.enabled = true
        }
        state = STATE_READY
        // Runs once per recorder, so each new RecordLocalityRecorder initialises the WebRTC
        // suppressor again, and release() releases it.
        WebRTCNsUtils.init(SAMPLE_RATE, 2)
    }

    fun getState() = state

    fun getTargetFilePath() = targetFilePath

    fun isRecording() = state == 2

    /**
     * 开始录音.
     */
    fun startRecording(): Boolean {
        // Accepts ready (first start) or paused (resume); a second call while already recording
        // returns false without starting another thread.
        if (state != STATE_READY && state != 3) {
            return false
        }
        try {
            audioRecord.startRecording()
            state = 2
            recordStartTime = System.currentTimeMillis()
            // A new RecordThread is made on each start or resume; the previous one ended its loop
            // when pause set state to 3.
            startRecordThread()
        } catch (t: Throwable) {
            return false
        }
        return true
    }

    /**
     * 暂停录音.
     */
    fun pauseRecording() {
        if (state != 2) {
            return
        }
        try {
            audioRecord.stop()
        } catch (t: Throwable) {
        }
        state = 3
        // Closes the running segment: started at 10000 ms and paused at 13000 ms adds 3000.
        // Zeroing recordStartTime keeps stopRecording() and getRecordDuration() from counting that
        // segment again.
        accumulatedDuration += System.currentTimeMillis() - recordStartTime
        recordStartTime = 0L
    }

    /**
     * 停止录音.
     */
    fun stopRecording() {
        try {
            audioRecord.stop()
            noiseSuppressor?.release()
        } catch (t: Throwable) {
        }
        noiseSuppressor = null
        // Only a running segment is added, so stopping after a pause leaves the duration as it
        // was.
        if (recordStartTime > 0) {
            accumulatedDuration += System.currentTimeMillis() - recordStartTime
            recordStartTime = 0L
        }
        state = 4
    }

    fun release() {
        // Setting state first ends the write loop, and join() then waits for the thread, so the
        // AudioRecord is not released while that thread is still reading from it.
        state = 0
        recordThread?.join()
        try {
            audioRecord.release()
            noiseSuppressor?.release()
        } catch (t: Throwable) {
        }
        WebRTCNsUtils.release()
        state = 0
    }

    fun writeAudioToFile() {
        val targetFile = File(targetFilePath)
        FileUtils.createOrExistsFile(targetFile)
        var fos: FileOutputStream? = null
        try {
            // Opened in append mode, so each resume adds its bytes after those from earlier
            // segments in the same file.
            fos = FileOutputStream(targetFile, true)
            val tmpBuffer = ByteArray(frameSize)
            val sampleRateBuffer = ShortArray(frameSize shr 1)
            val sampleRateBufferNs = ShortArray(frameSize shr 1)
            // The state is set to 2 in startRecording() before this thread starts.
            while (state == 2) {
                val readSize = audioRecord.read(tmpBuffer, 0, frameSize)
                if (AudioRecord.ERROR_INVALID_OPERATION != readSize && readSize > 0) {
                    // The 16-bit samples are little-endian, so the bytes are turned into 160
                    // shorts for level measurement and suppression.
                    ByteBuffer.wrap(tmpBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sampleRateBuffer)
                    val volume = PcmUtils.calculateLevel(sampleRateBuffer)
                    RecordingLocalityHelper.onVolumeSample(volume)
                    if (RecordingLocalityHelper.isReady()) {
                        WebRTCNsUtils.process(sampleRateBuffer, 1, sampleRateBufferNs)
                        val bytes = PcmUtils.shortsToByteArray(sampleRateBufferNs)
                        // Writes readSize bytes of the suppressed frame, the same count as the raw
                        // frame would have used.
                        fos.write(bytes, 0, readSize)
                    } else {
                        fos.write(tmpBuffer, 0, readSize)
                    }
                }
            }
            fos.flush()
        } catch (t: Throwable) {
            // Any read or write failure ends the recording as stopped; the stream is still closed
            // in finally.
            state = 4
        } finally {
            closeQuietly(fos)
        }
    }

    fun startRecordThread() {
        recordThread = RecordThread()
        recordThread?.start()
    }

    /**
     * 获取已录音时长(不包含暂停的部分)
     */
    fun getRecordDuration(): Long {
        // Example: 3000 ms accumulated and resumed 500 ms ago gives 3500; while paused or stopped
        // only the accumulated value is returned.
        return if (recordStartTime > 0) {
            accumulatedDuration + (System.currentTimeMillis() - recordStartTime)
        } else {
            accumulatedDuration
        }
    }

    inner class RecordThread : Thread() {
        override fun run() {
            writeAudioToFile()
        }
    }

}
