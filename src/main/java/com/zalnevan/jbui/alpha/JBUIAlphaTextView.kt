/*
 * AppCompatTextView, styled by textViewStyle unless told otherwise, that forwards pressed and
 * enabled changes to an AlphaViewHelper built by createAlphaHelper. Each override runs super
 * first, then the helper.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.alpha.AlphaViewHelper

open class JBUIAlphaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Null while the super constructor runs, which may already call setEnabled or setPressed.
     */
    private var mAlphaHelper: AlphaViewHelper?

    init {
        // Set after the super constructor; until then, the overrides reach no helper.
        mAlphaHelper = createAlphaHelper(this, attrs, defStyleAttr)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        mAlphaHelper?.applyPressedAlpha(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mAlphaHelper?.applyViewState(this, enabled)
    }
}
