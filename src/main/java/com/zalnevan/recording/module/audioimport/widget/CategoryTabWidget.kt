/*
 * Shows a horizontally scrolling row of category tabs, each with a name, an icon and an audio-file
 * count. setTabData copies the list, picks the starting tab and rebuilds every tab view inside
 * tabContainer. setCurrentTab moves the selection later on, recolours the tabs and scrolls the
 * chosen one to the middle. A tap goes first to a CategoryTabClickListener and then to the
 * OnTabSelectListener as a select or a reselect. Touch interception keeps horizontal drags here
 * and lets mostly vertical drags go to the parent.
 */
package com.zalnevan.recording.module.audioimport.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elravia.recording.R

import shared.ext.dp

import com.zalnevan.recording.module.audioimport.model.CategoryData
import com.zalnevan.recording.module.audioimport.listener.CategoryTabClickListener
import com.dordenia.common.log.Logger

import kotlin.math.abs

/**
 * 分类
 */
class CategoryTabWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context,attrs) {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    private val tabData: MutableList<CategoryData> = mutableListOf()
    /**
     * Set from tabData.size on each rebuild; the selection and scroll code loop over this value.
     */
    private var tabCount = 0
    /**
     * Starts at 0 and changes only through setTabData with a valid index or through setCurrentTab.
     */
    private var currentTab = 0
    private val tabContainer:LinearLayout = LinearLayout(context)

    private var normalTextColor = Color.parseColor("#999999")
    private var selectedTextColor = Color.parseColor("#333333")

    private var onTabSelectListener: OnTabSelectListener? = null

    private var downX = 0f
    private var downY = 0f

    init {
        isFillViewport = true
        clipChildren = false
        clipToPadding = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(15.dp.toInt())
        addView(tabContainer)
    }

    /**
     * Drops every old tab view and inflates one per entry, so counts and click positions match the
     * current tabData. An exception is logged and leaves any tabs added before it.
     */
    private fun buildTabs() {
        try {
            tabContainer.removeAllViews()
            tabCount = tabData.size
            for (i in 0 until tabCount) {
                var tab = tabData.getOrNull(i)
                var tabView = View.inflate(context, R.layout.view_data_tab_category_entity, null)
                bindTabView(i,tab,tabView)
            }
            refreshSelectionState()
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }

    /**
     * The tab at currentTab gets the selected colour and a visible indicator. Every other tab gets
     * the normal colour and an INVISIBLE indicator, which still takes its layout space.
     */
    private fun refreshSelectionState() {
        for (position in 0 until tabCount) {
            val childAt = tabContainer.getChildAt(position) ?: continue
            val category = childAt.findViewById<TextView>(R.id.view_data_tab_category_text)
            val indicator = childAt.findViewById<View>(R.id.view_data_tab_category_indicator)
            val viewCount = childAt.findViewById<TextView>(R.id.view_data_tab_category_tv_count)
            if (currentTab == position) {
                category.setTextColor(selectedTextColor)
                viewCount.setTextColor(selectedTextColor)
                indicator.visibility = View.VISIBLE
            } else {
                category.setTextColor(normalTextColor)
                viewCount.setTextColor(normalTextColor)
                indicator.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindTabView(
        position: Int,
        tab: CategoryData?,
        tabView: View
    ){
        val category = tabView.findViewById<TextView>(R.id.view_data_tab_category_text)
        val image = tabView.findViewById<ImageView>(R.id.view_data_tab_category_image)
        val viewCount = tabView.findViewById<TextView>(R.id.view_data_tab_category_tv_count)

        category.text = tab?.name
        image.setImageResource(tab?.iconRes ?: 0)
        // A category holding 12 audio files shows "(12)", and missing data shows "(0)".
        viewCount.text = "(${tab?.audioFiles?.size ?: 0})"

        val tabClickListener = CategoryTabClickListener(this)
        // position is fixed when the view is built. reselected is read before
        // CategoryTabClickListener runs, so the choice reflects the selection at the moment of the
        // tap, even if that listener changes it.
        tabView.setOnClickListener { v ->
            val reselected = position == currentTab
            tabClickListener.onClick(v)
            if (reselected) {
                onTabSelectListener?.onTabReselected(position)
            } else {
                onTabSelectListener?.onTabSelected(position)
            }
        }

        tabContainer.addView(tabView, position, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Scrolls to the tab's left edge minus half the view width (less paddingStart), plus half the
     * tab width. With width 400, no padding, tab left 500 and tab width 100, the result is 500 −
     * 200 + 50 = 350, which puts the tab centre (550) at the view centre.
     */
    private fun scrollToCurrentTab() {
        if (tabCount <= 0 ) return
        val tabView = tabContainer.getChildAt(currentTab) ?: return
        val offset = (width / 2) - paddingStart
        var newScrollX = tabView.left - offset
        val selectWidth = tabView.right - tabView.left
        newScrollX += (selectWidth / 2)
        smoothScrollTo(newScrollX, 0)
    }

    /**
     * A null or empty list is logged and ignored, so the old tabs stay. A null or out-of-range
     * index leaves currentTab at its previous value.
     */
    fun setTabData(
        newTabData: List<CategoryData>?,
        index:Int? = DEFAULT_TAB_INDEX
    ) {
        if (newTabData.isNullOrEmpty()) {
            Logger.warn("tabData is null or size not match")
            return
        }

        tabData.clear()
        tabData.addAll(newTabData)
        if (index != null && tabData.indices.contains(index)) {
            currentTab = index
        }
        buildTabs()
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }

    /**
     * Out-of-range indexes are ignored. This does not call the OnTabSelectListener.
     */
    fun setCurrentTab(index: Int) {
        if (index >= 0 && index <= (tabData.size - 1)) {
            this.currentTab = index
            applySelectionState()
            scrollToCurrentTab()
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.onTabSelectListener = listener
    }

    private fun applySelectionState() {
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tabView = tabContainer.getChildAt(i) ?: continue
                val category = tabView.findViewById<TextView>(R.id.view_data_tab_category_text)
                val indicator = tabView.findViewById<View>(R.id.view_data_tab_category_indicator)
                val viewCount = tabView.findViewById<TextView>(R.id.view_data_tab_category_tv_count)
                if (currentTab == i) {
                    category.setTextColor(selectedTextColor)
                    viewCount.setTextColor(selectedTextColor)
                    indicator.visibility = View.VISIBLE
                } else {
                    category.setTextColor(normalTextColor)
                    viewCount.setTextColor(normalTextColor)
                    indicator.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * This only asks ancestors to stop or resume intercepting. The return value still comes from
     * HorizontalScrollView, so its own drag handling is unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // 按下，请求父类View不拦截，事件由子View处理
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(ev.x - downX)
                val deltaY = abs(ev.y - downY)
                // A mostly horizontal move keeps the gesture here, and a mostly vertical one lets
                // the parent take it. Equal deltas leave the earlier request in place.
                if (deltaX > deltaY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (deltaY > deltaX) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 手势结束，移交父类View处理拦截事件
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
