/*
 * Records microphone audio and streams it to a NativeNui speech recogniser. It appends the raw PCM
 * to a file and reports volume, partial text and finished sentences to callback. The SDK drives
 * the flow: after startDialog it pulls audio through onNuiNeedAudioData and reports open, pause
 * and close through onNuiAudioStateChanged. That callback starts and stops the AudioRecord, opens
 * and closes the file stream, and moves state. Recorded time is the sum in elapsedMillis plus the
 * running segment since recordStartTs. Construction sets up the recogniser, the platform noise
 * suppressor and the WebRTC denoiser, and release tears them down.
 */
package recording.realtime

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import app.bootstrap.AppEntry
import app.callback3.RecordingLocalityHelper
import app.info.AppLogger
import app.recording.utils.PcmUtils
import app.scene.SceneRepository
import app.scene.SpeechRequestBuilder
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.zalnevan.webrtc.ns.WebRTCNsUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 录音+转写的类，所有的关于音频、云端转写参数的操作都在这里进行
 **/
@SuppressLint("MissingPermission")
class RealTimeTranscriber(recordingPcmFile: File) : INativeNuiCallback {

    companion object {
        /**
         * The format is 16 kHz mono 16-bit PCM. Each sample takes 2 bytes, so one second of audio
         * is 32,000 bytes.
         */
        const val SAMPLE_RATE = 16_000
        const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }

    /**
     * The buffer is the platform minimum for this format. If the recorder cannot be set up, its
     * state is not STATE_INITIALIZED, and onNuiNeedAudioData checks for that before reading.
     */
    private val audioRecord: AudioRecord = AudioRecord(
        AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG,
        AUDIO_FORMAT, AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
    )
    private var noiseSuppressor: NoiseSuppressor? = null

    private var recordingFileOutputStream: FileOutputStream? = null

    private val nui: NativeNui = NativeNui()
    private var sceneId: String? = null
    /**
     * Milliseconds recorded in finished segments. The running segment is added on top while
     * recordStartTs is non-zero.
     */
    private var elapsedMillis: Long = 0L
    /**
     * Wall-clock start of the current segment. A value of 0 means no segment is running, and both
     * elapsedMillis() and STATE_PAUSE test for it.
     */
    private var recordStartTs: Long = 0L

    var callback: RealTimeListener? = null
    // 1: 空闲, 2: 录音中, 3: 已停止, 4: 已关闭
    var state: Int = 1
        private set

    // 自己声明变量，用于做降噪的中间数据，提前声明为类变量，避免频繁new新对象，消耗性能
    private val frameSize = 320
    private val audioFrames = ByteArray(frameSize)
    /**
     * This is half of frameSize because each 16-bit sample takes two bytes. 320 bytes become 160
     * shorts, which is 10 ms at SAMPLE_RATE.
     */
    private val shortFrames = ShortArray(frameSize shr 1)
    private val nsBuffer = ShortArray(frameSize shr 1)

    init {
        // The platform suppressor attaches to this recorder's session id. When the device reports
        // none available, noiseSuppressor stays null.
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioRecord.audioSessionId)
            noiseSuppressor?.enabled = true
        }
        val appEntry = AppEntry
        CommonUtils.copyAssetsData(appEntry.getAppContext())

        val scene = SceneRepository.getRealtimeScene()
        val ret = nui.initialize(
            this,
            SpeechRequestBuilder.buildRealtimeConfig(scene.appKey),
            if (appEntry.isDebugMode()) Constants.LogLevel.LOG_LEVEL_VERBOSE else Constants.LogLevel.LOG_LEVEL_WARNING,
            appEntry.isDebugMode()
        )
        // NLS parameters are set only when initialize returns 0. Any other result is ignored here,
        // and construction carries on.
        if (ret == 0) {
            val nlsParams = SpeechRequestBuilder.buildNlsConfig(SpeechRequestBuilder.isTestAppKey(scene.appKey))
            nui.setParams(nlsParams)
        }

        // Records which scene this recogniser was set up for, so that isSameScene can compare
        // against it later.
        sceneId = scene.id
        WebRTCNsUtils.initialize(SAMPLE_RATE, 2)
        AppLogger.d("RecordAudioTransTranscriber", "init, scene=${scene.title}")
    }

    /**
     * Declared after init, which works only because init never reads it. It is first used when the
     * stream opens on STATE_OPEN.
     */
    private val recordingFinalFile: File = recordingPcmFile

    private fun initFileOutputStream() {
        val file = recordingFinalFile
        FileUtils.createOrExistsFile(file)
        // Any previous stream is closed before reopening, so repeated opens do not leave an extra
        // stream open.
        closeFileStream()
        try {
            // Append mode keeps earlier segments, so each resume after a pause adds to the same
            // file instead of overwriting it.
            recordingFileOutputStream = FileOutputStream(file, true)
            AppLogger.d("RecordRealTTranscriber", "initTargetFileWriter success")
        } catch (e: Throwable) {
            AppLogger.d("RecordRealTTranscriber", "initTargetFileWriter failed: $e")
            // Nothing could be saved: pause through the service so the screen shows it.
            RecordingRealTimeHelper.pauseRecording(AppEntry.getAppContext())
        }
    }

    private fun writeRealtimeFile(audioData: ByteArray?, offsetInBytes: Int, sizeInBytes: Int) {
        try {
            // Write errors are swallowed so that the audio feed to the recogniser continues. A
            // null stream writes nothing.
            recordingFileOutputStream?.write(audioData, offsetInBytes, sizeInBytes)
        } catch (e: Throwable) {
        }
    }

    private fun closeFileStream() {
        try {
            // Flush is wrapped separately so that a failed flush still lets the stream close and
            // the field reset to null.
            recordingFileOutputStream?.flush()
        } catch (t: Throwable) {
        }
        closeQuietly(recordingFileOutputStream)
        recordingFileOutputStream = null
    }

    /**
     * 音频数据降噪处理。
     *
     * 输入参数 audioData 是一个 ByteArray，代表原始的音频数据。函数的目标是对这段音频数据进行降噪处理。
     * 处理过程使用了 WebRTCNsUtils 类提供的音频降噪接口，数据以帧为单位进行处理。
     *
     * 函数的具体步骤如下：
     * 1. 遍历音频数据，按照一定的帧大小（又称为 delta）进行循环处理。
     * 2. 对于每一帧数据，使用 PcmUtils.copyRange 方法复制到 audioFrames 数组中。
     * 3. 将 audioFrames 转换为 ShortArray 格式。
     * 4. 使用 WebRTCNsUtils.process 方法对音频帧进行降噪处理，处理结果保存在 nsBuffer 中。
     * 5. 将处理后的音频数据从 nsBuffer 复制回原始的 audioData 数组。
     *
     * 这个过程是一个循环的过程，直到所有的音频数据都被处理完。处理完成后，AudioData 数组中的数据就是降噪处理后的结果。
     */
    fun reduceNoiseAudioData(audioData: ByteArray) {
        // Works in place on whole 320-byte frames and leaves any shorter remainder untouched. For
        // example, 1000 bytes gives frames at 0, 320 and 640, while bytes 960 to 999 stay as
        // recorded.
        var offset = 0
        val delta = frameSize
        while (offset + delta <= audioData.size) {
            PcmUtils.copyRange(audioData, offset, offset + delta, audioFrames)
            // Each pair of bytes is decoded as a little-endian 16-bit sample, filling all 160
            // slots of shortFrames.
            ByteBuffer.wrap(audioFrames).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortFrames)

            WebRTCNsUtils.process(shortFrames, 1, nsBuffer)
            // The denoised samples overwrite the same byte range they were taken from.
            PcmUtils.copyBytes(PcmUtils.shortsToByteArray(nsBuffer), audioData, offset, offset + delta)

            offset += delta
        }
    }

    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        if (buffer == null) return -1
        // Returns -1 without reading when there is no buffer or the recorder was not initialised.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) return -1
        val readSize = audioRecord.read(buffer, 0, len)
        if (readSize > 0) {
            // Volume is computed only from the bytes actually read, and before denoising, so it
            // reflects the raw microphone level.
            val volume = PcmUtils.calculateLevelFromBytes(buffer.copyOf(readSize))
            callback?.onVolumeChanged(volume, elapsedMillis())

            // 自己做降噪
            if (RecordingRealTimeHelper.enabled) {
                // Denoising changes the buffer in place after the volume is taken and before the
                // write. Both the file and the recogniser, which reads the same buffer, get the
                // denoised audio.
                reduceNoiseAudioData(buffer)
            }

            // Only readSize bytes are written, so a short read does not append stale bytes.
            writeRealtimeFile(buffer, 0, readSize)
        }
        return readSize
    }

    override fun onNuiVprEventCallback(nuiVprEvent: Constants.NuiVprEvent?) {}

    override fun onNuiAudioStateChanged(audioState: Constants.AudioState?) {
        AppLogger.d("RecordRealTTranscriber", "on nui state changed: $audioState")
        when (audioState) {
            Constants.AudioState.STATE_OPEN -> {
                try {
                    // A failed start is swallowed. The recordingState check below then leaves
                    // recordStartTs at 0, so no time is counted, although state still becomes 2.
                    audioRecord.startRecording()
                } catch (e: Throwable) {
                }
                initFileOutputStream()

                if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    recordStartTs = System.currentTimeMillis()
                }
                state = 2
            }
            Constants.AudioState.STATE_PAUSE -> {
                try {
                    audioRecord.stop()
                } catch (e: Throwable) {
                }
                closeFileStream()

                // Only a running segment adds to elapsedMillis. For example, a start at t=1000 and
                // a pause at t=4500 add 3500 ms. Resetting recordStartTs then stops
                // elapsedMillis() from counting further.
                if (recordStartTs > 0) {
                    elapsedMillis += System.currentTimeMillis() - recordStartTs
                }
                recordStartTs = 0L

                state = 3
            }

            Constants.AudioState.STATE_CLOSE -> {
                try {
                    // Close stops the recorder and drops the suppressor, but the AudioRecord
                    // itself is released only in release().
                    audioRecord.stop()
                    noiseSuppressor?.release()
                } catch (e: Throwable) {
                }
                noiseSuppressor = null

                state = 4
            }
            else -> {}
        }
    }

    override fun onNuiEventCallback(
        nuiEvent: Constants.NuiEvent?, resultCode: Int, arg2: Int,
        kwsResult: KwsResult?, asrResult: AsrResult?
    ) {
        // Partial results go to onPartialText and sentence ends go to onTextReceived, both after
        // parseResultText pulls the text out of the raw result. Every other event is only logged.
        if (nuiEvent === Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            val result = RecordingRealTimeHelper.parseResultText(asrResult?.asrResult)
            AppLogger.d("RecordRealTTranscriber", "$nuiEvent, length=${result?.length}")
            callback?.onPartialText(result)
        } else if (nuiEvent === Constants.NuiEvent.EVENT_SENTENCE_END) {
            val result = RecordingRealTimeHelper.parseResultText(asrResult?.asrResult)
            AppLogger.d("RecordRealTTranscriber", "$nuiEvent, length=${result?.length}")
            callback?.onTextReceived(result)
        } else {
            AppLogger.d(
                "RecordRealTTranscriber", ""
                        + nuiEvent + ", p1=" + resultCode + ", p2=" + arg2 + ", p3=" + kwsResult?.type + ","
                        + kwsResult?.kws + ", p4=" + asrResult?.resultCode + "," + asrResult?.asrResult
            )
        }
    }

    override fun onNuiAudioRMSChanged(rms: Float) {}

    /***************** RealTimeTranscriber调用以下方法 *************/

    /**
     * 开启一段录音 IDEA/STOP --> START
     * 只有在idea，stop的时候调用才能返回true
     */
    fun startDialog(): Boolean {
        // Allowed only from state 1 or 3. In state 2 or 4 it returns false without calling the
        // SDK. True means the SDK accepted the start; state changes later, when
        // onNuiAudioStateChanged reports STATE_OPEN.
        val shouldStart = (state == 1 || state == 3)
        if (!shouldStart) {
            return false
        }
        val ret = nui.startDialog(Constants.VadMode.TYPE_P2T, "{}")
        AppLogger.d("RecordRealTTranscriber", "start dialog ret = $ret")
        return ret == 0
    }

    /**
     * 获取当前录音的时长
     */
    fun elapsedMillis(): Long {
        // For example, with elapsedMillis at 3500 and a segment started 2000 ms ago, it returns
        // 5500. While paused it returns 3500.
        return if (recordStartTs > 0) {
            elapsedMillis + (System.currentTimeMillis() - recordStartTs)
        } else {
            elapsedMillis
        }
    }

    /**
     * 是否正在录音
     */
    fun isRecording(): Boolean {
        return state == 2
    }

    /**
     * 如果正在录音，可以调用该方法去暂停
     */
    fun stopDialogIfRecording() {
        if (state == 2) {
            // This only asks the SDK to stop. State, the file and the timer change when the SDK
            // calls back through onNuiAudioStateChanged.
            nui.stopDialog()
            AppLogger.d("RecordRealTTranscriber", "stop dialog")
        }
    }

    /**
     * 退出整个模块，需要释放整个对象
     */
    fun release() {
        // Recorder and suppressor errors are swallowed so that the SDK and the WebRTC denoiser
        // below are still released.
        try {
            audioRecord.stop()
            audioRecord.release()
            noiseSuppressor?.release()
        } catch (e: Throwable) {
        }
        nui.stopDialog()
        nui.release()
        WebRTCNsUtils.release()
        AppLogger.d("RecordRealTTranscriber", "release dialog")
    }

    /**
     * 恢复的场景或者录音列表的场景，和界面上现在显示的场景是否一致
     */
    fun isSameScene(): Boolean {
        // Compares the current realtime scene id with the one captured in init.
        return SceneRepository.getRealtimeScene().id == sceneId
    }

    /**
     * 页面Resume时候，从UI获取录音信息，恢复时长
     */
    fun restoreElapsed(elapsed: Long) {
        // Sets the accumulated time and clears any running segment, so elapsedMillis() returns
        // exactly elapsed until the next STATE_OPEN.
        this.elapsedMillis = elapsed
        this.recordStartTs = 0L
    }
}
