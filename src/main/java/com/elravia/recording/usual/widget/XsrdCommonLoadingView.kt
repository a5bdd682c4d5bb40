package com.elravia.recording.usual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.recording.binding.ViewDataLoadingBinding
import com.elravia.recording.AppResources

/**
 * Page-wide busy state: a spinning ring over a line of text. rcl_center_enable centres it in the
 * view (the default); otherwise it sits at the top, rcl_margin_top below the view's top.
 */
class XsrdCommonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewDataLoadingBinding

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attrs, AppResources.styleable.XsrdCommonLoadingView, defStyleAttr, 0)
        val centerEnable = array.getBoolean(AppResources.styleable.XsrdCommonLoadingView_rcl_center_enable, true)
        val marginTop = array.getDimensionPixelSize(AppResources.styleable.XsrdCommonLoadingView_rcl_margin_top, 0)
        array.recycle()
        if (centerEnable) {
            gravity = Gravity.CENTER
        } else {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            setPadding(paddingLeft, paddingTop + marginTop, paddingRight, paddingBottom)
        }
        binding = ViewDataLoadingBinding.inflate(LayoutInflater.from(context), this)
    }

    var loadingText: CharSequence?
        get() = binding.textView.text
        set(value) {
            binding.textView.text = value
        }
}
