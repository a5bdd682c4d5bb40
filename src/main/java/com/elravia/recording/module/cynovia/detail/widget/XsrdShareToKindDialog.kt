/*
 * Bottom dialog spanning the screen width that offers two share choices, text or audio, plus
 * cancel. Callers may set custom labels and a ShareActionListener before it is shown.
 * onInitializeView applies the labels and wires each choice to report to the listener and then
 * dismiss.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R
import app.recording.binding.DialogShareToKindBinding

class XsrdShareToKindDialog : KiiBaseDialog<DialogShareToKindBinding>() {

    /**
     * Optional button labels. A null label keeps the text from the layout, and the labels are
     * applied only in onInitializeView, so setting them afterwards has no effect.
     */
    private var mShareAudioString: String? = null
    private var mShareTextString: String? = null
    private var mShareListener: ShareActionListener? = null

    override fun getDialogStyle(): Int {
        return R.style.Theme_XsrdBottomDialog
    }
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getWindowAnimation(): Int {
        return R.style.XsrdBottomAnimation
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): DialogShareToKindBinding {
        return DialogShareToKindBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    fun setShareAudioString(shareAudio: String?) {
        mShareAudioString = shareAudio
    }

    fun setShareTextString(shareText: String?) {
        mShareTextString = shareText
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        if(mShareTextString != null) {
            binding.shareText.text = mShareTextString
        }
        binding.shareText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The listener is called before the dialog is dismissed; with none set, the click
                // only closes the dialog.
                mShareListener?.onShareText()
                dismissAllowingStateLoss()
            }
        })
        if(mShareAudioString != null) {
            binding.shareAudio.text = mShareAudioString
        }
        binding.shareAudio.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                mShareListener?.onShareAudio()
                dismissAllowingStateLoss()
            }
        })
        // Cancel closes the dialog without calling the listener, so neither share callback fires.
        binding.shareCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissAllowingStateLoss()
            }
        })

    }

    /**
     * Receives the user's share choice. Each method is called from its matching button's click,
     * just before the dialog closes.
     */
    interface ShareActionListener {
        fun onShareText()
        fun onShareAudio()
    }

    fun setShareListener(listener: ShareActionListener?) {
        mShareListener = listener
    }

}
