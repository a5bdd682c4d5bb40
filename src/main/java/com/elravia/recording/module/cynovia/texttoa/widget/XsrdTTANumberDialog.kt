/*
 * Bottom-anchored, screen-wide dialog with three choices. Each choice passes a fixed read-type
 * string ("digits", "cardinal" or "telephone") to TtaNumberCallback.onTypeChosen and then
 * dismisses. If no callback is set, a tap only closes the dialog.
 */
package com.elravia.recording.module.cynovia.texttoa.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.DialogTtaNumberBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.AppResources
import click.DebouncedClickListener

class XsrdTTANumberDialog : KiiBaseDialog<DialogTtaNumberBinding>() {

    private var mCallback: TtaNumberCallback? = null

    override fun getWindowGravity(): Int =
        Gravity.BOTTOM

    override fun getDialogStyle(): Int =
        AppResources.style.Theme_XsrdBottomDialog

    override fun getDialogWidth(): Int =
        ScreenUtils.getScreenWidth()

    override fun getWindowAnimation(): Int =
        AppResources.style.XsrdBottomAnimation

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): DialogTtaNumberBinding {
        return DialogTtaNumberBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {

        // Each listener reports before dismissing, so the callback runs while the dialog is still
        // attached; dismissAllowingStateLoss also closes it after state has been saved.
        binding.digitsView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(p0: View?) {
                mCallback?.onTypeChosen("digits")
                dismissAllowingStateLoss()
            }
        })

        binding.cardinalView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(p0: View?) {
                mCallback?.onTypeChosen("cardinal")
                dismissAllowingStateLoss()
            }
        })

        binding.telephoneView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(p0: View?) {
                mCallback?.onTypeChosen("telephone")
                dismissAllowingStateLoss()
            }
        })

    }

    /**
     * The callback is held in a plain field and is not saved with instance state, so it must be
     * set again if the dialog is recreated.
     */
    fun setCallback(mCallback: TtaNumberCallback?) {
        this.mCallback = mCallback
    }

    /**
     * readType is always one of the three literal strings sent by the listeners above.
     */
    interface TtaNumberCallback {
        fun onTypeChosen(readType: String)
    }
}
