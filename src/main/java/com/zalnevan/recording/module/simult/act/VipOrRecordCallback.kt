/*
 * Trial-check callback: a VIP result starts recording through SimultTransActivity.startRecording,
 * and any other result opens the recharge page with a fixed source tag.
 */
package com.zalnevan.recording.module.simult.act

import com.zalnevan.recording.business.trial.VipTrialManager
import com.zalnevan.recording.module.vip.VipRechargeActivity

class VipOrRecordCallback(
    private val activity: SimultTransActivity,
    source: String
) : VipTrialManager.TrialCallback {
    override fun onResult(
        isVip: Boolean,
        trialAvailableTimesForYouth: Int
    ) {
        if (isVip) {
            SimultTransActivity.startRecording(activity)
        } else {
            VipRechargeActivity.startFromPay(activity, "tscy_syjstk")
        }
    }
}
