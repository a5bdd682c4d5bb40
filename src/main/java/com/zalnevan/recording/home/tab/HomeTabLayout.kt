/*
 * Bottom tab bar that builds one equal-width tab view per TabEntity inside a horizontal
 * LinearLayout and tracks which index is selected. setTabEntities rebuilds the tabs and restyles
 * them. setCurrentTabType selects a tab by type without notifying anyone. A tap either selects a
 * new tab or reports a reselect through TabSelectListener. The selected index lives in
 * currentTabIndex and is kept when the entities are replaced, so with a shorter list it can fall
 * outside the list, and getTabEntity then returns null.
 */
package com.zalnevan.recording.home.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.recording.home.tab.entity.TabEntity
import com.elravia.recording.R

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Entities in display order; child i of tabContainer is the view for entity i, and
     * updateTabStyles and getTabEntity rely on that pairing.
     */
    private val tabEntities = mutableListOf<TabEntity>()
    private var tabContainer: LinearLayout? = null
    private var tabSelectListener: TabSelectListener? = null
    /**
     * Starts at DEFAULT_TAB_INDEX and changes only on a tap on a different tab or through
     * setCurrentTabType.
     */
    private var currentTabIndex = DEFAULT_TAB_INDEX

    init {
        // Enables drawing for this layout and lets children draw outside its bounds and padding.
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        tabContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabEntities(tabItems: List<TabEntity>?) {
        // A null or empty list is ignored, leaving the previous tabs and selection as they are.
        if (tabItems == null || tabItems.isEmpty()) {
            return
        }

        tabEntities.clear()
        tabEntities.addAll(tabItems)
        // Old tab views are dropped so children match the new entities one to one.
        tabContainer?.removeAllViews()

        if (tabEntities.isNotEmpty()) {
            tabEntities.indices.forEach { index ->
                val tabView = View.inflate(context, R.layout.layout_home_bottom_tab, null)
                val tabItemEntity = tabEntities[index]
                val tabIconView = tabView.findViewById<ImageView>(R.id.home_tab_image_view)
                val tabTextView = tabView.findViewById<TextView>(R.id.home_tab_text_view)

                // Every tab starts with its normal icon; the updateTabStyles call at the end
                // switches the selected one.
                if (tabTextView != null && tabIconView != null && tabItemEntity != null) {
                    tabTextView.text = tabItemEntity.tabName
                    tabIconView.setImageResource(tabItemEntity.normalIcon)
                }

                // The listener captures this tab's index. Tapping the selected tab reports a
                // reselect without restyling, and any other tab becomes current, is restyled, then
                // reported. Example: with tab 0 selected, tapping tab 2 sets currentTabIndex to 2
                // and calls onTabSelected with entity 2.
                tabView.setOnClickListener { view ->
                    val clickIndex = index
                    val previousTabIndex = currentTabIndex
                    val currentTabEntity = getTabEntity(index)

                    if (clickIndex == previousTabIndex) {
                        tabSelectListener?.onTabReselected(currentTabEntity)
                    } else {
                        currentTabIndex = clickIndex
                        updateTabStyles(currentTabIndex)
                        tabSelectListener?.onTabSelected(currentTabEntity)
                    }
                }

                // Zero width with weight 1 splits the row equally among all tabs.
                val layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1.0f
                layoutParams.gravity = Gravity.CENTER
                tabContainer?.addView(tabView, index, layoutParams)
            }
        }

        // Uses the kept currentTabIndex, so the selection survives a rebuild when that index still
        // exists.
        updateTabStyles(currentTabIndex)
    }

    fun setCurrentTabType(tabType: String) {
        if (tabEntities.isEmpty()) {
            return
        }

        // The first entity whose tabType matches becomes current without any listener call; an
        // unmatched type changes nothing.
        tabEntities.indices.forEach { index ->
            if (tabEntities[index].tabType == tabType) {
                currentTabIndex = index
                updateTabStyles(index)
                return
            }
        }
    }

    fun getCurrentTabEntity(): TabEntity? {
        return getTabEntity(currentTabIndex)
    }

    /**
     * Returns null for any index outside the list, such as -1 or one past the end.
     */
    fun getTabEntity(index: Int): TabEntity? {
        return if (index in tabEntities.indices) {
            tabEntities[index]
        } else {
            null
        }
    }

    fun setOnTabSelectListener(listener: TabSelectListener?) {
        tabSelectListener = listener
    }

    /**
     * Sets each tab's text colour and picks selectIcon for the tab at currentIndex and normalIcon
     * for the rest; an index that matches no tab leaves all tabs unselected. It finds views by
     * position, so it must run after they are added, and it does not change currentTabIndex.
     */
    fun updateTabStyles(currentIndex: Int) {
        tabEntities.indices.forEach { index ->
            val tabView = tabContainer?.getChildAt(index)
            val tabIconView = tabView?.findViewById<ImageView>(R.id.home_tab_image_view)
            val tabTextView = tabView?.findViewById<TextView>(R.id.home_tab_text_view)
            tabTextView?.setTextColor(
                Color.parseColor(
                    if (index == currentIndex) {
                        "#4791ff"
                    } else {
                        "#666666"
                    }
                )
            )
            val tabItemEntity = getTabEntity(index)
            if (tabIconView != null && tabItemEntity != null) {
                tabIconView.setImageResource(
                    if (index == currentIndex) {
                        tabItemEntity.selectIcon
                    } else {
                        tabItemEntity.normalIcon
                    }
                )
            }
        }
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * One callback for a tap on a new tab and one for a tap on the already selected tab.
     */
    interface TabSelectListener {
        fun onTabSelected(data: TabEntity?)
        fun onTabReselected(data: TabEntity?)
    }
}
