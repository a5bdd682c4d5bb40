/*
 * Builds a horizontal row of equal-width tabs from a list of tab types and tracks which index is
 * selected. setHomeTabTypes stores the types and rebuilds one inflated child per type. A click on
 * a child compares its index with currentIndex, then either reports a reselection or updates the
 * index, reports a selection and recolors the tabs. updateSelection maps each child back to its
 * type by position, so tabTypes and the container's children must stay in the same order.
 */
package com.elravia.recording.home.tablet

import collection.CollectionUtils
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elravia.recording.R

class XsHomeTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 0, so the first tab shows as selected after the first population; it is not reset
     * when the types are replaced.
     */
    private var currentIndex = 0
    private val tabTypes = ArrayList<XsHomeTabTypes>()
    var onSelectListener: HomeTabController.TabSelectListener? = null
    private val tabContainer = LinearLayout(context)

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        tabContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun onTabClicked(container: XsHomeTabLayout, index: Int, view: View) {
        if (container.currentIndex == index) {
            container.onSelectListener?.onTabReselected(container.getTabType(index))
            return
        }
        // The index changes before the listener runs, so a listener reading currentHomeTab already
        // sees the new tab, but icons and colors refresh only after the callback returns.
        container.currentIndex = index
        container.onSelectListener?.onTabSelected(container.getTabType(index))
        container.updateSelection(container.currentIndex)
    }

    private fun populateTabs() {
        tabContainer.removeAllViews()
        var tabIndex = 0
        for (type in tabTypes) {
            // Inflated without a parent; addTabView then attaches it with its own weighted layout
            // params.
            val tabView = inflate(context, R.layout.record_home_tabtype_view, null)
            addTabView(tabIndex++, tabView, type)
        }
        updateSelection(currentIndex)
    }

    val currentHomeTab: XsHomeTabTypes?
        get() = getTabType(currentIndex)

    fun getTabType(index: Int): XsHomeTabTypes? {
        return CollectionUtils.getOrNull(tabTypes, index)
    }

    private fun updateSelection(current: Int) {
        val tabCount = tabContainer.childCount
        for (index in 0 until tabCount) {
            val tabView = tabContainer.getChildAt(index)
            val iconView =
                tabView.findViewById<ImageView>(R.id.home_tab_type_image_view)
            val titleView =
                tabView.findViewById<TextView>(R.id.home_tab_type_text_view)
            val tabType = getTabType(index)
            // A child without a matching type or icon view keeps its current icon, but its title
            // color is still set.
            if (null != tabType && null != iconView) {
                val resId = if (current == index) tabType.selectedIcon else tabType.normalIcon
                iconView.setImageResource(resId)
            }
            titleView?.setTextColor(
                if (current == index) Color.parseColor("#FF3130") else Color.parseColor("#979CB0")
            )
        }
    }

    fun setCurrentHomeTab(selectedTabType: XsHomeTabTypes) {
        // The first matching index wins. If the type is not in the list, nothing changes, and no
        // listener is notified in either case.
        for ((index, tabType) in tabTypes.withIndex()) {
            if (tabType != selectedTabType) {
                continue
            }
            currentIndex = index
            updateSelection(currentIndex)
            break
        }
    }

    fun setHomeTabTypes(types: List<XsHomeTabTypes>?) {
        // Null or empty input is ignored, so the existing tabs stay in place.
        if (types == null || types.isEmpty()) {
            return
        }
        tabTypes.clear()
        tabTypes.addAll(types)
        populateTabs()
    }

    private fun addTabView(index: Int, tabView: View, tabType: XsHomeTabTypes) {
        val iconView =
            tabView.findViewById<ImageView>(R.id.home_tab_type_image_view)
        val titleView =
            tabView.findViewById<TextView>(R.id.home_tab_type_text_view)
        iconView?.setImageResource(tabType.normalIcon)
        titleView?.text = tabType.title
        // The index is captured when the tab is created, which is why children must be added in
        // list order.
        tabView.setOnClickListener { view -> onTabClicked(this, index, view) }
        val itemLayoutParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        itemLayoutParams.weight = 1f
        itemLayoutParams.gravity = Gravity.CENTER
        tabContainer.addView(tabView, index, itemLayoutParams)
    }

}
