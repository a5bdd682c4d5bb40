/*
 * LinearLayout whose pressed and enabled changes also go to an AlphaViewHelper made by
 * createAlphaHelper from its attributes. Each override lets super run first, then passes the same
 * value to the helper.
 */
package com.zalnevan.jbui.alpha

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ui.alpha.AlphaViewHelper

open class JBUIAlphaLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null while the super constructor runs, which may already call setEnabled or setPressed.
     */
    private var mAlphaHelper: AlphaViewHelper?

    init {
        // Only from this point on do the overrides forward to the helper.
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
