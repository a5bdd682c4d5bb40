/*
 * Drives the account tab. It shows either a logged-out prompt or the logged-in user's name,
 * avatar, binding row, membership state, coupon count and upgrade banner, and it routes taps to
 * the login, profile, recharge, update, customer-service, feedback, Q&A, about and coupon screens.
 * Display state comes from AccountManager's profile and VipManager's VIP result, read once in
 * refreshData when the view is set up and again whenever VipManager's LiveData emits.
 * refreshUserInfo, refreshUserBindInfo, refreshUserVipInfo and refreshBanner all branch on
 * isUserInfoCanRefresh to choose between logged-in and logged-out layouts. VIP info is requested
 * through UserVipViewModel on data request and whenever the tab is shown again with a network
 * available, and the ASR tip checkbox mirrors SceneProvider in both directions.
 */
package com.zalnevan.recording.home.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.baidu.mobstat.StatService
import com.zalnevan.feedback.activity.FeedbackMainActivity
import com.zalnevan.recording.common.rxevent.UserLoginStatusEvent
import com.zalnevan.recording.common.rxevent.VersionStateChangedEvent
import com.zalnevan.recording.common.widget.CommonConfirmDialog
import com.zalnevan.recording.home.HomeBaseFragment
import com.zalnevan.recording.home.mine.act.QaActivity
import com.zalnevan.recording.module.about.AboutActivity
import com.zalnevan.recording.module.coupon.CouponListActivity
import com.zalnevan.recording.module.usercenter.widget.UserCommonDialog
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.zalnevan.recording.module.vip.bean.UserVipResult
import com.zalnevan.recording.module.vip.mvvm.UserVipViewModel
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.profile.objects.AccountProfile
import com.elravia.recording.R
import e.w.S0
import modules.common.core.AppGlobals
import modules.common.core.click.SafeClickListener
import modules.common.core.data.json.JsonHelper
import modules.common.core.data.token.TokenStore
import modules.common.core.event.RxEventBus
import modules.common.core.log.Logger
import modules.common.core.res.ResourceUtils
import modules.common.core.storage.SpHelper
import modules.common.core.utils.ActivityNavigator
import modules.common.core.utils.DensityUtils
import modules.common.core.utils.NetworkUtils
import modules.common.core.utils.ToastUtils
import modules.suite.feedback.GlobalConfig
import modules.suite.recorder.base.time.DateUtils
import modules.suite.recorder.databinding.FragmentMineBinding
import modules.suite.recorder.feature.coupon.ListTypeToken
import modules.suite.recorder.feature.scene.SceneProvider
import modules.suite.recorder.feature.stat.EventTracker
import modules.suite.recorder.feature.update.UpdateExecutor
import modules.suite.recorder.feature.vip.VipManager
import modules.suite.usercenter.account.AccountManager
import modules.suite.usercenter.account.WxConfig

class MineFragment : HomeBaseFragment<FragmentMineBinding>() {
    private val TAG: String = "MineFragment"

    /**
     * Created lazily by the viewModels delegate and scoped to this fragment, so it outlives
     * configuration changes.
     */
    private val mUserVipViewModel by viewModels<UserVipViewModel>()

    /**
     * Set in onViewInitialized. Before that it is null, and the update row's safe call skips
     * checkUpdate.
     */
    private var mUpdateExecutor: UpdateExecutor? = null

    /**
     * Opens the profile screen only when the stored current account id maps to a TokenStore token
     * that exists and is valid. In every other case it returns with no feedback and no login
     * prompt. It passes true under args_show_revoke and args_show_logout.
     */
    private fun clickToUserInfoActivity() {
        val activity = this.requireActivity()
        var isLogin = false
        val accountId =
            SpHelper.getString("jb_user_center_current_account_id", null)
        // A null or empty id leaves isLogin false without consulting TokenStore.
        if (!accountId.isNullOrEmpty()) {
            val accountToken = TokenStore.getToken(accountId)
            if (accountToken != null && accountToken.isValid()) {
                isLogin = true
            }
        }
        if (isLogin && activity != null) {
            ActivityNavigator.startIntent(
                activity,
                Intent(activity, JBUserCenterProfileActivity::class.java).apply {
                    putExtra("args_show_revoke", true)
                    putExtra("args_show_logout", true)
                })
        }
    }

    /**
     * Masks the middle four digits of a mobile number for the bind row. Null or blank input comes
     * back as given, with null becoming "". Spaces are stripped before matching, and input that
     * does not match the mobile pattern is returned unchanged, spaces included.
     */
    private fun getHideMidPhone(phone: String?): String {
        if (phone.isNullOrBlank()) {
            return phone ?: ""
        }
        val deNullPhone = phone.replace(" ", "")
        if (deNullPhone.isBlank()) {
            return phone ?: ""
        }
        // The pattern fixes the stripped string at exactly 11 characters, which keeps substring(7,
        // 11) in range.
        val isMobile = "^1[3|4|5|6|7|8|9]\\d{9}$".toRegex().matches(deNullPhone)
        if (isMobile) {
            // Example: "138 1234 5678" strips to "13812345678", keeps "138" and "5678", and
            // returns "138****5678".
            return deNullPhone.substring(0, 3) + "****" + deNullPhone.substring(7, 11)
        }
        return phone
    }

    @SuppressLint("SetTextI18n")
    private fun initUpdateStatus() {
        val context = this.requireContext()
        var versionName: String? = null
        try {
            // Any failure of the package lookup is logged and swallowed, and versionName stays
            // null.
            val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 16384)
            if (packageInfo != null) {
                versionName = packageInfo.versionName
            }
        } catch (e: Throwable) {
            Logger.logError("Utils.runSafety", e)
        }
        binding.fragMineTvVersionName.text = "V$versionName"

        if (SpHelper.getBoolean("sp_app_has_new_update_key", false)) {
            binding.fragMineTvNewVersionTag.visibility = View.VISIBLE
        } else {
            binding.fragMineTvNewVersionTag.visibility = View.GONE
        }
    }

    /**
     * True only when the profile is non-null with a non-empty access token and VipManager also
     * reports a login. A null profile gives false.
     */
    private fun isUserInfoCanRefresh(profile: AccountProfile?): Boolean {
        return profile?.accessToken.isNullOrEmpty().not() && VipManager.isLogin()
    }

    /**
     * Observes VipManager's LiveData with the fragment itself as lifecycle owner, so updates
     * arrive only while it is started and the latest value is redelivered when it becomes active.
     * A profile change refreshes the user and bind sections but not the VIP section. A VIP result
     * change pairs the result with the profile LiveData's current value, which may still be null.
     */
    private fun onDataChangeListener() {
        VipManager.profileLiveData.observe(this) { profile ->
            refreshUserInfo(profile)
            refreshUserBindInfo(profile)
        }

        VipManager.vipResultLiveData.observe(this) { result ->
            refreshUserVipInfo(VipManager.profileLiveData.value, result)
        }
    }

    /**
     * When the tab becomes visible again, this resyncs the ASR checkbox from SceneProvider and,
     * with a network, asks for VIP info. It calls reloadVipInfo when the cached profile is VIP and
     * loadVipInfo otherwise, including when there is no profile. Without a network nothing is
     * requested and the screen keeps its last state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isActive && !hidden) {
            // Setting isChecked fires CheckChangeListener only when the value actually changes,
            // and the listener then writes that same value back to SceneProvider.
            binding.fragMineTvAsrTipCb.isChecked = SceneProvider.isAsrTipEnabled()

            if (NetworkUtils.isNetworkAvailable(requireActivity())) {
                val accountProfile = AccountManager.getAccountProfile()
                if (accountProfile != null && accountProfile.isVip) {
                    mUserVipViewModel.reloadVipInfo()
                } else {
                    mUserVipViewModel.loadVipInfo()
                }
            }
        }
    }

    override fun onRegisterEvents() {
        // Re-reads the stored update flag rather than anything in the event, so the tag matches
        // whatever was last saved.
        RxEventBus.observeEvent(this, VersionStateChangedEvent::class.java) {
            if (SpHelper.getBoolean("sp_app_has_new_update_key", false)) {
                binding.fragMineTvNewVersionTag.visibility = View.VISIBLE
            } else {
                binding.fragMineTvNewVersionTag.visibility = View.GONE
            }
        }

        RxEventBus.observeEvent(this, UserLoginStatusEvent::class.java) {
            if (isActive) {
                if (it == null) {
                }
            }
        }
    }

    /**
     * Setup order: the LiveData observers are attached first, then the update executor and the
     * click listeners, and only then does refreshData fill the views from cached AccountManager
     * and VipManager values. The ASR checkbox state is applied last, after its listener is
     * installed, so that assignment also passes through CheckChangeListener.
     */
    override fun onViewInitialized(view: View) {

        onDataChangeListener()

        this@MineFragment.mUpdateExecutor = UpdateExecutor(this@MineFragment.requireActivity())

        // The avatar and the logged-in user block behave the same way. With VipManager reporting a
        // login they try to open the profile screen, otherwise they start the login flow, and both
        // report my_logindj.
        binding.fragMineIvAvatar.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_logindj")
                if (VipManager.isLogin()) {
                    clickToUserInfoActivity()
                } else {
                    VipManager.startLogin(this@MineFragment.requireActivity())
                }
            }
        })

        binding.fragMineConstraintLoginUser.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_logindj")
                if (VipManager.isLogin()) {
                    clickToUserInfoActivity()
                } else {
                    VipManager.startLogin(this@MineFragment.requireActivity())
                }
            }
        })

        // Opens recharge tagged with the source mine_renew. Among the show* methods, only
        // showSuperVip and showSuperVipOverdue make this button visible.
        binding.fragMineSuperVipTvRenew.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("mine_xufei")
                VipRechargeActivity.startFromPay(this@MineFragment.requireContext(), "mine_renew")
            }
        })

        // The logged-out block always starts login, with no profile-screen branch.
        binding.fragMineLlUnlogin.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                VipManager.startLogin(this@MineFragment.requireActivity())
            }
        })

        binding.fragMineRlUpdate.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_update")
                mUpdateExecutor?.checkUpdate(true)
            }
        })

        binding.fragMineRlCustomerWx.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_kefu")
                // The customer-service row asks for confirmation first, and only onConfirm leads
                // to startWechatServerAction.
                showJumpWechatServerConfirmDialog()
            }
        })

        // A non-empty stored contact-time text replaces the description. Null or empty keeps the
        // layout's own text.
        val limitExtra = SpHelper.getString("extra_contact_server_time_key", null)
        if (!limitExtra.isNullOrEmpty()) {
            binding.mineWechatDesc.text = limitExtra
        }

        binding.fragMineRlFeedBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // A stored WeChat number is copied into GlobalConfig before the feedback screen
                // opens. Null leaves the previous GlobalConfig value in place.
                val wechatNumber = SpHelper.getString("extra_contact_wechat_number_key", null)
                if (wechatNumber != null) {
                    GlobalConfig.wechatNumber = wechatNumber
                }
                trackEvent("my_liuyanban")

                ActivityNavigator.startActivity(this@MineFragment.requireActivity(), FeedbackMainActivity::class.java)
            }
        })

        binding.fragMineRlQa.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {

                trackEvent("mine_qas")
                this@MineFragment.requireActivity()?.let {
                    ActivityNavigator.startIntent(it, Intent(it, QaActivity::class.java))
                }
            }
        })

        binding.fragMineRlAbout.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                this@MineFragment.requireActivity()?.let {
                    ActivityNavigator.startIntent(it, Intent(it, AboutActivity::class.java))
                }
            }
        })

        // Tapping the row only flips the checkbox, so row taps and direct checkbox taps both reach
        // SceneProvider through CheckChangeListener.
        binding.fragMineRlAsrTip.setOnClickListener {
            binding.fragMineTvAsrTipCb.isChecked = !binding.fragMineTvAsrTipCb.isChecked
        }

        binding.fragMineTvAsrTipCb.setOnCheckedChangeListener(CheckChangeListener())

        // Opens recharge tagged mine_pay_banner. Whether the banner is visible at all is decided
        // by refreshBanner.
        binding.fragMineIvVipBanner.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_paymentaddj")
                VipRechargeActivity.startFromPay(this@MineFragment.requireContext(), "mine_pay_banner")
            }
        })

        binding.fragMineLlMyCoupon.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Opens the coupon list with no login check.
                ActivityNavigator.startActivity(this@MineFragment.requireContext(), CouponListActivity::class.java)
            }
        })

        // These feedback screen titles are written to GlobalConfig each time the view is set up,
        // overwriting any earlier values.
        GlobalConfig.feedbackTitle = "意见反馈"
        GlobalConfig.myFeedbackTitle = "我的反馈"
        GlobalConfig.emptyFeedbackText = "暂无反馈"

        refreshData()
        refreshSettingViews()
        initUpdateStatus()
        binding.fragMineTvAsrTipCb.isChecked = SceneProvider.isAsrTipEnabled()
    }

    /**
     * Requests VIP info only when a network is available. Unlike onHiddenChanged, it always uses
     * loadVipInfo, whatever the cached VIP state.
     */
    override fun performDataRequest() {
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            mUserVipViewModel.loadVipInfo()
        }
    }

    /**
     * Hides the VIP banner in one case only: a logged-in user whose result is VIP and lifetime.
     * Logged out, no result, non-VIP and timed VIP all show it. For example, isVip true with
     * isLifetimeVip false keeps the banner visible.
     */
    private fun refreshBanner(profile: AccountProfile?, result: UserVipResult?) {
        if (isUserInfoCanRefresh(profile)) {
            if (result != null && result.isVip) {
                if (result.isLifetimeVip) {
                    binding.fragMineIvVipBanner.visibility = View.GONE
                } else {
                    binding.fragMineIvVipBanner.visibility = View.VISIBLE
                }
            } else {
                binding.fragMineIvVipBanner.visibility = View.VISIBLE
            }
        } else {
            binding.fragMineIvVipBanner.visibility = View.VISIBLE
        }

    }

    /**
     * Fills the screen from cached values without waiting for the network: the AccountManager
     * profile and VipManager's last result. Either may be null, and a null profile leads to the
     * logged-out layouts.
     */
    private fun refreshData() {
        val accountProfile = AccountManager.getAccountProfile()
        refreshUserInfo(accountProfile)
        val accountVip = VipManager.getVipResult()
        refreshUserVipInfo(accountProfile, accountVip)
    }

    /**
     * Only installs the bind row's click listener; the row's text and icon come from
     * refreshUserBindInfo. Taps do nothing when VipManager reports no login or when the login type
     * is neither WeChat nor phone.
     */
    private fun refreshSettingViews() {
        binding.personalCenterBindLayout.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                trackEvent("my_wechatbd")
                if (!VipManager.isLogin()) {
                    return
                }
                val accountProfile = AccountManager.getAccountProfile()
                when {
                    // For WeChat login or auth types, wechatBindState 1 counts as bound and opens
                    // the unbind dialog. Otherwise a logged-in account rereads its profile and
                    // starts WeChat authorisation with state jb_state_wechat_bind, and a
                    // logged-out one gets a toast.
                    VipManager.isWechatLoginType() || VipManager.isWechatAuthType() -> {
                        if (accountProfile?.wechatBindState == 1) {
                            showUnBindWeChatDialog()
                        } else if (AccountManager.isLoggedIn()) {
                            val accountProfile = AccountManager.getAccountProfile()
                            if (accountProfile?.wechatBindState != 1) {
                                WxConfig.startWechatAuth("jb_state_wechat_bind")
                            } else {
                                ToastUtils.showToast("当前已绑定微信")
                            }
                        } else {
                            ToastUtils.showToast("当前未登录")
                        }
                    }
                    // The phone login type opens the bind-phone flow whether or not a phone is
                    // already stored.
                    VipManager.isPhoneLoginType() -> {
                        if (accountProfile?.phone.isNullOrEmpty()) {
                            VipManager.startBindPhone(this@MineFragment.requireActivity())
                        } else {
                            VipManager.startBindPhone(this@MineFragment.requireActivity())
                        }
                    }
                    else -> {
                        return
                    }
                }
            }
        })
    }

    /**
     * Returns before touching the binding when the fragment is not added, since the profile
     * LiveData observer also reaches this method. The row is shown only when isUserInfoCanRefresh
     * passes. Its label, value and icon depend on the login type, and for any other type they keep
     * their previous content.
     */
    private fun refreshUserBindInfo(profile: AccountProfile?) {
        if (!isAdded) {
            return
        }
        val isUserInfoCanRefresh = isUserInfoCanRefresh(profile)
        if (!isUserInfoCanRefresh) {
            binding.personalCenterBindLayout.visibility = View.GONE
        } else {
            binding.personalCenterBindLayout.visibility = View.VISIBLE
        }

        when {
            VipManager.isWechatLoginType() || VipManager.isWechatAuthType() -> {
                // A bound WeChat account shows its nickname, or "" when the nickname is null. An
                // unbound one clears the value.
                if (profile?.wechatBindState == 1) {
                    binding.personalCenterBindTvName.text = ResourceUtils.getString(R.string.personal_center_text_has_bind_wechat)
                    binding.personalCenterBindResult.text = (profile.wechatNickname ?: "")
                } else {
                    binding.personalCenterBindTvName.text = ResourceUtils.getString(R.string.personal_center_text_bind_wechat)
                    binding.personalCenterBindResult.text = ""
                }
                binding.fragMineIvBindImage.setImageResource(R.mipmap.mine_icon_wechat)
            }
            VipManager.isPhoneLoginType() -> {
                if (profile?.phone.isNullOrEmpty()) {
                    binding.personalCenterBindTvName.text = ResourceUtils.getString(R.string.personal_center_text_bind_phone)
                    binding.personalCenterBindResult.text = ""
                } else {
                    binding.personalCenterBindTvName.text = ResourceUtils.getString(R.string.personal_center_text_has_bind_phone)
                    // The value is the masked number from getHideMidPhone, for example
                    // 138****5678.
                    binding.personalCenterBindResult.text = getHideMidPhone(profile?.phone)
                }
                binding.fragMineIvBindImage.setImageResource(R.mipmap.mine_icon_phone)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Chooses between the logged-in and logged-out layouts with isUserInfoCanRefresh. Logged in,
     * it sets the nickname, possibly ellipsized, and the avatar, then calls showLoginUser. Logged
     * out, it shows the login prompt and the stored coupon count. In both cases a non-empty access
     * token is copied to GlobalConfig.userToken, and an empty or missing token leaves that value
     * unchanged.
     */
    private fun refreshUserInfo(profile: AccountProfile?) {
        if (!isAdded) {
            return
        }
        val isUserInfoCanRefresh = isUserInfoCanRefresh(profile)
        if (isUserInfoCanRefresh) {
            Logger.logInfo(TAG, "refreshUserInfo showLoginUser")
            val nameView = binding.fragMineLoginUserTvName
            val userName = profile?.nickname ?: ""
            // The paint's size is forced to this 18sp value below, so the fit test does not depend
            // on the view's current size.
            val textSize = DensityUtils.spToPx(18.0f)
            // Ellipsize the user name when it is wider than the view allows
            try {
                val paint = nameView.paint
                paint.textSize = textSize
                if (paint.measureText(userName) <= nameView.maxWidth) {
                    nameView.text = userName
                } else {
                    // The width left for the ellipsized text is maxWidth minus the text size in
                    // pixels. With maxWidth 600 and a 54px text size, the name is cut to fit
                    // 546px.
                    val ellipsized = TextUtils.ellipsize(
                        userName, paint, nameView.maxWidth - textSize, TextUtils.TruncateAt.END)
                    Logger.logInfo("TextViewLimitHelper", "setUserNameTextEllipsize: $ellipsized")
                    nameView.text = ellipsized
                }
            } catch (e: Throwable) {
                Logger.logError("Utils.runSafety", e)
            }
            binding.fragMineIvAvatar.S0(profile?.avatarUrl, R.mipmap.icon_login_user_avatar_default)
            showLoginUser(profile)
        } else {
            Logger.logInfo(TAG, "refreshUserInfo showUnLoginUser")
            showUnLoginUser()

            // The coupon count is the length of the JSON list stored under sp_coupon_config_key,
            // so "[{},{}]" gives 2. A missing, empty or unparsable value gives 0. showCommonUser,
            // showSuperVip and showSuperVipOverdue repeat this count.
            val couponConfig = SpHelper.getString("sp_coupon_config_key", null)
            var count = 0
            if (!couponConfig.isNullOrEmpty()) {
                val dataList = try {
                    JsonHelper.getGson().fromJson<List<*>>(couponConfig, ListTypeToken().type)
                } catch (e: Throwable) {
                    Logger.logError("Utils.runSafety", e)
                    null
                }
                count = dataList?.size ?: 0
            }
            binding.fragMineTvMyCoupon.text = count.toString()
        }

        val token = profile?.accessToken ?: ""
        if (token.isNotEmpty()) {
            GlobalConfig.userToken = token
        }
    }

    /**
     * For a logged-in user, a null result falls back to the common-user layout and any other
     * result goes to refreshUserVipStatus. Logged out, the VIP views are left as they were.
     * refreshBanner runs last in every case, so its banner visibility overrides the one each show*
     * method sets.
     */
    private fun refreshUserVipInfo(profile: AccountProfile?, result: UserVipResult?) {
        if (isUserInfoCanRefresh(profile)) {
            if (result == null) {
                showCommonUser(profile)
            } else {
                refreshUserVipStatus(profile, result)
            }
        }
        refreshBanner(profile, result)
    }

    /**
     * Maps the userVipStatus codes. 2 shows the expiry date formatted yyyy-MM-dd followed by 到期, 3
     * shows the permanent layout and 4 the expired layout. 1 and any unknown code use the
     * common-user layout.
     */
    private fun refreshUserVipStatus(profile: AccountProfile?, result: UserVipResult) {
        when (result.userVipStatus) {
            2 -> {
                binding.fragMineSuperVipTvValidTerm.text =
                    DateUtils.format(result.vipExpireTimeMillis, "yyyy-MM-dd") + "到期"
                showSuperVip(profile)
            }
            3 -> {
                showSuperVipForever(profile)
            }
            4 -> {
                showSuperVipOverdue(profile)
            }
            1 -> {
                showCommonUser(profile)
            }
            else -> {
                showCommonUser(profile)
            }
        }
    }

    /**
     * Each show* method sets the visibility of every status view, so the last one called fully
     * decides the block. The common-user layout shows only the common-user text, with no label,
     * term, expired text, forever text or renew button.
     */
    private fun showCommonUser(profile: AccountProfile?) {

        binding.fragMineIvAvatar.S0(profile?.avatarUrl, R.mipmap.icon_login_user_avatar_default)

        binding.fragMineIvVipBanner.visibility = View.VISIBLE

        binding.fragMineLoginUserIvLabel.visibility = View.GONE
        binding.fragMineLoginUserConstraintDesc.visibility = View.VISIBLE
        binding.fragMineSuperVipTvCommonUser.visibility = View.VISIBLE
        binding.fragMineSuperVipTvValidTerm.visibility = View.GONE
        binding.fragMineSuperVipOverdueTvInvalid.visibility = View.GONE
        binding.fragMineSuperVipTvForever.visibility = View.GONE
        binding.fragMineSuperVipTvRenew.visibility = View.GONE

        binding.fragMineIvArrowToUserinfo.visibility = View.VISIBLE
        val couponConfig = SpHelper.getString("sp_coupon_config_key", null)
        var count = 0
        if (!couponConfig.isNullOrEmpty()) {
            val dataList = try {
                JsonHelper.getGson().fromJson<List<*>>(couponConfig, ListTypeToken().type)
            } catch (e: Throwable) {
                Logger.logError("Utils.runSafety", e)
                null
            }
            count = dataList?.size ?: 0
        }
        binding.fragMineTvMyCoupon.text = count.toString()
    }

    /**
     * Confirmation before leaving the app. Only onConfirm calls startWechatServerAction, and the
     * dialog is shown in the child fragment manager under the tag confirm_kefu.
     */
    private fun showJumpWechatServerConfirmDialog() {
        val confirmDialog = CommonConfirmDialog()
        confirmDialog.setContent("将跳转至\"微信\"打开客服聊天窗口")
        confirmDialog.setOnCommonDialogListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                this@MineFragment.startWechatServerAction()
            }

        })
        confirmDialog.show(this@MineFragment.childFragmentManager, "confirm_kefu")
    }

    /**
     * Switches to the logged-in block and makes the bind row visible before refreshUserBindInfo
     * sets its label and icon.
     */
    private fun showLoginUser(profile: AccountProfile?) {
        binding.fragMineLlUnlogin.visibility = View.GONE
        binding.fragMineConstraintLoginUser.visibility = View.VISIBLE
        binding.personalCenterBindLayout.visibility = View.VISIBLE
        refreshUserBindInfo(profile)
    }

    /**
     * Timed VIP shows the VIP label, the expiry term (its text is set beforehand by
     * refreshUserVipStatus) and the renew button.
     */
    private fun showSuperVip(profile: AccountProfile?) {
        binding.fragMineIvAvatar.S0(profile?.avatarUrl, R.mipmap.icon_login_user_avatar_default)

        binding.fragMineIvVipBanner.visibility = View.VISIBLE

        binding.fragMineLoginUserIvLabel.visibility = View.VISIBLE
        binding.fragMineLoginUserIvLabel.setImageResource(R.mipmap.icon_label_vip_user)
        binding.fragMineLoginUserConstraintDesc.visibility = View.VISIBLE
        binding.fragMineSuperVipTvCommonUser.visibility = View.GONE
        binding.fragMineSuperVipTvValidTerm.visibility = View.VISIBLE
        binding.fragMineSuperVipOverdueTvInvalid.visibility = View.GONE
        binding.fragMineSuperVipTvForever.visibility = View.GONE

        binding.fragMineIvArrowToUserinfo.visibility = View.VISIBLE
        binding.fragMineSuperVipTvRenew.visibility = View.VISIBLE

        val couponConfig = SpHelper.getString("sp_coupon_config_key", null)
        var count = 0
        if (!couponConfig.isNullOrEmpty()) {
            val dataList = try {
                JsonHelper.getGson().fromJson<List<*>>(couponConfig, ListTypeToken().type)
            } catch (e: Throwable) {
                Logger.logError("Utils.runSafety", e)
                null
            }
            count = dataList?.size ?: 0
        }
        binding.fragMineTvMyCoupon.text = count.toString()
    }

    /**
     * Permanent VIP hides the banner, the renew button and the term, and sets the coupon count to
     * 0 without reading the stored config.
     */
    private fun showSuperVipForever(profile: AccountProfile?) {
        binding.fragMineIvAvatar.S0(profile?.avatarUrl, R.mipmap.icon_login_user_avatar_default)

        binding.fragMineIvVipBanner.visibility = View.GONE

        binding.fragMineLoginUserIvLabel.visibility = View.VISIBLE
        binding.fragMineLoginUserIvLabel.setImageResource(R.mipmap.icon_label_vip_user)
        binding.fragMineLoginUserConstraintDesc.visibility = View.VISIBLE
        binding.fragMineSuperVipTvCommonUser.visibility = View.GONE
        binding.fragMineSuperVipTvValidTerm.visibility = View.GONE
        binding.fragMineSuperVipOverdueTvInvalid.visibility = View.GONE
        binding.fragMineSuperVipTvForever.visibility = View.VISIBLE

        binding.fragMineIvArrowToUserinfo.visibility = View.VISIBLE
        binding.fragMineSuperVipTvRenew.visibility = View.GONE
        binding.fragMineTvMyCoupon.text = 0.toString()
    }

    /**
     * Expired VIP shows the overdue label, the invalid text and the renew button. The coupon count
     * is read as in showCommonUser.
     */
    private fun showSuperVipOverdue(profile: AccountProfile?) {

        binding.fragMineIvAvatar.S0(profile?.avatarUrl, R.mipmap.icon_login_user_avatar_default)

        binding.fragMineIvVipBanner.visibility = View.VISIBLE

        binding.fragMineLoginUserIvLabel.visibility = View.VISIBLE
        binding.fragMineLoginUserIvLabel.setImageResource(R.mipmap.icon_label_vip_overdue)
        binding.fragMineLoginUserConstraintDesc.visibility = View.VISIBLE
        binding.fragMineSuperVipTvCommonUser.visibility = View.GONE
        binding.fragMineSuperVipTvValidTerm.visibility = View.GONE
        binding.fragMineSuperVipOverdueTvInvalid.visibility = View.VISIBLE
        binding.fragMineSuperVipTvForever.visibility = View.GONE

        binding.fragMineIvArrowToUserinfo.visibility = View.VISIBLE
        binding.fragMineSuperVipTvRenew.visibility = View.VISIBLE

        val couponConfig = SpHelper.getString("sp_coupon_config_key", null)
        var count = 0
        if (!couponConfig.isNullOrEmpty()) {
            val dataList = try {
                JsonHelper.getGson().fromJson<List<*>>(couponConfig, ListTypeToken().type)
            } catch (e: Throwable) {
                Logger.logError("Utils.runSafety", e)
                null
            }
            count = dataList?.size ?: 0
        }
        binding.fragMineTvMyCoupon.text = count.toString()
    }

    /**
     * Skipped when the fragment is not added. The confirm action is UnbindWeChatClickListener,
     * which rechecks login and bind state itself before sending the request.
     */
    private fun showUnBindWeChatDialog() {
        if (!isAdded) {
            return
        }
        val dialog = UserCommonDialog()
        dialog.setTitleString(ResourceUtils.getString(R.string.personal_center_text_unbind_wechat))
        dialog.setContentString(ResourceUtils.getString(R.string.personal_center_text_ask_unbind_wechat))
        dialog.setNegativeString(ResourceUtils.getString(R.string.common_dialog_negative_string))
        dialog.setPositiveString(ResourceUtils.getString(R.string.common_dialog_positive_string))

        dialog.setPositiveClickListener(UnbindWeChatClickListener())
        dialog.show(childFragmentManager, "unbind_wx")
    }

    /**
     * Passing null to refreshUserBindInfo makes the gate fail. The bind row therefore stays hidden
     * and, for WeChat or phone login types, its label resets to the unbound text.
     */
    private fun showUnLoginUser() {
        binding.fragMineIvVipBanner.visibility = View.VISIBLE
        binding.fragMineIvAvatar.S0(R.mipmap.icon_avatar_default)
        binding.fragMineLlUnlogin.visibility = View.VISIBLE
        binding.fragMineConstraintLoginUser.visibility = View.GONE
        binding.personalCenterBindLayout.visibility = View.GONE
        refreshUserBindInfo(null)
    }

    /**
     * Opens the WeChat customer-service chat by sending a WXOpenCustomerServiceChat request with
     * the stored URL, or with the default given here when none is stored. Missing or uninstalled
     * WeChat gives a toast and stops, and an empty URL does nothing. A WeChat API level below the
     * checked value shows an update toast instead, and any exception is passed to g.a.z.a.F.
     */
    private fun startWechatServerAction() {
        try {
            val qiyeUrl = SpHelper.getString(
                "extra_contact_qykf_url_key",
                "https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER")
            val iwxApi= WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER")
            if (iwxApi== null || !iwxApi.isWXAppInstalled) {
                ToastUtils.showLongToast("请先安装微信并登录")
                return
            }
            if (!qiyeUrl.isNullOrEmpty()) {
                if (iwxApi.wxAppSupportAPI >= 671090490) {
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "WECHAT_CORP_ID_PLACEHOLDER"
                    req.url = qiyeUrl
                    iwxApi.sendReq(req)
                } else {
                    ToastUtils.showLongToast("请将\"微信\"更新到最新版本~~")
                }
            }
        } catch (e: Throwable){
            g.a.z.a.F(e)
        }
    }

    /** Reports a statistics event to Baidu Mobstat and to the in-app tracker. */
    private fun trackEvent(event: String) {
        // A blank event skips Mobstat but still goes to EventTracker. Mobstat errors are swallowed
        // by the inner catch so that EventTracker is still called, and the outer catch logs errors
        // from EventTracker.
        try {
            if (event.isNotBlank()) {
                try {
                    if (AppGlobals.isDebug) {
                        Logger.logDebug("BaiduStatManager", "onEvent->$event, sub=")
                    }
                    StatService.onEvent(AppGlobals.application.applicationContext, event, "")
                } catch (e: Throwable) {
                }
            }
            EventTracker.onEvent(event, "")
        } catch (e: Throwable) {
            Logger.logError("Utils.runSafety", e)
        }
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun provideStatusBarView(): View {
        return binding.fragMineStatusView
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, parent, attachToParent)
    }

}
