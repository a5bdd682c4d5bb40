package com.elravia.recording

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The start command: Android's part (launch from the manifest's MAIN/LAUNCHER intent, start what
 * the program starts) and a user's fingers (the steps given in -Dsteps, separated by ';').
 * Steps: tap:<id>[#n]  type:<id>[#n]=<text>  back  result:<file>  view:<file>  send:<file>  wait:<ms>
 *        mic:<sound file> (what the microphone hears from the next recording on)
 *        tapText:<text>[#n] (tap the n-th view showing that text, e.g. a tab or list row without an id)
 *        select:<id>=<start>,<end> (select those characters of a text field, as a long press and its handles would)
 *        drag:<id>[#n]=<x1>,<x2> (a finger drags across the view, from x1 to x2 as fractions of its width)
 *        store:<file> (the file lies in the device's storage, under Download/)
 *        server:stop / server:start (the stand-in server goes down or comes back, as a network would)
 * (#n picks the n-th view carrying that id, for repeated rows such as the home tabs.)
 */
class StartRunner : AppTest() {

    @Test
    fun run() {
        val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val ui = UiDriver()
        ui.launch()
        ui.report("start")
        steps.forEachIndexed { i, step -> ui.step(step); ui.report("${i + 1}-$step") }
    }
}

/** Robolectric as the host, with the stand-in server up before the application starts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            standin.StandInServer.start()
        }
    }

    /**
     * A device keeps one process and data folder; Robolectric gives each test a new app and folder, so the roots
     * FileProvider cached and Glide's pictures of the last test are forgotten.
     */
    @Before
    fun forgetProcessCaches() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        com.bumptech.glide.Glide.tearDown()
    }

    /** Android creates the manifest's content providers as the process starts; Robolectric leaves them to the host. */
    @Before
    fun createProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java)).create(it)
        }
    }
}

/**
 * A microphone saying 16 kHz mono PCM in real time, then silence. As with a real one, its buffer
 * holds half a second: what was said while nobody read for longer (a pause) is gone.
 */
class Microphone(private val pcm: ByteArray) : ShadowAudioRecord.AudioRecordSource {
    private var served = 0L
    private var start = 0L
    override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
        if (start == 0L) start = System.currentTimeMillis()
        val now = (System.currentTimeMillis() - start) * 32
        if (now - served > 16000) served = now - size
        val wait = start + (served + size) / 32 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        for (i in 0 until size) {
            val at = served + i
            data[offset + i] = if (at < pcm.size) pcm[at.toInt()] else 0
        }
        served += size
        return size
    }
}

/** Drives the program as Android and a user would; holds no logic of the program. */
class UiDriver {
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<out Activity>>()

    private val services = HashMap<String, ServiceController<out android.app.Service>>()

    /** A user answers the program's permission requests with "allow" unless a test says otherwise. */
    var grantPermissions = true
    private var answered: Any? = null

    init {
        // Android's media player reads a file's length itself; Robolectric's is told it (ffprobe reads it).
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val path = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start()
            ShadowMediaPlayer.MediaInfo(((probe.inputStream.bufferedReader().readText().trim().toDoubleOrNull() ?: 0.0) * 1000).toInt(), 0)
        }
    }

    val current: Activity?
        get() = controllers.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }

    /** From the launcher through the protocol and the first-launch guide to the home page. */
    fun home(): UiDriver {
        launch()
        tap("protocol_dialog_confirm_view")
        tap("novice_guide_skip_view")
        return this
    }

    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        start(intent)
        settle()
    }

    fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        controllers += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs what the program started and idles the main looper until it is quiet. */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            fitWindows()
            val shadowApp = shadowOf(app)
            while (true) {
                val next = shadowApp.nextStartedActivity ?: break
                if (next.component != null && next.component!!.packageName == app.packageName) {
                    val caller = current
                    start(next)
                    if (caller != null) callers[controllers.last()] = caller to next
                }
                else pendingExternal = next
            }
            while (true) {
                val svc = shadowApp.nextStartedService ?: break
                val name = svc.component!!.className
                val running = services[name]
                if (running != null) running.withIntent(svc).startCommand(0, 1)
                else services[name] = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service::class.java), svc).create().startCommand(0, 1)
            }
            while (true) {
                val svc = shadowApp.nextStoppedService ?: break
                services.remove(svc.component!!.className)?.destroy()
            }
            services.entries.removeAll { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
            if (grantPermissions) current?.let { a ->
                val ask = shadowOf(a).lastRequestedPermission ?: return@let
                if (ask === answered) return@let
                answered = ask
                shadowOf(app).grantPermissions(*ask.requestedPermissions)
                a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                    IntArray(ask.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
            }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { deliverResult(it); runCatching { it.pause().stop().destroy() } }
            Thread.sleep(15)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val callers = HashMap<ActivityController<out Activity>, Pair<Activity, Intent>>()

    /** A finished screen's result goes to the screen that started it (ignored unless started for a result). */
    private fun deliverResult(done: ActivityController<out Activity>) {
        val (caller, intent) = callers.remove(done) ?: return
        val shadow = shadowOf(done.get())
        runCatching { shadowOf(caller).receiveResult(intent, shadow.resultCode, shadow.resultIntent) }
    }

    /** Closes every screen, as leaving the app and killing its task would. */
    fun closeAll() {
        controllers.filter { !it.get().isDestroyed }.forEach { runCatching { it.get().finish(); it.pause().stop().destroy() } }
        controllers.clear()
        settle()
    }

    /** The last intent the program sent outside itself (a picker, a share sheet). */
    var pendingExternal: Intent? = null

    /** The dialog showing over the current screen (dialogs of screens underneath are hidden by it). */
    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context) === current }

    private fun owner(context: android.content.Context?): Activity? =
        context as? Activity ?: (context as? android.content.ContextWrapper)?.let { owner(it.baseContext) }

    fun find(name: String): View {
        val idName = name.substringBefore('#')
        val nth = name.substringAfter('#', "1").toInt()
        val id = app.resources.getIdentifier(idName, "id", app.packageName).takeIf { it != 0 } ?: app.resources.getIdentifier(idName, "id", "android")
        require(id != 0) { "no id named $idName" }
        for (root in listOfNotNull(topDialog()?.window?.decorView, current?.window?.decorView)) {
            val found = ArrayList<View>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v.id == id && v.isShown) found += v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            if (found.size >= nth) return found[nth - 1]
        }
        error("no view $name on screen")
    }

    /** A finger touches the middle of the view's visible part: whatever lies on top there receives the touch. */
    fun tap(name: String, times: Int = 1) = tap(find(name), name, times)

    /** [times] taps in quick succession (each within a few milliseconds of the last), as for a hidden page. */
    fun tap(view: View, name: String = view.toString(), times: Int = 1) {
        val at = reach(view, name)
        repeat(times) {
            val t = android.os.SystemClock.uptimeMillis()
            for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
                touch(view, android.view.MotionEvent.obtain(t, t + action * 50L, action, at.exactCenterX(), at.exactCenterY(), 0))
        }
        settle()
    }

    private val screen get() = Rect(0, 0, app.resources.displayMetrics.widthPixels, app.resources.displayMetrics.heightPixels)

    /**
     * Where the view shows in its window, brought onto the screen first by its scrolling parents as a user's
     * swipe would; fails, naming the view, unless it is shown there with a size.
     */
    fun reach(view: View, name: String): Rect {
        check(view.isShown && view.width > 0 && view.height > 0) { "view $name is not shown or has no size" }
        val at = Rect()
        if (!view.getGlobalVisibleRect(at) || at.width() < view.width || at.height() < view.height) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            settle()
        }
        check(view.getGlobalVisibleRect(at) && at.intersect(screen)) { "view $name lies off the screen" }
        return at
    }

    /** A touch goes to the window the view lies in, unless a dialog on top of it takes the screen's touches. */
    fun touch(view: View, event: android.view.MotionEvent) {
        val dialog = topDialog()
        if (dialog != null && view.rootView !== dialog.window?.decorView) {
            val frame = frame(dialog)
            event.offsetLocation(-frame.left.toFloat(), -frame.top.toFloat())
            dialog.dispatchTouchEvent(event)
        } else (owner(view.context)?.takeIf { view.rootView === it.window.decorView }?.dispatchTouchEvent(event) ?: view.rootView.dispatchTouchEvent(event))
        event.recycle()
    }

    /** Where the window manager puts a dialog's window on the screen: by its gravity, inside the screen. */
    private fun frame(dialog: Dialog): Rect {
        val decor = dialog.window!!.decorView
        val lp = dialog.window!!.attributes
        val out = Rect()
        android.view.Gravity.apply(if (lp.gravity == 0) android.view.Gravity.CENTER else lp.gravity, decor.width, decor.height, screen, lp.x, lp.y, out)
        return out
    }

    /** Android's window manager keeps each window inside the display: a dialog asking for more gets the screen's size. */
    private fun fitWindows() {
        for (d in ShadowDialog.getShownDialogs()) {
            val w = d.window ?: continue
            val lp = w.attributes
            if (lp.width > screen.width() || lp.height > screen.height())
                w.setLayout(minOf(lp.width, screen.width()), minOf(lp.height, screen.height()))
        }
    }

    /** The n-th visible view showing exactly this text (top dialog first, then the screen). */
    fun findText(name: String): View {
        val text = name.substringBeforeLast('#')
        val nth = name.substringAfterLast('#', "1").toIntOrNull() ?: 1
        for (root in listOfNotNull(topDialog()?.window?.decorView, current?.window?.decorView)) {
            val found = ArrayList<View>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.toString() == text && v.isShown) found += v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            if (found.size >= nth) return found[nth - 1]
        }
        error("no view showing $name")
    }

    fun step(step: String) {
        val arg = step.substringAfter(':', "")
        when {
            step.startsWith("tap:") -> tap(arg)
            step.startsWith("type:") -> (find(arg.substringBefore('=')).also { reach(it, arg) } as EditText).setText(arg.substringAfter('='))
            step == "back" -> topDialog()?.onBackPressed() ?: current?.onBackPressed()
            step.startsWith("result:") -> answer(File(arg))
            step.startsWith("view:") -> openWith(Intent.ACTION_VIEW, File(arg))
            step.startsWith("send:") -> openWith(Intent.ACTION_SEND, File(arg))
            step.startsWith("store:") -> File(arg).copyTo(File(android.os.Environment.getExternalStorageDirectory(), "Download/" + File(arg).name), true)
            step == "server:stop" -> standin.StandInServer.stop()
            step == "server:start" -> standin.StandInServer.start()
            step.startsWith("drag:") -> arg.substringAfter('=').split(',').map { it.toFloat() }.let { drag(arg.substringBefore('='), it[0], it[1]) }
            step.startsWith("wait:") -> waitMs(arg.toLongOrNull() ?: 500L)
            step.startsWith("mic:") -> mic(File(arg))
            step.startsWith("tapText:") -> tap(findText(arg), arg)
            step.startsWith("select:") -> arg.substringAfter('=').split(',').map { it.trim().toInt() }.let { (find(arg.substringBefore('=')).also { v -> reach(v, arg) } as EditText).setSelection(it[0], it[1]) }
            else -> error("unknown step $step")
        }
        settle()
    }

    /** Lets time pass as on a device: the main looper's clock moves with the real one. */
    fun waitMs(ms: Long) = repeat((ms / 50).toInt()) {
        val begin = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        settle(1)
        Thread.sleep(maxOf(0L, 50 - (System.currentTimeMillis() - begin)))
    }

    /** Speaks a sound file into the device's microphone (16 kHz mono, in real time). */
    fun mic(sound: File) {
        val raw = File.createTempFile("mic", ".pcm")
        ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", sound.path, "-f", "s16le", "-ar", "16000", "-ac", "1", raw.path).start().waitFor()
        mic(raw.readBytes())
        raw.delete()
    }

    fun mic(pcm: ByteArray) {
        // The provider is asked on every read: each AudioRecord keeps its own microphone.
        val mics = java.util.WeakHashMap<android.media.AudioRecord, Microphone>()
        ShadowAudioRecord.setSourceProvider { record -> synchronized(mics) { mics.getOrPut(record) { Microphone(pcm) } } }
    }

    /** Touch down at x1, move in whole-pixel steps to x2, lift (x as fractions of the view's width, y at its middle). */
    fun drag(name: String, x1: Float, x2: Float) {
        val v = find(name)
        reach(v, name)
        val t = android.os.SystemClock.uptimeMillis()
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        fun touch(action: Int, x: Float, i: Int) = this.touch(v, android.view.MotionEvent.obtain(t, t + i * 16L, action,
            at[0] + Math.round(x * (v.width - 1)).toFloat(), at[1] + v.height / 2f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, x1, 0)
        for (i in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, i)
        touch(android.view.MotionEvent.ACTION_UP, x2, 11)
        settle()
    }

    /** Answers the activity the program started for a result with the given file. */
    fun answer(file: File) {
        val request = pendingExternal ?: error("nothing asked for a file")
        pendingExternal = null
        val data = Intent().setData(Uri.fromFile(file.absoluteFile))
        shadowOf(current).receiveResult(request, Activity.RESULT_OK, data)
    }

    fun openWith(action: String, file: File) {
        val uri = Uri.fromFile(file.absoluteFile)
        val intent = Intent(action).setPackage(app.packageName)
        if (action == Intent.ACTION_SEND) intent.putExtra(Intent.EXTRA_STREAM, uri).type = "*/*" else intent.setDataAndType(uri, "*/*")
        val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull() ?: error("nothing handles $action")
        intent.component = ComponentName(app.packageName, info.activityInfo.name)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = controllers.lastOrNull { it.get().javaClass.name == info.activityInfo.name && !it.get().isFinishing }
        if (target != null) target.newIntent(intent) else start(intent)
    }

    fun texts(): List<String> {
        val out = ArrayList<String>()
        val r = Rect()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(r) && r.intersect(screen)) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        current?.window?.decorView?.let { walk(it) }
        topDialog()?.window?.decorView?.let { walk(it) }
        return out
    }

    /** The latest toast's text, also when the program shows it in a view of its own. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: (ShadowToast.getLatestToast()?.view as? ViewGroup)?.let { v -> (0 until v.childCount).map { v.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text?.toString() }
        ?: (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    fun report(name: String) {
        println("== [$name] screen: ${current?.javaClass?.simpleName}" +
            (topDialog()?.let { " + dialog" } ?: ""))
        println("   texts: ${texts()}")
        toast()?.let { println("   toast: $it") }
        screenshot(name)
    }

    fun screenshot(name: String) {
        val screen = current?.window?.decorView ?: return
        if (screen.width == 0 || screen.height == 0) return
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        topDialog()?.window?.decorView?.takeIf { it.width > 0 }?.let { dialog ->
            // A dialog is drawn over the dimmed screen, where its window would be.
            canvas.drawColor(0x66000000)
            canvas.save()
            val frame = frame(topDialog()!!)
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            dialog.draw(canvas)
            canvas.restore()
        }
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, name.replace(Regex("[^A-Za-z0-9_.-]"), "_") + ".png")).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
