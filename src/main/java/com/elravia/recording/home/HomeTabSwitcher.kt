package com.elravia.recording.home

import android.os.Bundle
import com.elravia.recording.home.tablet.XsHomeTabTypes

/**
 * What a home tab fragment may ask of the page that holds it.
 */
interface HomeTabSwitcher {
    fun changeTabFragment(to: XsHomeTabTypes, extraBundle: Bundle? = null)

    fun scheduleRedPacketCheck()
}
