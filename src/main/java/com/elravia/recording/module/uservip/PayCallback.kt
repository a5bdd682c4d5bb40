/*
 * Finishes the charge activity through its finishOf helper on any login result, ignoring success
 * and message.
 */
package com.elravia.recording.module.uservip

import app.usercenter2.LoginCallback

class PayCallback(
    private val activity: XsrdVipChargeActivity
) : LoginCallback {

    override fun onResult(success: Boolean, message: String?) {
        XsrdVipChargeActivity.finishOf(activity)
    }
}
