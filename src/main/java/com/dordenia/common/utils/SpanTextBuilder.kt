package com.dordenia.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text piece by piece: plain, coloured, or coloured with a size in dp. */
class SpanTextBuilder {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): SpanTextBuilder = apply { builder.append(text ?: "") }

    fun appendColored(text: CharSequence?, color: Int): SpanTextBuilder = appendStyled(text, 0, color)

    /** sizeDp 0 keeps the text size. */
    fun appendStyled(text: CharSequence?, sizeDp: Int, color: Int): SpanTextBuilder = apply {
        if (text.isNullOrEmpty()) return@apply
        val start = builder.length
        builder.append(text)
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (sizeDp > 0) builder.setSpan(AbsoluteSizeSpan(sizeDp, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): CharSequence = builder
}
