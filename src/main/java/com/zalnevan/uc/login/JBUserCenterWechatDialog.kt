/*
 * Shows a WeChat login dialog whose button proceeds only after the user has ticked the protocol
 * checkbox. The caller must supply extras and a callback through the setters before showing it,
 * because the click handlers read them later. The dialog runs its own WechatLoginPresenter,
 * forwards every result code to the caller's callback, and closes itself only on success (code 0)
 * or when the close button reports code 2.
 */
package com.zalnevan.uc.login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import click.DebouncedClickListener
import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ScreenUtils
import com.dordenia.common.utils.ToastUtils
import databinding.JbuserDialogWechatBinding
import density.DensityUtils
import resource.BitmapLoader as ResourceUtils
import ui.clickspan.ClickableActionSpan
import app.usercenter2.UserCenterManager

internal class JBUserCenterWechatDialog : KiiBaseDialog<JbuserDialogWechatBinding>() {

    private var mExtraBundle: Bundle? = null
    private var mLoginCallback: LoginCallback? = null

    private val mWechatLoginCallback = object : LoginCallback {

        override fun onLoginResult(code: Int, message: String?) {
            // The caller's callback runs before dismissal; on non-zero codes the dialog stays open
            // and the button can be pressed again.
            mLoginCallback?.onLoginResult(code, message)
            if (code == 0) {
                dismissAllowingStateLoss()
            }
        }

    }

    private val mWechatLoginHelper: WechatLoginPresenter = WechatLoginPresenter().apply {
        setCallback(mWechatLoginCallback)
    }

    /**
     * Builds prefix, protocol name, connector, privacy name and a closing "。"; each span covers
     * exactly the text appended between the recorded start index and the new length, e.g. a 6-char
     * prefix and an 8-char name give span 0 over 6..14. ClickableActionSpan gets 0 for the user
     * protocol and 1 for the privacy policy.
     */
    private fun getProtocolContent(
        firstPart: String? = ResourceUtils.getString(R.string.jbuser_login_protocol_prefix),
    ): Spannable = SpannableStringBuilder().apply {
        // A null argument falls back to the same prefix resource that the default parameter uses.
        append(firstPart ?: ResourceUtils.getString(R.string.jbuser_login_protocol_prefix))
        val index2 = length
        append(getProtocolName())
        setSpan(
            ClickableActionSpan(0),
            index2,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        append(ResourceUtils.getString(R.string.jbuser_login_protocol_and))
        val index3 = length
        append(ResourceUtils.getString(R.string.jbuser_login_privacy_name))
        setSpan(
            ClickableActionSpan(1),
            index3,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        append("。")

    }

    private fun getProtocolName(): String {
        val protocolWrap = ResourceUtils.getString(R.string.jbuser_login_protocol_name)
        // With no usable resource, the name is built from the app name in 《…用户协议》 form; otherwise
        // the resource is a format string with the app name as its single argument.
        return if (protocolWrap.isNullOrEmpty()) {
            "${"《"}${AppInfoUtils.getAppName(context)}${"用户协议》"}"
        } else {
            String.format(protocolWrap, AppInfoUtils.getAppName(context))
        }
    }

    private fun startWechatLoginAction() {

        // The checkbox state is flipped only by agreeCheckArea below; an unticked box shows a
        // toast and starts nothing.
        if (!binding.agreeCheck.isChecked) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.jbuser_login_agree_protocol_tips))
            return
        }
        this@JBUserCenterWechatDialog.mWechatLoginHelper.restoreState(
            mExtraBundle
        )
    }

    fun setExtraBundle(mExtraBundle: Bundle?) {
        this.mExtraBundle = mExtraBundle
    }

    fun setLoginCallback(mLoginCallback: LoginCallback?) {
        this.mLoginCallback = mLoginCallback
    }

    override fun getDialogWidth(): Int {
        // Subtracts a 70 dp margin from the screen width; if 70 dp converts to 210 px on a 1080 px
        // screen, the dialog is 870 px wide.
        return ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(70).toInt()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): JbuserDialogWechatBinding {
        return JbuserDialogWechatBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {

        binding.closeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(view: View) {
                // Code 2 reaches JBUserCenterLoginManager as a failed result and ends the attempt.
                mLoginCallback?.onLoginResult(2)
                dismissAllowingStateLoss()
            }
        })

        binding.logoImage.setImageDrawable(UserCenterManager.iconDrawable)
        binding.wechatButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(view: View) {
                startWechatLoginAction()
            }
        })

        binding.protocolText.text =
            getProtocolContent(ResourceUtils.getString(R.string.jbuser_login_protocol_read_agree))
        // Without LinkMovementMethod the clickable spans would not receive taps.
        binding.protocolText.movementMethod = LinkMovementMethod.getInstance()

        binding.agreeCheckArea.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(view: View) {
                binding.agreeCheck.isChecked = !binding.agreeCheck.isChecked
            }
        })
    }
}
