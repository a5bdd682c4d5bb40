/*
 * Drives a view's alpha from its enabled and pressed states, dimming it to disabledAlpha or
 * pressedAlpha when those effects are switched on and restoring normalAlpha otherwise. The target
 * view is held weakly, so each apply method does nothing once the view has been collected.
 */
package ui.alpha

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalnevan.jbui.R
import java.lang.ref.WeakReference

class AlphaViewHelper constructor(target: View, pressedAlpha: Float = 0.6f, disabledAlpha: Float = 0.6f) {

    private var pressedEnabled = false
    var pressedAlpha = 0.6f

    private var disabledEnabled = false
    var disabledAlpha = 0.6f

    var normalAlpha = 1f

    var viewRef = WeakReference(target)

    init {
        this.pressedAlpha = pressedAlpha
        this.disabledAlpha = disabledAlpha
    }

    fun readAttributes(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int= 0) {
        if (context == null) return
        runCatching {
            val array = context.obtainStyledAttributes(attrs, R.styleable.JBUIAlphaBaseView, defStyleAttr, 0)
            pressedEnabled = array.getBoolean(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_enable, false)
            // Attribute values replace the alphas given to the constructor, falling back to 0.6
            // when an attribute is absent; any error here is swallowed by runCatching.
            pressedAlpha = array.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_pressed_value, 0.6f)
            disabledEnabled = array.getBoolean(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_enable, false)
            disabledAlpha = array.getFloat(R.styleable.JBUIAlphaBaseView_jbui_alpha_disabled_value, 0.6f)
            array.recycle()
        }
    }

    /**
     * Each value outside the inclusive range 0 to 1 is ignored on its own: setAlphas(1f, 1.5f,
     * 0.3f) keeps the old pressedAlpha and updates the other two.
     */
    fun setAlphas(normal: Float, pressed: Float, disabled: Float) {
        if (isValidAlpha(normal)) normalAlpha = normal
        if (isValidAlpha(pressed)) pressedAlpha = pressed
        if (isValidAlpha(disabled)) disabledAlpha = disabled
    }

    fun setPressedEnabled(enabled: Boolean) {
        pressedEnabled = enabled
    }

    fun setDisabledEnabled(enabled: Boolean) {
        disabledEnabled = enabled
        val view = viewRef.get() ?: return
        applyViewState(view, view.isEnabled)
    }

    fun applyViewState(self: View, enabled: Boolean) {
        val associatedView = viewRef.get() ?: return
        // resetAlpha is normalAlpha unless the disabled effect is on and enabled is false. The
        // target's enabled flag is synced to enabled only when self is a different view, never
        // when self is the target itself.
        val resetAlpha = if (disabledEnabled) {
            if (enabled) normalAlpha else disabledAlpha
        } else {
            normalAlpha
        }

        // 只有不一致时才去更新
        if (self != associatedView && associatedView.isEnabled != enabled) {
            associatedView.isEnabled = enabled
        }

        associatedView.alpha = resetAlpha
    }

    fun applyPressedAlpha(self: View, pressed: Boolean) {
        val associated = viewRef.get() ?: return
        if (self.isEnabled) {
            associated.alpha = if (pressedEnabled && pressed && self.isClickable) pressedAlpha else normalAlpha
        } else if (disabledEnabled) {
            associated.alpha = disabledAlpha
        }
    }

    fun isValidAlpha(value: Float): Boolean {
        return value in 0.0f..1.0f
    }
}
