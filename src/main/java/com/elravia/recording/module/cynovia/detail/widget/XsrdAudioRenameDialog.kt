/*
 * Dialog for entering a new name. It shows the current name in an edit box and, on confirm, passes
 * the trimmed text to the rename callback only when it is non-empty and differs from the current
 * name.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.AudioRenameBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ToastUtils
import click.DebouncedClickListener

class XsrdAudioRenameDialog : KiiBaseDialog<AudioRenameBinding>() {

    /**
     * Must be set through setCurrentName before the view is initialized, because onInitializeView
     * copies it into the edit box only once.
     */
    private var mCurrentName: String? = null
    private var mCallback: RenameCallback? = null

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.editView.setText(mCurrentName)
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                this@XsrdAudioRenameDialog.dismissAllowingStateLoss()
                return
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val newName = binding.editView.text?.toString()?.trim()
                // An empty or unchanged name keeps the dialog open and only shows a toast; for
                // example, "  memo " when the current name is "memo" trims to "memo" and is
                // rejected.
                if (newName.isNullOrEmpty() || newName == mCurrentName) {
                    ToastUtils.showToast("请输入新的名字")
                    return
                } else {
                    // The dialog is dismissed before the callback runs, so onRenamed receives the
                    // name while the dialog is already closing.
                    this@XsrdAudioRenameDialog.dismissAllowingStateLoss()
                    mCallback?.onRenamed(newName)
                    return
                }
            }
        })
    }

    fun setCurrentName(mCurrentName: String?) {
        this.mCurrentName = mCurrentName
    }

    fun setRenameCallback(mCallback: RenameCallback?) {
        this.mCallback = mCallback
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): AudioRenameBinding {
        return AudioRenameBinding.inflate(inflater, parent, attachToRoot)
    }

    interface RenameCallback {
        fun onRenamed(newName: String?) {}
    }
}
