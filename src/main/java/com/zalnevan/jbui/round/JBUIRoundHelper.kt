package com.zalnevan.jbui.round

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.zalnevan.jbui.R

/**
 * Rounded background shared by the JBUIRound* views. It replaces the view's background only when
 * a jbui_round_* attribute is given or a setter is called, so a plain android:background stays.
 */
class JBUIRoundHelper(private val view: View, attrs: AttributeSet?, defStyleAttr: Int) {

    private val drawable = GradientDrawable()

    init {
        val array = view.context.obtainStyledAttributes(attrs, R.styleable.JBUIRoundBaseView, defStyleAttr, 0)
        // Without a radius attribute the corners still round at 8dp.
        drawable.cornerRadius = array.getDimension(R.styleable.JBUIRoundBaseView_jbui_round_radius,
            8f * view.resources.displayMetrics.density)
        drawable.setColor(array.getColor(R.styleable.JBUIRoundBaseView_jbui_round_solid_color, Color.TRANSPARENT))
        drawable.setStroke(array.getDimensionPixelSize(R.styleable.JBUIRoundBaseView_jbui_round_border_width, 0),
            array.getColor(R.styleable.JBUIRoundBaseView_jbui_round_border_color, Color.TRANSPARENT))
        if (array.indexCount > 0) view.background = drawable
        array.recycle()
    }

    fun setBackgroundColor(color: Int) {
        drawable.setColor(color)
        view.background = drawable
    }

    fun setBorder(width: Int, color: Int) {
        drawable.setStroke(width, color)
        view.background = drawable
    }
}
