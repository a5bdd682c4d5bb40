/*
 * Runs the launch screen: it starts an AdLauncher, then waits for the user to accept the protocol,
 * either from a stored flag or through ProtocolDialog. Once the protocol is accepted, third-party
 * modules are initialized if they are not already. Then either the one-time NewGuideFragment is
 * shown or a delayed runnable is posted toward home. Timing depends on startTime, set in
 * observeViewModels, and on splashStartTime from the base class; both are read when consent
 * arrives. NewGuideFragment and the posted runnables come back through the SplashControl methods,
 * where navigateToMain opens MainActivity and closes this screen.
 */
package com.zalnevan.recording.module.splash

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import com.zalnevan.recording.home.MainActivity
import com.zalnevan.recording.module.splash.guide.NewGuideFragment
import com.zalnevan.recording.module.splash.protocol.ProtocolDialog
import com.dordenia.common.app.KiiBaseFragment
import com.dordenia.common.app.KiiSplashActivity
import com.elravia.recording.R
import com.recorder.app.databinding.ActivitySplashBinding
import com.recorder.app.thirdparty.ThirdModuleManager
import com.recorder.app.module.splash.AdStepRunnable
import com.recorder.app.module.splash.HomeJumpRunnable
import com.recorder.app.module.splash.SplashControl
import com.recorder.app.module.splash.protocol.NegativeClickListener
import com.recorder.app.module.splash.protocol.PositiveClickListener
import com.recorder.app.module.splash.protocol.ProtocolHelper
import com.recorder.app.module.splash.ad.AdLauncher
import com.base.common.AppGlobals
import com.base.common.activity.manager.ActivityUtils
import com.base.common.log.Logger
import com.base.common.storage.pref.PreferenceStore
import com.base.common.utils.ActivityNavigator

public class SplashActivity : KiiSplashActivity(), SplashControl {
    /**
     * Stays null when observeViewModels finishes the screen early; onProtocolAgreed treats null
     * the same as an ad that has not loaded.
     */
    private var adLauncher: AdLauncher? = null
    /**
     * Millisecond timestamp taken right after the ad launcher starts; while it is still 0, the
     * delay computed in onProtocolAgreed equals the current epoch time and falls outside 1..1999.
     */
    private var startTime = 0L
    /**
     * Created once on first need and reused, so replaceFragment recognizes it as the current
     * fragment and does nothing on a repeat call.
     */
    private var newGuideFragment: NewGuideFragment? = null
    /**
     * Fragment last shown by replaceFragment, hidden when a different one replaces it.
     */
    private var currentFragment: KiiBaseFragment<*>? = null
    private val protocolHelper = ProtocolHelper()

    override fun inflateBinding(inflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    override fun setWindowFlags() {
        try {
            // Any failure here is logged instead of propagated, so the splash still opens.
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    override fun observeViewModels() {
        // 应用已在运行时从桌面再次启动，直接关闭闪屏
        val shouldFinish = !isTaskRoot && intent?.action == Intent.ACTION_MAIN &&
            intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true
        if (shouldFinish) {
            Log.e(LOG_TAG, "splash on view initialized >> should finish immediately")
            ActivityUtils.finishActivity(SplashActivity::class.java)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Returning here skips starting the ad launcher and leaves startTime at 0.
            return
        }
        adLauncher = AdLauncher().also { it.start() }
        startTime = System.currentTimeMillis()
    }

    override fun initData() {
        // The listener is installed before consent is checked, because both the stored-consent
        // path and the dialog's button listeners, which are given protocolHelper, reach it through
        // mProtocolListener.
        protocolHelper.mProtocolListener = object : ProtocolHelper.OnUserProtocolListener {
            override fun onProtocolAgreed() {
                if (AppGlobals.isDebug) {
                    Logger.d("ThirdModuleManager", "onProtocolAgreement  sThirdModuleInitialized=${ThirdModuleManager.sThirdModuleInitialized}")
                }
                // Guarded by the module flag so a repeated consent does not initialize third-party
                // modules twice.
                if (!ThirdModuleManager.sThirdModuleInitialized) {
                    ThirdModuleManager.init(AppGlobals.application)
                }

                if (PreferenceStore.getBoolean(KEY_SP_HAS_SHOW_NEW_GUIDE, false)) {
                    val diffTime = System.currentTimeMillis() - startTime
                    // Waits out the rest of a 2000 ms window only when no ad is loaded yet; for
                    // example, agreeing 500 ms after startTime posts AdStepRunnable with a 1500 ms
                    // delay, while a diffTime of 0 or of 2000 and above, or a loaded ad, goes to
                    // skipToHome instead.
                    if ((adLauncher == null || !adLauncher!!.isLoaded) && diffTime in 1..1999) {
                        Log.d(LOG_TAG, "start request permission >> post run ad step >> diffTime=$diffTime")
                        postDelayedTask(AdStepRunnable(this@SplashActivity), 2000 - diffTime)
                    } else {
                        Log.d(LOG_TAG, "start request permission >> dire run ad step")
                        skipToHome()
                    }

                } else {
                    if (newGuideFragment == null) {
                        newGuideFragment = NewGuideFragment()
                        newGuideFragment!!.setSplashControl(this@SplashActivity)
                    }
                    replaceFragment(newGuideFragment)
                    // Stored as soon as the guide is shown, not when it is finished, so the guide
                    // appears at most once even if the user leaves it midway.
                    PreferenceStore.putBoolean(KEY_SP_HAS_SHOW_NEW_GUIDE, true)
                }

            }

            override fun onProtocolRejected() {
                // Rejecting the protocol ends the flow through ActivityUtils.finishAll instead of
                // continuing to the guide or home.
                ActivityUtils.finishAll()
            }
        }
        // Consent saved under this key skips the dialog and runs the agreed path at once.
        if (PreferenceStore.getBoolean("protocol_for_user_1.0", false)) {
            protocolHelper.mProtocolListener?.onProtocolAgreed()
        } else {
            val fm = supportFragmentManager
            val protocolDialog =
                ProtocolDialog().setDialogType(0)
            protocolDialog.setCancelOutside(false)
            protocolDialog.setNegativeClickListener(
                NegativeClickListener(
                    protocolDialog,
                    protocolHelper,
                    fm
                )
            )
            protocolDialog.setPositiveClickListener(
                PositiveClickListener(
                    protocolDialog,
                    protocolHelper
                )
            )
            protocolDialog.show(fm, "protocol_first")
        }
    }

    /**
     * Shows fragment in splash_fragment_container and hides the previously current one; a null
     * fragment or the already current fragment is a no-op. executePendingTransactions runs before
     * isAdded is checked, so an earlier pending add counts and the fragment is shown rather than
     * added twice. commitAllowingStateLoss lets the commit go through even after state is saved,
     * and any exception is logged rather than thrown.
     */
    @Synchronized
    private fun replaceFragment(fragment: KiiBaseFragment<*>?) {
        try {
            if (fragment == null || fragment == currentFragment) {
                return
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.anim_alpha_fade_in, R.anim.anim_alpha_fade_out)
            val lastFragment = currentFragment
            if (lastFragment != null && lastFragment.isAdded) {
                transaction.hide(lastFragment)
            }
            supportFragmentManager.executePendingTransactions()
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.add(R.id.splash_fragment_container, fragment, fragment.javaClass.simpleName)
            }
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
            currentFragment = fragment
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * Starts MainActivity before finishing this activity, then applies fade animations to the
     * switch.
     */
    override fun navigateToMain() {
        ActivityNavigator.startActivity(this, MainActivity::class.java)
        ActivityUtils.finishActivity(SplashActivity::class.java)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Writes the current time under both the new-or-upgrade key and the new-user key;
     * updateNewUserTime refreshes only the first.
     */
    override fun saveFirstLaunchTime() {
        PreferenceStore.putLong("new_or_upgrade_set_time_key", System.currentTimeMillis())
        PreferenceStore.putLong("just_new_user_set_time_key", System.currentTimeMillis())
    }

    override fun updateNewUserTime() {
        val curTime = System.currentTimeMillis()
        PreferenceStore.putLong("new_or_upgrade_set_time_key", curTime)
    }

    private fun skipToHome() {
        Log.d(LOG_TAG, "splash jump to home directly >>>")
        // For example, if 600 ms have passed since splashStartTime the home jump is posted 1400 ms
        // later; at 2000 ms or more it is posted with no delay.
        val diffTime = System.currentTimeMillis() - splashStartTime
        // 这样做是为了保证闪屏时间可以不低于SPLASH_SLEEP_TIME
        val waitTime = if (diffTime > SPLASH_SLEEP_TIME) 0L else SPLASH_SLEEP_TIME - diffTime
        postDelayedTask(HomeJumpRunnable(this), waitTime)
    }

    // 闪屏页屏蔽 Home 和返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true marks Home and Back as handled, so the base implementation never receives
        // them.
        return if (keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event)
        } else {
            true
        }
    }

    companion object {
        private const val LOG_TAG = "SplashActivity"
        private const val KEY_SP_HAS_SHOW_NEW_GUIDE = "sp_has_show_new_guide"
        /**
         * Minimum splash duration in milliseconds, used by skipToHome.
         */
        private const val SPLASH_SLEEP_TIME = 2000L
    }

}
