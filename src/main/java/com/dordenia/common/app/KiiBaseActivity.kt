/*
 * Gives every screen a common base: it inflates a ViewBinding, sets up the status and navigation
 * bars, and can pin the app's font scale at 1.0. onCreate runs the subclass hooks in a fixed
 * order: read arguments, create the binding, set the content view, set up the bars, initViews,
 * onAfterBinding, then onPostLayout on a later main-thread message. A single main-looper Handler
 * carries every posted runnable and message, and onDestroy clears it before onReleaseResources.
 * The getResources override and the insets listener both work on every later access or inset
 * dispatch, not only at creation.
 */
package com.dordenia.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.bootstrap.AppEntry
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import app.eventbus.RxBus
import insets.WindowInsetsHelper
import java.lang.ref.SoftReference

abstract class KiiBaseActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var binding: T

    val mBinding: T get() = binding

    /**
     * All postRunnable and sendMessage calls share this handler, so removeAllCallbacks clears both
     * kinds in one call.
     */
    private val handler = ActivityHandler(this)

    /**
     * Set true in both onStart and onResume and false only in onStop, so it reads true from start
     * until stop, including while paused.
     */
    private var resumed = false

    /**
     * Stays 0 until onCreate runs, so getElapsedTime called earlier returns the raw current epoch
     * milliseconds.
     */
    private var startTime = 0L

    /**
     * Unless font auto mode is on, any fontScale other than 1.0 is replaced by a default
     * Configuration, whose fontScale is 1.0, so the system font-size setting does not scale this
     * activity's text. Each call checks again and resets only when the scale has drifted.
     */
    override fun getResources(): Resources? {
        if (AppEntry.isFontAutoMode()) {
            return super.getResources()
        }

        return super.getResources()?.apply {
            if (configuration?.fontScale != 1.0f) {
                val configuration = Configuration().apply {
                    setToDefaults()
                }
                updateConfiguration(configuration, displayMetrics)
            }
        }
    }

    /**
     * Reading resources here goes through the override above, which resets a changed font scale
     * before super handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!AppEntry.isFontAutoMode()) {
            if (newConfig.fontScale != 1.0f) {
                resources
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * createBinding must come before setContentView, and initViews can assume binding is set;
     * onReadArguments runs first so the arguments are ready before any view code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()

        onReadArguments(intent?.extras)
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        prepareResources()
        setupSystemBars()
        initViews()
        onAfterBinding()
        // Posting to the main-looper handler delays onPostLayout until the current main-thread
        // message, which includes onCreate, has finished.
        postRunnable({ onPostLayout() })
    }

    /**
     * Final so subclasses use onBeforeDestroy and onReleaseResources instead. Pending runnables
     * and messages are removed before onReleaseResources, so none can reach the activity after its
     * resources are released.
     */
    final override fun onDestroy() {
        super.onDestroy()
        RxBus.unregister(this)

        onBeforeDestroy()
        removeAllCallbacks()
        onReleaseResources()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    protected open fun getStatusBarView(): View? {
        return null
    }

    protected open fun getNavigationBarColor(): Int? {
        return null
    }

    protected open fun isLightStatusBar(): Boolean {
        return false
    }

    protected open fun isLightNavigationBar(): Boolean {
        return true
    }

    protected fun applyStatusBarLight(light: Boolean) {
        getStatusBar { setLight(light) }
    }

    protected open fun onPostLayout() {
    }

    protected open fun onReadArguments(bundle: Bundle?) {
    }

    protected open fun onMessageReceived(message: Message?) {
    }

    protected open fun onAfterBinding() {
    }

    protected open fun onReleaseResources() {
    }

    protected open fun onBeforeDestroy() {
    }

    fun postRunnable(runnable: () -> Unit) = postRunnable(Runnable(runnable))

    /**
     * A null runnable is ignored; a delay of 0 or less posts it to run as soon as the main looper
     * reaches it.
     */
    fun postRunnable(runnable: Runnable?, delay: Long = 0) {
        if (runnable != null) {
            if (delay > 0) {
                handler.postDelayed(runnable, delay)
            } else {
                handler.post(runnable)
            }
        }
    }

    /**
     * Delivered to onMessageReceived through ActivityHandler; data may be null and delay works the
     * same as in postRunnable.
     */
    protected fun sendMessage(what: Int, delay: Long = 0, data: Bundle? = null) {
        val message = Message.obtain().apply {
            this.what = what
            this.data = data
        }
        if (delay > 0) {
            handler.sendMessageDelayed(message, delay)
        } else {
            handler.sendMessage(message)
        }
    }

    /**
     * Only reads resources, so the font-scale reset in getResources runs early in onCreate.
     */
    protected fun prepareResources() {
        resources
    }

    protected fun removeRunnable(runnable: Runnable?) {
        if (runnable != null) {
            handler.removeCallbacks(runnable)
        }
    }

    protected fun removeAllCallbacks() {
        // A null token makes the Handler drop every pending runnable and message, whatever its
        // what or token.
        handler.removeCallbacksAndMessages(null)
    }

    protected fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    protected fun isActivityResumed(): Boolean {
        return resumed
    }

    protected fun isAlive(): Boolean {
        return !isDestroyed && !isFinishing
    }

    protected fun getElapsedTime(): Long {
        return System.currentTimeMillis() - startTime
    }

    protected abstract fun createBinding(inflater: LayoutInflater): T
    protected abstract fun initViews()

    /**
     * All the decor flags, the transparent status bar and the inset padding apply only when
     * getStatusBarView returns a view; the navigation bar color applies whenever
     * getNavigationBarColor returns a value. The layout-fullscreen and stable flags let content
     * draw under the status bar.
     */
    protected open fun setupSystemBars() {
        val nativeBarView = getStatusBarView()
        if (nativeBarView != null) {
            var decorViewFlags = if (isLightStatusBar()) {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26 (O), so older devices
            // keep the default icons.
            if (isLightNavigationBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorViewFlags = decorViewFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            window.decorView.systemUiVisibility = decorViewFlags
        }

        if (nativeBarView != null) {
            getWindow().statusBarColor = Color.TRANSPARENT
        }

        getNavigationBarColor()?.let {
            getWindow().navigationBarColor = it
        }

        if (nativeBarView != null) {
            // Shift the bar view below the status bar and extend a fixed height by the inset
            WindowInsetsHelper.applyInsets(nativeBarView) { view, windowInsets, initialPaddingWrap ->
                val paddingTop = initialPaddingWrap.initialTop + windowInsets.systemWindowInsetTop
                view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)

                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are size modes, not pixels, so they are
                // kept as they are. A fixed height grows by the inset: for example, 56 px plus a
                // 24 px inset gives 80 px, which leaves 56 px under the new top padding.
                if (initialPaddingWrap.initialHeight != ViewGroup.LayoutParams.MATCH_PARENT
                    && initialPaddingWrap.initialHeight != ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    val statusBarHeight = windowInsets.systemWindowInsetTop
                    view.layoutParams.height = initialPaddingWrap.initialHeight + statusBarHeight
                } else {
                    view.layoutParams.height = initialPaddingWrap.initialHeight
                }
            }
        }
    }

    /**
     * Runs on the main looper whatever thread posts. The activity is held through a SoftReference,
     * so once it has been cleared, messages are dropped and do not reach onMessageReceived.
     */
    private class ActivityHandler<K : ViewBinding>(baseActivity: KiiBaseActivity<K>)
        : Handler(Looper.getMainLooper()) {
        private val activityRef = SoftReference(baseActivity)
        override fun handleMessage(msg: Message) {
            activityRef.get()?.onMessageReceived(msg)
        }
    }
}
