/*
 * Builds the About screen by giving each row its own click handler. Back closes the screen. The
 * agreement and privacy rows open web pages through their own listeners. The permission and push
 * rows log an analytics event and then navigate. The file row asks for storage permission first.
 * Events go to Baidu stats and then EventTracker, with failures caught so navigation still
 * happens. updateVipView hides the file row from users who are not VIP.
 */
package com.zalnevan.recording.module.about

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.baidu.mobstat.StatService
import com.zalnevan.recording.home.mine.act.PermissionActivity
import com.dordenia.common.app.KiiBaseActivity
import lib.common.kit.AppGlobals
import lib.common.kit.click.SafeClickListener
import lib.common.kit.log.Logger
import lib.common.kit.permission.PermissionUtils
import lib.common.kit.ui.activity.ActivityUtils
import lib.common.kit.util.ActivityNavigator
import lib.recording.app.databinding.AboutActivityBinding
import lib.recording.app.module.stat.EventTracker
import lib.recording.app.module.vip.VipManager

class AboutActivity : KiiBaseActivity<AboutActivityBinding>() {

    override fun getStatusView(): View? {
        return binding.actAboutStatusView
    }

    override fun isStatusBarPaddingEnabled(): Boolean {
        return true
    }


    override fun setupViews() {
        binding.actAboutIvBack.setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(view: View?) {
                ActivityUtils.finishActivity(this@AboutActivity)
            }
        })

        binding.actAboutRlProtocol.setOnClickListener(UserAgreementClickListener())
        binding.actAboutRlSecret.setOnClickListener(PrivacyPolicyClickListener())


        binding.actAboutRlPermission.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(view: View?) {
                // Report the click to Baidu stats, then to the app's own tracker
                try {
                    // The event carries an empty sub value, which is logged in debug builds and
                    // sent to both trackers.
                    val sub = ""
                    if (!"mine_quanxian".isBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->mine_quanxian, sub=$sub")
                            }
                            // Any Throwable from Baidu stats is swallowed here, so EventTracker
                            // below still receives the event.
                            StatService.onEvent(AppGlobals.application.applicationContext, "mine_quanxian", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent("mine_quanxian", sub)
                } catch (e: Throwable) {
                    // Only failures outside the inner try, such as one from EventTracker, reach
                    // this log, and navigation below runs either way.
                    Logger.e("Utils.runSafety", e)
                }
                // Runs after the tracking block whatever it threw, so the permission screen opens
                // even if tracking failed.
                ActivityNavigator.launch(this@AboutActivity, Intent(this@AboutActivity, PermissionActivity::class.java))
            }
        })


        // Follows the same tracking pattern as the permission row under the my_directpush event,
        // then opens the push switch screen.
        binding.actAboutRlDirectpush.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(view: View?) {
                // Report the click to Baidu stats, then to the app's own tracker
                try {
                    val sub = ""
                    if (!"my_directpush".isBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->my_directpush, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "my_directpush", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent("my_directpush", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                ActivityNavigator.startActivity(this@AboutActivity, DirectPushActivity::class.java)
            }
        })

        binding.actAboutRlFile.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(view: View?) {
                // FileSettingActivity is opened only from StoragePermissionCallback.onGranted, and
                // a denial shows a toast instead.
                PermissionUtils.requestPermissions(
                   this@AboutActivity,
                    PermissionUtils.STORAGE_PERMISSIONS,
                    StoragePermissionCallback(this@AboutActivity)
                )
            }
        })
    }

    /**
     * Shows the file-location row only to VIP users; GONE also removes its space from the layout
     * for everyone else.
     */
    override fun updateVipView() {
        if (VipManager.isVip()) {
            binding.actAboutRlFile.visibility = View.VISIBLE
        } else {
            binding.actAboutRlFile.visibility = View.GONE
        }
    }

    /**
     * Inflates AboutActivityBinding, the same type the class is parameterised on, so binding
     * refers to these views.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return AboutActivityBinding.inflate(inflater)
    }
}
