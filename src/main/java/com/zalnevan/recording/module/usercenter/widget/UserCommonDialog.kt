/*
 * Shows a confirm dialog with a title, a content text and positive and negative buttons, each set
 * through chainable setters before display. The setters only store values in fields, and
 * onInitializeView copies them into the bound views and wires both buttons, so a value set after
 * the view is built is not shown. Either button runs its optional listener first and then
 * dismisses the dialog.
 */
package com.zalnevan.recording.module.usercenter.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R

import com.recorder.app.databinding.UserCommonDialogBinding
import com.common.core.click.SafeClickListener
import com.common.core.res.ResourceUtils
import com.common.core.utils.DensityUtils

/**
 * 常用弹窗
 */
class UserCommonDialog : KiiBaseDialog<UserCommonDialogBinding>() {

    /**
     * Null means the default resource string is used for the title and both button labels; the
     * content text has no default.
     */
    private var mTitleString: String? = null
    private var mContentString: String? = null
    private var mPositiveString: String? = null
    private var mNegativeString: String? = null
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * 280 dp converted to pixels for the screen density, e.g. 840 px at density 3.
     */
    override fun getDialogWidth(): Int = DensityUtils.dp2px(280f).toInt()

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.userDialogProtocolPositiveView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // The listener, if any, runs before dismissal; with no listener the button only
                // closes the dialog.
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        binding.userDialogProtocolNegativeView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })

        binding.userCommonDialogTitleView.text = mTitleString
            ?: ResourceUtils.getString(R.string.common_dialog_title_string)
        // There is no fallback here, so a null content leaves the text view empty.
        binding.userCommonDialogContentView.text = mContentString
        binding.userDialogProtocolPositiveView.text= mPositiveString
            ?: ResourceUtils.getString(R.string.common_dialog_positive_string)
        binding.userDialogProtocolNegativeView.text = mNegativeString
            ?: ResourceUtils.getString(R.string.common_dialog_negative_string)

    }

    /**
     * Each setter returns this so calls can be chained, e.g.
     * setTitleString(a).setContentString(b).
     */
    fun setTitleString(value: String?): UserCommonDialog{
        mTitleString = value
        return this
    }
    fun setContentString(value: String?): UserCommonDialog{
        mContentString = value
        return this
    }
    fun setPositiveString(value: String?): UserCommonDialog{
        mPositiveString = value
        return this
    }
    fun setNegativeString(value: String?): UserCommonDialog{
        mNegativeString = value
        return this
    }


    fun setPositiveClickListener(v: View.OnClickListener?): UserCommonDialog{
        mPositiveClickListener = v
        return this
    }

    fun setNegativeClickListener(v: View.OnClickListener?): UserCommonDialog{
        mNegativeClickListener = v
        return this
    }

    override fun inflateBinding(layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToContainer: Boolean): UserCommonDialogBinding {
        // Inflated without attaching so the binding is built from the root alone; the root is
        // added to the container by hand only when attachToContainer is true.
        val root = layoutInflater.inflate(R.layout.dialog_user_common, container, false)
        if (attachToContainer) {
            container?.addView(root)
        }
        return UserCommonDialogBinding.bind(root)
    }

}
