/*
 * Hosts the four home tabs as fragments that are created on first use and then reused, switching
 * by hiding the old fragment and showing or adding the new one in one container. A target tab can
 * come from intent extras (onReadArguments, then applyPendingTab), from tab-bar clicks, or from
 * XsChangeToTabEvent on RxBus, and all three paths end in changeTabFragment. After layout, the
 * protocol check gates prepareAndReload. That method refreshes VIP and token state, then either
 * imports a file opened or shared through a VIEW/SEND intent or runs the upgrade check. Back
 * presses first return to the home tab, then may show an unpaid-order dialog, then need a second
 * press within 2.5 seconds to exit.
 */
package com.elravia.recording.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.Lifecycle

import app.recording.account.VipManager
import app.upgrade.ActivityHooks
import app.upgrade.AppUpgradeChecker
import app.protocol.ProtocolAgreement
import app.coupon.CouponCache
import app.eventbus.RxBus
import app.media.importer.MediaImporter
import app.scene.AuthTokenManager
import app.usercenter.UserCenterFacade
import app.usercenter2.UserLoginListener
import threading.ThreadUtils

import app.recording.binding.XsrdTabPageBinding

import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.module.file.XsrdHomeFileFragment
import com.elravia.recording.home.module.main.XsrdHomeMainFragment
import com.elravia.recording.home.module.mine.XsrdHomeMineFragment
import com.elravia.recording.home.module.tool.XsrdHomeToolFragment
import com.elravia.recording.home.tablet.HomeTabController
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.home.widget.XsrdNotPayOrderDialog
import com.elravia.recording.home.widget.XsrdRedPacketGetDialog
import com.elravia.recording.home.widget.XsrdRedPacketUseDialog
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity
import com.elravia.recording.module.uservip.UserVipHelper
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsChangeToTabEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog

import start.RecordStartManager
import lifecycle.ActivityStack
import payment.VipChecker
import protocol.ProtocolDialogHelper

class XsrdTabPageActivity : KiiBaseActivity<XsrdTabPageBinding>(), HomeTabSwitcher,
    HomeTabController.TabSelectListener, ActivityHooks {

    companion object {
        const val EXTRA_CHANGE_TO_TAB = "extra_change_to_tab"
        const val EXTRA_EXTRA_BUNDLE = "extra_extra_bundle"
        /**
         * With no tab the activity starts without extras. Otherwise the tab enum is stored under
         * EXTRA_CHANGE_TO_TAB and extraBundle is nested under EXTRA_EXTRA_BUNDLE, which
         * onReadArguments reads back with getString and XsHomeTabTypes.valueOf.
         */
        fun start(
            context: Context?,
            changeTab: XsHomeTabTypes? = null,
            extraBundle: Bundle? = null,
        ) {
            if (changeTab == null) {
                ActivityUtils.startActivity(context, XsrdTabPageActivity::class.java)
            } else {
                val args = Bundle()
                ThreadUtils.putEnum(args, EXTRA_CHANGE_TO_TAB, changeTab)
                if (extraBundle != null) {
                    args.putBundle(EXTRA_EXTRA_BUNDLE, extraBundle)
                }
                ActivityUtils.startActivity(context, XsrdTabPageActivity::class.java, args)
            }
        }
    }

    private val permissionHelper = PermissionHelper(this)
    private val loginGuard = ProtocolDialogHelper()
    /**
     * The checker shows no tips itself and reports to this activity, which is passed as its
     * callback through ActivityHooks.
     */
    private val updateManager = AppUpgradeChecker(this).apply {
        showTips = false
        callback = this@XsrdTabPageActivity
    }

    /**
     * Set from the launching or new intent. extraBundle is consumed by applyPendingTab and then
     * cleared.
     */
    private var pendingTab: XsHomeTabTypes? = null
    private var extraBundle: Bundle? = null
    private lateinit var mTabManager: HomeTabController
    /**
     * Each tab fragment is created on first selection and kept, so its state survives switching
     * tabs.
     */
    private var mainFragment: XsrdHomeMainFragment? = null
    private var fileFragment: XsrdHomeFileFragment? = null
    private var toolFragment: XsrdHomeToolFragment? = null
    private var mineFragment: XsrdHomeMineFragment? = null
    /**
     * The fragment on screen. switchFragment hides it before showing the next one, and
     * onBackPressed compares it with mainFragment.
     */
    private var currentFragment: XsrdTabBaseFragment<*>? = null
    /**
     * Time in milliseconds of the last counted back press. Starting at 0 means the first press
     * always shows the toast.
     */
    private var lastBackPressTime = 0L
    private var importDialog: XsRecordLoadingDialog? = null

    /**
     * After a login, waits 250 ms and then may show the coupon-use dialog, depending on the login
     * param bundle.
     */
    private val accountListener = object : UserLoginListener {
        override fun onUserLogin(profile: AccountProfile, token: AccountToken, param: Bundle?) {
            postRunnable({ showRedPacketUseOnLaunch(param) }, 250L)
        }
    }

    override fun createBinding(inflater: LayoutInflater): XsrdTabPageBinding =
        XsrdTabPageBinding.inflate(inflater)

    /**
     * On a new intent to the running activity, re-parses its extras, switches to the requested tab
     * and handles any file it opens or shares.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        onReadArguments(intent?.extras)
        applyPendingTab(pendingTab)
        handleSendOrViewIntent(intent)
    }

    /**
     * If args exist but hold no tab name, the tab becomes TAB_TYPE_HOME. If args are null,
     * pendingTab becomes null, so onNewIntent switches nothing while initViews falls back to home.
     * An unknown name makes valueOf throw IllegalArgumentException.
     */
    override fun onReadArguments(args: Bundle?) {
        val tab = args?.let {
            val tabName = it.getString(EXTRA_CHANGE_TO_TAB)
            if (tabName != null) XsHomeTabTypes.valueOf(tabName) else XsHomeTabTypes.TAB_TYPE_HOME
        }
        pendingTab = tab
        extraBundle = args?.getBundle(EXTRA_EXTRA_BUNDLE)
    }

    /**
     * The controller must exist before applyPendingTab, because changeTabFragment calls
     * mTabManager.selectTab. The listener routes tab clicks back through onTabSelected.
     */
    override fun initViews() {
        mTabManager = HomeTabController(binding.tabPageTabContainer).apply { listener = this@XsrdTabPageActivity }
        applyPendingTab(pendingTab ?: XsHomeTabTypes.TAB_TYPE_HOME)
    }

    override fun onPostLayout() {
        /* 根据协议状态弹出相应的提示框 */
        if (ProtocolAgreement.isProtocolAccepted()) {
            prepareAndReload()
        } else {
            // Declining exits the app. Accepting runs RecordStartManager.startIfNeeded before the
            // same prepareAndReload path that an already-accepted user takes at once.
            loginGuard.listener = object : ProtocolDialogHelper.Listener {
                override fun onDecline() {
                    ActivityStack.exitApp()
                }

                override fun onAccept() {
                    RecordStartManager.startIfNeeded()
                    prepareAndReload()
                }

            }
            loginGuard.checkProtocol(this)
        }
    }

    override fun onAfterBinding() {
        UserCenterFacade.addCallback(accountListener)
        // Bus requests switch tabs with their own extra bundle; null events are ignored.
        RxBus.register(this, XsChangeToTabEvent::class.java) {
            if (it != null) changeTabFragment(it.tabType, it.extraBundle)
        }
    }

    override fun onBeforeDestroy() {
        UserCenterFacade.removeCallback(accountListener)
    }

    /**
     * Marks the tab in the bar, gets or creates that tab's fragment, hands it the extra bundle
     * (which may be null), then shows it.
     */
    override fun changeTabFragment(to: XsHomeTabTypes, extraBundle: Bundle?) {
        mTabManager.selectTab(to)
        val fragment = when (to) {
            XsHomeTabTypes.TAB_TYPE_HOME -> {
                if (mainFragment == null) {
                    mainFragment = XsrdHomeMainFragment().apply { setTabFragControl(this@XsrdTabPageActivity) }
                }
                mainFragment
            }
            XsHomeTabTypes.TAB_TYPE_FILE -> {
                if (fileFragment == null) {
                    fileFragment = XsrdHomeFileFragment().apply { setTabFragControl(this@XsrdTabPageActivity) }
                }
                fileFragment
            }
            XsHomeTabTypes.TAB_TYPE_TOOL -> {
                if (toolFragment == null) {
                    toolFragment = XsrdHomeToolFragment().apply { setTabFragControl(this@XsrdTabPageActivity) }
                }
                toolFragment
            }
            XsHomeTabTypes.TAB_TYPE_MINE -> {
                if (mineFragment == null) {
                    mineFragment = XsrdHomeMineFragment().apply { setTabFragControl(this@XsrdTabPageActivity) }
                }
                mineFragment
            }
        }
        fragment?.setChangeFragmentArgs(extraBundle)
        switchFragment(fragment)
    }

    override fun onTabSelected(tab: XsHomeTabTypes?) {
        // Tab clicks never carry an extra bundle.
        tab?.let { changeTabFragment(it, null) }
    }

    override fun onTabReselected(tab: XsHomeTabTypes?) {
        super.onTabReselected(tab)
    }

    override fun scheduleRedPacketCheck() {
        // Defers the coupon dialog by 100 ms instead of showing it at once.
        postRunnable({ showRedPacketDialog() }, 100L)
    }

    /**
     * Order of handling: any non-home tab goes back to home; on home, a shown unpaid-order dialog
     * takes the press; otherwise the double-press exit applies. With no current fragment the press
     * is ignored and super is not called.
     */
    override fun onBackPressed() {
        val fragment = currentFragment ?: return
        if (fragment != mainFragment) {
            changeTabFragment(XsHomeTabTypes.TAB_TYPE_HOME, null)
            return
        }
        if (showUnpaidOrderDialog()) return
        exitOnDoubleBack()
    }

    /**
     * Shows nothing to a valid VIP or when no coupons are cached. Logged-out users get
     * XsrdRedPacketGetDialog and logged-in users XsrdRedPacketUseDialog, neither closable by
     * tapping outside.
     */
    fun showRedPacketDialog() {
        if (VipManager.isVipValid()) return
        val coupons = CouponCache.INSTANCE.getAvailableCoupons()
        if (coupons.isNullOrEmpty()) return
        if (!UserCenterFacade.isLoggedIn()) {
            XsrdRedPacketGetDialog().apply {
                setCouponValues(coupons)
                setCancelOutside(false)
                show(supportFragmentManager, "red_packet_get")
            }
        } else {
            XsrdRedPacketUseDialog().apply {
                setCouponValues(coupons)
                setCancelOutside(false)
                show(supportFragmentManager, "red_packet_use")
            }
        }
    }

    /**
     * Refreshes VIP info, calls UserVipHelper.unsuppress and clears tokens, then after 150 ms
     * handles the current intent or checks for an upgrade.
     */
    fun prepareAndReload() {
        VipManager.refreshVipInfo()
        UserVipHelper.unsuppress()
        AuthTokenManager.clearTokens()
        postRunnable({ checkUpdateIfNoIntent() }, 150L)
    }

    /**
     * Does nothing when next is null or already current. The previous fragment is hidden and
     * capped at STARTED, so only the visible tab reaches RESUMED. An already-added next is shown;
     * otherwise it is added with its class simple name as tag. runCatching swallows any exception,
     * and currentFragment then keeps its old value if the failure came before the assignment.
     */
    fun switchFragment(next: XsrdTabBaseFragment<*>?) {
        synchronized(this) {
            runCatching {
                if (next != null && next != currentFragment) {
                    val ft = supportFragmentManager.beginTransaction()
                    val prev = currentFragment
                    // Hide previous fragment
                    if (prev != null && prev.isAdded) {
                        ft.hide(prev)
                        ft.setMaxLifecycle(prev, Lifecycle.State.STARTED)
                    }
                    supportFragmentManager.executePendingTransactions()
                    // Show the existing fragment, otherwise add it
                    if (next.isAdded) {
                        ft.show(next)
                        ft.setMaxLifecycle(next, Lifecycle.State.RESUMED)
                    } else {
                        ft.add(R.id.tab_page_content_container, next, next.javaClass.simpleName)
                        ft.setMaxLifecycle(next, Lifecycle.State.RESUMED)
                    }
                    ft.addToBackStack(null)
                    ft.commit()
                    // Updated once the commit is scheduled, not when the transaction actually
                    // runs.
                    currentFragment = next
                }
            }
        }
    }

    fun applyPendingTab(pending: XsHomeTabTypes?) {
        pending?.let { changeTabFragment(it, extraBundle) }
        // Cleared even when pending is null, so extras from an earlier intent never leak into a
        // later switch.
        extraBundle = null
    }

    fun checkUpdateIfNoIntent() {
        // A file import takes precedence; the upgrade check runs only when the intent is not a
        // usable VIEW/SEND.
        if (!handleSendOrViewIntent(intent)) {
            updateManager.checkUpdate()
        }
    }

    fun handleSendOrViewIntent(intent: Intent?): Boolean {
        val action = intent?.action
        if (intent == null || action.isNullOrEmpty() || intent.type == null)
            return false
        if (action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND)
            return false

        var uri = intent.data
        if (uri == null) uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (uri == null) return false

        // Each call replaces the previous permission callback on the shared helper.
        permissionHelper.setPermissionCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                importExternalFile(uri)
            }

            override fun onDenied(failedPermissions: List<String?>?) {
            }
        })
        val permissionTips = JBPermissionTips().apply {
            setPermissions(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            setTitle("存储")
            setDescription("用于导入手机中录音或视频，以便您对其进行进一步处理。")
        }
        permissionHelper.requestPermissions(listOf(permissionTips))
        return true
    }

    /**
     * Runs MediaImporter with the OUTER_IMPORT function type and routes its status callbacks to
     * onImportProgress. The returned Boolean is the importer's own result.
     */
    fun importExternalFile(uri: Uri?): Boolean =
        MediaImporter.importMedia(this, uri, XsrdFuncType.OUTER_IMPORT) { status, progress ->
            onImportProgress(status, progress)
        }

    // status: 0 = started, 1 = progress update, 2 = finished
    private fun onImportProgress(status: Int, progress: Float) {
        // Status values other than 0, 1 and 2 are ignored.
        when (status) {
            0 -> {
                showImportDialog()
            }
            1 -> {
                importDialog?.refreshPercent(progress)
            }
            2 -> {
                dismissImportDialog()
            }
            else -> {
            }
        }
    }

    private fun showImportDialog() {
        // Dismissing first guarantees at most one import dialog at a time.
        dismissImportDialog()
        importDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
            setShowDesc("正在导入...")
            show(supportFragmentManager, "import_dialog")
        }
    }

    private fun dismissImportDialog() {
        importDialog?.dismiss()
        // Safe to repeat because the reference is nulled after dismissal.
        importDialog = null
    }

    /**
     * Returns true only when VIP is not valid, a best coupon exists and VipChecker finds an unpaid
     * order for the current token. The dialog then decides the exit: cancel quits the app, and
     * confirm opens the charge page with source "exit_notpay_tips".
     */
    fun showUnpaidOrderDialog(): Boolean {
        if (VipManager.isVipValid()) return false
        val unpaidCoupon = CouponCache.INSTANCE.getBestCoupon() ?: return false

        return if (VipChecker.hasUnpaidOrder(UserCenterFacade.getToken())) {
            XsrdNotPayOrderDialog().apply {
                setShowCoupon(unpaidCoupon)
                setListener(object : XsrdNotPayOrderDialog.NotPayOrderListener {
                    override fun onCancel() {
                        ActivityStack.exitApp()
                    }

                    override fun onConfirm() {
                        XsrdVipChargeActivity.start(this@XsrdTabPageActivity, "exit_notpay_tips")
                    }
                })
                show(supportFragmentManager, "notpayorder")
            }
            true
        } else {
            false
        }
    }

    fun exitOnDoubleBack() {
        // Example: a first press at t=0 records the time and shows the toast. A press at 2,000 ms
        // exits, while one at 3,000 ms shows the toast again and restarts the window. Exactly
        // 2,500 ms still exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2_500L) {
            ToastUtils.showToast("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            ActivityStack.exitApp()
        }
    }

    fun showRedPacketUseOnLaunch(param: Bundle?) {
        // Requires extra_show_rpu to be true in the login param. Unlike showRedPacketDialog, this
        // skips the login-state branch and leaves outside-tap cancelling at the dialog's default.
        val show = param?.getBoolean("extra_show_rpu") ?: false
        if (show && !VipManager.isVipValid()) {
            val coupons = CouponCache.INSTANCE.getAvailableCoupons()
            if (!coupons.isNullOrEmpty()) {
                XsrdRedPacketUseDialog().apply {
                    setCouponValues(coupons)
                    show(supportFragmentManager, "red_packet_use")
                }
            }
        }
    }
}
