/*
 * AppCompatTextView, styled by textViewStyle by default, with a rounded background from a kept
 * JBUIRoundHelper. The setters pass colour and border changes to that helper, which swaps its
 * drawable in as the background.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class JBUIRoundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mRoundHelper = JBUIRoundHelper(this, attrs, defStyleAttr)

    fun setRoundBackgroundColor(color: Int) {
        // Installs the rounded drawable even if no jbui_round_* attribute was set.
        mRoundHelper.setBackgroundColor(color)
    }

    /**
     * Width in pixels; a width of 0 removes the border.
     */
    fun setRoundBorder(width: Int, color: Int) {
        mRoundHelper.setBorder(width, color)
    }
}
