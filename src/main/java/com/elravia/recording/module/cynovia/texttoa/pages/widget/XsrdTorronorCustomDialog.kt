/*
 * Confirm trims and lowercases the typed text and checks it with PinyinUtils. Only when it passes
 * does the dialog dismiss and pass the text and the replace-all toggle to the callback; otherwise
 * a toast asks again and the dialog stays open. With no callback set, a valid confirm only closes
 * the dialog.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.TorronorCustomBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ToastUtils
import evtara.PinyinUtils

/**
 * Asks for a reading of a polyphonic character typed as pinyin with a tone number (hang2).
 * "Replace all" applies it to every occurrence of the character.
 */
class XsrdTorronorCustomDialog : KiiBaseDialog<TorronorCustomBinding>() {

    interface TorronorCustomCallback {
        fun onCustomTorronorSelected(pinyin: String?, resetAll: Boolean)
    }

    private var mCallback: TorronorCustomCallback? = null

    fun setCallback(callback: TorronorCustomCallback?) {
        mCallback = callback
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): TorronorCustomBinding {
        return TorronorCustomBinding.inflate(inflater, container, attachToParent)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Taps flip the selection, which confirm reads as resetAll.
        binding.replaceAllView.setOnClickListener { it.isSelected = !it.isSelected }
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // For example " HANG2 " becomes hang2 before the check.
                val pinyin = binding.editText.text?.toString()?.trim()?.lowercase()
                if (!PinyinUtils.INSTANCE.isPinyin(pinyin)) {
                    ToastUtils.showToast("请输入带声调数字的拼音，如 hang2")
                    return
                }
                // Dismisses first, then reports, so the callback runs after the dialog has started
                // closing.
                dismissAllowingStateLoss()
                mCallback?.onCustomTorronorSelected(pinyin, binding.replaceAllView.isSelected)
            }
        })
    }
}
