/*
 * LinearLayout that takes its rounded background from a JBUIRoundHelper in init; the helper is not
 * kept, so it has no setters.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class JBUIRoundLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        JBUIRoundHelper(this, attrs, defStyleAttr)
    }
}
