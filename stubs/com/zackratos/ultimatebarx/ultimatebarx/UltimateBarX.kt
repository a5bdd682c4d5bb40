// Stands in for UltimateBarX (com.zackratos.ultimatebarx, not served): only the getStatusBar
// extensions and BarConfig.setLight that the base activity and fragment call.
package com.zackratos.ultimatebarx.ultimatebarx

import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class BarConfig internal constructor(private val window: Window?) {

    /** Light status bar: dark icons and text. */
    @Suppress("DEPRECATION")
    fun setLight(light: Boolean) {
        val decor = window?.decorView ?: return
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}

fun FragmentActivity.getStatusBar(block: BarConfig.() -> Unit) = BarConfig(window).block()

fun Fragment.getStatusBar(block: BarConfig.() -> Unit) = BarConfig(activity?.window).block()
