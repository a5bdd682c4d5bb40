package com.zalnevan.uc.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** The user centre's message dialog: title, content and one or two buttons. */
class JBUserCommonDialog : DialogFragment() {

    private var title: String? = null
    private var content: CharSequence? = null
    private var contentGravity: Int = Gravity.CENTER
    private var positive: String? = null
    private var negative: String? = null
    private var positiveListener: View.OnClickListener? = null
    private var cancelOutside = true

    fun setCancelOutside(cancel: Boolean) {
        cancelOutside = cancel
    }

    fun setTitleString(title: String?) {
        this.title = title
    }

    fun setContentString(content: CharSequence?, gravity: Int = Gravity.CENTER) {
        this.content = content
        contentGravity = gravity
    }

    fun setPositiveString(text: String?) {
        positive = text
    }

    fun setNegativeString(text: String?) {
        negative = text
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        positiveListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val contentView = TextView(context).apply {
            text = content
            gravity = contentGravity
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(padding, padding / 2, padding, 0)
        }
        val builder = AlertDialog.Builder(context).setTitle(title).setView(contentView)
            .setPositiveButton(positive ?: getString(android.R.string.ok), null)
        if (!negative.isNullOrEmpty()) {
            builder.setNegativeButton(negative) { _, _ -> dismissAllowingStateLoss() }
        }
        isCancelable = cancelOutside
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(cancelOutside)
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view ->
                positiveListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        }
        return dialog
    }
}
