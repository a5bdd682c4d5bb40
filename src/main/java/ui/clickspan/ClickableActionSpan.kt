/*
 * A clickable text span that calls UserCenterManager.stopDelegate for TYPE_FIRST or resumeDelegate
 * for TYPE_SECOND.
 */
package ui.clickspan

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.usercenter2.UserCenterManager

class ClickableActionSpan(private val action: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Any other action value makes the click do nothing.
        if (action == TYPE_FIRST) {
            UserCenterManager.stopDelegate()
        } else if (action == TYPE_SECOND) {
            UserCenterManager.resumeDelegate()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Draws in a fixed blue without underline, whatever the text's own colour.
        ds.setColor(Color.parseColor("#227CFE"))
        ds.setUnderlineText(false)
    }

    companion object {
        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
    }
}
