package com.zalnevan.uc.revoke

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.DialogFragment

/** Confirms the revoke with the SMS code sent to the account's phone; the code can be sent again. */
class JBUserCenterRevokeDialog : DialogFragment() {

    interface RevokeListener {
        fun onResend(phoneNumber: String?)
        fun onSubmit(inputSmsCode: String)
    }

    private var phoneNumber: String? = null
    private var smsRequested = false
    private var listener: RevokeListener? = null

    fun setCurrentPhoneNumber(phone: String?) {
        phoneNumber = phone
    }

    /** True once a code was sent to the phone; the message then says so. */
    fun setCurrentRequestedSms(requested: Boolean) {
        smsRequested = requested
        (dialog as? AlertDialog)?.setMessage(message())
    }

    fun setRevokeListener(listener: RevokeListener?) {
        this.listener = listener
    }

    fun isDialogActive(): Boolean = isAdded && !isDetached && !isRemoving

    private fun message(): String =
        if (smsRequested) "验证码已发送至 ${phoneNumber ?: ""}，请输入验证码确认注销" else "请获取验证码以确认注销"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            id = android.R.id.edit
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "请输入验证码"
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("注销账号")
            .setMessage(message())
            .setView(input)
            .setPositiveButton("确认注销", null)
            .setNeutralButton("重新发送", null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val code = input.text.toString().trim()
                if (code.isNotEmpty()) {
                    listener?.onSubmit(code)
                    dismissAllowingStateLoss()
                }
            }
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { listener?.onResend(phoneNumber) }
        }
        return dialog
    }
}
