/*
 * Shows a consent dialog whose title, button labels and body text switch between two string sets,
 * chosen by the type set before the view is built. The body text has the service-agreement and
 * privacy-agreement titles turned into tappable links. Callers set the type and the two button
 * listeners, and onInitializeView then wires the buttons and builds the text.
 * dealWithHighLightText attaches a ProtocolSpan carrying 0 or 1 to the first match of each title.
 * Tapping a span opens WebViewActivity through the application context.
 */
package com.zalnevan.recording.module.splash.protocol

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnevan.recording.module.web.WebViewActivity
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R

import base.app.core.databinding.DialogProtocolStyleBinding
import base.common.kit.AppGlobals
import base.common.kit.click.SafeClickListener
import base.common.kit.resource.ResourceUtils

/**
 * 隐私协议弹窗View
 */
class ProtocolDialog : KiiBaseDialog<DialogProtocolStyleBinding>() {

    /**
     * Read only once, in onInitializeView, so setDialogType must come before the view is
     * initialized. Any value other than DIALOG_PROTOCOL_TYPE_STAY gets the first-launch texts.
     */
    private var mDialogType = 0
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * Returns the dialog itself so the call can be chained.
     */
    fun setDialogType(type: Int): ProtocolDialog {
        mDialogType = type
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        mPositiveClickListener = listener
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        mNegativeClickListener = listener
    }

    /**
     * The click handlers read the listener fields at tap time, so a listener set after this runs
     * still takes effect. A null listener makes the tap do nothing, and nothing in these handlers
     * dismisses the dialog.
     */
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.positiveView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                mPositiveClickListener?.onClick(view)
            }

        })

        binding.negativeView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                mNegativeClickListener?.onClick(view)
            }

        })

        val isStayDialog = mDialogType == DIALOG_PROTOCOL_TYPE_STAY

        val title = ResourceUtils.getString(if (isStayDialog) R.string.dialog_protocol_title_continue else R.string.dialog_protocol_title)
        binding.titleView.text = title

        val positive = ResourceUtils.getString(if (isStayDialog) R.string.dialog_protocol_agree_and_use else R.string.dialog_protocol_agree)
        binding.positiveView.text = positive

        val negative = ResourceUtils.getString(if (isStayDialog) R.string.dialog_protocol_exit_app else R.string.dialog_protocol_disagree)
        binding.negativeView.text = negative

        val content = ResourceUtils.getString(if (isStayDialog) R.string.dialog_protocol_content_for_stay else R.string.dialog_protocol_content)
        val protocolServiceTitle = ResourceUtils.getString(R.string.dialog_protocol_service_agreement)
        val protocolPrivacyTitle = ResourceUtils.getString(R.string.dialog_protocol_privacy_agreement)

        val highLightText = dealWithHighLightText(content, protocolServiceTitle, protocolPrivacyTitle)
        binding.contentView.text = highLightText
        // Without this movement method the spans are drawn but taps never reach
        // ProtocolSpan.onClick.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Null or empty content returns null, which clears the text view. A title that is empty or not
     * found in the content is skipped. Example: in "Read A and B" with service title "A", indexOf
     * gives 5, so the span covers [5, 6).
     */
    private fun dealWithHighLightText(content: String?, protocolServiceTitle: String?, protocolPrivacyTitle: String?):SpannableString? {
        if (content.isNullOrEmpty()) {
            return null
        }
        val result = SpannableString(content)
        if (protocolServiceTitle.isNullOrEmpty() && protocolPrivacyTitle.isNullOrEmpty()) {
            return result
        }

        if (!protocolServiceTitle.isNullOrEmpty()) {
            // indexOf matches only the first occurrence, so any later repeat of the title stays
            // plain text.
            val startIndex = result.indexOf(protocolServiceTitle)
            if(startIndex != -1){
                val endIndex = startIndex+protocolServiceTitle.length
                val serviceSpan = ProtocolSpan(0)
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the title out of the
                // link.
                result.setSpan(serviceSpan,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        if (!protocolPrivacyTitle.isNullOrEmpty()) {
            val startIndex = result.indexOf(protocolPrivacyTitle)
            if(startIndex != -1){
                val endIndex = startIndex+protocolPrivacyTitle.length
                // Link type 1 is what makes ProtocolSpan open the privacy page, whatever this
                // local is called.
                val serviceSpan = ProtocolSpan(1)
                result.setSpan(serviceSpan,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }

    /**
     * Inflates without attaching and then adds the view by hand. If attachToParent is true,
     * container must be non-null or the !! throws.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogProtocolStyleBinding {
        val root = inflater.inflate(R.layout.dialog_protocol_style_layout,container,false)
        if (attachToParent) {
            container!!.addView(root)
        }
        val binding = DialogProtocolStyleBinding.bind(root)

        return binding
    }

    /**
     * Link type 0 opens the service-agreement page and 1 opens the privacy page, each with its own
     * title string. Any other value makes the tap do nothing.
     */
    class ProtocolSpan(val linkType: Int):ClickableSpan(){
        override fun onClick(widget: View) {
            if(linkType == 0){
                val title = ResourceUtils.getString(R.string.web_title_protocol_service_agreement)
                val link = "https://cdn.app.example/recording/xieyi/user2.html"
                WebViewActivity.start(AppGlobals.application.applicationContext,link,title)
            }else if(linkType == 1){
                val title = ResourceUtils.getString(R.string.web_title_protocol_privacy_agreement)
                val link = "https://cdn.app.example/recording/xieyi/privacy2.html"
                WebViewActivity.start(AppGlobals.application.applicationContext,link,title)
            }
        }

        /**
         * Both paint fields are set without calling super, so the default link color and underline
         * are replaced by a fixed color with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#1A7DC2")
            ds.isUnderlineText = false
        }
    }

    companion object{
        /**
         * Only TYPE_STAY is ever compared. TYPE_FIRST equals the field's default of 0.
         */
        const val DIALOG_PROTOCOL_TYPE_FIRST = 0
        const val DIALOG_PROTOCOL_TYPE_STAY = DIALOG_PROTOCOL_TYPE_FIRST+1
    }
}
