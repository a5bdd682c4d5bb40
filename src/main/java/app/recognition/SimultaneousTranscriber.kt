/*
 * Captures 16 kHz mono 16-bit microphone audio and feeds it to a native speech engine, which pulls
 * data through onNuiNeedAudioData; the same bytes are appended to a PCM file. The constructor sets
 * up noise suppression and initializes the engine with the scene's configuration, leaving state 1.
 * startDialog begins a session, after which the engine's audio-state callbacks start and stop the
 * recorder, open and close the file, and move the state to 2, 3 or 4. Elapsed time is an
 * accumulated total plus the currently running segment. Sentence-final and partial results are
 * parsed by SimultaneousTransHelper and passed on as onResult and onError.
 */
package app.recognition

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import app.bootstrap.AppEntry
import app.recording.utils.PcmUtils
import app.scene.SpeechRequestBuilder
import java.io.File
import java.io.FileOutputStream

/**
 * 同传转写器
 */
@SuppressLint("MissingPermission")
class SimultaneousTranscriber(
    private val mTargetPCMFile: File,
    val sceneKey: String?
) : INativeNuiCallback {

    companion object {
        const val SAMPLE_RATE = 16000
        const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
    }

    private val nui = NativeNui()
    private val minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)

    @Suppress("DEPRECATION")
    private val audioRecord =  AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize)

    private var outputStream: FileOutputStream? = null
    /**
     * The state is 0 before init, 1 after init, 2 while capturing, 3 when paused and 4 when
     * closed; startDialog accepts only 1 or 3.
     */
    private var state: Int = 0

    private var listener: RecognitionListener? = null

    // 计算整场录音的时长
    private var accumulatedMs: Long = 0L
    /**
     * This is the wall-clock start of the running capture segment, or 0 when none is running.
     * accumulatedMs holds all finished segments plus any offset carried over from a previous
     * transcriber.
     */
    private var segmentStartMs: Long = 0L

    private var noiseSuppressor: NoiseSuppressor? = null
    private var noiseSuppressEnabled: Boolean = true

    // region 内部实现
    init {
        if (NoiseSuppressor.isAvailable()) {
            // The suppressor is bound to this recorder's audio session, so it affects only this
            // capture.
            noiseSuppressor = NoiseSuppressor.create(audioRecord.audioSessionId)
            noiseSuppressor?.setEnabled(noiseSuppressEnabled)
        }

        // Engine assets are copied before initialize, and NLS parameters are set only when
        // initialize returns 0.
        CommonUtils.copyAssetsData(AppEntry.getAppContext())

        val params = SpeechRequestBuilder.buildRealtimeConfig(sceneKey)
        val logLevel = if (AppEntry.isDebugMode()) Constants.LogLevel.LOG_LEVEL_VERBOSE else Constants.LogLevel.LOG_LEVEL_WARNING
        val result = nui.initialize(this, params, logLevel, AppEntry.isDebugMode())
        if (result == 0) {
            val appKey = SpeechRequestBuilder.isTestAppKey(sceneKey)
            nui.setParams(SpeechRequestBuilder.buildNlsConfig(appKey))
        }

        state = 1

        app.info.AppLogger.log("RecordSimultaneousTranscriber", "init, sceneKey=$sceneKey")
    }

    /**
     * Write errors are swallowed so that file problems never interrupt the audio fed to the
     * engine; with no open stream, nothing is written.
     */
    fun writeToFile(buffer: ByteArray, offset: Int, length: Int) {
        runCatching {
            outputStream?.write(buffer, offset, length)
        }
    }

    /**
     * Opening in append mode lets each resume, and a rebuilt transcriber sharing the file after a
     * scene change, add to the same recording. Any earlier stream is closed first.
     */
    fun openTargetWriter() {
        FileUtils.createOrExistsFile(mTargetPCMFile)
        closeTargetWriter()
        runCatching {
            outputStream = FileOutputStream(mTargetPCMFile, true)
            app.info.AppLogger.log("RecordSimultaneousTranscriber", "initTargetFileWriter success")
        }.onFailure {
            // Nothing could be saved: pause through the service so the screen shows it.
            SimultaneousTransHelper.pauseService(AppEntry.getAppContext())
        }
    }

    /**
     * A flush failure is ignored so the stream is still closed and cleared.
     */
    fun closeTargetWriter() {
        runCatching {
            outputStream?.flush()
        }
        closeQuietly(outputStream)
        outputStream = null
    }

    fun stopDialog() {
        // Stops the engine only while capturing (state 2).
        if (state == 2) {
            nui.stopDialog()
            app.info.AppLogger.log("RecordSimultaneousTranscriber", "stop dialog")
        }
    }
    // endregion

    fun setElapsedOffset(offset: Long) {
        // Clears the running segment, so the offset alone is the elapsed time until the engine
        // opens audio again.
        accumulatedMs = offset
        segmentStartMs = 0L
    }

    /**
     * For example, 5000 ms accumulated plus a segment started 1200 ms ago gives 6200 ms; while
     * paused or before audio opens, the accumulated value is returned alone.
     */
    fun getElapsedMs(): Long {
        return if (segmentStartMs > 0) {
            accumulatedMs + (System.currentTimeMillis() - segmentStartMs)
        } else {
            accumulatedMs
        }
    }

    fun getState(): Int = state

    fun isNoiseSuppressionEnabled(): Boolean {
        // Reports true when there is no suppressor, including after STATE_CLOSE has nulled it.
        return noiseSuppressor?.enabled ?: true
    }

    fun setNoiseSuppressionEnabled(value: Boolean) {
        noiseSuppressor?.setEnabled(value)
    }

    fun setListener(listener: RecognitionListener?) {
        this.listener = listener
    }

    fun isSameScene(newSceneKey: String?): Boolean {
        // A null key never matches, even when sceneKey is null, so the helper rebuilds the
        // transcriber in that case.
        return (newSceneKey != null && newSceneKey == sceneKey)
    }

    // 启动引擎
    fun startDialog(): Boolean {
        // The recorder and file are not started here; that happens later in onNuiAudioStateChanged
        // when the engine reports STATE_OPEN.
        if (state != 1 && state != 3) {
            return false
        }
        val code = nui.startDialog(Constants.VadMode.TYPE_P2T, "{}")
        app.info.AppLogger.log("RecordSimultaneousTranscriber", "start dialog ret = $code")
        return code == 0
    }

    fun release() {
        // The engine is stopped and released before the file is closed and the recorder and
        // suppressor are freed.
        nui.stopDialog()
        nui.release()
        closeTargetWriter()
        runCatching {
            audioRecord.release()
            noiseSuppressor?.release()
        }
        app.info.AppLogger.log("RecordSimultaneousTranscriber", "release dialog")
    }

    fun isRecording(): Boolean {
        return state == 2
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        app.info.AppLogger.log("RecordSimultaneousTranscriber", "on nui state changed: $state")
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                // Start failures are ignored. The segment clock starts only if the recorder really
                // reports RECORDSTATE_RECORDING, but the state becomes 2 either way.
                runCatching {
                    audioRecord.startRecording()
                }
                openTargetWriter()
                if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    segmentStartMs = System.currentTimeMillis()
                }

                this.state = 2
            }
            Constants.AudioState.STATE_PAUSE -> {
                runCatching {
                    audioRecord.stop()
                }
                closeTargetWriter()
                // Folds the running segment into the total; for example, 5000 ms plus a segment of
                // 1200 ms gives 6200 ms. The segment start then drops to 0, so getElapsedMs stops
                // growing while paused.
                if (segmentStartMs > 0) {
                    accumulatedMs += (System.currentTimeMillis() - segmentStartMs)
                }
                segmentStartMs = 0

                this.state = 3
            }
            Constants.AudioState.STATE_CLOSE -> {
                runCatching {
                    audioRecord.stop()
                    // The suppressor is released and nulled on close, so later
                    // setNoiseSuppressionEnabled calls do nothing.
                    noiseSuppressor?.release()
                }
                noiseSuppressor = null
                this.state = 4
            }
            else -> {}
        }
    }

    override fun onNuiAudioRMSChanged(volume: Float) {
    }

    override fun onNuiNeedAudioData(buffer: ByteArray?, len: Int): Int {
        // Returns -1 when there is no buffer or the recorder is not initialized; otherwise it
        // returns what AudioRecord.read returned.
        if (buffer == null) return -1
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) return -1
        val numRead = audioRecord.read(buffer, 0, len)
        if (numRead > 0) {
            // Only the bytes actually read are measured and saved. The level goes to
            // SimultaneousTransHelper directly rather than through listener.
            val volume = PcmUtils.calculateLevelFromBytes(buffer.copyOf(numRead))
            SimultaneousTransHelper.onUpdate(volume, getElapsedMs())
            writeToFile(buffer, 0, numRead)
        }
        return numRead
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent?, arg1: Int, arg2: Int,
        kwsResult: KwsResult?, asrResult: AsrResult?
    ) {
        // Sentence ends go to onResult and partial results to onError; all other events are only
        // logged.
        if (event == Constants.NuiEvent.EVENT_SENTENCE_END) {
            val asrText = SimultaneousTransHelper.parseAsrResult(asrResult?.asrResult)
            app.info.AppLogger.log("RecordSimultaneousTranscriber", "$event, length=${asrText?.length}")
            listener?.onResult(asrText)
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            val asrText = SimultaneousTransHelper.parseAsrResult(asrResult?.asrResult)
            app.info.AppLogger.log("RecordSimultaneousTranscriber", "$event, length=${asrText?.length}")
            listener?.onError(asrText)
        } else {
            app.info.AppLogger.log(
                "RecordSimultaneousTranscriber", "$event, p1=$arg1, p2=$arg2, p3=${kwsResult?.type},${kwsResult?.kws}, p4=${asrResult?.resultCode},${asrResult?.asrResult}")
        }
    }

}
