/*
 * Detects the soft keyboard opening and closing by checking the window's visible height on each
 * global layout pass of the activity's decor view. register and unregister add and remove this
 * listener and are meant to be paired. Events go to the listener set through setKeyboardListener.
 */
package ui.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.dordenia.common.app.KiiBaseActivity

class SoftKeyboardWatcher(private val mActivity: KiiBaseActivity<*>) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardListener: KeyboardListener? = null

    private var lastHeight = 0
    private var visibleFrame = Rect()

    fun unregister() {
        mActivity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    // 可见区域高度变化超过200像素时视为软键盘弹出或收起
    override fun onGlobalLayout() {
        val contentView: View = mActivity.window.decorView
        visibleFrame.setEmpty()
        contentView.getWindowVisibleDisplayFrame(visibleFrame)
        val visibleHeight = visibleFrame.height()
        // The first layout with a positive height only records the baseline, so no event fires for
        // the initial state.
        if (lastHeight <= 0) {
            lastHeight = visibleHeight
            return
        }

        // Changes of 200 px or less leave lastHeight untouched, so they are measured against the
        // old baseline. Going from 1920 to 1100 px reports shown and moves the baseline to 1100.
        if (lastHeight != visibleHeight) {
            if (lastHeight - visibleHeight > 200) {
                keyboardListener?.onKeyboardShown()
                lastHeight = visibleHeight
            } else if (visibleHeight - lastHeight > 200) {
                keyboardListener?.onKeyboardHidden()
                lastHeight = visibleHeight
            }
        }
    }

    fun register() {
        mActivity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setKeyboardListener(listener: KeyboardListener) {
        keyboardListener = listener
    }

    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
}
