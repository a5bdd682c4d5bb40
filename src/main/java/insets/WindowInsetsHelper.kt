package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Applies window insets to a view through a block that also gets the view's padding and height as
 * they were before any inset was applied, so repeated insets do not add up.
 */
object WindowInsetsHelper {

    class InitialState(val initialTop: Int, val initialHeight: Int)

    fun applyInsets(view: View?, block: (View, WindowInsetsCompat, InitialState) -> Unit) {
        view ?: return
        val state = InitialState(view.paddingTop, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            block(v, insets, state)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    fun applyWindowInsets(view: View?, block: (View, WindowInsetsCompat, InitialState) -> Unit) = applyInsets(view, block)
}
