/*
 * Drives the app's first start through a UiDriver: the agreement dialog, the novice guide and the
 * four-tab home screen. Each test starts a fresh launch and taps views by resource name. It then
 * checks the agreement flag kept by ProtocolAgreement, the current activity and which tab fragment
 * is visible.
 */
package com.elravia.recording

import androidx.fragment.app.FragmentActivity
import app.protocol.ProtocolAgreement
import com.elravia.recording.home.XsrdTabBaseFragment
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.module.file.XsrdHomeFileFragment
import com.elravia.recording.home.module.main.XsrdHomeMainFragment
import com.elravia.recording.home.module.mine.XsrdHomeMineFragment
import com.elravia.recording.home.module.tool.XsrdHomeToolFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    /**
     * Returns the class of the one visible tab fragment. single throws when none or more than one
     * is visible, so every check made through it also asserts that exactly one tab shows.
     */
    private fun shownTab(ui: UiDriver) =
        (ui.current as FragmentActivity).supportFragmentManager.fragments.single { it.isVisible && it is XsrdTabBaseFragment<*> }.javaClass

    @Test
    fun firstLaunchAcceptGuideThenHomeWithFourTabs() {
        val ui = UiDriver().apply { launch() }
        assertTrue(ui.texts().any { it.contains("Service Agreement") })
        ui.tap("protocol_dialog_confirm_view")
        assertTrue(ProtocolAgreement.isProtocolAccepted())
        ui.find("novice_guide_view_pager")
        ui.tap("novice_guide_skip_view")
        assertEquals(XsrdTabPageActivity::class.java, ui.current!!.javaClass)
        assertEquals(XsrdHomeMainFragment::class.java, shownTab(ui))
        val tabs = listOf(XsrdHomeFileFragment::class.java, XsrdHomeToolFragment::class.java, XsrdHomeMineFragment::class.java)
        // Index 0, 1 and 2 tap tabs #2, #3 and #4, so the file, tool and mine tabs must come up in
        // that order.
        tabs.forEachIndexed { i, tab ->
            ui.tap("home_tab_type_text_view#${i + 2}")
            assertEquals(tab, shownTab(ui))
        }
        ui.tap("home_tab_type_text_view#1")
        assertEquals(XsrdHomeMainFragment::class.java, shownTab(ui))
    }

    @Test
    fun declineTwiceExits() {
        val ui = UiDriver().apply { launch() }
        ui.tap("protocol_dialog_cancel_view")
        // The first cancel does not close anything; it only brings up a second message, and either
        // word in it is accepted.
        assertTrue(ui.texts().any { it.contains("cannot") || it.contains("need") })
        ui.tap("protocol_dialog_cancel_view")
        assertFalse(ProtocolAgreement.isProtocolAccepted())
        assertNull(ui.current)
    }

    @Test
    fun secondLaunchSkipsProtocolAndGuide() {
        val ui = UiDriver().apply { launch() }
        ui.tap("protocol_dialog_confirm_view")
        ui.tap("novice_guide_skip_view")
        // Acceptance outlives closing every screen, so the relaunch must open straight on the tab
        // page with no dialog on top.
        ui.closeAll()
        ui.launch()
        assertNull(ui.topDialog())
        assertEquals(XsrdTabPageActivity::class.java, ui.current!!.javaClass)
    }
}
