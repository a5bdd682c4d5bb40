/*
 * Runs the app's home tabs, file imports, the file tab's more dialog and the audio and text detail
 * screens under Robolectric through UiDriver. UiDriver taps views by resource-id name, and a "#n"
 * suffix picks the nth view that shares that id. Each test makes real media with espeak-ng or
 * ffmpeg in the emulated external storage or a temp folder, imports it through the app's screens,
 * then checks the screen texts, the latest toast and the rows RecordAudioHelper and
 * RecordVideoHelper return. Membership is switched by writing VipManager's private vipInfoStore
 * through reflection, and the @After hook always switches it back off. The private until helper
 * polls in 50 ms wait steps and fails after 60 s, reporting the current screen, its texts and the
 * toast.
 */
package com.elravia.recording

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.recording.account.VipManager
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordVideoHelper
import app.settings.textsize.TextSizeSettings
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.cynovia.atrans.XsrdAudioTranslateActivity
import com.elravia.recording.module.cynovia.atotext.XsrdObraViaActivity
import com.elravia.recording.module.cynovia.audcut.XsrdCynoViaCutActivity
import com.elravia.recording.module.cynovia.denoise.XsCynoViaDenoiseActivity
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.detail.XsrdTextDetailActivity
import com.elravia.recording.module.cynovia.format.XsCynoViaFormatActivity
import com.elravia.recording.module.cynovia.image.XsrdImageToTextActivity
import com.elravia.recording.module.cynovia.merge.XsCynoViaMergeActivity
import com.elravia.recording.module.cynovia.simul.XsrdSimultaneousTransActivity
import com.elravia.recording.module.cynovia.split.XsrdCynoViaSplitActivity
import com.elravia.recording.module.cynovia.texttoa.XsrdTextToAudioActivity
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.cynovia.vtoaudio.XsrdVideoToAudioActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.module.imported.XsTextImportActivity
import com.elravia.recording.module.imported.XsVideoImportActivity
import com.elravia.recording.module.recorder.local.XsRecordingLocalityActivity
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import com.elravia.recording.module.recorder.realt.XsRecordingRealTimeActivity
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import usage.FuncTrailManager
import java.io.File
import java.nio.file.Files

/** Home tabs, importing files, the file tab's more dialog and the audio detail. */
class HomeFilesTest : AppTest() {

    /**
     * The property is set before every test and cleared in reset, so its value never outlives one
     * test.
     */
    @Before
    fun noUpgradeDialog() {
        System.setProperty("standin.upgrade.version_code", "1")
    }

    /**
     * member(false) puts back the no-member state, so a test that turned membership on cannot pass
     * it to the next test.
     */
    @After
    fun reset() {
        System.clearProperty("standin.upgrade.version_code")
        member(false)
    }

    @Test
    fun eachToolTileOpensItsScreen() {
        // home() leaves the driver on XsrdTabPageActivity, which opens() returns to after each
        // tile.
        val ui = UiDriver().home()
        // Image to text and simultaneous translation open while their trial lasts, else the charge page.
        val main = listOf(XsrdTextToAudioActivity::class.java, XsRecordingLocalityActivity::class.java, XsrdVideoToTextActivity::class.java,
            XsrdAudioTranslateActivity::class.java, ui.trialOr(XsrdFuncType.IMAGE_TO_TEXT, XsrdImageToTextActivity::class.java),
            ui.trialOr(XsrdFuncType.SIMULTANEOUS, XsrdSimultaneousTransActivity::class.java))
        // Tiles are numbered from 1, so list index i maps to "#i+1". For example, index 4 checks
        // main_tools_text_view#5 against image to text, or the charge page once its trial is over.
        // trialOr runs while the list is built, so every trial answer is read before any tile is
        // tapped.
        main.forEachIndexed { i, screen -> ui.opens("main_tools_text_view#${i + 1}", screen) }
        ui.opens("home_main_rt_recording_view", XsRecordingRealTimeActivity::class.java)
        ui.opens("home_main_audio_to_text_view", XsrdObraViaActivity::class.java)
        // The third home tab holds the tool tiles checked below.
        ui.tap("home_tab_type_text_view#3")
        // Audio tools, other tools, then the recording-and-text tools (simultaneous translation is the main tab's route).
        val tools = listOf(XsCynoViaFormatActivity::class.java, XsCynoViaMergeActivity::class.java, XsrdCynoViaCutActivity::class.java,
            XsrdCynoViaSplitActivity::class.java, XsCynoViaDenoiseActivity::class.java, XsRecordingLocalityActivity::class.java,
            XsrdTextTranslateActivity::class.java, XsAudioImportActivity::class.java, XsRecordingRealTimeActivity::class.java,
            XsrdObraViaActivity::class.java, XsrdTextToAudioActivity::class.java, XsrdVideoToTextActivity::class.java,
            XsrdVideoToAudioActivity::class.java, ui.trialOr(XsrdFuncType.IMAGE_TO_TEXT, XsrdImageToTextActivity::class.java))
        // The list has fourteen entries, so it covers tool_tools_text_view#1 to #14. #12, for
        // example, must open XsrdVideoToTextActivity.
        tools.forEachIndexed { i, screen -> ui.opens("tool_tools_text_view#${i + 1}", screen) }
        // #15 is in neither the list nor this check; #16 is checked on its own.
        ui.opens("tool_tools_text_view#16", XsrdAudioTranslateActivity::class.java)
    }

    @Test
    fun importTwoAudiosAndAVideoFromStorage() {
        // mkdirs makes the Download folder under Robolectric's external storage, so espeak-ng can
        // write into it and the import screen can list it.
        val downloads = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
        speak(downloads, "meeting.wav", "the meeting starts at nine")
        speak(downloads, "reminder.wav", "remember to call home tonight")
        val ui = UiDriver().home()
        ui.tap("home_tab_type_text_view#2")
        for (name in listOf("meeting.wav", "reminder.wav")) {
            // Each pass starts on the tab page the previous import returned to, with 600 ms of
            // driver time run first.
            ui.step("wait:600")
            ui.tap("home_file_import_view")
            assertEquals(XsAudioImportActivity::class.java, ui.current!!.javaClass)
            ui.until("$name listed") { name in ui.texts() }
            // The import button is tapped in the row whose name view shows exactly this file name,
            // not simply in the first row.
            ui.tapWhere("audio_import_name_view", name, "audio_import_button_view")
            // A finished import goes back to the tab page, and the success toast is then checked
            // once per file, not only after the last one.
            ui.until("$name imported") { ui.current is XsrdTabPageActivity }
            assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        }
        for (name in listOf("meeting.wav", "reminder.wav")) {
            val row = audio(name)
            // Duration is in milliseconds, the unit clock() formats in the detail test. Over 1000
            // means the row holds more than a second of sound, and a matching byte length shows
            // the whole file reached the stored path.
            assertEquals(7, row.fileTag)
            assertTrue(row.duration > 1000)
            assertEquals(File(downloads, name).length(), File(row.filePath!!).length())
        }
        // Both names must appear on the file tab's list before the video half starts.
        ui.until("not-converted list") { ui.texts().containsAll(listOf("meeting.wav", "reminder.wav")) }

        // A video from the system picker: storage holds none, so the screen offers the picker.
        val clip = film(Files.createTempDirectory("picked").toFile(), "lesson.mp4")
        ui.tap("home_tab_type_text_view#3")
        // Tools tile #12 is the video-to-text tile, index 11 of the tools list above.
        ui.tap("tool_tools_text_view#12")
        ui.tap("vtot_import_view")
        assertEquals(XsVideoImportActivity::class.java, ui.current!!.javaClass)
        ui.until("nothing found") { "因系统限制，当前无法获取相应文件，您可以尝试通过系统导入文件~" in ui.texts() }
        // The retry button on the empty state opens the system picker, and answer() returns the
        // clip as the picked file.
        ui.tap("empty_data_retry_button")
        ui.answer(clip)
        ui.until("video imported") { ui.current is XsrdVideoToTextActivity && "lesson.mp4" in ui.texts() }
        // single() throws unless exactly one stored video is named lesson.mp4, so a duplicate
        // import would also fail here.
        assertEquals(clip.length(), File(RecordVideoHelper.getAllVideos()!!.single { it.fileName == "lesson.mp4" }.filePath!!).length())

        // Back leaves video to text for the tab page, and tab 1 holds the recent list.
        ui.step("back")
        ui.tap("home_tab_type_text_view#1")
        // The recent list lies below the tools: its rows are found there, and the tap scrolls to one.
        listOf("meeting.wav", "reminder.wav").forEach { ui.findText(it) }
        // With no target given, tapWhere taps the name view itself, which opens the detail screen.
        ui.tapWhere("audio_item_name_view", "reminder.wav")
        assertEquals(XsrdAudioDetailActivity::class.java, ui.current!!.javaClass)
        assertTrue("reminder.wav" in ui.texts())
    }

    @Test
    fun importedTextFileLandsInTheEditor() {
        // The text file goes in Documents under external storage, where the text import screen
        // finds it.
        File(Environment.getExternalStorageDirectory(), "Documents/shopping.txt").apply { parentFile!!.mkdirs() }
            .writeText("Buy milk and bread tomorrow.")
        val ui = UiDriver().home()
        // Main tile #1 is text to audio, the first entry of the main list in the first test.
        ui.tap("main_tools_text_view#1")
        ui.tap("texttoa_import_view")
        assertEquals(XsTextImportActivity::class.java, ui.current!!.javaClass)
        ui.until("text file listed") { "shopping.txt" in ui.texts() }
        ui.tapWhere("text_import_name_view", "shopping.txt", "text_import_button_view")
        assertEquals(XsrdTextToAudioActivity::class.java, ui.current!!.javaClass)
        // The editor's content is compared after trim, so surrounding whitespace added on import
        // does not matter.
        assertEquals("Buy milk and bread tomorrow.", (ui.find("texttoa_edit_text_view") as EditText).text.toString().trim())
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileSharedFromAnotherAppIsImported() {
        val memo = speak(Files.createTempDirectory("other-app").toFile(), "memo.wav", "a memo shared from another app")
        val ui = UiDriver().home()
        // The send step hands the file path to the running app as a share from outside. The app
        // should copy it in as a recording and open its detail screen.
        ui.step("send:${memo.path}")
        ui.until("detail of the shared file") { ui.current is XsrdAudioDetailActivity }
        val row = audio("memo.wav")
        assertEquals(memo.length(), File(row.filePath!!).length())
        assertTrue("memo.wav" in ui.texts())
    }

    @Test
    fun sharingAFileThatIsNeitherAudioNorVideoIsRefused() {
        val note = File(Files.createTempDirectory("other-app").toFile(), "letter.txt").apply { writeText("Dear friend") }
        val ui = UiDriver().home()
        ui.step("send:${note.path}")
        // A .txt share must end in the refusal toast. The checks after it confirm nothing named
        // letter was stored as audio or as video.
        ui.until("refused") { ShadowToast.getTextOfLatestToast() == "导入音视频文件出错~" }
        assertTrue(RecordAudioHelper.getAllAudios()!!.none { it.fileName!!.startsWith("letter") })
        // orEmpty treats a null video list as an empty one, so the check passes when no video
        // exists at all.
        assertTrue(RecordVideoHelper.getAllVideos().orEmpty().none { it.fileName!!.startsWith("letter") })
    }

    @Test
    fun renameThenDeleteFromTheMoreDialog() {
        // importFromStorage returns the same driver (apply), so the import can be chained onto
        // home().
        val ui = UiDriver().home().importFromStorage("draft.wav", "first draft of the speech")
        // The old file is captured before the rename, so it can be shown gone afterwards.
        val old = File(audio("draft.wav").filePath!!)
        ui.tapWhere("audio_item_name_view", "draft.wav", "audio_item_more_view")
        ui.tapWhere("audio_more_title_view", "重命名")
        // The new name is typed without an extension, yet the list must show "final speech.wav":
        // the app keeps the .wav extension.
        ui.step("type:audio_rename_edit_view=final speech")
        ui.tap("audio_rename_confirm_view")
        ui.until("renamed") { "final speech.wav" in ui.texts() }
        val renamed = audio("final speech.wav")
        // The renamed file must stay in the same folder as before, and the old file must no longer
        // exist.
        assertEquals(File(old.parentFile, "final speech.wav").path, renamed.filePath)
        assertTrue(File(renamed.filePath!!).isFile && !old.exists())

        ui.step("wait:600")
        ui.tapWhere("audio_item_name_view", "final speech.wav", "audio_item_more_view")
        ui.tapWhere("audio_more_title_view", "删除")
        // Deleting asks for confirmation first; the row and its file go only after the common
        // dialog's confirm.
        assertTrue("删除后不可恢复，确认删除？" in ui.texts())
        ui.tap("dialog_common_confirm_view")
        ui.until("deleted") { "final speech.wav" !in ui.texts() }
        // The row is looked up by _id rather than by name, so a row that survived under another
        // name would still be caught.
        assertNull(RecordAudioHelper.getAllAudios()!!.find { it._id == renamed._id })
        assertFalse(File(renamed.filePath!!).exists())
    }

    @Test
    fun emptyRenameIsRefused() {
        val ui = UiDriver().home().importFromStorage("interview.wav", "an interview with the mayor")
        ui.tapWhere("audio_item_name_view", "interview.wav", "audio_item_more_view")
        ui.tapWhere("audio_more_title_view", "重命名")
        // Three spaces count as an empty name and must be refused with the toast below.
        ui.step("type:audio_rename_edit_view=   ")
        ui.tap("audio_rename_confirm_view")
        assertEquals("请输入新的名字", ShadowToast.getTextOfLatestToast())
        // find throws when the view is absent, so this passes only while the rename dialog is
        // still open.
        ui.find("audio_rename_edit_view")
        assertEquals("interview.wav", audio("interview.wav").fileName)
    }

    @Test
    fun detailPlaysSeeksChangesSpeedAndTextSize() {
        val ui = UiDriver().home().importFromStorage("lecture.wav", "today we talk about the history of the printing press")
        // The stored duration is in milliseconds and must equal the seek bar's maximum.
        val duration = audio("lecture.wav").duration.toInt()
        ui.tapWhere("audio_item_name_view", "lecture.wav")
        assertEquals(XsrdAudioDetailActivity::class.java, ui.current!!.javaClass)
        val seekbar = ui.find("audio_detail_play_seekbar") as SeekBar
        assertEquals(duration, seekbar.max)

        ui.step("drag:audio_detail_play_seekbar=0.5,0.5")
        val position = seekbar.progress
        // A drag to the middle must land between a quarter and three quarters of the duration. For
        // 4000 ms, progress must fall in 1000..3000.
        assertTrue("seek to $position of $duration", position in duration / 4..duration * 3 / 4)
        // The time label follows the seek position. For example, 2500 ms reads "00:00:02".
        assertEquals(clock(position), (ui.find("audio_detail_play_time") as TextView).text)

        ui.tap("audio_detail_speed_view")
        // A drag to 98% of the speed picker picks its last speed, which must show the speed_6
        // icon.
        ui.step("drag:player_setting_speed_picker_view=0.98,0.98")
        ui.tap("player_setting_confirm_view")
        assertEquals(R.mipmap.xs_audio_detail_play_speed_6, shown("audio_detail_speed_view", ui))

        // Playing from the seek position at 2x runs the rest in half its length; the button shows pause meanwhile.
        val start = SystemClock.uptimeMillis()
        ui.tap("audio_detail_play_view")
        // The elapsed driver time must match the remaining length halved, within 120 ms. For
        // example, a 4000 ms file seeked to 2000 should play 1000 ms.
        assertEquals((duration - position) / 2.0, (SystemClock.uptimeMillis() - start).toDouble(), 120.0)
        assertEquals(R.mipmap.xs_audio_detail_pause_image, shown("audio_detail_play_view", ui))
        ui.tap("audio_detail_play_view")
        assertEquals(R.mipmap.xs_audio_detail_play_image, shown("audio_detail_play_view", ui))

        // The tools row is for members; a member picks the largest text size.
        member(true)
        // settle lets the detail screen react to the new membership before the tools row is
        // tapped.
        ui.settle()
        // The text size tool is found by its label, which shows the current size.
        ui.tapWhere("audio_detail_tools_text_view", "字号：标准")
        ui.step("drag:text_size_setting_picker_view=0.98,0.98")
        ui.tap("text_size_setting_confirm_view")
        assertEquals(TextSizeSettings.SIZE_EXTRA_LARGE, TextSizeSettings.loadTextSize())
        assertTrue("字号：特大" in ui.texts())
        val content = ui.current!!.findViewById<EditText>(R.id.audio_detail_content_view)!!
        // The largest size must render the content at 17sp. The value is converted to pixels with
        // the screen's display metrics and allowed a 0.01 px difference.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, content.resources.displayMetrics), content.textSize, 0.01f)
        ui.tapWhere("audio_detail_tools_text_view", "分享")
        ui.tap("audio_detail_share_audio")
        // The share goes out as a chooser. Its wrapped intent carries the file as EXTRA_STREAM,
        // which must be the same URI RecordStoreFileProvider makes for the stored file.
        val sent = ui.pendingExternal!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(RecordStoreFileProvider.getFileUri(ui.app, File(audio("lecture.wav").filePath!!)), sent)
        ui.tapWhere("audio_detail_tools_text_view", "编辑")
        // Edit is refused while the recording has no text yet.
        assertEquals("需要先转换成文字~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun textDetailSavesEditsForMembersOnly() {
        val sign = File(Files.createTempDirectory("photos").toFile(), "sign.png")
        // ffmpeg draws one white 640x200 frame with black text, which the image-to-text scan must
        // read back.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=white:s=640x200", "-vf",
            "drawtext=text='OPEN DAILY FROM NINE':fontsize=48:fontcolor=black:x=40:y=70", "-frames:v", "1", sign.path)
        val ui = UiDriver().home()
        // Membership is on before main tile #5 is tapped, so image to text opens instead of the
        // charge page.
        member(true)
        ui.tap("main_tools_text_view#5")
        ui.answer(sign)
        ui.until("picture shown") { (ui.find("image_to_text_crop_image_view") as ImageView).drawable != null }
        ui.tap("image_to_text_tools_scan")
        ui.until("recognised") { ui.current is XsrdTextDetailActivity }
        // The scan's result is taken as the newest text-tagged row by createTime.
        val record = RecordAudioHelper.getAllAudios()!!.filter { it.isTextTag() }.maxBy { it.createTime }
        assertEquals("OPEN DAILY FROM NINE", File(record.filePath!!).readText().trim())

        // With membership off, saving edits must open the charge page instead of writing the file.
        member(false)
        ui.step("type:text_detail_content_view=Open daily from nine to five")
        ui.tap("text_detail_title_save")
        assertEquals(XsrdVipChargeActivity::class.java, ui.current!!.javaClass)
        ui.step("back")
        member(true)
        // Time is advanced after coming back from the charge page, and membership is on again
        // before the second save.
        ui.step("wait:600")
        ui.tap("text_detail_title_save")
        ui.until("saved") { ui.current !is XsrdTextDetailActivity }
        assertEquals("保存成功~", ui.toast())
        // The file holds exactly the typed text, with no trim, so the save writes the editor's
        // content as it is.
        assertEquals("Open daily from nine to five", File(record.filePath!!).readText())

        // At most two backs are taken, and only while the tab page is not yet showing.
        repeat(2) { if (ui.current !is XsrdTabPageActivity) ui.step("back") }
        ui.tap("home_tab_type_text_view#2")
        ui.step("wait:300")
        // The file tab's converted filter lists the text record, and opening it must show the
        // saved text.
        ui.tap("home_file_tab_has_trans_view")
        ui.tapWhere("audio_item_name_view", record.fileName!!)
        assertEquals(XsrdTextDetailActivity::class.java, ui.current!!.javaClass)
        assertTrue(ui.texts().any { it.trim() == "Open daily from nine to five" })
    }

    // ---- the user's files, and the user's way home ----

    private fun run(vararg command: String) {
        // Stderr is merged into stdout and all output is read before waitFor, so the tool cannot
        // stall on a full pipe. A nonzero exit fails with the command line as the message.
        val p = ProcessBuilder(*command).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        check(p.waitFor() == 0) { command.joinToString(" ") }
    }

    /** A spoken WAV (espeak-ng). */
    private fun speak(dir: File, name: String, words: String) = File(dir, name).also { run("espeak-ng", "-w", it.path, words) }

    /** A two-second video with sound (ffmpeg). */
    private fun film(dir: File, name: String) = File(dir, name).also {
        // Two lavfi inputs give a test pattern and a 440 Hz tone. -t 2 with -shortest cuts both to
        // two seconds, and yuv420p sets the output's pixel format.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i",
            "sine=frequency=440", "-t", "2", "-shortest", "-pix_fmt", "yuv420p", it.path)
    }

    /**
     * first throws when no row has exactly this file name, so callers need no null check.
     */
    private fun audio(name: String): XsrdAudioEntity = RecordAudioHelper.getAllAudios()!!.first { it.fileName == name }

    /**
     * Hours, minutes and seconds come from milliseconds by division and remainder. 3725000 ms
     * gives "01:02:05".
     */
    private fun clock(ms: Int) = String.format("%02d:%02d:%02d", ms / 3600000, ms % 3600000 / 60000, ms % 60000 / 1000)

    /**
     * Robolectric's shadow gives the resource id the drawable was created from, so icons compare
     * as R.mipmap ids.
     */
    private fun shown(id: String, ui: UiDriver) = shadowOf((ui.find(id) as ImageView).drawable).createdFromResId

    /** Sets the cached member info the program reads (test only); off restores "no member". */
    private fun member(on: Boolean) {
        // vipInfoStore is private, so it is opened by reflection and read from the VipManager
        // object.
        val field = VipManager::class.java.getDeclaredField("vipInfoStore").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val store = field.get(VipManager) as MutableLiveData<Pair<XsRecordUserVIPInfo?, String?>>
        // The expiry is in seconds (currentTimeMillis / 1000) and lies 86400 s, one day, ahead,
        // with a yearly status.
        val info = XsRecordUserVIPInfo().apply { vipStatus = XsRecordUserVIPInfo.STATUS_YEARLY; vipExpireTime = System.currentTimeMillis() / 1000 + 86400 }
        // The pair's second element is always set to null.
        store.value = (if (on) info else null) to null
    }

    /** Puts a spoken WAV in storage and imports it from the file tab's import screen. */
    private fun UiDriver.importFromStorage(name: String, words: String) = apply {
        // The WAV goes in Music under external storage, where the audio import screen lists it.
        speak(File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }, name, words)
        tap("home_tab_type_text_view#2")
        tap("home_file_import_view")
        until("$name listed") { name in texts() }
        tapWhere("audio_import_name_view", name, "audio_import_button_view")
        // The import only counts as done once the tab page is back and lists the file.
        until("$name in the file list") { current is XsrdTabPageActivity && name in texts() }
    }

    /** The screen a trial-gated tool opens for a non-member: its own while the trial lasts, else the charge page. */
    private fun UiDriver.trialOr(type: XsrdFuncType, screen: Class<*>): Class<*> {
        var trial: Boolean? = null
        // The trial answer arrives through a callback, so the value starts null and is polled
        // until set.
        FuncTrailManager.checkTrailAvailable(type) { trial = it }
        until("trial answer") { trial != null }
        // Only an explicit true picks the tool's own screen; false picks the charge page.
        return if (trial == true) screen else XsrdVipChargeActivity::class.java
    }

    /** Taps the tile and checks the screen it opens, then goes back home. */
    private fun UiDriver.opens(tile: String, screen: Class<*>) {
        tap(tile)
        // The tile name is the assertion message, so a failure names the tile that opened the
        // wrong screen.
        assertEquals(tile, screen, current!!.javaClass)
        // Up to three backs are taken, skipped once the tab page shows with no dialog on top,
        // which covers screens that open a dialog over themselves.
        repeat(3) { if (current !is XsrdTabPageActivity || topDialog() != null) step("back") }
        // Every tile must end back on the tab page, or the next tap would hit the wrong screen.
        assertTrue(current is XsrdTabPageActivity)
    }

    private fun UiDriver.until(what: String, ms: Long = 60000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            // The timeout message carries the wait's name, the current screen's class, its texts
            // and the latest toast, to show where the flow stopped.
            check(System.currentTimeMillis() < end) { "timed out: $what; screen ${current?.javaClass?.simpleName} ${texts()} toast ${toast()}" }
            step("wait:50")
        }
    }
}

/** Taps [target] in the row whose [id] view shows [text] (rows repeat their ids). */
fun UiDriver.tapWhere(id: String, text: String, target: String = id) {
    val n = generateSequence(1) { it + 1 }.first { n ->
        val v = runCatching { find("$id#$n") }.getOrNull() ?: error("no $id showing $text on ${texts()}")
        (v as TextView).text.toString() == text
    }
    tap("$target#$n")
}
