/*
 * Converts between pixels and dp, measures views, reads screen and system bar sizes, detects a
 * navigation bar and builds pressed-state color lists. Every dp/px conversion rounds up with ceil.
 * Plain density comes from DeviceInfo. The font-scaled density is read from system display metrics
 * and replaces it in dpToPx when AppEntry reports font auto mode. The object keeps no mutable
 * state, so the methods can be called in any order.
 */
package com.dordenia.common.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.bootstrap.AppEntry
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

object ScreenUtils {
    private const val STATUS_BAR_HEIGHT_NAME = "status_bar_height"
    private const val NAVIGATION_BAR_HEIGHT_NAME = "navigation_bar_height"

    @JvmStatic
    fun pxToDp(px: Int): Float {
        return pxToDpCeil(px)
    }
    @JvmStatic
    fun pxToDpCeil(px: Int): Float {
        // Rounds up, so 25 px at density 2.0 gives 12.5, which is returned as 13.0.
        return ceil(px / getDensity())
    }

    @JvmStatic
    fun dpToPxAdapted(dp: Float): Float {
        return dpToPx(dp)
    }
    @JvmStatic
    fun dpToPx(dp: Float): Float {
        // In font auto mode the font-scaled density is used, so the same dp maps to more pixels
        // when system text is enlarged; for example, 10 dp at scaledDensity 2.75 gives 27.5 and
        // returns 28.0.
        val fontMode = AppEntry.isFontAutoMode()
        return if(fontMode) {
            ceil(getScaledDensity() * dp)
        } else {
            ceil(getDensity() * dp)
        }
    }

    @JvmStatic
    fun dpToPxByDensityAlt(dp: Float): Float {
        return dpToPxByDensity(dp)
    }
    @JvmStatic
    fun dpToPxByDensity(dp: Float): Float {
        // Ignores font mode and always uses DeviceInfo.density.
        return ceil(getDensity() * dp)
    }

    @JvmStatic
    fun getMeasuredViewWidth(view: View): Int {
        // 以最大可用尺寸的 AT_MOST 模式测量，得到 View 的自然尺寸
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,
                View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,
                View.MeasureSpec.AT_MOST))
        // Calling measure overwrites the view's current measured size.
        return view.measuredWidth
    }

    @JvmStatic
    fun getMeasuredViewHeight(view: View): Int {
        // This is the same unbounded AT_MOST measure as the width variant; (1 shl 30) - 1 is the
        // largest size that fits in a MeasureSpec.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,
                View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,
                View.MeasureSpec.AT_MOST))
        return view.measuredHeight
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return DeviceInfo.screenWidth
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        return DeviceInfo.screenHeight
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        // The framework dimen is looked up by name. An unknown name gives id 0, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        val resourceId: Int = Resources.getSystem()
            .getIdentifier(STATUS_BAR_HEIGHT_NAME, "dimen", "android")
        return Resources.getSystem().getDimensionPixelSize(resourceId)
    }

    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val resourceId: Int = Resources.getSystem()
            .getIdentifier(NAVIGATION_BAR_HEIGHT_NAME, "dimen", "android")
        return Resources.getSystem().getDimensionPixelSize(resourceId)
    }

    @JvmStatic
    fun getDensity(): Float {
        return DeviceInfo.density
    }

    @JvmStatic
    fun getScaledDensity(): Float {
        // Read from system display metrics rather than DeviceInfo, so the value follows the system
        // font scale.
        return Resources.getSystem().getDisplayMetrics().scaledDensity
    }

    @JvmStatic
    fun hasNavigationBar(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }

        // Any missing activity part makes the method report no navigation bar.
        val windowManager: WindowManager = activity.windowManager ?: return false
        val defaultDisplay: Display = windowManager.defaultDisplay ?: return false

        // 获取当前屏幕的真实宽高
        val realSize = Point()
        defaultDisplay.getRealSize(realSize)

        val window: Window = activity.window ?: return false
        val decorView: View = window.decorView ?: return false
        val orientation: Int? = activity.resources?.configuration?.orientation
        // In landscape the bar sits at the side, so the content width is compared with the real
        // display width; a null content view also counts as a mismatch and returns true.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            val content = decorView.findViewById<View>(android.R.id.content)
            return realSize.x != content?.width
        }

        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // In portrait the visible frame ends above the bar, so a real height of 2340 with a frame
        // bottom of 2214 returns true.
        return rect.bottom != realSize.y
    }

    @JvmStatic
    fun getRealScreenHeight(activity: Activity?): Int {
        return try {
            if (activity != null) {
                val displayMetrics = DisplayMetrics()
                // If the window manager or display is null, the metrics keep their zero defaults
                // and 0 is returned; any throwable also yields 0.
                activity.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
                return displayMetrics.heightPixels
            } else {
                0
            }
        } catch (throwable: Throwable) {
            0
        }
    }

    @JvmStatic
    fun getDefaultColorStateList(): ColorStateList {
        // Fully transparent when idle, and an almost transparent green while pressed.
        return buildColorStateList(
            0,
            Color.parseColor("#0A00FF00")
        )
    }

    @JvmStatic
    fun buildColorStateList(@ColorInt normalColor: Int, @ColorInt pressColor: Int): ColorStateList {
        // A color state list picks the first matching entry, so the pressed set must come before
        // the empty catch-all set.
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(pressColor, normalColor)
        )
    }
}
