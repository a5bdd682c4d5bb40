/*
 * Acts on the VIP trial answer for a transcription click: with a trial granted, short audio opens
 * the scene dialog and longer audio shows the trial tip dialog; without one, VIP recharge opens.
 */
package com.zalnevan.recording.home.file.fragment

import com.zalnevan.recording.module.vip.VipRechargeActivity
import lib.recorder.core.home.vip.VipTrialManager

class VipTrialCallback(private val isShortAudio: Boolean, private val fragment: NoConvertFragment) :
    VipTrialManager.VipTrialResultListener {
    override fun onResult(enable: Boolean, trialType: Int) {
        if (enable) {
            if (isShortAudio) {
                fragment.mObraViaSceneManager.showSceneDialog(fragment.requireActivity())
            } else {
                fragment.showVipTipDialog(2)
            }
        } else {
            VipRechargeActivity.startFromPay(fragment.requireContext(), "")
        }
    }
}
