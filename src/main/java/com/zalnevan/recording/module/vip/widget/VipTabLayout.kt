/*
 * Hosts a strip of tabs that scrolls sideways inside one LinearLayout, colors the selected tab and
 * shows its indicator, then scrolls so that tab sits in the middle. setCurrentTab checks the index
 * against tabTitles, repaints each child below tabCount, then scrolls. Touch interception settles
 * with the parent, so horizontal drags stay here and vertical ones go to the parent.
 */
package com.zalnevan.recording.module.vip.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.elravia.recording.R
import e.w.s

class VipTabLayout(context: Context, attrs: AttributeSet?)
    : HorizontalScrollView(context, attrs) {

    constructor(context: Context): this(context, null)

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    private var tabCount: Int = 0
    private var selectedTab = DEFAULT_TAB_INDEX
    private var onTabSelectListener: OnTabSelectListener? = null

    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f

    /**
     * A HorizontalScrollView accepts only one child, so tab views must be added to this container,
     * not to the scroll view.
     */
    private val tabContainer = LinearLayout(context)
    private val tabTitles: MutableList<String> = mutableListOf()

    var normalColor: Int = Color.parseColor("#999999")
    var selectedColor = Color.parseColor("#333333")

    init {
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(s.Y(15).toInt())
        addView(tabContainer)
    }

    private fun scrollToSelected() {
        // With no counted tabs there is nothing to center.
        if (tabCount <= 0) {
            return
        }
        val tabView = tabContainer.getChildAt(selectedTab) ?: return
        // Tab centre minus half the visible width, allowing for start padding: width 400, padding
        // 0, tab 500..600 gives 500 - 200 + 50 = 350, which puts the centre at 550 in the middle
        // of the view.
        val moveX = (tabView.left - (width / 2 - paddingStart)) + (tabView.right - tabView.left) / 2
        smoothScrollTo(moveX, 0)
    }

    /**
     * Each tab child must hold both ids; a missing title view makes setTextColor throw.
     */
    private fun updateTabViews() {
        (0 until tabCount).forEach { i ->
            tabContainer.getChildAt(i)?.let { tabView ->
                val titleView = tabView.findViewById<TextView>(R.id.view_vip_tab_text)
                val indicatorView = tabView.findViewById<View>(R.id.view_vip_tab_indicator)
                if (selectedTab == i) {
                    titleView.setTextColor(selectedColor)
                    indicatorView.visibility = View.VISIBLE
                } else {
                    titleView.setTextColor(normalColor)
                    indicatorView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // The down point is the base for every later move, so deltas are measured from where
            // the finger first touched.
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x
                lastTouchY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                ev.apply {
                    val x = this.x
                    val y = this.y
                    val absX = Math.abs(x - lastTouchX)
                    val absY = Math.abs(y - lastTouchY)
                    // On a tie the parent's current permission is left as it was, e.g. a move from
                    // (100,100) to (120,120).
                    if (absX > absY) {
                        parent.requestDisallowInterceptTouchEvent(true) // 横滑
                    } else if (absY > absX) {
                        parent.requestDisallowInterceptTouchEvent(false) // 竖滑
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Hands touch control back to the parent once the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Only the parent's permission is changed; this view's own intercept result is left to the
        // base class.
        return super.onInterceptTouchEvent(ev)
    }

    fun setCurrentTab(tab: Int) {
        // Out-of-range indices are ignored, and with no titles every index is rejected; the select
        // listener is never called from here.
        if (tab < 0 || tab > tabTitles.size - 1) { return }
        selectedTab = tab
        updateTabViews()
        scrollToSelected()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        onTabSelectListener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }

}
