/*
 * A consent dialog that shows agreement text with two tappable link spans and forwards its cancel
 * and confirm clicks to listeners set from outside. onInitializeView wires the buttons, loads
 * three strings through BitmapLoader, and builds the content with dealWithHighLightText. The
 * dialog never dismisses itself; the listeners decide what happens, and a missing listener makes
 * its button do nothing. Listeners are read at click time, so they can be set after the dialog is
 * created.
 */
package com.elravia.recording.splash.protocol

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.ProtocolDialogBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.AppResources
import protocol.ProtocolLinkSpan
import resource.BitmapLoader

internal class XsProtocolKindDialog: KiiBaseDialog<ProtocolDialogBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ProtocolDialogBinding {
        return ProtocolDialogBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object: DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mNegativeClickListener?.onClick(v)
            }
        })
        binding.confirmView.setOnClickListener(object: DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mPositiveClickListener?.onClick(v)
            }
        })

        // Any of these three strings may be null or empty; the helper handles each case.
        val contentString = BitmapLoader.getString(AppResources.string.xs_protocol_content_string)
        val serviceAgreementString = BitmapLoader.getString(AppResources.string.xs_protocol_service_agreement)
        val privacyAgreementString = BitmapLoader.getString(AppResources.string.xs_protocol_privacy_agreement)
        binding.contentView.text = dealWithHighLightText(
            contentString,
            serviceAgreementString,
            privacyAgreementString,
        )
        // Without this movement method, the ProtocolLinkSpan regions would not receive taps.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns null for null or empty text, and the plain text when both titles are empty.
     * Otherwise it puts span 0 on the first match of firstString and span 1 on the first match of
     * secondString. For example, "Read A and B" with "A" and "B" puts span 0 over 5..6 and span 1
     * over 11..12.
     */
    private fun dealWithHighLightText(wholeString: String?, firstString: String?, secondString: String?):SpannableString? {
        // 文本空处理
        if(wholeString.isNullOrEmpty()) return null
        val wholeSpannableString = SpannableString(wholeString)

        // 用例空处理
        if (firstString.isNullOrEmpty() && secondString.isNullOrEmpty()) {
            return wholeSpannableString
        }

        // 处理高亮文本
        if (!firstString.isNullOrEmpty()) {
            // indexOf finds only the first occurrence, and a title missing from the text adds no
            // span.
            val firstStartIndex = wholeSpannableString.indexOf(firstString)
            if (firstStartIndex != -1) {
                val firstStopIndex = firstStartIndex + firstString.length
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at
                // either edge; the integer argument is the only difference between the two links.
                wholeSpannableString.setSpan(
                    ProtocolLinkSpan(0),
                    firstStartIndex, firstStopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (!secondString.isNullOrEmpty()) {
            val secondStartIndex = wholeSpannableString.indexOf(secondString)
            if (secondStartIndex != -1) {
                val secondStopIndex = secondStartIndex + secondString.length
                wholeSpannableString.setSpan(
                    ProtocolLinkSpan(1),
                    secondStartIndex, secondStopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return wholeSpannableString
    }

    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        this.mPositiveClickListener = listener
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        this.mNegativeClickListener = listener
    }
}
