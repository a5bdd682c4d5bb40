/*
 * Base DialogFragment that inflates a ViewBinding and styles the dialog window before its content
 * exists. onCreate applies the no-title style and lets subclasses set fields in
 * initializeVariables. onCreateView then configures the window from mCancelOutside,
 * mWindowDimAmount and the overridable width, gravity and animation hooks, inflates the binding
 * and hands off to onInitializeView. Every show and dismiss variant catches any Throwable, so
 * callers never see a failure, and a main-looper handler runs posted work until onDestroy clears
 * it.
 */
package com.dordenia.common.app

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.dordenia.common.R
import com.dordenia.common.utils.ScreenUtils

abstract class KiiBaseDialog<T : ViewBinding> : DialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    /**
     * Controls both touch-outside and back-key cancellation, and is read only in
     * setDialogWindowStyle, so setCancelOutside must be called before onCreateView for it to take
     * effect.
     */
    private var mCancelOutside: Boolean = true
    private var mWindowDimAmount: Float = 0.5F

    private val mHandler: Handler = Handler(Looper.getMainLooper())

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean = false): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getDialogStyle())
        initializeVariables()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window styling runs before inflation and does nothing when no Dialog exists.
        setDialogWindowStyle()

        binding = inflateBinding(inflater, container, false)

        onInitializeView(savedInstanceState)
        return binding.root
    }

    private fun setDialogWindowStyle() {
        val dialog: Dialog? = dialog
        if (null == dialog) {
            return
        }

        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            // 为true时, 点击window区域外部, window消失
            dialog.setCanceledOnTouchOutside(mCancelOutside)
            // 为true时, 点击外部区域或back键, 界面消失
            dialog.setCancelable(mCancelOutside)
            // Without a window, the background, dim, size, gravity and animation settings are all
            // skipped.
            val window: Window = dialog.window ?: return
            // 设置window的背景色
            window.setBackgroundDrawableResource(R.color.common_transparent)
            window.setDimAmount(mWindowDimAmount)
            window.decorView.setPadding(0, 0, 0, 0)

            // Width comes from getDialogWidth, while height always wraps content whatever the
            // subclass returns.
            window.attributes.width = getDialogWidth()
            window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes.gravity = getWindowGravity()

            // -1 is the marker for no custom animation, so the window keeps the style's default.
            if (getWindowAnimation() != -1) {
                //设置dialog的动画
                window.setWindowAnimations(getWindowAnimation())
            }
        } catch (ex: Throwable) {
            // 忽略异常
        }
    }

    abstract fun onInitializeView(savedInstanceState: Bundle?)

    open fun initializeVariables() {}

    open fun getDialogStyle(): Int {
        return R.style.common_transparent_dialog_style
    }

    open fun getDialogWidth(): Int {
        // Subtracts the pixel size of 60dp from the screen width; if 60dp converts to 180px on a
        // 1080px-wide screen, the dialog is 900px wide.
        return ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxByDensity(60F).toInt()
    }

    open fun getWindowAnimation(): Int {
        return -1
    }

    open fun getWindowGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    fun setCancelOutside(mCancelOutside: Boolean) {
        this.mCancelOutside = mCancelOutside
    }

    fun setWindowDimAmount(mWindowDimAmount: Float) {
        this.mWindowDimAmount = mWindowDimAmount
    }

    /**
     * True only while attached and not being removed or detached, so posted work can check it
     * before touching views.
     */
    fun isDialogActive(): Boolean {
        return isAdded && !isDetached && !isRemoving
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: Throwable) {
            // 忽略异常
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (ex: Throwable) {
            // 忽略异常
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ex: Throwable) {
            // 忽略异常
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            super.showNow(manager, tag)
        } catch (ex: Throwable) {
            // 忽略异常
        }
    }

    /**
     * Unlike show, reports whether super.show threw instead of silently ignoring it.
     */
    fun showWithResult(manager: FragmentManager, tag: String?): Boolean {
        return try {
            super.show(manager, tag)
            true
        } catch (ex: Throwable) {
            false
        }
    }

    /**
     * Returns 0 instead of a back stack id when the transaction-based show throws.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (ex: Throwable) {
            0
        }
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

    override fun onDestroy() {
        // Drops every pending runnable so none runs against a destroyed dialog.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
