/*
 * Shows the signed-in user's list of invitations, one page at a time. setupViews registers the
 * result observer, wires the back button, the two buttons that open InviteShareActivity, the list
 * and the refresh layout; loadData then picks the error panel or the loading panel and starts a
 * request. A request goes out with the VipManager token and a page number, and its result comes
 * back through InviteListObserver and InviteRequestCallback into the view model's liveData, where
 * InviteResultObserver picks it up. Three panels (loading, empty, content) share the screen, and
 * each state shows exactly one of them.
 */
package com.zalnevan.recording.home.mine.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.zalnevan.recording.common.widget.SafeLinearLayoutManager
import com.zalnevan.recording.module.share.invite.InviteShareActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import core.common.kit.base.manager.ActivityUtils
import core.common.kit.click.SafeClickListener
import core.common.kit.res.ResourceUtils
import core.common.kit.utils.ActivityNavigator
import core.common.kit.utils.NetworkUtils
import core.common.kit.utils.ToastUtils
import core.recording.app.databinding.ActivityMyInviteBinding
import core.recording.app.home.mine.adapter.InviteListAdapter
import core.recording.app.home.mine.listener.InviteListListener
import core.recording.app.home.mine.listener.InviteResultObserver
import core.recording.app.home.mine.vm.InviteRequestCallback
import core.recording.app.home.mine.vm.InviteViewModel
import core.recording.app.module.http.observer.InviteListObserver
import core.recording.app.module.http.service.RxSchedulerHolder
import core.recording.app.module.user.VipManager
import java.util.HashMap

class MyInviteActivity : KiiBaseActivity<ActivityMyInviteBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Page last loaded; requestInviteList asks for the one after it, so at 0 the first request is
     * page 1. Nothing in this file changes it.
     */
    var currentPage = 0
    private val viewModel by viewModels<InviteViewModel>()
    var isFirstLoad = true
    /**
     * Null until setupViews creates it with an empty list.
     */
    var adapter: InviteListAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityMyInviteBinding {
        return ActivityMyInviteBinding.inflate(inflater)
    }

    override fun setupViews() {
        // Registered before loadData can start a request, so every later result reaches an
        // observer tied to this activity's lifecycle.
        viewModel.liveData.observe(this, InviteResultObserver(this))
        getViewBinding().actMyInviteIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@MyInviteActivity)
            }
        })
        getViewBinding().actMyInviteTvInvite.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityNavigator.startActivitySafely(this@MyInviteActivity, Intent(this@MyInviteActivity, InviteShareActivity::class.java))
            }
        })
        // The empty-state button opens the same share screen as the main invite button.
        getViewBinding().actMyInviteTvEmptyInvite.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityNavigator.startActivitySafely(this@MyInviteActivity, Intent(this@MyInviteActivity, InviteShareActivity::class.java))
            }
        })
        adapter = InviteListAdapter(this, arrayListOf())
        getViewBinding().actMyInviteRvList.layoutManager = SafeLinearLayoutManager(this)
        getViewBinding().actMyInviteRvList.adapter = adapter
        getViewBinding().actMyInviteRefreshLayout.x(InviteListListener(this))
    }

    override fun loadData() {
        // Offline, loadData shows a retry toast and the empty panel and sends no request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.app_string_network_retry))
            showErrorView()
            return
        }
        // Only the loading panel stays visible while the request runs.
        getViewBinding().actMyInviteLlLoading.visibility = View.VISIBLE
        getViewBinding().actMyInviteRlEmpty.visibility = View.GONE
        getViewBinding().actMyInviteRlContent.visibility = View.GONE
        requestInviteList()
    }

    override fun getStatusView(): View? {
        return getViewBinding().actMyInviteStatusView
    }

    fun requestInviteList() {
        val page = currentPage + 1
        getInviteList(page)
    }

    /**
     * With no token, null goes straight into liveData and the server is never called.
     */
    private fun getInviteList(page: Int) {
        val token = VipManager.getToken()
        val viewModel = this.viewModel
        val callback = InviteRequestCallback(viewModel)
        if (token.isEmpty()) {
            viewModel.liveData.j(null)
            return
        }
        try {
            // The observer wraps the view-model callback, and the page number goes to the server
            // as the "page" string parameter, e.g. page 1 becomes "1".
            val callback = InviteListObserver(callback)
            val api = RxSchedulerHolder.Holder.getInstance()
            val params = HashMap<String, String>()
            params["page"] = page.toString()
            api.getInviteList(token, params)
                .l(g.a.b0.a_2.b)
                .i(g.a.t.a.a_2.a())
                .d(callback)
        } catch (e: Throwable) {
            // This catch sees the outer InviteRequestCallback, because the inner callback exists
            // only inside the try. A throw while building the request passes its message, which
            // may be null, to that callback.
            callback.onError(e.message)
        }
    }

    /**
     * Errors and empty results both use the empty panel, which also holds the invite button.
     */
    fun showErrorView() {
        getViewBinding().actMyInviteLlLoading.visibility = View.GONE
        getViewBinding().actMyInviteRlEmpty.visibility = View.VISIBLE
        getViewBinding().actMyInviteRlContent.visibility = View.GONE
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }
}
