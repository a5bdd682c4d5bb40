/*
 * Prepares text for speech synthesis. It holds one pending text for a later, single read, and
 * splits plain text into chunks under a length limit. It also turns an Editable into a list of
 * SSML blocks, each wrapped in <speak>, in which XsrdTextToAudioSpan spans contribute their
 * prebuilt SSML. buildSsml escapes the plain text between spans, cuts it at punctuation and packs
 * it greedily into blocks under 292 characters, while span SSML is never split.
 */
package app.ssml

import android.text.Editable
import app.bootstrap.AppEntry
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsrdTextToAudioSpan
import app.info.AppLogger

object TextToAudioHelper {
    const val MAX_TEXT_LENGTH = 50000
    const val DEFAULT_SPLIT_LENGTH = 300

    private var pendingText: String? = null

    /**
     * Null or empty text, or a non-positive length, gives null, and text no longer than length
     * comes back as one chunk. Otherwise the text is cut at the delimiters, which String.split
     * drops, and the pieces are packed greedily, joined by a space. With length 10,
     * "abc,defg,hijklmn" gives "abc" and then "abc defg" (3+4<10); next, 8+7 is not below 10, so
     * "abc defg" is emitted and "hijklmn" starts a new chunk.
     */
    fun split(text: String?, length: Int = DEFAULT_SPLIT_LENGTH, regex: String = "([,.，。？?\\n])"): List<String>? {
        if (text.isNullOrEmpty() || length <= 0) {
            return null
        }
        val ret = mutableListOf<String>()
        if (text.length <= length) {
            ret.add(text)
            return ret
        }
        val split: List<String> = text.split(regex.toRegex())
        val sb = StringBuilder()
        var trimed: String
        for (str in split) {
            trimed = str.trim()
            if (sb.length + trimed.length < length) {
                if (sb.isNotEmpty()) {
                    sb.append(" ")
                }
                sb.append(trimed)
                continue
            }
            if (sb.isNotEmpty()) {
                ret.add(sb.toString())
            }
            sb.clear()
            if (trimed.length < length) {
                sb.append(trimed)
                continue
            }
            // This is ceiling division: a 650-character piece with length 300 yields three slices
            // of 300, 300 and 50.
            val size = trimed.length / length + if (trimed.length % length == 0) 0 else 1
            for (i in 0 until size) {
                val substring = trimed.safeSubstring(i * length, (i + 1) * length)
                if (substring.isNullOrEmpty()) {
                    continue
                }
                ret.add(substring)
            }
        }
        if (sb.isNotEmpty()) {
            ret.add(sb.toString())
        }
        return ret
    }

    /**
     * Single use: the stored text is cleared before returning, so a second call gives null, and
     * text over MAX_TEXT_LENGTH is cut to its first 50000 characters.
     */
    fun takePendingText(): String? {
        var text = pendingText
        pendingText = null
        if (text.isNullOrEmpty()) {
            return null
        } else {
            if (text.length > MAX_TEXT_LENGTH) {
                text = text.substring(0, MAX_TEXT_LENGTH)
            }
            return text
        }
    }

    fun setPendingText(text: String?) {
        pendingText = text
    }

    /**
     * A start past the end gives null and an end past the end is clipped; a start equal to the
     * length gives an empty string, which the callers skip.
     */
    private fun String.safeSubstring(start: Int, end: Int): String? =
        if (start > length) {
            null
        } else if (end > length) {
            substring(start, length)
        } else {
            substring(start, end)
        }

    private fun escapeXml(text: String?): String? {
        if (text.isNullOrEmpty()) {
            return text
        }
        // The ampersand is replaced first so the entities produced by the later replacements are
        // not escaped a second time.
        return text
            .replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
    }

    fun buildSsml(editable: Editable?): List<String>? {
        // Without spans the result is the plain chunks from split, with no <speak> wrapper and no
        // escaping.
        if (editable.isNullOrEmpty()) return null
        val list = mutableListOf<String>()
        val spans = editable.getSpans(0, editable.length, XsrdTextToAudioSpan::class.java)
        if (spans.isNullOrEmpty()) {
            split(editable.toString())?.let {
                list.addAll(it)
            }
            return list
        }
        // Sorting by start lets the text between the previous span's end and this span's start be
        // taken as the plain gap.
        val sorted = spans.sortedBy { editable.getSpanStart(it) }
        // The flag marks prebuilt span SSML (true), which is kept whole, against escaped plain
        // text (false), which is split further.
        val elements = ArrayList<Pair<String, Boolean>>()
        var end = 0
        for (span in sorted) {
            val start = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            val normalText = escapeXml(
                editable.subSequence(
                    end,
                    start
                ).toString()
            )
            if (!normalText.isNullOrEmpty()) {
                elements.add(Pair(normalText, false))
            }
            // The span's covered characters are not emitted; its ssmlString stands in for them.
            elements.add(Pair(span.ssmlString, true))
            end = spanEnd
        }
        if (end < editable.length) {
            escapeXml(editable.subSequence(end, editable.length).toString())?.let {
                if (it.isNotEmpty()) {
                    elements.add(Pair(it, false))
                }
            }
        }
        // 292 leaves room for the closing </speak>, 285 for a whole <speak></speak> wrapper
        val sb = StringBuilder()
        sb.append("<speak>")
        for (element in elements) {
            val text = element.first
            val isSsml = element.second
            if (!isSsml) {
                val split = text.split("([,.，。？?\\n])".toRegex())
                var trimmmedText: String
                for (unsplit in split) {
                    trimmmedText = unsplit.trim()
                    if (trimmmedText.isEmpty()) {
                        continue
                    }
                    // The limit counts the "<speak>" tag already in sb, and no space is added
                    // right after a tag.
                    if (sb.length + trimmmedText.length < 292) {
                        if (sb.isNotEmpty() && !sb.endsWith(">")) {
                            sb.append(" ")
                        }
                        sb.append(trimmmedText)
                        continue
                    }
                    // If sb holds only "<speak>" here, an empty block is produced; the length
                    // filter below removes it.
                    sb.append("</speak>")
                    list.add(sb.toString())
                    sb.clear()
                    sb.append("<speak>")
                    if (trimmmedText.length < 285) {
                        sb.append(trimmmedText)
                        continue
                    }
                    // An over-long piece becomes standalone blocks of at most 285 characters, never
                    // cutting an entity. The open block still holds only "<speak>", so the order is kept.
                    var pos = 0
                    while (pos < trimmmedText.length) {
                        var cut = minOf(pos + 285, trimmmedText.length)
                        val amp = trimmmedText.lastIndexOf('&', cut - 1)
                        // This moves the cut back to the '&' when an entity would straddle it.
                        // With pos 0, a 400-character piece and "&amp;" starting at 283, the ';'
                        // sits at 287, which is at or past the cut at 285, so the cut becomes 283.
                        // The check amp > pos keeps each block non-empty so the loop advances.
                        if (cut < trimmmedText.length && amp > pos && trimmmedText.indexOf(';', amp) >= cut) {
                            cut = amp
                        }
                        val substring = trimmmedText.substring(pos, cut)
                        list.add("<speak>$substring</speak>")
                        pos = cut
                    }
                }
            } else {
                // Span SSML is kept whole: if it does not fit, the current block is closed and the
                // SSML opens a new one, even when it alone exceeds the limit.
                if (sb.length + text.length > 292) {
                    sb.append("</speak>")
                    list.add(sb.toString())
                    sb.clear()
                    sb.append("<speak>")
                }
                sb.append(text)
            }
        }
        // After the loop sb holds at least "<speak>", so a final, possibly empty, block is always
        // closed here.
        if (sb.isNotEmpty()) {
            sb.append("</speak>")
            list.add(sb.toString())
            sb.clear()
        }
        // an empty "<speak></speak>" block is 15 characters long
        val blocks = mutableListOf<String>()
        for (item in list) {
            if (item.isNotEmpty() && item.length > 15) {
                blocks.add(item)
            }
        }
        // In debug builds every final block is logged.
        if (AppEntry.isDebugMode()) {
            for (item in blocks) {
                AppLogger.info("SSML", "====> $item")
            }
        }
        return blocks
    }
}
