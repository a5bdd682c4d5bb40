/*
 * ProgressBar that uses progressBarStyleSmall unless a caller passes another style. init forces
 * indeterminate mode even if the style or attributes turn it off.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Small indeterminate spinner; it animates while visible.
 */
open class JBUILoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleSmall
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }
}
