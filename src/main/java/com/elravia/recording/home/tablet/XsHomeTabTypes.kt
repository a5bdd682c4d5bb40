package com.elravia.recording.home.tablet

import com.elravia.recording.R

/**
 * The four tabs of the home page, in the order the tab bar shows them. statisticsEvent is sent
 * when the user switches to the tab. Names travel in intent extras (valueOf).
 */
enum class XsHomeTabTypes(
    val title: String,
    val normalIcon: Int,
    val selectedIcon: Int,
    val statisticsEvent: String
) {
    TAB_TYPE_HOME("首页", R.mipmap.xs_home_tab_icon_home_normal, R.mipmap.xs_home_tab_icon_home_select, "tab_shouye"),
    TAB_TYPE_FILE("文件", R.mipmap.xs_home_tab_icon_file_normal, R.mipmap.xs_home_tab_icon_file_select, "tab_wenjian"),
    TAB_TYPE_TOOL("工具", R.mipmap.xs_home_tab_icon_tools_normal, R.mipmap.xs_home_tab_icon_tools_select, "tab_gongju"),
    TAB_TYPE_MINE("我的", R.mipmap.xs_home_tab_icon_mine_normal, R.mipmap.xs_home_tab_icon_mine_select, "tab_wode")
}
