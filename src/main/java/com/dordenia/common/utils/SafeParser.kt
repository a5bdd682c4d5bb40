package com.dordenia.common.utils

object SafeParser {

    /** The number in text, or defValue when it is missing or not a number. */
    fun parseInt(text: String?, defValue: Int = 0): Int = text?.trim()?.toIntOrNull() ?: defValue
}
