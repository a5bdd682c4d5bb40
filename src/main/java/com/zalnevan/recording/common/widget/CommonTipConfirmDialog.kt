/*
 * Shows a fixed-width tip dialog with preset message text, a positive view and a close icon. Each
 * of the two views runs an optional caller listener and then dismisses the dialog. Builder-style
 * setters store the message and listeners and return the same instance for chaining.
 */
package com.zalnevan.recording.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordenia.common.app.KiiBaseDialog
import shared.app.main.databinding.TipConfirmDialogBinding
import shared.common.core.click.SafeClickListener
import shared.common.core.util.DensityUtils

class CommonTipConfirmDialog : KiiBaseDialog<TipConfirmDialogBinding>() {
    /**
     * Read only in onInitializeView, so it must be set before that runs; null or empty keeps the
     * layout text.
     */
    private var mContent: String? = ""
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TipConfirmDialogBinding {
        return TipConfirmDialogBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(304f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Listener fields are read at click time, so setters called after initialization still
        // take effect. A null listener just dismisses, and the listener runs before
        // dismissAllowingStateLoss.
        binding.commonTipDialogPositiveView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })

        binding.commonTipDialogIvClose.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        if (!mContent.isNullOrEmpty()) {
            binding.commonTipDialogContentView.text = mContent
        }
    }


    fun setContent(content: String?): CommonTipConfirmDialog {
        mContent = content
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CommonTipConfirmDialog {
        mPositiveClickListener = listener
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): CommonTipConfirmDialog {
        mNegativeClickListener = listener
        return this
    }
}
