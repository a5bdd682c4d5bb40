package com.elravia.recording.module.cynovia.texttoa.widget

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsTTATorronorSpan
import ui.span.AnnotatedCharSpan
import ui.span.SpanClickMovementMethod

/**
 * Shows the text with its polyphonic characters as tappable AnnotatedCharSpans. A span's
 * bottomText is the chosen pinyin (tone number) and topText the reading drawn above it.
 */
class XsrdTorronorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        movementMethod = SpanClickMovementMethod()
    }

    private fun charSpans(): Array<AnnotatedCharSpan> =
        (text as? Spanned)?.getSpans(0, text.length, AnnotatedCharSpan::class.java) ?: emptyArray()

    /** The characters given a pinyin, as editor spans over the same ranges of the text. */
    val ttaSpannable: List<XsTTATorronorSpan>
        get() {
            val spanned = text as? Spanned ?: return emptyList()
            return charSpans().filter { !it.bottomText.isNullOrEmpty() }.map {
                XsTTATorronorSpan(it.character.toString(), it.bottomText!!).apply {
                    startIndex = spanned.getSpanStart(it)
                    endIndex = spanned.getSpanEnd(it)
                }
            }
        }

    /** Gives every occurrence of the character the same reading. */
    fun applyTorronorToAll(showText: Char, pinyinShow: String?, pinyin: String?) {
        charSpans().filter { it.character == showText }.forEach {
            it.topText = pinyinShow
            it.bottomText = pinyin
        }
    }
}
