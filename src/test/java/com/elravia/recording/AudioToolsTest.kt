/*
 * Drives the app's audio tools end to end through UiDriver. toolTab launches the app, clears the
 * first-run dialogs, waits for the example row and opens the tool tab. A test then taps through
 * one tool and waits with awaitRow until a row with that tool's fileTag exists and the tab page is
 * shown again. assertSaved then checks the output file with ffprobe. All external programs
 * (ffprobe, ffmpeg, sox, soxi, espeak-ng) go through run, which fails the test on a non-zero exit.
 * The last two tests call the view models, the denoise task and the ffmpeg command builders
 * directly, without the UI.
 */
package com.elravia.recording

import android.os.Looper
import app.audio.AudioSplitViewModel
import app.recording.helpers.RecordAudioHelper
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.cynovia.audcut.XsrdAudioDoCutActivity
import com.elravia.recording.module.cynovia.audcut.widget.XsAudioWaveCutSelectView
import com.elravia.recording.module.cynovia.denoise.AudioDenoiseTask
import com.elravia.recording.module.cynovia.merge.XsCynoViaMergeActivity
import com.elravia.recording.module.cynovia.split.XsrdAudioDoSplitActivity
import com.elravia.recording.module.cynovia.split.widget.XsAudioWaveSplitSelectView
import com.elravia.recording.module.database.SwrdAppDatabase
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import recording.merge.AudioMergeViewModel
import java.io.File
import java.time.Duration
import kotlin.math.abs
import kotlin.math.sqrt

/** Cut, split, merge, format conversion and denoise, each from the tool tab. */
class AudioToolsTest : AppTest() {

    /**
     * Each test gets a new directory for its generated audio, and it is deleted afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Runs before each test body, so the property and the emptied database are in place before
     * toolTab launches the app.
     */
    @Before
    fun freshStart() {
        // The stand-in server reports this build as the latest, so no upgrade dialog covers the tools.
        System.setProperty("standin.upgrade.version_code", "1")
        // The database object outlives each test's app data here; start every test from an empty one.
        SwrdAppDatabase.getInstance().clearAllTables()
    }

    @After
    fun clear() = System.clearProperty("standin.upgrade.version_code").let { }

    @Test
    fun cutKeepsTheDraggedRange() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#3")
        ui.tap("audio_item_button_view")
        assertEquals(XsrdAudioDoCutActivity::class.java, ui.current!!.javaClass)
        // Confirm starts out disabled while no range has been dragged.
        assertFalse(ui.find("audio_cut_confirm_view").isEnabled)
        // At this point the only row is the example that the app inserts on first start.
        val source = rows().single()
        // The first drag starts near the left edge and the second near the right, narrowing the
        // kept range to about 30%–70%.
        ui.drag("audio_cut_wave_view", 0.05f, 0.3f)
        ui.drag("audio_cut_wave_view", 0.95f, 0.7f)
        // The expected length uses the view's own percentages rather than the drag targets, e.g.
        // 0.3 and 0.7 of a 10 000 ms source give 4 000 ms.
        val (start, end) = (ui.find("audio_cut_wave_view") as XsAudioWaveCutSelectView).getCurrentPercent()
        ui.tap("audio_cut_confirm_view")
        // fileTag 4 marks rows written by the cut tool.
        val cut = ui.awaitRow(tag = 4)
        assertEquals("音频裁剪成功~", ShadowToast.getTextOfLatestToast())
        assertEquals(XsrdTabPageActivity::class.java, ui.current!!.javaClass)
        assertTrue(ui.texts().contains(cut.fileName))
        assertSaved(cut, "mp3", ((end - start) * source.duration).toLong(), 100)
    }

    @Test
    fun splitMakesTwoPartsAtTheIndicator() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#4")
        ui.tap("audio_item_button_view")
        assertEquals(XsrdAudioDoSplitActivity::class.java, ui.current!!.javaClass)
        val source = rows().single()
        ui.drag("audio_split_wave_view", 0.05f, 0.5f)
        // The split point in ms, e.g. 0.5 × 10 000 ms = 5 000 ms, is the expected length of the
        // first part; the second part is expected to be the rest.
        val at = ((ui.find("audio_split_wave_view") as XsAudioWaveSplitSelectView).getCurrentPercent() * source.duration).toLong()
        ui.tap("audio_split_confirm_view")
        ui.awaitRow(tag = 5)
        // Both parts carry fileTag 5, and the assertions below take the first one by file name to
        // be the part before the split point.
        val parts = rows().filter { it.fileTag == 5 }.sortedBy { it.fileName }
        assertEquals(2, parts.size)
        assertEquals("音频分割成功~", ShadowToast.getTextOfLatestToast())
        assertSaved(parts[0], "mp3", at, 100)
        // The example mp3's container duration runs ~90 ms past its decoded samples (see merge).
        assertSaved(parts[1], "mp3", source.duration - at, 150)
    }

    @Test
    fun mergeJoinsTheExampleAndAnImportedFile() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#2")
        // After the import, control returns to the merge screen, which lists the example and the
        // new file.
        val imported = ui.importThrough("audio_merge_import_view", speechWav("speech.wav"))
        assertEquals(XsCynoViaMergeActivity::class.java, ui.current!!.javaClass)
        // Selecting rows 1 and 2 makes the reorder button show the count (2).
        ui.tap("audio_item_name_view#1")
        ui.tap("audio_item_name_view#2")
        assertTrue(ui.texts().contains("重新排序（2）"))
        ui.tap("audio_merge_resort_view")
        ui.find("audio_merge_resort_recycler_view")
        ui.tap("audio_merge_start_button")
        val merged = ui.awaitRow(tag = 6)
        assertEquals("音频合并成功~", ShadowToast.getTextOfLatestToast())
        // The mp3's container duration runs ~90 ms past its decoded samples, which is what concat joins.
        assertSaved(merged, "pcm_s16le", rows().filter { it.fileTag != 6 }.sumOf { it.duration }, 150)
        assertTrue(imported.fileName!!.startsWith("speech"))
    }

    @Test
    fun formatConvertsMp3ToWavThenToAmr() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#1")
        ui.tap("audio_item_button_view")
        assertTrue(ui.texts().contains("此音频当前格式为MP3，请选择要转换的格式"))
        // The second entry in the format list is the one whose output the test expects to end in
        // .wav.
        ui.tap("audio_format_name_view#2")
        ui.tap("audio_format_confirm_view")
        val wav = ui.awaitRow(tag = 8)
        assertEquals("格式转换成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(wav.fileName!!.endsWith(".wav"))
        // The row with fileTag -1 is the example, the source of this conversion.
        assertSaved(wav, "pcm_s16le", rows().single { it.fileTag == -1 }.duration, 150)
        // The new WAV on to AMR, the fifth format of its list.
        ui.tap("home_tab_type_text_view#3")
        ui.tap("tool_tools_text_view#1")
        ui.tap("audio_item_button_view")
        assertTrue(ui.texts().contains("此音频当前格式为WAV，请选择要转换的格式"))
        ui.tap("audio_format_name_view#5")
        ui.tap("audio_format_confirm_view")
        // No fileTag is checked for the AMR output, so the wait keys on the file extension
        // instead.
        ui.await { rows().any { it.fileName!!.endsWith(".amr") } && ui.current is XsrdTabPageActivity }
        assertEquals("格式转换成功~", ShadowToast.getTextOfLatestToast())
        val amr = File(rows().single { it.fileName!!.endsWith(".amr") }.filePath!!)
        // AMR files begin with the ASCII magic "#!AMR".
        assertEquals("#!AMR", String(amr.readBytes(), 0, 5, Charsets.US_ASCII))
        assertEquals("amr_nb", probe(amr, "stream=codec_name"))
        // ffprobe guesses an AMR file's length from its bit rate; its decoded frames tell it.
        val ms = String(run("soxi", "-D", amr.path)).trim().toDouble() * 1000
        assertTrue("duration $ms ms, expected ${wav.duration}", abs(ms - wav.duration) <= 150)
    }

    @Test
    fun denoiseLowersTheNoiseOfAnImportedFile() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#5")
        val noisy = ui.importThrough("audio_denoise_import_view", noisyWav())
        ui.tap("audio_item_button_view#1")
        val clean = ui.awaitRow(tag = 9)
        assertEquals("音频降噪成功~", ShadowToast.getTextOfLatestToast())
        // The output name is the source name with a fixed prefix.
        assertEquals("降噪_noisy.wav", clean.fileName)
        assertSaved(clean, "pcm_s16le", noisy.duration, 50)
        // Identical bytes would mean the file was copied, not denoised.
        assertFalse(File(noisy.filePath!!).readBytes().contentEquals(File(clean.filePath!!).readBytes()))
        // The first second holds noise alone.
        assertTrue(rms(clean.filePath!!) < rms(noisy.filePath!!) * 0.5)
    }

    @Test
    fun tooShortSelectionsAreRefused() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#3")
        ui.tap("audio_item_button_view")
        // Dragging the start handle almost to the end leaves a range under the tool's minimum, so
        // confirm is refused with a toast.
        ui.drag("audio_cut_wave_view", 0.05f, 0.95f)
        ui.tap("audio_cut_confirm_view")
        assertEquals("裁剪时长太短~", ShadowToast.getTextOfLatestToast())
        ui.tap("audio_cut_cancel_view")
        assertFalse(ui.find("audio_cut_confirm_view").isEnabled)
        ui.step("back")
        ui.step("back")
        ui.tap("tool_tools_text_view#4")
        ui.tap("audio_item_button_view")
        // A split point at 10% leaves the first part under the minimum length.
        ui.drag("audio_split_wave_view", 0.05f, 0.1f)
        ui.tap("audio_split_confirm_view")
        assertEquals("分割时长太短~", ShadowToast.getTextOfLatestToast())
        // Neither refused action added a row; only the example remains.
        assertEquals(1, rows().size)
    }

    @Test
    fun mergeNeedsTwoAndFormatNeedsAnotherFormat() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#2")
        ui.tap("audio_item_name_view#1")
        ui.tap("audio_merge_start_button")
        assertEquals("请选择至少2个音频~", ShadowToast.getTextOfLatestToast())
        ui.step("back")
        ui.tap("tool_tools_text_view#1")
        ui.tap("audio_item_button_view")
        // Confirming without choosing keeps the file's current format, which is refused.
        ui.tap("audio_format_confirm_view")
        assertEquals("格式一致，请选择不同的格式~", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows().size)
    }

    @Test
    fun denoiseOfAFileGoneFromStorageFails() {
        val ui = toolTab()
        ui.tap("tool_tools_text_view#5")
        // The file is removed after its row is listed, so the denoise task finds nothing to read
        // and no row is added.
        File(rows().single().filePath!!).delete()
        ui.tap("audio_item_button_view")
        ui.await { ShadowToast.getTextOfLatestToast() == "音频降噪失败~" }
        assertEquals(1, rows().size)
    }

    @Test
    fun mergeSelectionIsCappedAtFiveAndRenumbers() {
        val vm = AudioMergeViewModel()
        val audios = (1..6).map { RecordAudioHelper.createAudio().apply { filePath = "/a$it.wav" } }
        // The first five selections are accepted; the sixth is refused with a toast.
        assertTrue(audios.take(5).all { vm.toggleSelection(it) })
        assertFalse(vm.toggleSelection(audios[5]))
        assertEquals("最多选择5个音频合并~", ShadowToast.getTextOfLatestToast())
        // Tapping a selected audio deselects it and returns true. audios[2] then moves from index
        // 2 to index 1, the 0-based position that indexOfSelected reports.
        assertTrue(vm.toggleSelection(audios[1]))
        assertEquals(Pair(true, 1), vm.indexOfSelected(audios[2]))
        // A merge of one file is refused.
        assertFalse(vm.mergeFiles(listOf("/a1.wav"), 1000, com.elravia.recording.module.constant.XsrdAudioFormat.WAV))
    }

    @Test
    fun toolTasksRefuseWhatTheyCannotHandle() {
        assertFalse(AudioSplitViewModel().splitAudio("", 0, 1000))
        var result: Pair<Boolean, File?>? = null
        // The result is asserted right after start(), so the test expects the callback for an .ogg
        // input to have run before start() returns.
        AudioDenoiseTask(File(tmp.root, "a.ogg").path).apply {
            setDenoiseCallback(object : AudioDenoiseTask.DenoiseCallback {
                override fun onFinished(success: Boolean, outputFile: File?) { result = Pair(success, outputFile) }
            })
        }.start()
        assertEquals(Pair(false, null), result)
        val ffmpeg = app.ffmpeg.FfmpegOperateManager
        // Each command builder is expected to return null for the arguments given here rather than
        // a command.
        assertEquals(null, ffmpeg.buildTrimCommand("/a.mp3", 0, 1000, "/b.wav"))
        assertEquals(null, ffmpeg.buildSegmentCommand("/a.mp3", 2000, 1000, "/b.mp3", "/c.mp3"))
        assertEquals(null, ffmpeg.buildConcatCommand(emptyList(), "/b.wav"))
    }

    // ---- helpers ----

    private fun toolTab(): UiDriver = UiDriver().apply {
        // Dismisses the protocol dialog and the guide, then waits for the example row that every
        // tool test counts on, and opens the tool tab (index 3).
        launch()
        tap("protocol_dialog_confirm_view")
        tap("novice_guide_skip_view")
        await { rows().size == 1 }
        tap("home_tab_type_text_view#3")
    }

    /**
     * A null result from the helper counts as no rows.
     */
    private fun rows(): List<XsrdAudioEntity> = RecordAudioHelper.getAllAudios().orEmpty()

    /** Imports a file as a user does: the screen's import button, the import page's button, the system picker. */
    private fun UiDriver.importThrough(importView: String, file: File): XsrdAudioEntity {
        val before = rows().size
        tap(importView)
        assertEquals(XsAudioImportActivity::class.java, current!!.javaClass)
        // The empty page's retry button opens the system picker, and answer then replies with the
        // file.
        tap("empty_data_retry_button")
        answer(file)
        // The imported row's name starts with the file's base name, e.g. "speech" for speech.wav.
        val name = file.nameWithoutExtension
        // The screen reloads its list once the import has finished.
        await { current !is XsAudioImportActivity && rows().size > before && texts().any { it.startsWith(name) } }
        return rows().single { it.fileName!!.startsWith(name) }
    }

    private fun UiDriver.awaitRow(tag: Int): XsrdAudioEntity {
        // Tools go back to the tab page after success, so both the row and the screen are waited
        // on.
        await { rows().any { it.fileTag == tag } && current is XsrdTabPageActivity }
        // first rather than single, since a split writes two rows with the same tag.
        return rows().first { it.fileTag == tag }
    }

    /** Lets the program's threads and main looper run (the clock moves, as it would) until [done]. */
    private fun UiDriver.await(done: () -> Boolean) {
        // A 30 s real-time limit, after which the check fails and reports the current screen and
        // its texts.
        val until = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out; screen ${current?.javaClass?.simpleName} ${texts()}" }
            // Each round lets the app's threads take a step, sleeps 30 ms of real time, and moves
            // the main looper on by 50 ms so delayed posts fire. The looper's clock therefore runs
            // ahead of the real one.
            settle(1)
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // Drains the work that is still queued once the condition holds.
        settle()
    }

    /** The file exists, has the codec and duration expected, and its row describes it as the program does. */
    private fun assertSaved(row: XsrdAudioEntity, codec: String, expectedMs: Long, toleranceMs: Long) {
        val file = File(row.filePath!!)
        assertTrue(file.isFile)
        // The row's name and size must match the file on disk.
        assertEquals(file.name, row.fileName)
        assertEquals(file.length(), row.fileSize)
        assertEquals(codec, probe(file, "stream=codec_name"))
        // ffprobe reports seconds, e.g. 4.012 becomes 4012 ms.
        val ms = (probe(file, "format=duration").toDouble() * 1000).toLong()
        assertTrue("duration $ms ms, expected $expectedMs", abs(ms - expectedMs) <= toleranceMs)
        // The duration stored in the row must be within 5 ms of the probed one.
        assertTrue(abs(row.duration - ms) <= 5)
    }

    /**
     * Takes the first audio stream only; csv=p=0 prints the bare value without a key.
     */
    private fun probe(file: File, entry: String): String =
        String(run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entry, "-of", "csv=p=0", file.path)).trim()

    /** RMS of the first 0.8 s, decoded to 16 kHz mono. */
    private fun rms(path: String): Double {
        // 0.8 s of signed 16-bit little-endian mono at 16 kHz is at most 12 800 samples, or 25 600
        // bytes.
        val pcm = run("ffmpeg", "-v", "error", "-i", path, "-t", "0.8", "-f", "s16le", "-ac", "1", "-ar", "16000", "-")
        var sum = 0.0
        for (i in 0 until pcm.size / 2) {
            // Little-endian: the low byte is masked to an unsigned value, and the high byte keeps
            // its sign through toInt, e.g. bytes 0x00, 0xFF give -256.
            val s = (pcm[2 * i].toInt() and 0xff) or (pcm[2 * i + 1].toInt() shl 8)
            sum += s.toDouble() * s
        }
        // With no decoded output this is 0.0/0, which is NaN, and a comparison with NaN is false.
        return sqrt(sum / (pcm.size / 2))
    }

    private fun speechWav(name: String) = File(tmp.root, name).also {
        run("espeak-ng", "-w", it.path, "One two three four five, this is a test of the audio tools.")
    }

    /** Speech after a second of quiet, with white noise over the whole file. */
    private fun noisyWav(): File {
        val padded = File(tmp.root, "padded.wav")
        // Converts to 16 kHz mono and puts 1 s of silence before the speech.
        run("sox", speechWav("s.wav").path, "-r", "16000", "-c", "1", padded.path, "pad", "1", "0")
        val noise = File(tmp.root, "noise.wav")
        // synth replaces the audio with white noise of the same length, at volume 0.1.
        run("sox", padded.path, noise.path, "synth", "whitenoise", "vol", "0.1")
        // -m mixes the two files, so the noise covers both the silent second and the speech.
        return File(tmp.root, "noisy.wav").also { run("sox", "-m", padded.path, noise.path, it.path) }
    }

    private fun run(vararg cmd: String): ByteArray {
        // stderr is discarded, and stdout is read to its end before waitFor, so a full pipe cannot
        // stall the child.
        val p = ProcessBuilder(*cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val out = p.inputStream.readBytes()
        // A non-zero exit fails the test and names the whole command.
        check(p.waitFor() == 0) { "${cmd.joinToString(" ")} failed" }
        return out
    }
}
