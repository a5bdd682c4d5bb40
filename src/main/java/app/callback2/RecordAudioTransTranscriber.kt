/*
 * Feeds microphone audio into a NativeNui recognizer and passes recognized text to a single
 * ImportCallback listener. Construction opens a 16 kHz mono 16-bit AudioRecord, adds a noise
 * suppressor where the device offers one, and initializes the engine for the scene key.
 * startDialog and stopDialog move an integer state between the companion constants. The engine's
 * callbacks then start, pause and close the recorder, pull PCM through onNuiNeedAudioData and
 * report sentence ends to onSuccess and partial results to onFailure. Recording time is summed
 * across pauses, and setElapsedMillis seeds that total.
 */
package app.callback2

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import app.bootstrap.AppEntry
import app.info.AppLogger
import app.scene.SpeechRequestBuilder
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui

/**
 * Lint's missing-permission warning is suppressed for the whole class, which opens the microphone
 * in a field initializer without checking the record permission itself.
 */
@SuppressLint("MissingPermission")
class RecordAudioTransTranscriber(private val sceneKey: String?, private val flag: Int) : INativeNuiCallback {
    private val nui: NativeNui = NativeNui()
    private var bufferSize: Int = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
    /**
     * Created with the instance but only started when the engine reports STATE_OPEN.
     */
    private var audioRecord: AudioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize)
    private var listener: ImportCallback? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    /**
     * Holds one of the companion STATE_ values; 0 exists only until init finishes.
     */
    private var state: Int = 0
    /**
     * Start time of the current recording stretch, or 0 while the clock is stopped;
     * accumulatedMillis holds finished stretches plus any seeded value.
     */
    private var startMillis: Long = 0L
    private var accumulatedMillis: Long = 0L

    init {
        if (android.media.audiofx.NoiseSuppressor.isAvailable()) {
            this.noiseSuppressor = NoiseSuppressor.create(this.audioRecord.getAudioSessionId())
            this.noiseSuppressor?.setEnabled(true)
        }
        CommonUtils.copyAssetsData(AppEntry.getAppContext())
        val isDebug: Boolean = AppEntry.isDebugMode()
        // Debug mode selects verbose engine logging and is passed as the final flag; otherwise
        // only warnings are logged.
        val initResult: Int = this.nui.initialize(this, SpeechRequestBuilder.buildRealtimeConfig(this.sceneKey), if (isDebug) Constants.LogLevel.LOG_LEVEL_VERBOSE else Constants.LogLevel.LOG_LEVEL_WARNING, isDebug)
        // Parameters are applied only on result 0; on any other result construction still
        // continues and the state below is still set.
        if (initResult == 0) {
            this.nui.setParams(SpeechRequestBuilder.buildNlsConfig(SpeechRequestBuilder.isTestAppKey(this.sceneKey)))
        }
        // STATE_RECORDING1 has the same value as STATE_RECORDING, so a fresh instance passes the
        // guard in startDialog.
        this.state = STATE_RECORDING1
        AppLogger.log(TAG, "init, sceneKey=${this.sceneKey}")
    }

    public fun setListener(callback: ImportCallback?) {
        this.listener = callback
    }

    public fun setElapsedMillis(millis: Long) {
        // Clearing startMillis makes getElapsedMillis return exactly this value until the recorder
        // next opens.
        this.accumulatedMillis = millis
        this.startMillis = 0L
    }

    public fun startDialog(): Boolean {
        // Allowed only from the fresh state 1 or the stopped state 3; a running (2) or released
        // (4) instance returns false.
        if (state != STATE_RECORDING && state != STATE_STOPPED) {
            return false
        }
        val result: Int = this.nui.startDialog(Constants.VadMode.TYPE_P2T, "{}")
        AppLogger.log(TAG, "start dialog ret = $result")
        // A failed start leaves the state unchanged, so the call can be retried.
        if (result == 0) {
            this.state = STATE_RECORDING2
        }
        return result == 0
    }

    public fun stopDialog() {
        if (state == STATE_RECORDING2) {
            this.nui.stopDialog()
            this.state = STATE_STOPPED
            AppLogger.log(TAG, "stop dialog")
        }
    }

    public fun release() {
        // The state is set first so a later startDialog is refused; inside runCatching an
        // exception from the recorder also skips the suppressor release.
        this.state = STATE_DESTROYED
        this.nui.stopDialog()
        this.nui.release()
        runCatching { this.audioRecord.release(); this.noiseSuppressor?.release() }
        AppLogger.log(TAG, "release dialog")
    }

    public fun isSameScene(sceneKey: String?): Boolean {
        return this.sceneKey == sceneKey
    }

    public fun getSceneKey(): String? {
        return this.sceneKey
    }

    public fun getFlag(): Int {
        return this.flag
    }

    public fun getState(): Int {
        return this.state
    }

    public fun isDialogRunning(): Boolean {
        return this.state == STATE_RECORDING2
    }

    public fun getElapsedMillis(): Long {
        // Adds the open stretch: 5000 ms accumulated plus a stretch begun 3000 ms ago gives 8000.
        if (this.startMillis > 0L) {
            return this.accumulatedMillis + (System.currentTimeMillis() - this.startMillis)
        }
        return this.accumulatedMillis
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        AppLogger.log(TAG, "on nui state changed: $state")
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                // The clock starts only once the recorder is actually recording.
                val started: Boolean = runCatching { this.audioRecord.startRecording() }.isSuccess &&
                    this.audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING
                if (started) {
                    this.startMillis = System.currentTimeMillis()
                } else {
                    AppLogger.log(TAG, "start recording failed")
                }
            }

            // Folds the open stretch into the total and stops the clock: a stretch begun at 1000
            // and paused at 4000 adds 3000.
            Constants.AudioState.STATE_PAUSE -> {
                runCatching { this.audioRecord.stop() }
                // Skipped when the open failed, since startMillis then stayed 0.
                if (this.startMillis > 0L) {
                    this.accumulatedMillis += System.currentTimeMillis() - this.startMillis
                }
                this.startMillis = 0L
            }

            // Stops the recorder and drops the suppressor but leaves startMillis alone, so without
            // a preceding pause getElapsedMillis keeps counting.
            Constants.AudioState.STATE_CLOSE -> {
                runCatching {
                    this.audioRecord.stop()
                    this.noiseSuppressor?.release()
                }
                // Nulling the reference keeps release() from releasing the suppressor a second
                // time.
                this.noiseSuppressor = null
            }

            else -> Unit
        }
    }

    override fun onNuiEventCallback(
        eventType: Constants.NuiEvent?,
        byteSize: Int,
        dataLength: Int,
        kwsInfo: KwsResult?,
        asrInfo: AsrResult?
    ) {
        // A sentence end goes to onSuccess and a partial result to onFailure; every other event is
        // only logged.
        if (eventType == Constants.NuiEvent.EVENT_SENTENCE_END) {
            val text: String? = RecordAudioTranslateHelper.parseAsrResult(asrInfo?.asrResult)
            AppLogger.log(TAG, "$eventType, length=${text?.length}")
            this.listener?.onSuccess(text)
            return
        }
        if (eventType != Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            AppLogger.log(TAG, "$eventType, p1=$byteSize, p2=$dataLength, p3=${kwsInfo?.type},${kwsInfo?.kws}, p4=${asrInfo?.resultCode},${asrInfo?.asrResult}")
            return
        }
        val text: String? = RecordAudioTranslateHelper.parseAsrResult(asrInfo?.asrResult)
        AppLogger.log(TAG, "$eventType, length=${text?.length}")
        this.listener?.onFailure(text)
    }

    /**
     * Called by the engine to pull PCM; returns -1 for a null buffer or an uninitialized recorder,
     * otherwise what AudioRecord.read returns, a byte count or a negative error code.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray?, size: Int): Int {
        if (buffer == null) {
            return -1
        }
        if (this.audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            return -1
        }
        return this.audioRecord.read(buffer, 0, size)
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
    }

    companion object {
        private const val TAG: String = "RecordAudioTransTranscriber"
        private const val SAMPLE_RATE: Int = 16000
        private const val CHANNEL_CONFIG: Int = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT: Int = AudioFormat.ENCODING_PCM_16BIT
        /**
         * STATE_RECORDING and STATE_RECORDING1 share the value 1.
         */
        public const val STATE_RECORDING: Int = 1
        public const val STATE_RECORDING1: Int = 1
        public const val STATE_RECORDING2: Int = 2
        public const val STATE_STOPPED: Int = 3
        public const val STATE_DESTROYED: Int = 4
    }
}
