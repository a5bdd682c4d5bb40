/*
 * Edit text, styled by editTextStyle unless told otherwise, that gets the rounded background of
 * JBUIRoundHelper at construction. The helper is not kept, so colour and border cannot be changed
 * afterwards.
 */
package com.zalnevan.jbui.round

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class JBUIRoundEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        JBUIRoundHelper(this, attrs, defStyleAttr)
    }
}
