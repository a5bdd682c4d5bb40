/*
 * Hosts the invite-and-share screen. It binds the view model's invite info, reward, invite count
 * and share data, plus the account login state, to observer objects that each receive the
 * activity. It also subscribes to login-status events on the event bus. The invite button is the
 * only action that reaches the view model, and only after two checks pass. Without a network it
 * shows a retry toast, and a logged-out user is sent to login instead. The back icon finishes the
 * activity through ActivityUtils.
 */
package com.zalnevan.recording.module.share.invite

import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding

import com.zalnevan.recording.common.rxevent.UserLoginStatusEvent
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R

import app.recording.main.databinding.ActivityInviteShareBinding
import app.recording.main.module.account.VipManager
import app.recording.main.module.share.invite.InviteCountObserver
import app.recording.main.module.share.invite.InviteInfoObserver
import app.recording.main.module.share.invite.InviteRewardObserver
import app.recording.main.module.share.invite.ShareDataObserver
import app.recording.main.module.share.invite.UserLoginObserver
import app.recording.main.module.share.invite.VipStatusObserver
import app.recording.main.module.share.viewmodel.InviteShareViewModel
import app.common.base.core.activity.ActivityUtils
import app.common.base.click.SafeClickListener
import app.common.base.event.RxEventBus
import app.common.base.resource.ResourceUtils
import app.common.base.utils.NetworkUtils
import app.common.base.utils.ToastUtils

/**
 * 邀请分享
 */
class InviteShareActivity : KiiBaseActivity() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * The viewModels delegate creates the view model lazily and scopes it to this activity.
     */
    private val viewModel by viewModels<InviteShareViewModel>()

    override fun initializeBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityInviteShareBinding.inflate(inflater)
    }

    override fun desireTranslucentStatusBar(): Boolean = true

    override fun initializeSubscribe() {
        // Login-status events go to UserLoginObserver, which receives this activity as its target.
        RxEventBus.EventBusHolder.subscribe(this, UserLoginStatusEvent::class.java, UserLoginObserver(this))
    }

    override fun initializeView() {
        // Each observer uses this activity as its lifecycle owner, so updates stop once the
        // activity is destroyed.
        VipManager.loginStatus.observe(this, VipStatusObserver(this))
        viewModel.inviteInfo.observe(this, InviteInfoObserver(this))
        viewModel.inviteReward.observe(this, InviteRewardObserver(this))
        viewModel.inviteCount.observe(this, InviteCountObserver(this))
        viewModel.shareData.observe(this, ShareDataObserver(this))
        (binding as ActivityInviteShareBinding).ivBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                ActivityUtils.finish(this@InviteShareActivity)
            }
        })
        (binding as ActivityInviteShareBinding).ivInvite.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                if (!NetworkUtils.isNetworkAvailable(this@InviteShareActivity)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                } else if (!VipManager.isLoggedIn()) {
                    VipManager.login(this@InviteShareActivity)
                } else {
                    viewModel.refresh()
                }
            }
        })
    }

    /**
     * Returns the layout's status view, which pairs with the translucent status bar requested
     * above.
     */
    override fun getStatusBarView(): View = (binding as ActivityInviteShareBinding).statusView

}
