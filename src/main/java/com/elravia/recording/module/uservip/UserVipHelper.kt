/*
 * Holds a process-wide suppression flag and answers whether the VIP entry may appear.
 * canShowVipEntry requires the flag to be clear and the SwitchManager switch to be on; channel
 * checks stay separate.
 */
package com.elravia.recording.module.uservip

import app.bootstrap.AppEntry
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.config.SwitchManager

object UserVipHelper {
    private var suppressed = false

    fun suppress() {
        suppressed = true
    }

    fun unsuppress() {
        suppressed = false
    }

    fun isChannelAllowed(): Boolean {
        // The three listed channel names return false, and any other value returns true.
        return when (AppInfoUtils.getChannel(AppEntry.getAppContext())) {
            "sc_huawei",
            "sc_vivo",
            "sc_honor" -> false

            else -> true
        }
    }

    fun canShowVipEntry(): Boolean {
        return !suppressed && SwitchManager.isVipExitDialogEnabled()
    }
}
