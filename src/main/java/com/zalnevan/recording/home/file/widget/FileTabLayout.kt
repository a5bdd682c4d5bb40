/*
 * A horizontally scrolling strip of tabs that stays in step with a ViewPager. setViewPager stores
 * the pager, registers the strip as its page-change listener and rebuilds the tabs. setTabData
 * stores the titles and rebuilds again. updateTabs inflates one tab per adapter page that has a
 * title, wires each tab's click to report select or reselect to OnTabSelectListener, then
 * highlights currentPosition. Call setViewPager before setTabData: setTabData drops its titles
 * when no pager with an adapter is set, and a first setViewPager with no titles builds no tabs.
 */
package com.zalnevan.recording.home.file.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.elravia.recording.R

import shared.recorder.app.home.file.tab.FileTabClickListener
import shared.framework.core.log.Logger

class FileTabLayout : HorizontalScrollView, ViewPager.OnPageChangeListener {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Stays null until setViewPager gets a pager that has an adapter.
     */
    private var viewPager: ViewPager? = null
    /**
     * Sole child of the scroll view, so child index i is the tab for page i.
     */
    private val tabContainer: LinearLayout

    private var onTabSelectListener: OnTabSelectListener? = null

    /**
     * Titles by page index; pages at or past its size get no tab.
     */
    val tabTitles = mutableListOf<String>()
    /**
     * Adapter page count from the last rebuild; it bounds the highlight loop.
     */
    var pageCount: Int = 0
    /**
     * Last page reported by onPageSelected; tab clicks compare against it to tell a reselect from
     * a new selection.
     */
    var currentPosition: Int = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Stretches the container to the scroll view's width when the tabs are narrower.
        isFillViewport = true
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false

        tabContainer = LinearLayout(context)
        addView(tabContainer)
    }

    private fun updateTabs() {
        // Without an adapter there is no page count, so the existing tabs are left untouched.
        if (viewPager == null || viewPager?.adapter == null) return

        // Cleared first so a rebuild does not append a second set of tabs.
        tabContainer.removeAllViews()

        pageCount = viewPager?.adapter?.count ?: 0

        for (i in 0 until pageCount) {
            val tabView = View.inflate(context, R.layout.layout_file_tab, null)
            // Pages without a title get no tab
            if (i < tabTitles.size) {
                val title = tabTitles[i]
                val tabTv = tabView.findViewById<TextView>(R.id.sliding_tab_text_view)
                if (tabTv != null) {
                    tabTv.text = title
                    val tabClickListener = FileTabClickListener(this)
                    tabView.setOnClickListener { v ->
                        val wasSelected = i == currentPosition
                        tabClickListener.onClick(v)
                        if (wasSelected) {
                            onTabSelectListener?.onTabReselect(i)
                        } else {
                            onTabSelectListener?.onTabSelect(i)
                        }
                    }
                    tabContainer.addView(tabView, i, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
        // Newly inflated tabs carry only their layout's default look, so the current selection is
        // styled again.
        highlightTab(currentPosition)
    }

    /**
     * Gives the tab at position the selected color and background and every other tab the normal
     * ones. For example, position 2 with pageCount 4 marks tab 2 selected and tabs 0, 1 and 3
     * normal, and a position of 4 or more leaves all of them normal. Any error is logged, not
     * thrown.
     */
    fun highlightTab(position: Int) {
        try {
            if (pageCount > 0) {
                for (i in 0 until pageCount) {
                    // Returns null when there are fewer tabs than pages, as happens when titles
                    // run short.
                    val tabView = tabContainer.getChildAt(i)
                    if (tabView != null) {
                        val tabText = tabView.findViewById<TextView>(R.id.sliding_tab_text_view)
                        tabText?.setTextColor(Color.parseColor(if (i == position) "#5591F5" else "#999999"))
                        if (i == position) {
                            tabText?.setBackgroundResource(R.drawable.file_shape_tab_view_selected_bg)
                        } else {
                            tabText?.setBackgroundResource(R.drawable.file_shape_tab_view_normal_bg)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the highlight and currentPosition in step with swipes as well as clicks.
     */
    override fun onPageSelected(position: Int) {
        this.currentPosition = position
        highlightTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun setTabData(data: List<String>?) {
        // A null or empty list is ignored and the previous titles are kept.
        if (data == null || data.isEmpty()) {
            Logger.warn("FileTabLayout", "TabEntities can not be null or empty!")
            return
        }
        if (viewPager == null || viewPager?.adapter == null) {
            Logger.warn("FileTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }

        // Replaces the titles rather than appending to them.
        tabTitles.clear()
        tabTitles.addAll(data)
        updateTabs()
    }

    fun setViewPager(viewPager: ViewPager?) {
        if (viewPager == null || viewPager.adapter == null) {
            Logger.warn("FileTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }

        this.viewPager = viewPager
        // Removing before adding keeps repeated calls from registering this listener twice.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)

        updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.onTabSelectListener = listener
    }

    interface OnTabSelectListener {

        fun onTabSelect(position: Int)

        fun onTabReselect(position: Int)
    }
}
