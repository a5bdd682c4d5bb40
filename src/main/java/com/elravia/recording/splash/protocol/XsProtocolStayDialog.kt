/*
 * A second consent dialog that differs from XsProtocolKindDialog only in its layout binding and
 * its body string, xs_protocol_content_for_stay; it uses the same two agreement titles.
 * onInitializeView hooks the cancel and confirm views to optional listeners, then builds the body
 * with two link spans. The dialog has no dismiss call of its own, so whoever sets the listeners
 * must close it. A null listener leaves its button inert.
 */
package com.elravia.recording.splash.protocol

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.ProtocolDialogStayBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.AppResources
import protocol.ProtocolLinkSpan
import resource.BitmapLoader

internal class XsProtocolStayDialog: KiiBaseDialog<ProtocolDialogStayBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ProtocolDialogStayBinding {
        return ProtocolDialogStayBinding.inflate(inflater, container, attachToRoot)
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

        // The body text comes from its own resource, while the two agreement titles are shared
        // with the other protocol dialog.
        val contentString = BitmapLoader.getString(AppResources.string.xs_protocol_content_for_stay)
        val serviceAgreementString = BitmapLoader.getString(AppResources.string.xs_protocol_service_agreement)
        val privacyAgreementString = BitmapLoader.getString(AppResources.string.xs_protocol_privacy_agreement)
        binding.contentView.text = dealWithHighLightText(
            contentString,
            serviceAgreementString,
            privacyAgreementString,
        )
        // LinkMovementMethod is what routes touches in contentView to the link spans.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Null or empty body text yields null, which leaves contentView without text. If both titles
     * are empty, the body comes back unmarked. Otherwise each non-empty title found in the body
     * gets a link span. For example, body "See X" with first "X" and second null gives span 0 over
     * indices 4..5 only.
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
            // Only the earliest match is marked, and a title absent from the body is skipped
            // without error.
            val firstStartIndex = wholeSpannableString.indexOf(firstString)
            if (firstStartIndex != -1) {
                val firstStopIndex = firstStartIndex + firstString.length
                // Index 0 tags the service agreement link and index 1 the privacy link, matching
                // the argument order in onInitializeView.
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

    /**
     * These listeners are read only when a click occurs, so they must be set before the user taps.
     */
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        this.mPositiveClickListener = listener
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        this.mNegativeClickListener = listener
    }
}
