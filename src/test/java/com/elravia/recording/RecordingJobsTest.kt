/*
 * Drives the app's two recorders end to end under Robolectric using synthesized speech. speech()
 * turns a phrase into raw PCM once per test, and UiDriver.mic hands that PCM to every AudioRecord
 * the app opens. The tests tap through the screens, then read the saved entry back from
 * RecordAudioHelper; transcribe() runs a recognizer over the saved file, so the content is checked
 * as well as its presence. setUp must run first so the permission is granted and pcm is filled,
 * and tearDown removes the microphone source so the next test does not inherit it.
 */
package com.elravia.recording

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.recording.helpers.RecordAudioHelper
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.recorder.local.XsRecordingLocalityActivity
import com.elravia.recording.module.recorder.realt.XsRecordingRealTimeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import recording.realtime.RecordingRealTimeHelper
import java.io.File
import java.time.Duration

/**
 * Both recordings of a spoken phrase (espeak-ng) that a paced microphone feeds to AudioRecord:
 * local recording saved as MP3, and real-time recording recognised live and saved with its text.
 */
class RecordingJobsTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * espeak-ng writes the phrase as WAV, then sox rewrites it as headerless little-endian signed
     * 16-bit mono at 16 kHz, which is 32 bytes per millisecond, the rate Microphone paces by. The
     * audio is padded with 0.3 s of silence before and 1.5 s after, and both temp files are
     * deleted once the bytes are read.
     */
    private fun speech(text: String): ByteArray {
        val wav = File.createTempFile("speech", ".wav")
        val raw = File.createTempFile("speech", ".pcm")
        ProcessBuilder("espeak-ng", "-v", "en-us", "-s", "150", "-w", wav.path, text).inheritIO().start().waitFor()
        ProcessBuilder("sox", wav.path, "-t", "raw", "-r", "16000", "-e", "signed", "-b", "16", "-c", "1", "-L",
            raw.path, "pad", "0.3", "1.5").inheritIO().start().waitFor()
        return raw.readBytes().also { wav.delete(); raw.delete() }
    }

    /**
     * ffmpeg resamples any media file to 16 kHz mono WAV, and the method returns what
     * pocketsphinx_continuous prints. Stdout is read to its end before waitFor so a full pipe
     * cannot stall the child, and the log and stderr are discarded so only the transcript comes
     * back.
     */
    private fun transcribe(media: File): String {
        val wav = File.createTempFile("heard", ".wav")
        ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", media.path, "-ar", "16000", "-ac", "1", wav.path).inheritIO().start().waitFor()
        val p = ProcessBuilder("pocketsphinx_continuous", "-infile", wav.path, "-logfn", "/dev/null")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        return p.inputStream.bufferedReader().readText().also { p.waitFor(); wav.delete() }
    }

    /**
     * Empty until setUp fills it for each test.
     */
    private var pcm = ByteArray(0)

    @Before
    fun setUp() {
        // Granted up front so the recorders start without a permission prompt; the permission test
        // revokes it again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        pcm = speech("Hello world. This is a test of live transcription.")
    }

    /**
     * Removes the source provider that ui.mic installed, so AudioRecords in later tests read no
     * leftover speech.
     */
    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    @Test
    fun localRecordingIsSavedAsMp3InTheFileList() {
        val ui = UiDriver().home()
        ui.mic(pcm)
        ui.tap("main_tools_text_view#2") // 本地录音
        assertTrue(ui.current is XsRecordingLocalityActivity)
        // Times are taken around the pause so the expected length leaves it out. The waits alone
        // give 1500 + 4000 = 5500 ms, and the taps and settles add to recorded on top of that.
        val begin = System.currentTimeMillis()
        ui.tap("recording_local_start_view")
        ui.waitMs(1500)
        ui.tap("recording_local_start_view") // pause
        val paused = System.currentTimeMillis()
        // A 1000 ms pause is longer than Microphone's half-second buffer, so the speech spoken
        // during it is dropped rather than delivered after resume.
        ui.waitMs(1000)
        val resumed = System.currentTimeMillis()
        ui.tap("recording_local_start_view") // resume
        ui.waitMs(4000)
        ui.tap("recording_local_save_view")
        val recorded = System.currentTimeMillis() - begin - (resumed - paused)
        // Polls up to 40 × 250 ms (10 s) for the save to finish and return to the home tabs; once
        // there, the remaining rounds do nothing.
        repeat(40) { if (ui.current !is XsrdTabPageActivity) ui.waitMs(250) }
        assertTrue(ui.current is XsrdTabPageActivity)
        // single fails unless exactly one saved audio carries the local-recording name prefix, and
        // fileName!! throws if an entry has no name.
        val saved = RecordAudioHelper.getAllAudios().orEmpty().single { it.fileName!!.startsWith("录音_") }
        val file = File(saved.filePath!!)
        assertTrue(file.name, file.name.endsWith(".mp3") && file.length() > 0)
        // The pause is not in the file.
        assertTrue("duration ${saved.duration}, recorded $recorded", saved.duration in 4500..recorded)
        // What the microphone heard is in the file.
        assertTrue(transcribe(file), transcribe(file).contains("world"))
        // Lets the home list refresh before its visible texts are searched for the new file name.
        ui.waitMs(500)
        assertTrue(ui.texts().toString(), ui.texts().contains(saved.fileName))
    }

    @Test
    fun realTimeRecordingShowsTextLiveAndSavesIt() {
        val ui = UiDriver().home()
        ui.mic(pcm)
        ui.tap("home_main_rt_recording_view")
        assertTrue(ui.current is XsRecordingRealTimeActivity)
        // Not a VIP: the trial limit is shown.
        assertTrue(ui.texts().toString(), ui.texts().contains("非会员录音不能超过"))
        // Noise reduction off: the recogniser hears the voice as it was spoken.
        ui.tap("recording_realt_denoise_view")
        // The toast's exact text confirms that the toggle switched noise reduction off before
        // recording starts.
        assertEquals("智能降噪已关闭", ShadowToast.getTextOfLatestToast())
        ui.tap("recording_realt_start_view")
        // Polls the content field for up to 10 s (40 × 250 ms) until recognition puts any text in
        // it; after that, the remaining rounds skip the wait.
        var text = ""
        repeat(40) {
            if (text.isBlank()) {
                ui.waitMs(250)
                text = (ui.find("recording_realt_content_view") as EditText).text.toString()
            }
        }
        // The text shows while the recording goes on.
        assertTrue(text.isNotBlank() && RecordingRealTimeHelper.isRecording())
        // Four more seconds let the rest of the phrase be recognized, and the field is read again
        // so the later checks use the final text.
        ui.waitMs(4000)
        text = (ui.find("recording_realt_content_view") as EditText).text.toString()
        // pocketsphinx hears espeak's voice as "hello world it is up to ...".
        assertTrue(text, text.contains("world"))
        ui.tap("recording_realt_save_view")
        repeat(40) { if (ui.current !is XsrdTabPageActivity) ui.waitMs(250) }
        assertTrue(ui.current is XsrdTabPageActivity)
        val saved = RecordAudioHelper.getAllAudios().orEmpty().single { it.fileName!!.startsWith("实时音转字_") }
        assertTrue(saved.fileName!!, saved.fileName!!.endsWith(".mp3") && File(saved.filePath!!).length() > 0)
        // The saved text file must hold exactly what the field showed before saving, character for
        // character.
        assertEquals(text, File(saved.textPath!!).readText())
        ui.waitMs(500)
        assertTrue(ui.texts().toString(), ui.texts().contains(saved.fileName))
    }

    @Test
    fun withoutTheMicrophonePermissionTheRecorderAsksForIt() {
        val ui = UiDriver().home()
        // Turning this off stops UiDriver.settle from answering permission requests with allow,
        // which leaves the app's own rationale on screen. It is set after home(), so the launch
        // itself still ran with automatic granting.
        ui.grantPermissions = false
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        ui.tap("home_main_rt_recording_view")
        ui.tap("recording_realt_start_view")
        assertTrue(ui.texts().toString(), ui.texts().contains("用于语音识别及音频录制"))
        assertTrue(!RecordingRealTimeHelper.isRecording())
    }
}
