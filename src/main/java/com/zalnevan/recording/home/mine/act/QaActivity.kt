/*
 * Loads and shows the Q&A content from the server. setupViews wires the back button and then, only
 * when the network is available, opens a loading dialog and starts the getQaContent request.
 * Results go through TransResultCallback into a TransViewModel that holds this activity. The base
 * class calls onLoadFinished, which closes the dialog. When offline, only a toast appears: no
 * dialog is shown and no request is made.
 */
package com.zalnevan.recording.home.mine.act

import android.view.LayoutInflater
import android.view.View
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import core.common.kit.base.manager.ActivityUtils
import core.common.kit.click.SafeClickListener
import core.common.kit.res.ResourceUtils
import core.common.kit.utils.NetworkUtils
import core.common.kit.utils.ToastUtils
import core.recording.app.databinding.ActivityQaBinding
import core.recording.app.home.mine.listener.TransViewModel
import core.recording.app.module.http.observer.TransResultCallback
import core.recording.app.module.http.service.RxSchedulerHolder

/**
 * Q&A
 */
class QaActivity : KiiBaseActivity<ActivityQaBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Holds the dialog while it is showing; set in setupViews and cleared by dismissLoadingDialog.
     */
    var loadingDialog: CommonLoadingDialog? = null

    override fun onLoadFinished() {
        dismissLoadingDialog()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityQaBinding {
        return ActivityQaBinding.inflate(inflater)
    }

    override fun setupViews() {
        getViewBinding().actPermissionIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@QaActivity)
            }
        })
        // Returning here skips both the dialog and the request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        if (isActivityActive()) {
            // Any earlier dialog is closed first, so no more than one is ever showing.
            loadingDialog?.let {
                it.dismissAllowingStateLoss()
                loadingDialog = null
            }
            loadingDialog = CommonLoadingDialog().also {
                it.setCancelOutside(true)
            }
            loadingDialog?.setContent("正在请求")
            loadingDialog?.show(supportFragmentManager, "text_request")
        }
        // A new view model is built on each call and given this activity directly.
        val viewModel = TransViewModel(this)
        try {
            val callback = TransResultCallback(viewModel)
            val api = RxSchedulerHolder.Holder.getInstance()
            api.getQaContent()
                .l(g.a.b0.a_2.b)
                .i(g.a.t.a.a_2.a())
                .d(callback)
        } catch (e: Throwable) {
            // A throw while building the request sends its message, which may be null, to the view
            // model's error path.
            viewModel.onError(e.message)
        }
    }

    override fun getStatusView(): View? {
        return getViewBinding().actPermissionStatusView
    }

    fun dismissLoadingDialog() {
        // When the activity is no longer active this returns early and keeps the reference.
        // Otherwise dismissAllowingStateLoss closes the dialog even if state has already been
        // saved.
        if (!isActivityActive()) return
        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }
}
