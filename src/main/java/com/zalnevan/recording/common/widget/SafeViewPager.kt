/*
 * A ViewPager that logs, rather than throws, any Throwable raised while handling touch events; it
 * is open for subclassing.
 */
package com.zalnevan.recording.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import shared.common.core.log.Logger

/**
 * 捕获触摸事件处理中抛出异常的 ViewPager
 */
open class SafeViewPager : ViewPager {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A caught failure becomes null and the elvis turns it into false, so the event counts as
        // not intercepted, and in onTouchEvent as not consumed.
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
            null
        } ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
            null
        } ?: false
    }
}
