/*
 * Null input gives null in both directions.
 */
package com.dordenia.common.utils

import android.util.Base64

/** Base64 (no line breaks) for byte payloads. */
object EncodeUtils {

    fun encodeToString(bytes: ByteArray?): String? = bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

    /**
     * Invalid Base64 makes decode throw, and that case also gives null.
     */
    fun decodeToBytes(text: String?): ByteArray? =
        if (text.isNullOrEmpty()) null else runCatching { Base64.decode(text, Base64.NO_WRAP) }.getOrNull()
}
