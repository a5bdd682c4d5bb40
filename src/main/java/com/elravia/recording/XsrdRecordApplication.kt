package com.elravia.recording

import com.dordenia.common.app.KiiBaseApplication
import com.elravia.recording.start.RecordProcessManager
import start.RecordStartManager

/**
 * The program's application: the privacy choice decides whether the SDK initializers start now or
 * wait for the splash's protocol dialog.
 */
class XsrdRecordApplication : KiiBaseApplication() {

    override fun isDebugMode(): Boolean = false

    override fun getAppId(): String = APP_ID

    override fun getCustomParams(): Map<String, String>? = null

    override fun onPrivacyAccepted() {
        RecordProcessManager.registerObserver()
        RecordStartManager.startIfNeeded()
    }

    override fun onPrivacyDenied() {
        RecordProcessManager.registerObserver()
    }

    companion object {
        const val APP_ID = "xs_recording"
    }
}
