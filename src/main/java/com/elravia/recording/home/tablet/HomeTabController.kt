/*
 * Puts a fixed list of four tab types into a tab layout and relays the layout's selection
 * callbacks to an outside listener. A newly selected tab is tracked in analytics before it is
 * forwarded, while a reselection is only forwarded. selectTab moves the highlight without going
 * through the click path, so it fires no callback and no analytics event.
 */
package com.elravia.recording.home.tablet

import app.analytics.AnalyticsHelper

class HomeTabController(private val homeTabLayout: XsHomeTabLayout) {
    var listener: TabSelectListener? = null

    init {
        homeTabLayout.setHomeTabTypes(buildTabTypes())
        homeTabLayout.onSelectListener = object : TabSelectListener {
            override fun onTabSelected(tabType: XsHomeTabTypes?) {
                AnalyticsHelper.trackEventWithSub(tabType?.statisticsEvent)
                listener?.onTabSelected(tabType)
            }

            override fun onTabReselected(tabType: XsHomeTabTypes?) {
                listener?.onTabReselected(tabType)
            }
        }
    }

    fun selectTab(tabType: XsHomeTabTypes) {
        homeTabLayout.setCurrentHomeTab(tabType)
    }

    private fun buildTabTypes(): List<XsHomeTabTypes> {
        val tabs: MutableList<XsHomeTabTypes> = ArrayList()
        tabs.add(XsHomeTabTypes.TAB_TYPE_HOME)
        tabs.add(XsHomeTabTypes.TAB_TYPE_FILE)
        tabs.add(XsHomeTabTypes.TAB_TYPE_TOOL)
        tabs.add(XsHomeTabTypes.TAB_TYPE_MINE)
        return tabs
    }

    interface TabSelectListener {
        /**
         * Empty default bodies let a listener implement only the callback it needs.
         */
        fun onTabSelected(tabType: XsHomeTabTypes?) {}
        fun onTabReselected(tabType: XsHomeTabTypes?) {}
    }
}
