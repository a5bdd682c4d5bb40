/*
 * A wrap-content dialog that shows one line of message text. setToastTips only stores the text;
 * onInitializeView copies it into the binding once, so the text must be set before the view is
 * initialized.
 */
package com.dordenia.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dordenia.common.app.KiiBaseDialog

import layoutbinding.LoadingBinding

class LoadingToast : KiiBaseDialog<LoadingBinding>() {

    private var mMessageText: String? = null

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.messageView.text = mMessageText
    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun setToastTips(msg: String?) {
        mMessageText = msg
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LoadingBinding = LoadingBinding.inflate(inflater, container, attachToRoot)

}
