/*
 * Shows a two-button tip dialog whose message and both button labels can be overridden. Each
 * button runs an optional caller listener and then dismisses the dialog. Chained setters store the
 * texts and listeners, and onInitializeView wires the clicks and copies any non-empty texts onto
 * the views. There is no width override here, so the width comes from the base class.
 */
package com.zalnevan.recording.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordenia.common.app.KiiBaseDialog
import shared.app.main.databinding.VipTipDialogBinding
import shared.common.core.click.SafeClickListener

class CommonVipTipDialog : KiiBaseDialog<VipTipDialogBinding>() {
    /**
     * Texts default to null, and a null or empty value leaves the layout's own text. They are read
     * only in onInitializeView, so set them before it runs.
     */
    private var mContent: String? = null
    private var mCancelBtnText: String? = null
    private var mConfirmBtnText: String? = null
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): VipTipDialogBinding {
        return VipTipDialogBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Listeners are looked up at click time. The positive view is the one setConfirmText
        // relabels, and the negative view is the one setCancelBtnText relabels.
        binding.userDialogProtocolPositiveView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        binding.userDialogProtocolNegativeView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        if (!mContent.isNullOrEmpty()) {
            binding.userCommonDialogContentView.text = mContent
        }
        if (!mCancelBtnText.isNullOrEmpty()) {
            binding.userDialogProtocolNegativeView.text = mCancelBtnText
        }
        if (!mConfirmBtnText.isNullOrEmpty()) {
            binding.userDialogProtocolPositiveView.text = mConfirmBtnText
        }
    }

    fun setContent(content: String?): CommonVipTipDialog {
        mContent = content
        return this
    }

    fun setCancelBtnText(cancelBtnText: String?): CommonVipTipDialog {
        mCancelBtnText = cancelBtnText
        return this
    }

    fun setConfirmText(confirmBtnText: String?): CommonVipTipDialog {
        mConfirmBtnText = confirmBtnText
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CommonVipTipDialog {
        mPositiveClickListener = listener
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): CommonVipTipDialog {
        mNegativeClickListener = listener
        return this
    }
}
