/*
 * Builds a two-button dialog with a title, content text, an optional image and per-button
 * callbacks. The setters only store values in fields, and onInitializeView copies them into the
 * views once, so every setter must be called before the view is initialized. All setters except
 * setImageResource return the dialog so calls can be chained. Each button runs its stored
 * listener, if any, and then dismisses the dialog with state loss allowed.
 */
package com.zalnevan.permission

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordenia.common.app.KiiBaseDialog
import click.DebouncedClickListener
import databinding.PermissionDialogBinding

class JBPermissionDialog : KiiBaseDialog<PermissionDialogBinding>() {

    private var mTitleString: CharSequence? = null
    private var mContentString: CharSequence? = null
    private var mPositiveString: CharSequence? = null
    private var mNegativeString: CharSequence? = null

    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * Zero means no image. Any nonzero value is treated as a drawable resource and shown together
     * with the divider.
     */
    private var mImageResource: Int = 0

    /**
     * Starts as CENTER and is overwritten by every setContentString call.
     */
    private var mContentGravity: Int = Gravity.CENTER

    /**
     * Reads each stored field once. Setter calls made after this point change the fields but not
     * the visible views.
     */
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.positiveButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The listener runs before dismissal, so a null listener still closes the dialog.
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        binding.negativeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })

        // The image and the divider share one visibility, so the divider never shows without an
        // image.
        if (mImageResource != 0) {
            binding.imageView.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            binding.imageView.setImageResource(mImageResource)
        } else {
            binding.imageView.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        // A null title falls back to a fixed default title. The button labels below fall back the
        // same way.
        binding.titleText.text = mTitleString ?: "温馨提示"
        binding.contentText.text = mContentString
        binding.contentText.gravity = mContentGravity
        // Without LinkMovementMethod, clickable spans in the content would not react to taps.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()
        binding.positiveButton.text = mPositiveString ?: "确定"
        binding.negativeButton.text = mNegativeString ?: "取消"
    }

    fun setTitleString(title: CharSequence?): JBPermissionDialog {
        this.mTitleString = title
        return this
    }

    /**
     * Gravity has a default value, so calling this with content alone resets any gravity set
     * earlier back to CENTER.
     */
    fun setContentString(content: CharSequence?, gravity: Int = Gravity.CENTER): JBPermissionDialog {
        this.mContentString = content
        this.mContentGravity = gravity
        return this
    }

    fun setPositiveString(positiveText: CharSequence?): JBPermissionDialog {
        this.mPositiveString = positiveText
        return this
    }

    fun setNegativeString(negativeText: CharSequence?): JBPermissionDialog {
        this.mNegativeString = negativeText
        return this
    }

    fun setPositiveClickListener(positiveListener: View.OnClickListener?): JBPermissionDialog {
        this.mPositiveClickListener = positiveListener
        return this
    }

    fun setNegativeClickListener(negativeListener: View.OnClickListener?): JBPermissionDialog {
        this.mNegativeClickListener = negativeListener
        return this
    }

    /**
     * Returns Unit, unlike the other setters, so it cannot be used in a chain.
     */
    fun setImageResource(imageResource: Int) {
        this.mImageResource = imageResource
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): PermissionDialogBinding {
        return PermissionDialogBinding.inflate(inflater, container, attachToRoot)
    }
}
