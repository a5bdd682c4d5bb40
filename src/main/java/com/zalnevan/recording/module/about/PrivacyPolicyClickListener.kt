/*
 * Handles taps on the privacy-policy row. It records the my_yinsipolicy event with Baidu stats and
 * EventTracker, then opens a fixed privacy-policy page in WebViewActivity with a title from string
 * resources.
 */
package com.zalnevan.recording.module.about

import android.view.View
import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.web.WebViewActivity
import com.elravia.recording.R
import lib.common.kit.AppGlobals
import lib.common.kit.click.SafeClickListener
import lib.common.kit.log.Logger
import lib.common.kit.res.ResourceUtils
import lib.recording.app.module.stat.EventTracker

class PrivacyPolicyClickListener : SafeClickListener() {

    override fun onSafeClick(view: View?) {
        // Report the click to Baidu stats, then to the app's own tracker
        try {
            val sub = ""
            if (!"my_yinsipolicy".isBlank()) {
                try {
                    if (AppGlobals.isDebug) {
                        Logger.debug("BaiduStatManager", "onEvent->my_yinsipolicy, sub=$sub")
                    }
                    // A Baidu failure is swallowed so EventTracker still runs; other failures are
                    // only logged, and the page opens regardless.
                    StatService.onEvent(AppGlobals.application.applicationContext, "my_yinsipolicy", sub)
                } catch (e: Throwable) {
                }
            }
            EventTracker.onEvent("my_yinsipolicy", sub)
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
        val title: String = ResourceUtils.getString(R.string.web_title_protocol_privacy_agreement)
        // Started from the application context, so it does not depend on the tapped view or its
        // activity.
        WebViewActivity.start(
            AppGlobals.application.applicationContext,
            "https://static.example/recording/xieyi/privacy2.html",
            title
        )
    }

}
