/*
 * Horizontally scrolling strip of category tabs, with one inflated view per VideoImportType held
 * in a single LinearLayout child. Callers fill tabDataList and call populateTabs to rebuild the
 * views. setCurrentTab then moves the selection, restyles every tab and scrolls the chosen one
 * toward the centre. Taps go through TabClickListener first and then tell the TabSelectListener
 * whether the tab was newly selected or tapped again. Touch interception keeps horizontal drags
 * inside this view and lets vertical drags reach the parent.
 */
package com.zalnevan.recording.module.video.videoimport.widget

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
import com.elravia.recording.R
import common.ui.dp
import app.recording.core.module.video.videoimport.data.VideoImportType
import app.recording.core.module.video.videoimport.widget.TabClickListener
import app.framework.base.log.Logger

/**
 * 描述：分类Tab列表控件
 */
class VideoCategoryTabLayout : HorizontalScrollView {

    /**
     * Sole direct child of the scroll view; its child at index i is the tab for tabs[i].
     */
    private val tabContainer: LinearLayout
    /**
     * Backing list handed out as-is through tabDataList, so callers' edits show up only after
     * populateTabs.
     */
    private val tabs = ArrayList<VideoImportType>()
    private var tabSelectListener: TabSelectListener? = null
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    /**
     * Number of tab views built by the last populateTabs call; the styling and scroll passes loop
     * over this, not over tabs.size.
     */
    private var tabCount = 0
    private var currentTab = 0

    private var normalTextColor: Int = Color.parseColor("#999999")
    private var selectedTextColor: Int = Color.parseColor("#333333")


    companion object {
        /**
         * 默认的分类下标
         */
        const val DEFAULT_TAB_INDEX = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        tabContainer = LinearLayout(context)
        // Fill viewport lets the tab row stretch to at least the view's width when the tabs are
        // narrower than it.
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        //设置左右边缘渐变效果
        isHorizontalFadingEdgeEnabled = true
        val dash = 15.dp
        setFadingEdgeLength(dash.toInt())
        addView(tabContainer)
    }

    /**
     * Gives the selected tab the darker color and a visible indicator, and every other tab the
     * lighter color and an INVISIBLE indicator, which keeps its space so tab widths do not shift.
     * Children missing at an index are skipped.
     */
    private fun updateTabColors() {
        if (tabCount > 0) {
            for (idx in 0 until tabCount) {
                val tabChild = tabContainer.getChildAt(idx) ?: continue
                val tabName = tabChild.findViewById<TextView>(R.id.view_data_tab_category_text)
                val indicatorView =
                    tabChild.findViewById<View>(R.id.view_data_tab_category_indicator)
                val countView =
                    tabChild.findViewById<TextView>(R.id.view_data_tab_category_tv_count)
                val isActivate = currentTab == idx
                if (isActivate) {
                    tabName.setTextColor(selectedTextColor)
                    countView.setTextColor(selectedTextColor)
                    indicatorView.visibility = View.VISIBLE
                } else {
                    tabName.setTextColor(normalTextColor)
                    countView.setTextColor(normalTextColor)
                    indicatorView.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Fills one inflated tab view from type and adds it to the container at index. A null type
     * leaves the title empty, clears the icon through resource id 0 and shows the count as (0); 12
     * videos show as (12).
     */
    private fun bindTabView(index: Int, type: VideoImportType?, view: View) {
        val tvName = view.findViewById<TextView>(R.id.view_data_tab_category_text)
        val ivIcon = view.findViewById<ImageView>(R.id.view_data_tab_category_image)
        val tvCount = view.findViewById<TextView>(R.id.view_data_tab_category_tv_count)
        tvName.text = type?.title
        ivIcon.setImageResource(type?.iconResId ?: 0)
        val countP1 = '('
        val countP2 = ')'
        val count = type?.videoFiles?.size ?: 0
        val countText = countP1 + count.toString() + countP2
        tvCount.text = countText

        val tabClickListener = TabClickListener(this)
        view.setOnClickListener { v ->
            val reselected = index == currentTab
            // reselected was computed before this handler runs, so the selected/reselected choice
            // reflects the tab that was current when it was tapped.
            tabClickListener.onClick(v)
            if (reselected) {
                tabSelectListener?.onTabReselected(index)
            } else {
                tabSelectListener?.onTabSelected(index)
            }
        }
        tabContainer.addView(
            view, index, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

        )
    }

    /**
     * Same per-tab styling pass as updateTabColors, run by populateTabs after the views are
     * rebuilt.
     */
    private fun updateTabStates() {
        if (tabCount > 0) {
            for (idx in 0 until tabCount) {
                val tabChild = tabContainer.getChildAt(idx) ?: continue
                val tabName = tabChild.findViewById<TextView>(R.id.view_data_tab_category_text)
                val indicatorView =
                    tabChild.findViewById<View>(R.id.view_data_tab_category_indicator)
                val countView =
                    tabChild.findViewById<TextView>(R.id.view_data_tab_category_tv_count)
                val isActivate = currentTab == idx
                if (isActivate) {
                    tabName.setTextColor(selectedTextColor)
                    countView.setTextColor(selectedTextColor)
                    indicatorView.visibility = View.VISIBLE
                } else {
                    tabName.setTextColor(normalTextColor)
                    countView.setTextColor(normalTextColor)
                    indicatorView.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun scrollToCurrentTab() {
        if (tabCount <= 0) {
            return
        }
        val rightTabChild = tabContainer.getChildAt(currentTab) ?: return
        // Centres the tab. With width 400, paddingStart 0 and a tab spanning 500 to 600, offset is
        // 500 - 200 = 300 and newScrollX is 300 + 50 = 350. That puts the tab's middle, 550, at
        // 550 - 350 = 200, the view's centre.
        val offset = rightTabChild.left - (width / 2 - paddingStart)
        val newScrollX = offset + (rightTabChild.right - rightTabChild.left) / 2
        smoothScrollTo(newScrollX, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                // Claims the gesture from the parent on touch down, so a horizontal swipe is not
                // taken away before its direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = Math.abs(ev.x - touchDownX)
                val offsetY = Math.abs(ev.y - touchDownY)
                // Mostly horizontal movement keeps the claim, and mostly vertical movement
                // releases it so the parent can scroll; equal offsets leave the previous request
                // in place.
                when {
                    offsetX > offsetY -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    offsetY > offsetX -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 设置当前处于选中状态的选项卡
     * */
    fun setCurrentTab(currentTab: Int) {
        // Out-of-range values are ignored; with an empty list every value is ignored, since 0..-1
        // is empty.
        if (currentTab in 0..(tabs.size - 1)) {
            this.currentTab = currentTab
            updateTabColors()
            scrollToCurrentTab()
        }

    }

    /**
     * 填充选项卡
     * */
    fun populateTabs() {
        try {
            // Old tab views are dropped first, so calling this again rebuilds the strip from the
            // current list instead of appending to it.
            tabContainer.removeAllViews()
            tabCount = tabs.size
            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    val tabType = tabs.getOrNull(i)
                    val tabView = inflate(context, R.layout.view_data_tab_category_entity, null)
                    //把 index，tab，tabView 一并设置进去
                    bindTabView(i, tabType, tabView)
                }
            }
            updateTabStates()
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    fun setOnTabSelectListener(listener: TabSelectListener?) {
        this.tabSelectListener = listener
    }

    /**
     * 分类列表，填充后调用 populateTabs 生成选项卡
     * */
    val tabDataList: MutableList<VideoImportType> get() = tabs

    interface TabSelectListener {

        fun onTabSelected(position: Int)

        fun onTabReselected(position: Int)
    }

}
