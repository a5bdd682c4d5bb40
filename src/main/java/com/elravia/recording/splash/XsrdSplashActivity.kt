/*
 * Drives the startup screen. initViews starts the config refresh, and onPostLayout shows the
 * protocol dialog. Accepting runs migrations and startup tasks, then either shows the novice guide
 * or calls onComplete. onComplete and the config gate's onResult both post the shared goHomeTask.
 * That task disables the gate, opens the tab page, and may open the VIP charge page. Declining
 * clears the activity stack instead.
 */
package com.elravia.recording.splash

import app.recording.account.VipManager
import lifecycle.ActivityStack
import android.view.LayoutInflater
import android.view.WindowManager
import app.migration.DatabaseMigrator
import app.scene.AuthTokenManager
import binding.SplashBinding
import app.callback.Callback
import app.recording.cleanup.TempFileCleaner
import app.tracking.RetentionTracker
import com.dordenia.common.app.KiiBaseFragment
import com.dordenia.common.app.KiiSplashActivity
import com.elravia.recording.R
import com.elravia.recording.config.ConfigRefreshGate
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.splash.novice.XsrdNoviceGuideFragment
import protocol.ProtocolDialogHelper
import start.RecordStartManager
import state.SplashState

/**
 * 启动页
 *
 */
class XsrdSplashActivity : KiiSplashActivity<SplashBinding>(), ProtocolDialogHelper.Listener, Callback,
    ConfigRefreshGate.ResultCallback {

    // 当前显示的 Fragment
    private var currentFragment: KiiBaseFragment<*>? = null

    // 用户引导 Fragment
    private var noviceGuideFragment: XsrdNoviceGuideFragment? = null

    // 隐私协议弹窗工具
    private val splashHelper = ProtocolDialogHelper()

    /**
     * The gate gets this activity as its ResultCallback, so its onResult lands in this class.
     */
    private val splashController = ConfigRefreshGate(this)

    /**
     * One shared runnable lets every path cancel any pending run before posting again.
     */
    private val goHomeTask: Runnable = Runnable {
        finishSplash()
    }

    override fun setupSystemBars() {
        runCatching {
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * Back presses are swallowed, so the splash can only be left through finishSplash or a
     * decline.
     */
    override fun onBackPressed() {
        // no-op
    }

    override fun onComplete() {
        var delayTime: Long = 0L
        // If the config gate is not ready yet, it is enabled and its remaining delay is used;
        // otherwise going home is posted with no delay.
        if (!splashController.isReady()) {
            splashController.setEnabled(true)

            delayTime = splashController.getRemainingDelay()
        }

        // Removing first keeps at most one pending goHomeTask when onComplete and onResult both
        // fire.
        removeRunnable(goHomeTask)
        postRunnable(goHomeTask, delayTime)
    }

    /**
     * No task is posted on this path, so the main page is never opened.
     */
    override fun onDecline() {
        ActivityStack.clearAll()
    }

    override fun createBinding(inflater: LayoutInflater): SplashBinding {
        return SplashBinding.inflate(inflater)
    }

    override fun onFirstLaunch() {
        RetentionTracker.instance.recordInstallTime()
    }

    override fun onResult(success: Boolean) {
        removeRunnable(goHomeTask)
        postRunnable(goHomeTask)
    }

    /**
     * Migration runs before the other startup calls. The guide is marked as shown right after it
     * is displayed, so later launches go straight to onComplete.
     */
    override fun onAccept() {
        DatabaseMigrator.INSTANCE.checkAndMigrate()
        VipManager.fetchDeviceInfo()
        RecordStartManager.startIfNeeded()
        if (SplashState.needsNoviceGuide()) {
            showNoviceGuide()
            SplashState.markNoviceGuideShown()
        } else {
            onComplete()
        }
    }

    override fun initViews() {
        // Checked first so that a non-root launcher entry finishes at once and skips all setup,
        // including the config refresh.
        if (isLauncherEntry()) {
            ActivityStack.finishActivity(this)
            return
        }

        SplashState.init()
        TempFileCleaner.startCleanup()
        // 请求配置服务
        splashController.startRefresh(false)
    }

    /**
     * The listener is set before the check, so the dialog's accept or decline callbacks reach this
     * activity.
     */
    override fun onPostLayout() {
        splashHelper.listener = this
        splashHelper.checkProtocol(this)
    }

    override fun onAppVersionChanged() {
        // 清除旧数据
        AuthTokenManager.clearTokens()
    }

    /**
     * 显示用户引导页
     */
    private fun showNoviceGuide() {
        // The guide fragment is created once and reused; setSplashControl hands it this activity.
        if (noviceGuideFragment == null) {
            noviceGuideFragment = XsrdNoviceGuideFragment().apply { setSplashControl(this@XsrdSplashActivity) }
        }

        switchFragment(noviceGuideFragment)
    }

    /**
     * Returns early for null or for the fragment already current. Otherwise it hides the current
     * fragment and shows or adds the new one with a fade. Any exception is caught by runCatching,
     * and in that case currentFragment is not updated.
     */
    @Synchronized
    private fun switchFragment(fragment: KiiBaseFragment<*>?) {
        runCatching {
            if (fragment == null || fragment == currentFragment) {
                return
            }

            val transaction = supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.xs_anim_transition_fade_in, R.anim.xs_anim_transition_fade_out)
            }

            currentFragment?.let { cur ->
                if (cur.isAdded) {
                    transaction.hide(cur)
                }
            }

            // Flushes earlier commits so that isAdded below reflects them; the transaction being
            // built here is not committed yet.
            supportFragmentManager.executePendingTransactions()

            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.add(
                    R.id.aspire_splash_fragment_container,
                    fragment,
                    fragment.javaClass.simpleName
                )
            }

            transaction.addToBackStack(null)
            transaction.commit()

            // Set only after commit, so the same-fragment check on the next call compares against
            // what was actually committed.
            currentFragment = fragment
        }
    }

    private fun enterMainPage() {
        // 进入主页面
        XsrdTabPageActivity.start(this)
        // 会员
        if (!VipManager.isVipValid()) {
            // Returning users open the charge page tagged "start_up_2", new users "start_up_1".
            // Switch values 1 or 2 open it, and any other value opens nothing. Example: returning
            // user, getSplashVipCharge() is 2, so the charge page opens with "start_up_2".
            if (SplashState.isReturningUser()) {
                when (SwitchManager.getSplashVipCharge()) {
                    1 -> XsrdVipChargeActivity.start(this, "start_up_2")
                    2 -> XsrdVipChargeActivity.start(this, "start_up_2")
                    else -> {}
                }
            } else {
                when (SwitchManager.getSplashVipStart()) {
                    1 -> XsrdVipChargeActivity.start(this, "start_up_1")
                    2 -> XsrdVipChargeActivity.start(this, "start_up_1")
                    else -> {}
                }
            }
        }
        // 当前Activity出栈
        ActivityStack.finishActivity(this)
        // 设置转场动画
        overridePendingTransition(R.anim.xs_anim_transition_fade_in, R.anim.xs_anim_transition_fade_out)
    }

    private fun isLauncherEntry(): Boolean {
        // True only when this activity is not the task root and the intent is MAIN with the
        // LAUNCHER category; a null intent yields false.
        return !isTaskRoot && intent?.action == "android.intent.action.MAIN" && intent?.hasCategory("android.intent.category.LAUNCHER") == true
    }

    private fun finishSplash() {
        // The gate is disabled before leaving so it stops acting for this activity.
        splashController.setEnabled(false)
        enterMainPage()
    }

}
