package com.zalnevan.uc.profile

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment

/** Edits the nickname; confirming hands the text to the listener. */
class JBUserCenterModifyNameDialog : DialogFragment() {

    interface ModifyNameListener {
        fun onNameChanged(name: String?)
    }

    private var currentName: String? = null
    private var listener: ModifyNameListener? = null

    fun setCurrentEditName(name: String?) {
        currentName = name
    }

    fun setModifyNameListener(listener: ModifyNameListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            id = android.R.id.edit
            setText(currentName)
            setSelection(text.length)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("修改昵称")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onNameChanged(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
