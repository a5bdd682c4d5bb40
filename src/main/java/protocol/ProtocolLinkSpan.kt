/*
 * Turns a piece of text into a link that opens one of three agreement pages, chosen by kind. The
 * link is drawn in a fixed red with no underline.
 */
package protocol

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import agreement.AgreementHelper as ProtocolNavigator

class ProtocolLinkSpan(val kind: Int): ClickableSpan() {

    companion object {
        const val KIND_FIRST = 0
        const val KIND_SECOND = 1
        const val KIND_THIRD = 2
    }

    override fun onClick(widget: View) {
        // A kind outside the three constants makes the click do nothing.
        when (kind) {
            KIND_FIRST -> ProtocolNavigator.openUserAgreement()
            KIND_SECOND -> ProtocolNavigator.openPrivacyPolicy()
            KIND_THIRD -> ProtocolNavigator.openThirdPartyList()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Setting the color directly, without calling super, replaces the paint's default link
        // color.
        ds.color = Color.parseColor("#FF3130")
        ds.isUnderlineText = false
    }
}
