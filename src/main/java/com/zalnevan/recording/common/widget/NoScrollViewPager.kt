/*
 * A ViewPager whose touch methods just return scrollable and never call ViewPager's own swipe
 * handling.
 */
package com.zalnevan.recording.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    /**
     * False by default, so touches pass to children and are not consumed; true intercepts and
     * consumes them all.
     */
    var scrollable = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable
    }
}
