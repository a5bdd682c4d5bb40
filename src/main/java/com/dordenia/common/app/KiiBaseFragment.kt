/*
 * Base Fragment that keeps its ViewBinding across view re-creation, runs first-time view setup
 * once per binding, starts a one-time lazy data request on first resume, and configures the system
 * bars. onCreateView reuses an existing binding by detaching its root from the old parent;
 * onViewCreated then applies bar settings and calls onViewInitialized only while
 * mRootViewInitialized is false. onResume and onPause toggle the visibility flag and notify
 * subclasses, and the first onResume posts performDataRequest through a main-looper handler that
 * reaches the fragment through a SoftReference. Events are registered in onCreateView and
 * unregistered, together with RxBus, in onDestroyView.
 */
package com.dordenia.common.app

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dordenia.common.utils.ViewRemover
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import app.eventbus.RxBus
import insets.WindowInsetsHelper
import java.lang.ref.SoftReference

abstract class KiiBaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Never cleared in onDestroyView, so the same views are reused when the fragment gets a new
     * view.
     */
    private var _binding: T? = null

    val binding: T
        get() {
            // Throws NullPointerException if read before the first onCreateView.
            return _binding!!
        }

    // 用时统计
    private var mStartTime: Long = 0L

    // 是否触发过performDataRequest()方法
    private var mLazyDataPerformed: Boolean = false

    // 界面是否处于可见状态
    private var mVisibleToUser: Boolean = false

    // 根view是否被初始化
    var mRootViewInitialized: Boolean = false

    val isVisibleToUser: Boolean
        get() {
            return mVisibleToUser
        }

    /**
     * Milliseconds since onCreate set mStartTime.
     */
    val runTime: Long
        get() {
            return System.currentTimeMillis() - mStartTime
        }

    // ----- 主线程handler ----- //
    private val mHandler = FragmentHandler(this)

    // ----- 方法定义 ----- //
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean = false): T

    /**
     * Runs once per binding rather than once per view creation.
     */
    abstract fun onViewInitialized(view: View)

    open fun onHandleArguments(arguments: Bundle?) {}

    open fun onRegisterEvents() {}

    open fun onUnregisterEvents() {}

    open fun onVisibleToUser() {}

    open fun onHiddenToUser() {}

    open fun performDataRequest() {}

    open fun doThingsWhenDestroy() {}

    /**
     * Receives messages sent through sendMessage, delivered on the main thread by FragmentHandler.
     */
    open fun handleMessage(msg: Message?) {}

    open fun provideStatusBarView(): View? {
        return null
    }

    open fun provideNavigationBarView(): View? {
        return null
    }

    open fun provideNavigationBarColor(): Int? {
        return null
    }

    open fun isStatusBarDarkMode(): Boolean {
        return false
    }

    open fun isNavigationBarDarkMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartTime = System.currentTimeMillis()
        onHandleArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val localViewBinding = _binding
        if (localViewBinding == null) {
            _binding = inflateBinding(inflater, container, false)
            // A new binding resets the flag so onViewInitialized runs for it.
            mRootViewInitialized = false
        } else {
            // A reused root may still be attached to its previous container, and adding a view
            // that already has a parent throws IllegalStateException.
            ViewRemover.instance.removeFromParent(localViewBinding.root)
        }

        // Runs on every onCreateView and is paired with onUnregisterEvents in onDestroyView.
        onRegisterEvents()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bar styling runs on every view creation, before the one-time initialization.
        onConfigStatusBar()

        if (!mRootViewInitialized) {
            mRootViewInitialized = true
            onViewInitialized(view)
        }
    }

    override fun onResume() {
        super.onResume()
        mVisibleToUser = true
        // The lazy request is queued before subclasses get onVisibleToUser.
        dealWithLazyDataLoad()
        onVisibleToUser()
    }

    override fun onPause() {
        super.onPause()
        mVisibleToUser = false
        onHiddenToUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters this fragment from RxBus on each view destruction, whether or not a subclass
        // registered it.
        RxBus.instance.unregister(this)
        onUnregisterEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending runnables and messages are cleared before the subclass cleanup hook runs.
        removeAllCallbacksAndMessages()
        doThingsWhenDestroy()
    }

    fun isActive(): Boolean {
        return isAdded && !isRemoving && !isDetached
    }

    @Throws(IllegalAccessException::class)
    fun changeStatusBarDarkMode(darkMode: Boolean) {
        getStatusBar {
            setLight(darkMode)
        }
    }

    open fun onConfigStatusBar() {
        val statusBarView: View? = provideStatusBarView()
        val window: Window = requireActivity().window

        // 设置状态栏前景色
        if (null != statusBarView) {
            // These flags are applied only when a status bar view is supplied, and lay content out
            // behind the status bar.
            var systemUiVisibility: Int = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            if (isStatusBarDarkMode()) {
                // The light status bar flag makes the system draw dark status bar icons.
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // API 26
            if (isNavigationBarDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 导航栏字体变色
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            // Assignment replaces any flags previously set on the decor view, and the light
            // navigation bar flag is added only on API 26 and above.
            window.decorView.systemUiVisibility = systemUiVisibility
        }

        // 设置状态栏颜色
        // API 21
        if (null != statusBarView) {
            window.statusBarColor = Color.TRANSPARENT
        }

        // 设置导航栏颜色
        // API 21
        provideNavigationBarColor()?.let {
            // Applied whenever a colour is returned, even without a status bar view.
            window.navigationBarColor = it
        }

        // 适配statusBarView
        if (null != statusBarView) {
            // Top padding is computed from wrap.initialTop rather than current padding; an initial
            // top of 8px with a 72px inset gives 80px.
            WindowInsetsHelper.applyWindowInsets(statusBarView) { v, insets, wrap ->
                v.setPadding(v.paddingLeft, wrap.initialTop + insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
                // 适配高度
                when (wrap.initialHeight) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> {
                        v.layoutParams.height = wrap.initialHeight
                    }
                    ViewGroup.LayoutParams.WRAP_CONTENT -> {
                        v.layoutParams.height = wrap.initialHeight
                    }
                    else -> {
                        // A fixed height grows by the inset, e.g. 48px plus 72px gives 120px,
                        // while MATCH_PARENT and WRAP_CONTENT are negative constants and are kept
                        // unchanged.
                        v.layoutParams.height = wrap.initialHeight + insets.systemWindowInsetTop
                    }
                }
            }
        }
    }

    // ----- 实现lazyLoad加载数据的过程 ----- //
    private fun dealWithLazyDataLoad() {
        // 只会触发一次
        if (mLazyDataPerformed) {
            return
        }

        // Set before posting so a later onResume queues no second request; it is never reset, so
        // the request runs once per fragment instance.
        mLazyDataPerformed = true
        // 等待onResume()方法执行完毕, 再发起请求
        postRunnable(Runnable {
            // Posting delays the request until after onResume has returned.
            performDataRequest()
        })
    }

    fun postRunnable(runnable: Runnable?, delay: Long = 0L) {
        if (null == runnable) {
            return
        }

        // A zero or negative delay posts for the next main-loop pass, and a null runnable is
        // ignored.
        if (delay <= 0L) {
            mHandler.post(runnable)
        } else {
            mHandler.postDelayed(runnable, delay)
        }
    }

    fun removeAllCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun removeCallbacks(runnable: Runnable?) {
        if (null == runnable) {
            return
        }

        mHandler.removeCallbacks(runnable)
    }

    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    fun sendMessage(what: Int, delay: Long = 0L, data: Bundle? = null) {
        // Takes a pooled Message; a null bundle is allowed and the message reaches handleMessage
        // through FragmentHandler.
        val message = Message.obtain()
        message.what = what
        message.data = data
        if (delay <= 0L) {
            mHandler.sendMessage(message)
        } else {
            mHandler.sendMessageDelayed(message, delay)
        }
    }

    /**
     * A nested, not inner, class, so it holds the fragment only through fragmentRef and keeps no
     * implicit outer reference.
     */
    class FragmentHandler<K : ViewBinding>(fragment: KiiBaseFragment<K>) : Handler(Looper.getMainLooper()) {

        @JvmField
        val fragmentRef = SoftReference<KiiBaseFragment<K>>(fragment)

        override fun handleMessage(msg: Message) {
            // Once the fragment has been collected, messages are dropped.
            val baseFragment = fragmentRef.get() ?: return
            baseFragment.handleMessage(msg)
        }

    }

}
