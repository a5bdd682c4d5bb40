/*
 * ConstraintLayout whose rounded background comes from a JBUIRoundHelper made at construction. The
 * two setters hand colour and border changes to that kept helper, which then installs its drawable
 * as the background.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class JBUIRoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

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
