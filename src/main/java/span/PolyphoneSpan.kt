package span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Marks a character with several readings; a tap hands the span to the listener, which offers
 * the readings (tone numbers) as the options shown (tone marks).
 */
class PolyphoneSpan(val character: Char) : ClickableSpan() {

    interface Listener {
        fun onSpanClick(span: PolyphoneSpan)
    }

    private var listener: Listener? = null
    var readings: Array<String?>? = null
        private set
    var options: Array<String?>? = null
        private set

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setPinyins(pinyins: Array<String?>?) {
        readings = pinyins
    }

    fun setTorronorOptions(options: Array<String?>?) {
        this.options = options
    }

    override fun onClick(widget: View) {
        listener?.onSpanClick(this)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FF3130")
        ds.isUnderlineText = false
    }
}
