/*
 * Builds the About screen, with a light status bar, a back button and rows that open the user
 * agreement, privacy policy, permission, XsrdDirectPushActivity, storage and record pages. Every
 * click handler is a DebouncedClickListener. The agreement, privacy and permission rows send an
 * analytics event before navigating. initViews wires all of this and, at that moment, shows or
 * hides the storage row by VIP status.
 */
package com.elravia.recording.home.module.mine

import app.recording.account.VipManager
import app.analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import app.recording.binding.AboutUsBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils as ActivityHelper
import com.elravia.recording.R
import com.elravia.recording.module.webview.XsrdWebViewActivity
import agreement.AgreementHelper

class XsrdAboutUsActivity : KiiBaseActivity<AboutUsBinding>() {

    override fun getStatusBarView(): View {
        return binding.statusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater): AboutUsBinding {
        return AboutUsBinding.inflate(inflater)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finishActivity()
            }
        })
        // These rows use the nested listener classes below, each of which logs its own analytics
        // event and then opens the page through AgreementHelper.
        binding.protocolContainer.setOnClickListener(UserAgreementClickListener())
        binding.secretContainer.setOnClickListener(PrivacyClickListener())
        binding.permissionContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The event is sent before the activity starts, once per debounced tap.
                AnalyticsHelper.trackEventWithSub("mine_quanxian")
                ActivityHelper.startActivity(
                    this@XsrdAboutUsActivity,
                    XsrdPermissionActivity::class.java
                )
            }
        })

        // A fixed literal rather than a string resource, which is why initViews suppresses
        // SetTextI18n; the text is the same in every locale.
        binding.icpRecord.text = "ICP备案号：沪ICP备2022006776号-4A"
        binding.icpRecord.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Opens the fixed record-lookup address inside XsrdWebViewActivity rather than an
                // external browser.
                XsrdWebViewActivity.start(this@XsrdAboutUsActivity, "https://beian.miit.gov.cn/")
            }
        })

        // This row is found by id on the root instead of through a binding field; the !! throws
        // NullPointerException during initViews if the layout lacks that id.
        binding.root.findViewById<View>(R.id.aboutus_directpush_container)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityHelper.startActivity(this@XsrdAboutUsActivity, XsrdDirectPushActivity::class.java)
            }
        })
        binding.filedirContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityHelper.startActivity(
                    this@XsrdAboutUsActivity,
                    XsrdStorageActivity::class.java
                )
            }
        })
        // The storage row and its divider are shown only while the VIP is valid, checked once per
        // initViews call. The click listener above is attached either way, but a GONE view
        // receives no taps.
        if (VipManager.isVipValid()) {
            binding.filedirDivider.visibility = View.VISIBLE
            binding.filedirContainer.visibility = View.VISIBLE
        } else {
            binding.filedirDivider.visibility = View.GONE
            binding.filedirContainer.visibility = View.GONE
        }
    }

    /**
     * Closes this screen; called by the back button's debounced handler.
     */
    fun finishActivity() {
        finish()
    }

    /**
     * Declared without inner, so it holds no reference to the activity; it needs none, because
     * AgreementHelper is called without a context.
     */
    class UserAgreementClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            AnalyticsHelper.trackEventWithSub("my-useragree")
            AgreementHelper.openUserAgreement()
        }
    }

    class PrivacyClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            AnalyticsHelper.trackEventWithSub("my-yinsipolicy")
            AgreementHelper.openPrivacyPolicy()
        }
    }

}
