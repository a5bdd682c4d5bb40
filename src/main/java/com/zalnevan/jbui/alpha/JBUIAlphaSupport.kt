package com.zalnevan.jbui.alpha

import android.util.AttributeSet
import android.view.View
import com.zalnevan.jbui.R
import ui.alpha.AlphaViewHelper

/**
 * Builds the alpha helper of a JBUIAlpha* view. A layout that sets no jbui_alpha_*_enable attribute
 * gets the kit's default: the view dims while pressed and while disabled.
 */
internal fun createAlphaHelper(view: View, attrs: AttributeSet?, defStyleAttr: Int): AlphaViewHelper {
    val helper = AlphaViewHelper(view)
    helper.readAttributes(view.context, attrs, defStyleAttr)
    val array = view.context.obtainStyledAttributes(attrs, R.styleable.JBUIAlphaBaseView, defStyleAttr, 0)
    if (!array.hasValue(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_enable)) helper.setPressedEnabled(true)
    if (!array.hasValue(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_enable)) helper.setDisabledEnabled(true)
    array.recycle()
    return helper
}
