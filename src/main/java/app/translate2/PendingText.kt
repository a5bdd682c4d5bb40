/*
 * Hands one text to the translation screen once. takePending clears it and returns it cut to the
 * remotely configured limit, flagged true when cut; MAX_LENGTH plays no part in that.
 */
package app.translate2

import com.elravia.recording.config.SwitchManager

object PendingText {
    const val MAX_LENGTH: Int = 50000

    private var pending: String? = null

    val maxLength: Int
        get() = SwitchManager.textTransMaxLength

    fun setPending(text: String?) {
        pending = text
    }

    fun takePending(): Pair<String?, Boolean> {
        val text = pending
        pending = null
        if(text.isNullOrEmpty()) {
            return null to false
        }
        val limit = maxLength
        return if(text.length > limit) text.substring(0, limit) to true else text to false
    }
}
