/*
 * Plain View whose only job is to show the rounded background that JBUIRoundHelper sets up at
 * construction.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class JBUIRoundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        JBUIRoundHelper(this, attrs, defStyleAttr)
    }
}
