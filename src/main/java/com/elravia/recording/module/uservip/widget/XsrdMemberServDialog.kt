/*
 * A bottom-sheet dialog that shows a membership agreement page in a WebView, with a title and two
 * buttons. The base dialog calls inflateBinding and the window getters to build a full-width
 * window anchored at the bottom. onInitializeView builds the title once from mAgreementType, so
 * setAgreementType must be called before the view is created. The callback is only read when a
 * button is clicked, so setCallback only needs to run before the user taps.
 */
package com.elravia.recording.module.uservip.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import app.recording.binding.MemberServBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.AppResources
import protocol.ProtocolUrls
import storage.FileDirs

internal class XsrdMemberServDialog: KiiBaseDialog<MemberServBinding>() {

    /**
     * When true, the title also names the auto-renewal agreement; it is read only during
     * onInitializeView.
     */
    private var mAgreementType: Boolean = false

    fun setAgreementType(type: Boolean) {
        this.mAgreementType = type
    }

    /**
     * The inner return leaves the function with the absolute path; a null cache directory makes
     * the whole call return null.
     */
    private fun getWebViewCachePath(context: Context): String? {
        return FileDirs.getCacheDir(context)
            ?.let { return it.absolutePath }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): MemberServBinding {
        return MemberServBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogStyle(): Int {
        return AppResources.style.Theme_XsrdBottomDialog
    }

    override fun getWindowAnimation(): Int {
        return AppResources.style.XsrdBottomAnimation
    }

    override fun getDialogWidth(): Int {
        // Full screen width lets the bottom sheet span the display edge to edge.
        return ScreenUtils.getScreenWidth()
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun onInitializeView(savedInstanceState: Bundle?) {

        // Both buttons dismiss first and then notify; with no callback set, the dialog just
        // closes.
        binding.closeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()

                mCallback?.onCancel()
            }
        })

        binding.buttonView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()

                mCallback?.onConfirm()
            }
        })

        // The string template always yields a non-null String for the title prefix.
        val appNameString = "${AppInfoUtils.getAppName(context)}"
        if (mAgreementType) {
            binding.titleView.text =  "${appNameString}会员服务协议与自动续费协议"
        } else {
            binding.titleView.text =  "${appNameString}会员服务协议"
        }

        val webView = binding.webView
        // Any exception while configuring settings is swallowed here, and the page below still
        // loads with whatever settings were applied before it.
        kotlin.runCatching {
            val settings = webView.settings
            // 设置与JS交互的权限
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = true
            settings.allowUniversalAccessFromFileURLs = true
            settings.displayZoomControls = false
            // 支持缩放
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            // 将图片调整到适合WebView的大小
            settings.useWideViewPort = true
            settings.setAppCacheEnabled(true)
            // This path is null when FileDirs returns no cache directory.
            settings.setAppCachePath(getWebViewCachePath(webView.context)) // Using The App cache Storage
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 5.0以上允许https页面里面加载http协议
            // A default WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            webView.webViewClient = WebViewClient()
            webView.webChromeClient = WebChromeClient()

        }

        binding.webView.loadUrl(ProtocolUrls.getMemberServiceUrl())
    }

    /**
     * onConfirm comes from the main button and onCancel from the close view, each called after
     * dismissAllowingStateLoss.
     */
    internal interface MemberServDialogCallback {

        fun onConfirm()

        fun onCancel()
    }

    private var mCallback: MemberServDialogCallback? = null

    fun setCallback(callback: MemberServDialogCallback?) {
        this.mCallback = callback
    }
}
