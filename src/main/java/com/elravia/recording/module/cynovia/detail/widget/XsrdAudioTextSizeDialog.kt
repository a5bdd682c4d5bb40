/*
 * Bottom dialog for choosing a text size. It spans the screen width and uses the bottom theme and
 * animation. It preselects the picker with the stored size and, on confirm, hands the picker's
 * selected tag to the listener before dismissing. The dialog never writes the setting itself;
 * saving it is left to the listener.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.DialogAudioTextSizeBinding
import app.settings.textsize.TextSizeSettings
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R

class XsrdAudioTextSizeDialog : KiiBaseDialog<DialogAudioTextSizeBinding>() {

    /**
     * Optional; if it is null, confirm just dismisses without reporting the choice.
     */
    private var mTextSizeSettingListener: TextSizeSettingListener? = null

    override fun getDialogStyle(): Int {
        return R.style.Theme_XsrdBottomDialog
    }

    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimation(): Int {
        return R.style.XsrdBottomAnimation
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()

            }

        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The tag is read at click time, so it reflects whatever the user has selected,
                // not the initial value.
                val selectTag = binding.pickerView.getCurrentSelectSizeTag()
                mTextSizeSettingListener?.onTextSizeSelected(selectTag)
                dismissAllowingStateLoss()

            }
        })
        // 加载字体大小
        val textSize = TextSizeSettings.loadTextSize()
        // The picker starts on the saved size each time the view is initialized, so cancelling
        // leaves the stored value unchanged and the next opening shows it again.
        binding.pickerView.setCurrentSelectSizeTag(textSize)
    }

    fun setTextSizeSettingListener(mTextSizeSettingListener: TextSizeSettingListener?) {
        this.mTextSizeSettingListener = mTextSizeSettingListener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): DialogAudioTextSizeBinding {
        return DialogAudioTextSizeBinding.inflate(inflater, parent, attachToRoot)

    }

    interface TextSizeSettingListener {
        fun onTextSizeSelected(selectedTextSize: Int)
    }
}
