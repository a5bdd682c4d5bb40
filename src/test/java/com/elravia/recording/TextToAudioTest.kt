/*
 * Exercises the text-to-audio editor end to end through UiDriver: signing in by SMS code, typing
 * text, adding pauses, sound effects, templates, readings and speakers, then saving and inspecting
 * the file made. The extension helpers chain from the main tab. signIn returns there, openEditor
 * enters the editor, and export saves and hands back the newest saved row. exportFresh wraps these
 * and backs out to the tab page, so it can be called again. Audio is judged by ffmpeg run as an
 * outside process, by length, decoded samples or mean loudness.
 */
package com.elravia.recording

import android.text.Spanned
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.recording.helpers.RecordAudioHelper
import app.usercenter.UserCenterFacade
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.image.XsrdImageToTextActivity
import com.elravia.recording.module.cynovia.texttoa.XsrdTextToAudioActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdSoundEffectActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdTTemplateActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdTorronorActivity
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.storefile.StorageDirectories
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

/** Text to audio (audition, export, its tools) and image to audio. */
class TextToAudioTest : AppTest() {

    @Before
    fun freshStart() {
        freshProcess()
        // Set before each test and cleared in leave(), so the value does not carry over to other
        // tests in the same JVM.
        System.setProperty("standin.upgrade.version_code", "1")
    }

    @After
    fun leave() {
        System.clearProperty("standin.upgrade.version_code")
        opened.forEach { it.closeAll() }
        // The account's sign-in and membership are kept outside the test's data folder: let them go.
        setVip(null)
        account.AccountStorage.clear()
    }

    private val opened = ArrayList<UiDriver>()

    private fun home() = UiDriver().home().also { opened += it }

    @Test
    fun exportedTextIsASpokenFileListedInTheFileTab() {
        val ui = home().signIn()
        ui.makeVip()
        ui.openEditor(SAID)
        val row = ui.export()
        assertTrue(ui.current is XsrdAudioDetailActivity)
        // The match is exact, so the saved text file must hold the typed text unchanged, with
        // nothing added or trimmed.
        assertEquals(SAID, File(row.textPath!!).readText())
        // The speech's temporary PCM goes once it is encoded.
        assertTrue(StorageDirectories.tempDirectory()!!.listFiles()!!.none { it.name.endsWith(".pcm") })
        val seconds = Inputs.seconds(File(row.filePath!!))
        // The file must last between 1.5 and 10 seconds. The row's duration is in milliseconds:
        // for 3.2 s it must lie within 300 ms of 3200, that is strictly between 2900 and 3500.
        assertTrue("$seconds s", seconds > 1.5 && seconds < 10)
        assertTrue(Math.abs(row.duration - seconds * 1000) < 300)
        ui.leaveDetail()
        // Backs out through however many screens the export left open, until the tab page is on
        // top again.
        while (ui.current !is XsrdTabPageActivity) ui.back()
        ui.tap("home_tab_type_text_view#2")
        ui.step("wait:300")
        // On the file tab (#2), the converted-files list must show the new row's file name.
        ui.tap("home_file_tab_has_trans_view")
        assertTrue(ui.texts().contains(row.fileName))
    }

    @Test
    fun imageToAudioSpeaksThePicturesText() {
        val ui = home().signIn()
        ui.makeVip()
        XsrdImageToTextActivity.launchImageToAudio(ui.current, "gongju_imagetoaudio")
        ui.settle()
        ui.waitFor { ui.current is XsrdImageToTextActivity }
        // Waits until the page has asked for an outside result before the next step hands back the
        // picture from Inputs.image.
        ui.waitFor { ui.pendingExternal }
        ui.step("result:${Inputs.image("sign.png", "OPEN AT NINE")}")
        // Waits until the crop view has a drawable, meaning the picture is in place before
        // scanning.
        ui.waitFor { (ui.find("image_to_text_crop_image_view") as ImageView).drawable }
        ui.tap("image_to_text_tools_scan")
        ui.waitFor { ui.current is XsrdTextToAudioActivity }
        // trim() lets the recognised text carry leading or trailing whitespace or line breaks.
        assertEquals("OPEN AT NINE", (ui.find("texttoa_edit_text_view") as EditText).text.toString().trim())
        ui.tap("texttoa_tools_copy_view")
        // The copy tool must have put the same recognised text on the system clipboard as the
        // first clip item.
        val clip = (ui.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals("OPEN AT NINE", clip.getItemAt(0).text.toString().trim())
        val row = ui.export()
        assertEquals("OPEN AT NINE", File(row.textPath!!).readText().trim())
        assertTrue(Inputs.seconds(File(row.filePath!!)) > 1.0)
    }

    @Test
    fun aPauseLengthensTheExportAndTheMusicPlaysUnderIt() {
        val ui = home().signIn()
        ui.makeVip()
        ui.openEditor(SAID)
        ui.tap("texttoa_try_listen_button")
        // The audition fills the total-time view. waitFor hands back the first reading in the form
        // d:d:d that is not all zeros, such as "00:00:03", and waits up to 30 s for it.
        val plain = ui.waitFor(30_000) { (ui.find("texttoa_total_time") as TextView).text.toString().takeIf { it.matches(Regex("\\d+:\\d+:\\d+")) && it != "00:00:00" } }
        // A collapsed selection at 12 puts the caret right after "Hello world.", where the pause
        // is inserted.
        ui.step("select:texttoa_edit_text_view=12,12")
        ui.tap("texttoa_tools_interval_view")
        ui.step("drag:tta_interval_seekbar=1.0,1.0")
        ui.tap("tta_interval_confirm_view")
        // Dragging the slider to its far end gives a pause of 5.0 seconds, written into the text
        // as a marker.
        assertEquals("Hello world.[5.0S] This is a test.", (ui.find("texttoa_edit_text_view") as EditText).text.toString())
        ui.tap("texttoa_setting_bgmusic")
        ui.waitFor { ui.texts().contains("轻快.wav") }
        ui.tap("bgm_item_choose_view#1")
        ui.waitFor { ui.current is XsrdTextToAudioActivity && ui.texts().contains("轻快.wav") }
        val row = ui.export()
        val file = File(row.filePath!!)
        // Only the seconds field of the audition time is used. "00:00:03" gives 3, so the export
        // must last at least 7.5 s: the 5 s pause less half a second of slack.
        assertTrue(Inputs.seconds(file) >= plain.substringAfterLast(':').toInt() + 4.5)
        // Inside the pause only the music sounds (a pause alone is digital silence, about -91 dB).
        assertTrue(meanVolume(file, 2.0, 3.0) > -50)
    }

    @Test
    fun aSoundEffectIsSplicedIntoTheExport() {
        val ui = home().signIn()
        ui.makeVip()
        // An unchanged export of the same text, used as the baseline for the length comparison
        // below.
        val plain = ui.exportFresh(SAID) {}
        val applause = ui.exportFresh(SAID) {
            // Same caret position as in the pause test: just after the first sentence.
            step("select:texttoa_edit_text_view=12,12")
            tap("texttoa_tools_soundeffect_view")
            waitFor { current is XsrdSoundEffectActivity && texts().contains("常用") }
            step("tapText:常用")
            waitFor { texts().contains("掌声") }
            tapWhere("sound_effect_item_name_view", "掌声", "sound_effect_item_choose_view")
            waitFor { current is XsrdTextToAudioActivity }
            assertEquals("Hello world.[掌声] This is a test.", (find("texttoa_edit_text_view") as EditText).text.toString())
        }
        // The applause (1.08 s) sounds between the two sentences.
        assertEquals(Inputs.seconds(plain) + 1.08, Inputs.seconds(applause), 0.3)
    }

    @Test
    fun aTemplateFillsTheEditorAndFasterSpeechComesOutAsWav() {
        val ui = home().signIn()
        ui.makeVip()
        val welcome = "Hello and welcome. Thank you for listening."
        val plain = ui.exportFresh(welcome) {}
        // The editor opens empty; the chosen template must supply the whole text.
        val fast = ui.exportFresh(null) {
            tap("texttoa_setting_texttemplate")
            waitFor { current is XsrdTTemplateActivity && texts().contains("日常") }
            step("tapText:日常")
            waitFor { texts().contains("Welcome") }
            tapWhere("template_item_name_view", "Welcome", "template_item_choose_view")
            waitFor { current is XsrdTextToAudioActivity }
            assertEquals(welcome, (find("texttoa_edit_text_view") as EditText).text.toString())
            tap("texttoa_setting_soundsetting")
            // Three steps up in speed, with a pause after each setting change before the next tap.
            repeat(3) { tap("tta_setting_speed_plus_view") }
            step("wait:600")
            tap("tta_setting_format_wav")
            step("wait:600")
            tap("tta_setting_confirm_view")
        }
        // The format switch must change the extension to .wav. The faster speech must come out
        // more than half a second shorter than the normal-speed mp3 baseline.
        assertTrue(plain.name.endsWith(".mp3") && fast.name.endsWith(".wav"))
        assertTrue(Inputs.seconds(fast) < Inputs.seconds(plain) - 0.5)
    }

    @Test
    fun theReadingChosenForAPolyphoneIsSpoken() {
        val ui = home().signIn()
        ui.makeVip()
        val plain = ui.exportFresh(BANK) {}
        val hang = ui.exportFresh(BANK) {
            tap("texttoa_tools_torronor_view")
            // Waits until the content view holds Spanned text with at least one span, so the
            // marked-up content is in place before a character is touched.
            waitFor { current is XsrdTorronorActivity && ((find("torronor_content_view") as TextView).text as? Spanned)?.let { it.getSpans(0, it.length, Any::class.java).isNotEmpty() } == true }
            // Index 1 is the second character of BANK, the one whose reading is chosen.
            touchChar("torronor_content_view", 1)
            waitFor { topDialog() }
            step("tapText:háng")
            tap("torronor_select_confirm_view")
            step("wait:600")
            tap("torronor_confirm_view")
            waitFor { current is XsrdTextToAudioActivity }
            assertEquals("银行[hang2]", (find("texttoa_edit_text_view") as EditText).text.toString())
        }
        // Compares the full decoded sample lists; any difference in the samples counts as another
        // reading.
        assertTrue(pcm(plain) != pcm(hang))
    }

    @Test
    fun aTypedReadingOfSixLettersIsTaken() {
        // Runs without signing in. Only the editor text is checked and no audio is made.
        val ui = home()
        ui.openEditor(BANK)
        ui.tap("texttoa_tools_torronor_view")
        ui.waitFor { ui.current is XsrdTorronorActivity && ((ui.find("torronor_content_view") as TextView).text as? Spanned)?.let { it.getSpans(0, it.length, Any::class.java).isNotEmpty() } == true }
        ui.touchChar("torronor_content_view", 1)
        ui.waitFor { ui.topDialog() }
        ui.tap("torronor_choose_custom")
        // The typed reading is six characters long and must appear in the marker exactly as typed.
        ui.step("type:torronor_custom_edit_text=zhuang4")
        ui.tap("torronor_custom_confirm_view")
        ui.tap("torronor_confirm_view")
        ui.waitFor { ui.current is XsrdTextToAudioActivity }
        assertEquals("银行[zhuang4]", (ui.find("texttoa_edit_text_view") as EditText).text.toString())
    }

    @Test
    fun batchPausesFollowEveryPunctuationMarkAndLineAndClearEmptiesTheText() {
        val ui = home().signIn()
        ui.openEditor("Hello, world!\nIs this a test?")
        ui.tap("texttoa_tools_interval_view")
        ui.tap("tta_interval_batch")
        // runCatching turns a failed find into false, so this waits until a dialog is on top and
        // contains the batch confirm view.
        ui.waitFor { ui.topDialog()?.let { runCatching { ui.find("tta_batch_interval_confirm_view") }.isSuccess } }
        ui.tap("tta_batch_interval_confirm_view")
        // Each comma, exclamation mark and question mark gets [0.5S] after it, and the line break
        // gets [1.0S] after it.
        assertEquals("Hello,[0.5S] world![0.5S]\n[1.0S]Is this a test?[0.5S]", (ui.find("texttoa_edit_text_view") as EditText).text.toString())
        ui.tap("texttoa_tools_clear_view")
        // Clearing asks for confirmation first; after it the editor must be empty.
        ui.tap("dialog_common_confirm_view")
        assertEquals("", (ui.find("texttoa_edit_text_view") as EditText).text.toString())
    }

    @Test
    fun anotherSpeakerGivesAnotherVoiceAndDigitsAreReadOneByOne() {
        val ui = home().signIn()
        ui.makeVip()
        val plain = ui.exportFresh(NUMBER) {}
        val kenny = ui.exportFresh(NUMBER) {
            tap("texttoa_setting_speaker")
            step("tapText:Male voices")
            tapWhere("speaker_item_name_view", "Kenny", "speaker_item_choose_view")
            waitFor { current is XsrdTextToAudioActivity }
            assertEquals("Kenny", (find("texttoa_setting_speaker") as TextView).text.toString())
        }
        // The voice must differ in samples, yet both exports must stay within 0.3 s of each other
        // in length.
        assertTrue(pcm(plain) != pcm(kenny))
        assertEquals(Inputs.seconds(plain), Inputs.seconds(kenny), 0.3)
        val digits = ui.exportFresh(NUMBER) {
            // Selecting 7 to 14 covers exactly "1234567" in NUMBER, which gets the [=number]
            // marker.
            step("select:texttoa_edit_text_view=7,14")
            tap("texttoa_tools_number_view")
            step("tapText:Read as digits")
            assertEquals("I have 1234567[=number] apples.", (find("texttoa_edit_text_view") as EditText).text.toString())
        }
        // "one two three ..." is said in less time than "one million two hundred ...".
        assertTrue(Inputs.seconds(digits) < Inputs.seconds(plain) - 0.5)
    }

    @Test
    fun auditionNeedsAnAccountAndTextAndExportNeedsVip() {
        val ui = home()
        ui.openEditor(SAID)
        ui.tap("texttoa_try_listen_button")
        // Signed out, the audition is refused with this toast and the login page opens. The two
        // backs and the dialog confirm come before signing in.
        assertEquals("该功能需要登录账号", ui.toast())
        assertTrue(ui.current is JBUserCenterLoginActivity)
        ui.back()
        ui.back()
        ui.tap("dialog_common_confirm_view")
        ui.signIn()
        // The editor is opened empty, so both the audition and the pause tool are refused, each
        // with its own toast.
        ui.openEditor(null)
        ui.tap("texttoa_try_listen_button")
        assertEquals("没有内容可以转换~", ui.toast())
        ui.tap("texttoa_tools_interval_view")
        assertEquals("请先输入文字~", ui.toast())
        ui.step("type:texttoa_edit_text_view=$SAID")
        ui.step("wait:600")
        ui.tap("texttoa_try_listen_button")
        // Waits up to 30 s for any timer reading from 00:00:01 to 00:00:09.
        ui.waitFor(30_000) { ui.texts().count { it != "00:00:00" && it.matches(Regex("00:00:0[1-9]")) } > 0 }
        // An audition alone must add no row with fileTag 3, the tag export() looks for.
        assertTrue(bg { RecordAudioHelper.getAllAudios()!!.none { it.fileTag == 3 } })
        ui.step("wait:600")
        ui.tap("texttoa_save_total_button")
        // Without membership, saving opens the VIP charge page instead of exporting.
        assertTrue(ui.current is XsrdVipChargeActivity)
    }

    /** Signs in on the mine tab with the code the stand-in server sent, and comes back to the main tab. */
    private fun UiDriver.signIn(): UiDriver {
        tap("home_tab_type_text_view#4")
        tap("mine_user_container_view")
        step("type:jbuser_login_phone_input=$PHONE")
        tap("jbuser_login_smscode_button")
        // button1 is the id Android gives a dialog's positive button.
        tap("button1")
        // Waits until the server has a code for PHONE, then reads it again to type it in.
        waitFor { standin.StandInServer.start().lastSmsCode(PHONE) }
        step("type:jbuser_login_smscode_input=${standin.StandInServer.start().lastSmsCode(PHONE)}")
        tap("jbuser_login_protocol_checkbox")
        tap("jbuser_login_submit_button")
        // Finished only once the user center reports a login and the tab page is back on top.
        waitFor { UserCenterFacade.isLoggedIn() && current is XsrdTabPageActivity }
        // Returns to the main tab, because openEditor and exportFresh start from its tiles.
        tap("home_tab_type_text_view#1")
        step("wait:600")
        return this
    }

    /** From the main tab: the tool's tile, then the text typed into its editor. */
    private fun UiDriver.openEditor(text: String?) {
        tap("main_tools_text_view#1")
        waitFor { current is XsrdTextToAudioActivity }
        // With null, the editor is left empty for the setup to fill.
        if (text != null) step("type:texttoa_edit_text_view=$text")
    }

    /** From the main tab: the tile, the text, [setup], then the export; back on the main tab after. */
    private fun UiDriver.exportFresh(text: String?, setup: UiDriver.() -> Unit): File {
        openEditor(text)
        setup()
        val file = File(export().filePath!!)
        leaveDetail()
        // Leaves from whatever screen the setup and export ended on, back to the tab page, so the
        // next call can start over.
        while (current !is XsrdTabPageActivity) back()
        step("wait:600")
        return file
    }

    /** Saves the whole text and waits for the detail page of the new row. */
    private fun UiDriver.export(): XsrdAudioEntity {
        step("wait:600")
        tap("texttoa_save_total_button")
        waitFor(60_000) { current is XsrdAudioDetailActivity }
        assertEquals("转换成功~", toast())
        // The newest row with fileTag 3 by createTime. maxBy throws when no such row exists.
        return bg { RecordAudioHelper.getAllAudios()!!.filter { it.fileTag == 3 }.maxBy { it.createTime } }
    }

    /** A finger down and up on the character at [index] of the text view. */
    private fun UiDriver.touchChar(name: String, index: Int) {
        val v = find(name) as TextView
        reach(v, name)
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        // x is the view's window position plus its padding plus the character's left edge in the
        // layout, one pixel inside. y is the top of that character's line, corrected for
        // scrolling, also one pixel in.
        val x = at[0] + v.totalPaddingLeft + v.layout.getPrimaryHorizontal(index) + 1
        val y = at[1] + v.totalPaddingTop - v.scrollY + v.layout.getLineTop(v.layout.getLineForOffset(index)) + 1f
        val t = android.os.SystemClock.uptimeMillis()
        // Down and up share t as both down time and event time, making an instant tap.
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            touch(v, android.view.MotionEvent.obtain(t, t, action, x, y, 0))
        settle()
    }

    /**
     * Needs ffmpeg on the PATH. It decodes the file to raw 16-bit little-endian samples on stdout,
     * and the whole output is read into a list for equality checks.
     */
    private fun pcm(file: File): List<Byte> =
        ProcessBuilder("ffmpeg", "-v", "error", "-i", file.path, "-f", "s16le", "-").start().inputStream.readBytes().toList()

    /** ffmpeg's mean volume (dB) of the stretch from [start] seconds, [length] long. */
    private fun meanVolume(file: File, start: Double, length: Double): Double {
        // -ss and -t before -i cut the input to the stretch, and -f null discards the decoded
        // output. volumedetect prints its statistics to stderr, so redirectErrorStream lets them
        // be read from stdout.
        val p = ProcessBuilder("ffmpeg", "-v", "info", "-ss", "$start", "-t", "$length", "-i", file.path, "-af", "volumedetect", "-f", "null", "-")
            .redirectErrorStream(true).start()
        val out = p.inputStream.reader().readText().also { p.waitFor() }
        // From a line such as "mean_volume: -23.4 dB" this returns -23.4. The !! throws if ffmpeg
        // printed no such line.
        return Regex("mean_volume: (-?[0-9.]+) dB").find(out)!!.groupValues[1].toDouble()
    }

    companion object {
        const val SAID = "Hello world. This is a test."
        const val NUMBER = "I have 1234567 apples."
        const val BANK = "银行"
        const val PHONE = "13800138000"
    }
}
