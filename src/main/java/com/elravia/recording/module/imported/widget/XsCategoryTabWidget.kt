/*
 * Shows a horizontally scrollable row of tabs, one per PageState entry, each with a title taken
 * from its cursor, an image resource taken from its state and its item count in parentheses.
 * setTabs copies the list, may move the selection, then rebuilds every tab view and recolors them.
 * A tab click or setCurrentTab updates selectedIndex, recolors and smoothly centers that tab, and
 * only a click notifies the TabSelectListener. Touch interception keeps the parent from taking
 * horizontal drags inside the row.
 */
package com.elravia.recording.module.imported.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenia.common.utils.runSafety
import com.elravia.recording.R
import density.DensityUtils
import app.info.AppLogger
import app.paging.PageState
import kotlin.jvm.JvmOverloads

class XsCategoryTabWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /**
     * Both callbacks have empty default bodies, so a listener overrides only the one it needs.
     */
    interface TabSelectListener {

        /**
         * Tab选中回调
         */
        fun onTabSelected(position: Int) {}

        /**
         * Tab被重复选中回调
         */
        fun onTabReselected(position: Int) {}
    }

    /**
     * The only direct child of the scroll view; its child at index i is always the view for
     * tabs[i].
     */
    private val container: LinearLayout = LinearLayout(context)
    private val tabs = mutableListOf<PageState<*>>()

    private var unselectedColor = Color.parseColor("#999999")
    private var selectedColor = Color.parseColor("#333333")
    /**
     * Size of tabs at the last rebuild; the recolor loops iterate up to this count.
     */
    private var tabCount = 0
    /**
     * Starts at 0 and is kept across setTabs unless a valid currentTab is passed.
     */
    private var selectedIndex = 0

    private var tabSelectListener: TabSelectListener? = null

    // 用于计算手指滑动的方向
    private var downX = 0f
    private var downY = 0f

    init {
        // Stretches the container to the full width when the tabs together are narrower than the
        // view.
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = true
        fadingEdgeLength = DensityUtils.dpToPx(15).toInt()

        addView(container)
    }

    /**
     * Clears all children and inflates one view per tab in list order, so child index equals tab
     * position, which onTabClicked and scrollToSelectedTab rely on.
     */
    fun rebuildTabViews() = runSafety {
        container.removeAllViews()
        tabCount = tabs.size

        for (pos in 0 until tabCount) {
            val tab = tabs.getOrNull(pos)
            // Inflated with no parent; bindTabView supplies the layout params when it adds the
            // view.
            val tabView = View.inflate(context, R.layout.record_view_category_tab_view, null)
            bindTabView(pos, tab, tabView)
        }

        // 刷新Tab选中状态
        refreshTabColors()
    }

    @SuppressLint("SetTextI18n")
    private fun bindTabView(position: Int, tab: PageState<*>?, tabView: View) {
        val title = tabView.findViewById<TextView>(R.id.view_category_tab_text)!!
        val image = tabView.findViewById<ImageView>(R.id.view_category_tab_image)!!
        val count = tabView.findViewById<TextView>(R.id.view_category_tab_count)!!

        // A null tab shows no title, image resource 0 and "(0)"; a tab with 5 items shows "(5)".
        title.text = tab?.cursor
        image.setImageResource(tab?.state ?: 0)
        count.text = "(${tab?.items?.size ?: 0})"
        tabView.setOnClickListener { onTabClicked(it) }

        // Inserted at its own position with wrap-content width, so each tab is only as wide as its
        // content.
        container.addView(tabView, position, FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * The selected tab gets selectedColor and a visible indicator; the others get unselectedColor
     * and an INVISIBLE indicator, which still takes space so tabs do not shift when the selection
     * moves.
     */
    private fun refreshTabColors() {
        for (i in 0 until tabCount) {
            val tabView = container.getChildAt(i) ?: continue
            val title = tabView.findViewById<TextView>(R.id.view_category_tab_text)!!
            val indicator = tabView.findViewById<View>(R.id.view_category_tab_indicator)!!
            val count = tabView.findViewById<TextView>(R.id.view_category_tab_count)!!
            if (selectedIndex == i) {
                title.setTextColor(selectedColor)
                count.setTextColor(selectedColor)
                indicator.visibility = VISIBLE
            } else {
                title.setTextColor(unselectedColor)
                count.setTextColor(unselectedColor)
                indicator.visibility = INVISIBLE
            }
        }
    }

    private fun onTabClicked(v: View) {
        // Returns -1 when the clicked view is not a child of the container, and then nothing
        // happens.
        val index = container.indexOfChild(v)
        if (index != -1) {
            if (selectedIndex != index) {
                selectedIndex = index
                // State is recolored and scrolled before the listener runs, so the listener sees
                // the new selection already applied.
                updateTabColors(index)
                scrollToSelectedTab()
                tabSelectListener?.onTabSelected(index)
            } else {
                tabSelectListener?.onTabReselected(index)
            }
        }
    }

    /**
     * Colors by the selectedIndex field, so callers must set that field before calling.
     */
    private fun updateTabColors(newPos: Int) {
        for (i in 0 until tabCount) {
            val tabView = container.getChildAt(i) ?: continue
            val title = tabView.findViewById<TextView>(R.id.view_category_tab_text)!!
            val indicator = tabView.findViewById<View>(R.id.view_category_tab_indicator)!!
            val count = tabView.findViewById<TextView>(R.id.view_category_tab_count)!!
            if (selectedIndex == i) {
                title.setTextColor(selectedColor)
                count.setTextColor(selectedColor)
                indicator.visibility = VISIBLE
            } else {
                title.setTextColor(unselectedColor)
                count.setTextColor(unselectedColor)
                indicator.visibility = INVISIBLE
            }
        }
    }

    private fun scrollToSelectedTab() {
        if (tabCount <= 0) return

        val childView = container.getChildAt(selectedIndex) ?: return

        // Centers the tab in the view: with width 400, paddingStart 0 and a tab spanning 500–600,
        // 500 - 200 + 50 = 350, putting the tab center 550 at the view center; smoothScrollTo
        // clamps values outside the scroll range.
        val toScrollX = childView.left - (width / 2 - paddingStart) + (childView.right - childView.left) / 2
        smoothScrollTo(toScrollX, 0)
    }

    fun setTabs(
        tabData: List<PageState<*>>?,
        currentTab: Int? = null
    ) {
        // Null or empty input keeps the current tabs and views unchanged.
        if (tabData.isNullOrEmpty()) {
            AppLogger.logWarn("tabData is null or size not match")
            return
        }

        tabs.clear()
        tabs.addAll(tabData)

        // 必须在重新设置Tabs之前更新pos
        if (currentTab != null && currentTab in tabData.indices) {
            selectedIndex = currentTab
        }

        rebuildTabViews()
    }

    /**
     * Unlike a click, this selects without calling the listener; out-of-range positions are
     * ignored.
     */
    fun setCurrentTab(position: Int) {
        if (position !in tabs.indices) return

        this.selectedIndex = position
        updateTabColors(position)
        scrollToSelectedTab()
    }

    fun setOnTabSelectListener(listener: TabSelectListener?) {
        tabSelectListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y

                // Claims the gesture at once so the parent cannot intercept before the drag
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = ev.x
                val newY = ev.y
                val offsetX = Math.abs(newX - this.downX)
                val offsetY = Math.abs(newY - this.downY)

                // 水平滑动时由自身处理事件，禁止父控件拦截
                if (offsetX > offsetY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (offsetY > offsetX) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // The scroll view's own drag detection still decides whether this view intercepts.
        return super.onInterceptTouchEvent(ev)
    }
}
