/*
 * Wires each row of the mine tab to a debounced click that opens a screen or, for account rows,
 * sends a signed-out user to login first. Account and VIP views are filled only by refreshUser. It
 * runs once at setup and again whenever one of VipManager's two LiveData streams emits. The
 * convert-tips check view follows SceneRepository.isConvertNoMoreTips, read again on setup, on
 * each toggle and whenever the tab becomes visible.
 */
package com.elravia.recording.home.module.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.importer.WechatServiceOpener
import app.recording.account.VipManager
import app.recording.binding.HomeMineBinding
import app.scene.SceneRepository
import app.upgrade.AppUpgradeChecker
import app.usercenter.UserCenterFacade
import click.DebouncedClickListener
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabBaseFragment
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.zalnevan.feedback.activity.FeedbackMainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The mine tab: account and VIP state, and the rows that open the account, order, help, feedback,
 * upgrade and about screens.
 */
class XsrdHomeMineFragment : XsrdTabBaseFragment<HomeMineBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): HomeMineBinding {
        return HomeMineBinding.inflate(inflater, container, attachToParent)
    }

    override fun provideStatusBarView(): View = binding.mineStatusHolder

    override fun isStatusBarDarkMode(): Boolean = true

    override fun onViewInitialized(view: View) {
        // Signed in, opens the profile page with logout and revoke shown; otherwise starts the
        // default login.
        binding.mineUserContainerView.setOnClickListener(onClick {
            if (UserCenterFacade.isLoggedIn()) {
                UserCenterFacade.startProfileActivity(context, showLogout = true, showRevoke = true)
            } else {
                UserCenterFacade.startDefaultLogin(context)
            }
        })
        binding.mineVipChargeView.setOnClickListener(onClick { XsrdVipChargeActivity.start(context, "mine_banner") })
        binding.mineOrderContainer.setOnClickListener(onClick { open(XsrdMyOrderActivity::class.java) })
        // Does nothing while no home controller is attached.
        binding.mineRedPacketContainer.setOnClickListener(onClick { mHomeFragController?.scheduleRedPacketCheck() })
        binding.minePhoneContainer.setOnClickListener(onClick {
            if (UserCenterFacade.isLoggedIn()) UserCenterFacade.startBindPhone(context) else UserCenterFacade.startDefaultLogin(context)
        })
        binding.mineBwechatContainer.setOnClickListener(onClick {
            if (UserCenterFacade.isLoggedIn()) UserCenterFacade.startProfileActivity(context) else UserCenterFacade.startDefaultLogin(context)
        })
        binding.mineWechatContainer.setOnClickListener(onClick { WechatServiceOpener.instance.openCustomerService(context) })
        // Flips the stored flag, then reads it back so the check view matches what was saved.
        binding.mineConvertTipsContainer.setOnClickListener(onClick {
            SceneRepository.isConvertNoMoreTips = !SceneRepository.isConvertNoMoreTips
            refreshConvertTips()
        })
        binding.mineFeedbackContainer.setOnClickListener(onClick { open(FeedbackMainActivity::class.java) })
        binding.mineProblemContainer.setOnClickListener(onClick { open(XsrdProblemsActivity::class.java) })
        // Needs the host activity, so a detached fragment ignores the tap; showTips is set on the
        // checker before checkUpdate runs.
        binding.mineUpgradeContainer.setOnClickListener(onClick { activity?.let { AppUpgradeChecker(it).apply { showTips = true }.checkUpdate() } })
        binding.mineAboutusContainer.setOnClickListener(onClick { open(XsrdAboutUsActivity::class.java) })
        binding.mineBackdoorView.setOnClickListener(onClick { open(XsrdBackdoorActivity::class.java) })
        // Prefixes the version name with V, so version name 2.3.0 shows as V2.3.0.
        binding.mineVersionView.text = "V${AppInfoUtils.getVersionName(requireContext())}"

        // Each LiveData carries only half of what refreshUser needs: a profile emission is paired
        // with VipManager.currentVipInfo, a VIP emission with the profile from UserCenterFacade,
        // whose VIP value is the first element of what it emits, or null if it emits null.
        VipManager.profileLiveData.observe(viewLifecycleOwner) { refreshUser(it, VipManager.currentVipInfo) }
        VipManager.vipInfoLiveData.observe(viewLifecycleOwner) { refreshUser(UserCenterFacade.getProfile(), it?.first) }
        // Renders the current state once, so the views are filled before either LiveData emits.
        refreshUser(UserCenterFacade.getProfile(), VipManager.currentVipInfo)
        refreshConvertTips()
    }

    override fun onVisibleToUser() {
        VipManager.fetchAccountInfo()
        refreshConvertTips()
    }

    private fun refreshConvertTips() {
        // Selected while tips are still shown, that is while the no-more-tips flag is false.
        binding.mineConvertTipsCheckView.isSelected = !SceneRepository.isConvertNoMoreTips
    }

    private fun refreshUser(profile: AccountProfile?, vipInfo: XsRecordUserVIPInfo?) {
        // Returns early when the fragment is not attached, since getString below needs a context.
        if (!isAdded) return
        // Counts as logged in only with a signed-in user center and a non-null profile; otherwise
        // the name shows the login prompt and the ID is blank.
        val loggedIn = UserCenterFacade.isLoggedIn() && profile != null
        binding.mineUserNameView.text = if (loggedIn) profile?.userNick ?: profile?.userFallbackNick else getString(R.string.mine_login_now)
        binding.mineUserIdView.text = if (loggedIn) "ID: ${profile?.userId}" else ""
        binding.mineUserAvatarView.setImageResource(R.mipmap.icon_login_user_avatar_default)
        binding.minePhoneExtra.text = profile?.userPhone ?: ""
        binding.mineBwechatExtra.text = profile?.userWeChatNick ?: ""
        val vip = vipInfo?.isActiveVip == true
        // The tag shows for any VIP (isVip), with the active icon only while isActiveVip is true,
        // so a lapsed VIP gets the overdue icon and a non-VIP no tag.
        binding.mineUserVipTag.setImageResource(if (vip) R.mipmap.icon_label_vip_user else R.mipmap.icon_label_vip_overdue)
        binding.mineUserVipTag.visibility = if (vipInfo?.isVip == true) View.VISIBLE else View.GONE
        binding.mineUserForeverVipView.visibility = View.GONE
        // An active VIP sees the expiry date as yyyy-MM-dd; the !! cannot throw here because vip
        // is true only when vipInfo is non-null.
        binding.mineUserVipEndDateView.text = if (vip) {
            getString(R.string.mine_vip_end_date, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(vipInfo!!.vipExpireTimeMillis)))
        } else {
            getString(R.string.mine_vip_not_open)
        }
    }

    private fun open(cls: Class<*>) = ActivityUtils.startActivity(context, cls)

    /**
     * Every row above goes through this wrapper into a DebouncedClickListener.
     */
    private fun onClick(action: () -> Unit) = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) = action()
    }
}
