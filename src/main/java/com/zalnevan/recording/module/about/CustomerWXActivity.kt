/*
 * Shows a support screen with a back button and a tap target that copies a fixed account string to
 * the clipboard and confirms with a success toast.
 */
package com.zalnevan.recording.module.about

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseActivity
import lib.common.kit.click.SafeClickListener
import lib.common.kit.ui.activity.ActivityUtils
import lib.common.kit.util.ToastUtils
import lib.recording.app.base.tool.FileUtils
import lib.recording.app.databinding.CustomerWXActivityBinding

class CustomerWXActivity : KiiBaseActivity<CustomerWXActivityBinding>() {


    override fun setupViews() {
        binding.actCustomerIvBack.setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(view: View?) {
                ActivityUtils.finishActivity(this@CustomerWXActivity)
            }
        })
        binding.actCustomerTvWx.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(view: View?) {
                // Copies the literal string written here, so changing the support account means
                // editing this call; the toast shows on every tap.
                FileUtils.StorageUtil.copyToClipboard(this@CustomerWXActivity, "wx_support_demo")
                ToastUtils.showSuccess("已成功复制微信号")
            }
        })
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return CustomerWXActivityBinding.inflate(inflater)
    }


    /**
     * Supplies the layout's status view and turns on status-bar padding, as the other About
     * screens do.
     */
    override fun getStatusView(): View? {
        return binding.actCustomerStatusView
    }

    override fun isStatusBarPaddingEnabled(): Boolean {
        return true
    }

}
