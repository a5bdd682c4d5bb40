package com.elravia.recording

import android.os.Looper
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import app.recording.account.VipManager
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordTransHelper
import app.recording.helpers.RecordVideoHelper
import com.elravia.recording.module.cynovia.atotext.XsrdObraViaActivity
import com.elravia.recording.module.cynovia.atrans.XsrdAudioTranslateActivity
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.detail.XsrdSimulDetailActivity
import com.elravia.recording.module.cynovia.detail.XsrdTextDetailActivity
import com.elravia.recording.module.cynovia.simul.XsrdSimultaneousTransActivity
import com.elravia.recording.module.cynovia.image.XsrdImageToTextActivity
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.database.SwrdAppDatabase
import app.callback2.RecordAudioTranslateHelper
import app.translate.adapter.TranslationListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.recognition.SimultaneousTransHelper
import usage.FuncTrailManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

/** Audio/video/image to text, video to audio, audio/text/simultaneous translation. */
class ConvertTest : AppTest() {

    @Before
    fun freshStart() {
        freshProcess()
        // The stand-in reports the app as the latest version, so no upgrade dialog comes up.
        System.setProperty("standin.upgrade.version_code", "1")
    }

    @After
    fun leave() {
        System.clearProperty("standin.upgrade.version_code")
        opened.forEach { it.closeAll() }
        ShadowAudioRecord.clearSource()
    }

    private val opened = ArrayList<UiDriver>()

    private fun home() = UiDriver().home().also { opened += it }

    @Test
    fun exampleAudioConvertsToItsBundledText() {
        val ui = home()
        ui.tap("audio_item_button_view")
        ui.waitFor { ui.current is XsrdAudioDetailActivity }
        val example = bg { RecordAudioHelper.getAllAudios()!!.single { it.isTagNone() } }
        val expected = ui.app.assets.open("record_example.txt").reader().readText()
        assertEquals(expected, File(example.textPath!!).readText().trim())
        assertTrue(ui.texts().any { it.contains(expected) })
    }

    @Test
    fun audioToTextTranscribesImportedSpeech() {
        val ui = home()
        ui.importFile(Inputs.speech("call.wav"))
        ui.tap("home_main_audio_to_text_view")
        ui.convertFirstRow()
        val audio = bg { RecordAudioHelper.getAllAudios()!!.single { it.fileName == "call.wav" } }
        val text = File(audio.textPath!!).readText()
        assertSpoken(text)
        assertTrue(ui.texts().any { it.contains(text.trim()) })
    }

    @Test
    fun trialCoversOneConversionExampleIsFreeThenVipPage() {
        val ui = home()
        ui.importFile(Inputs.speech("first.wav"))
        ui.tap("home_main_audio_to_text_view")
        ui.convertFirstRow()
        // The one trial is used; the example still converts, as the program exempts it.
        ui.leaveDetail()
        ui.back()
        ui.tap("audio_item_button_view#2")
        ui.waitFor { ui.current is XsrdAudioDetailActivity }
        ui.leaveDetail()
        ui.importFile(Inputs.speech("second.wav"))
        ui.tap("home_main_audio_to_text_view")
        ui.step("wait:600")
        ui.tap("audio_item_button_view")
        ui.waitFor { ui.current is XsrdVipChargeActivity }
        assertEquals(null, bg { RecordAudioHelper.getAllAudios()!!.single { it.fileName == "second.wav" }.textPath })
    }

    @Test
    fun audioOverOneMinuteNeedsVip() {
        val ui = home()
        ui.importFile(Inputs.silence("long.mp3", 61))
        ui.tap("home_main_audio_to_text_view")
        ui.step("wait:600")
        ui.tap("audio_item_button_view")
        ui.waitFor { ui.texts().contains("非会员转换时长不能超过60秒，开通会员不限时长") }
        assertTrue(ui.current is XsrdObraViaActivity)
    }

    /** Audio translate from the main tab, recording what the microphone hears until the recogniser has heard it. */
    private fun translating() = home().apply {
        tap("main_tools_text_view#4")
        waitFor { current is XsrdAudioTranslateActivity }
        mic(Inputs.speech("mic.wav"))
        recordTwice("audio_trans_to_record_button")
        hear()
    }

    @Test
    fun audioTranslateTranslatesWhatTheMicrophoneHeard() {
        val ui = translating()
        // Translation runs once the recording pauses, 10 s after the last words were heard.
        val row = ui.waitFor(40_000) { bg { RecordTransHelper.queryTrans(Long.MAX_VALUE) }?.firstOrNull() }
        assertSpoken(row.text!!)
        assertTrue(row.trans!!.startsWith("[zh]"))
        assertTrue(File(row.transVPath!!).length() > 0)
        ui.waitFor { ui.texts().contains(row.trans) }
        // A second take: the list shows the two rows in the database's order, the new one last.
        ui.mic(Inputs.speech("mic.wav"))
        ui.tap("audio_trans_to_record_button")
        ui.hear()
        val rows = ui.waitFor(60_000) { bg { RecordTransHelper.queryTrans(Long.MAX_VALUE) }?.takeIf { it.size == 2 } }
        val list = (ui.find("audio_trans_recycler_view") as RecyclerView).adapter as TranslationListAdapter
        ui.waitFor { list.getItems()!!.map { it.getId() } == rows.map { it.getId() } }
    }

    @Test
    fun tappingRecordAgainTranslatesWhatWasHeard() {
        val ui = translating()
        ui.tap("audio_trans_to_record_button")
        assertSpoken(ui.waitFor { bg { RecordTransHelper.queryTrans(Long.MAX_VALUE) }?.firstOrNull() }.text!!)
        // The take's time still counts towards the non-member limit and the trial.
        assertTrue(RecordAudioTranslateHelper.getElapsedMillis() > 0)
    }

    @Test
    fun audioTranslateWithNothingSaidSaysSo() {
        val ui = home()
        ui.tap("main_tools_text_view#4")
        ui.waitFor { ui.current is XsrdAudioTranslateActivity }
        ui.mic(Inputs.silence("quiet.wav", 1))
        ui.recordTwice("audio_trans_to_record_button")
        ui.waitFor(30_000) { ShadowToast.getTextOfLatestToast() == "当前未检测到声音哦~" }
        assertEquals(null, bg { RecordTransHelper.queryTrans(Long.MAX_VALUE) }?.firstOrNull())
    }

    @Test
    fun videoToTextTranscribesTheVideosSound() {
        val ui = home()
        ui.importFile(Inputs.video("talk.mp4", Inputs.speech("talk.wav")))
        assertTrue(ui.current is XsrdVideoToTextActivity)
        ui.convertFirstRow("video_to_audio_button_view")
        val audio = bg { RecordAudioHelper.getAllAudios()!!.single { it.fileTag == 13 } }
        assertSpoken(File(audio.textPath!!).readText())
        assertEquals(0, bg { RecordVideoHelper.getAllVideos() }!!.size)
    }

    @Test
    fun videoOverOneMinuteNeedsVip() {
        val ui = home()
        ui.importFile(Inputs.video("long.mp4", Inputs.silence("long.wav", 61)))
        ui.tap("video_to_audio_button_view")
        ui.waitFor { ui.texts().contains("非会员转换时长不能超过60秒，开通会员不限时长") }
    }

    @Test
    fun videoToAudioExtractsTheSoundTrack() {
        val ui = home()
        val speech = Inputs.speech("track.wav")
        ui.importFile(Inputs.video("track.mp4", speech))
        ui.openTool(13)
        ui.tap("video_to_audio_button_view")
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "语音提取成功~" }
        val audio = bg { RecordAudioHelper.getAllAudios()!!.single { it.fileName == "track.mp3" } }
        assertEquals(Inputs.seconds(speech), Inputs.seconds(File(audio.filePath!!)), 0.3)
    }

    @Test
    fun videoWithoutSoundGivesNoAudio() {
        val ui = home()
        ui.importFile(Inputs.video("mute.mp4", null))
        ui.openTool(13)
        ui.tap("video_to_audio_button_view")
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "语音提取失败~" }
        assertEquals(1, bg { RecordAudioHelper.getAllAudios() }!!.size)
    }

    @Test
    fun imageToTextReadsThePicture() {
        val ui = home()
        ui.pickImage(Inputs.image("words.png", "HELLO WORLD"))
        ui.waitFor { (ui.find("image_to_text_crop_image_view") as ImageView).drawable }
        ui.tap("image_to_text_tools_scan")
        ui.waitFor { ui.current is XsrdTextDetailActivity }
        assertTrue(ui.texts().any { it.trim() == "HELLO WORLD" })
        val row = bg { RecordAudioHelper.getAllAudios()!!.single { it.isTextTag() } }
        assertEquals("HELLO WORLD", File(row.filePath!!).readText().trim())
    }

    @Test
    fun imageWithoutTextStaysToCropAgain() {
        val ui = home()
        ui.pickImage(Inputs.image("blank.png", null))
        ui.waitFor { (ui.find("image_to_text_crop_image_view") as ImageView).drawable }
        ui.tap("image_to_text_tools_scan")
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "识别失败，请确认选中区域有效~" }
        assertTrue(ui.current is XsrdImageToTextActivity)
    }

    @Test
    fun textTranslateSendsNonVipToVipPage() {
        val ui = home()
        ui.openTool(7)
        ui.step("type:text_trans_text_from=你好世界")
        ui.tap("text_trans_trans_button")
        assertTrue(ui.current is XsrdVipChargeActivity)
    }

    @Test
    fun textTranslateForVip() {
        val ui = home()
        ui.makeVip()
        ui.openTool(7)
        ui.tap("text_trans_trans_button")
        assertEquals("未检测到需要翻译的内容~", ShadowToast.getTextOfLatestToast())
        ui.step("type:text_trans_text_from=你好世界")
        ui.pickLanguage("text_trans_language_to_container", "法语")
        ui.step("wait:600")
        ui.tap("text_trans_trans_button")
        ui.waitFor { ui.texts().any { it.contains("bonjour") && it.contains("monde") } }
        assertTrue(ui.current is XsrdTextTranslateActivity)
    }

    @Test
    fun simultaneousTranslationTranscribesTranslatesAndSaves() {
        val ui = home()
        val pcm = ui.startSimultaneous()
        ui.waitFor(20_000) { ui.texts().any { it.startsWith("[fra]") } }
        // Text that fits its view is not scrolled, so its first line stays whole.
        assertEquals(0, ui.find("simultaneous_content_to_view").scrollY)
        ui.tap("simultaneous_start_view")
        ui.step("wait:600")
        ui.tap("simultaneous_save_view")
        ui.waitFor { ui.current is XsrdSimulDetailActivity }
        val saved = bg { RecordAudioHelper.getAllAudios()!!.single { it.fileTag == 16 } }
        assertTrue(Inputs.seconds(File(saved.filePath!!)) >= Inputs.seconds(pcm))
        assertSpoken(ui.texts().joinToString(" "))
        assertTrue(ui.texts().any { it.startsWith("[fra]") })
    }

    @Test
    fun leavingAnUnsavedSimultaneousRecordingAsksFirst() {
        val ui = home()
        ui.startSimultaneous()
        ui.waitFor(20_000) { ui.texts().any { it.startsWith("[fra]") } }
        ui.back()
        assertTrue(ui.texts().contains("当前录音未保存，确定要退出吗？"))
        assertTrue(ui.current is XsrdSimultaneousTransActivity)
    }

    private fun assertSpoken(text: String) =
        assertTrue("heard: $text", Regex("\\b(please|call|three|clock)\\b").containsMatchIn(text.lowercase()))
}

/** Inputs made at test time: speech by espeak-ng, video, silence and pictures by ffmpeg. */
object Inputs {
    private val dir: File by lazy { kotlin.io.path.createTempDirectory("convert-test").toFile() }
    const val SAID = "Please call me at three o'clock."

    fun speech(name: String) = make(name) { listOf("espeak-ng", "-v", "en", "-s", "120", "-w", it.path, SAID) }

    fun silence(name: String, seconds: Int) =
        make(name) { listOf("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", "$seconds", "-b:a", "8k", it.path) }

    fun video(name: String, sound: File?) = make(name) {
        listOf("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=${if (sound == null) 2 else 61}") +
            (if (sound != null) listOf("-i", sound.path, "-shortest") else emptyList()) + it.path
    }

    fun image(name: String, text: String?) = make(name) {
        listOf("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=white:s=480x200", "-frames:v", "1") +
            (if (text != null) listOf("-vf", "drawtext=text='$text':fontcolor=black:fontsize=56:x=40:y=70") else emptyList()) +
            it.path
    }

    fun seconds(file: File): Double {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).start()
        return p.inputStream.reader().readText().trim().toDouble().also { p.waitFor() }
    }

    private fun make(name: String, command: (File) -> List<String>): File {
        val file = File(dir, name)
        val p = ProcessBuilder(command(file)).redirectErrorStream(true).start()
        val out = p.inputStream.reader().readText()
        check(p.waitFor() == 0 && file.length() > 0) { "making $name failed: $out" }
        return file
    }

    /** Every account's trials start again (the stand-in server lives as long as the test JVM). */
    fun resetTrials() {
        val c = URL(standin.StandInServer.start().baseUrl() + "api/trial/reset").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        check(c.responseCode == 200)
        c.disconnect()
    }
}

/**
 * What a new process would start with: Robolectric keeps the program's static state from one test
 * to the next, so the database handle, the trial marks and the recorders of the last test are let go.
 */
fun freshProcess() {
    val db = SwrdAppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (db.get(null) as SwrdAppDatabase?)?.close()
    db.set(null, null)
    FuncTrailManager.prepareAllFuncTypes()
    RecordAudioTranslateHelper.release()
    SimultaneousTransHelper.reset()
    setVip(null)
    Inputs.resetTrials()
}

/** Room refuses the main thread, where the test runs. */
fun <T> bg(block: () -> T): T {
    var result: Result<T>? = null
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/** Waits (the clock moving on as for a user) until the value is there. */
fun <T : Any> UiDriver.waitFor(ms: Long = 15_000, value: () -> T?): T {
    val end = System.currentTimeMillis() + ms
    var last = System.currentTimeMillis()
    while (true) {
        value()?.takeIf { it != false }?.let { return it }
        check(System.currentTimeMillis() < end) { "gave up waiting; screen ${current?.javaClass?.simpleName}: ${texts()}" }
        Thread.sleep(35)
        // The main looper's clock keeps up with the real one, however long a round took.
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
        last = now
        settle(1)
    }
}

fun UiDriver.back() = step("back")

/** Shares the file into the app; the screen it opens then is left as it is. */
fun UiDriver.importFile(file: File) {
    val before = bg { RecordAudioHelper.getAllAudios()!!.size + RecordVideoHelper.getAllVideos()!!.size }
    step("send:$file")
    waitFor { bg { RecordAudioHelper.getAllAudios()!!.size + RecordVideoHelper.getAllVideos()!!.size } > before }
    step("wait:600")
    if (current is XsrdAudioDetailActivity) leaveDetail()
}

/** Back from a detail page, confirming the leave if it asks. */
fun UiDriver.leaveDetail() {
    back()
    if (texts().contains("当前编辑未保存，确定要退出吗？")) tap("dialog_common_confirm_view")
}

/** From the home page's tool tab, the n-th tool. */
fun UiDriver.openTool(n: Int) {
    while (current !is XsrdTabPageActivity) back()
    tap("home_tab_type_text_view#3")
    tap("tool_tools_text_view#$n")
    step("wait:600")
}

/** Converts the list's first row with the offered scene and waits for its detail page. */
fun UiDriver.convertFirstRow(button: String = "audio_item_button_view") {
    step("wait:600")
    tap(button)
    waitFor { topDialog() }
    tap("ct_scene_confirm_view")
    waitFor(30_000) { current is XsrdAudioDetailActivity }
}

fun UiDriver.pickImage(image: File) {
    tap("main_tools_text_view#5")
    waitFor { current is XsrdImageToTextActivity }
    waitFor { pendingExternal }
    step("result:$image")
}

/** The first tap asks for the microphone (the user allows it), the second starts recording. */
fun UiDriver.recordTwice(button: String) {
    tap(button)
    step("wait:600")
    tap(button)
}

/** On a device the recogniser hears as the words are spoken: the program's clock waits until it has. */
fun UiDriver.hear() {
    val heard = System.currentTimeMillis() + 30_000
    while (RecordAudioTranslateHelper.getFullText().isBlank() && System.currentTimeMillis() < heard) { settle(1); Thread.sleep(50) }
}

/** Simultaneous translation from English, the microphone hearing the speech. */
fun UiDriver.startSimultaneous(): File {
    tap("main_tools_text_view#6")
    waitFor { current is XsrdSimultaneousTransActivity }
    tap("simultaneous_language_exchange")
    pickLanguage("simultaneous_language_to_container", "法语")
    val speech = Inputs.speech("simul.wav")
    mic(speech)
    recordTwice("simultaneous_start_view")
    return speech
}

/** The language dialog opened from [container]: the row named [name], then Confirm. */
fun UiDriver.pickLanguage(container: String, name: String) {
    tap(container)
    step("tapText:$name")
    tap("language_select_confirm_view")
    check(name in texts()) { "$name is not the chosen language" }
}

/** Test only: the account turns paid, as the VIP info the program keeps would say after a purchase. */
fun UiDriver.makeVip() {
    setVip(XsRecordUserVIPInfo().apply {
        vipStatus = XsRecordUserVIPInfo.STATUS_YEARLY
        vipExpireTime = System.currentTimeMillis() / 1000 + 86_400
    })
    settle()
    check(VipManager.isVipValid())
}

fun setVip(info: XsRecordUserVIPInfo?) {
    val store = VipManager::class.java.getDeclaredField("vipInfoStore").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    (store.get(VipManager) as MutableLiveData<Pair<XsRecordUserVIPInfo?, String?>>).value = info to null
}
