package com.dordenia.common.utils

import java.io.File
import java.security.MessageDigest

/** MD5 digests as lower-case hex (request signing, cache names, file checks). */
object CryptoUtils {

    fun digest(text: String?): String? = text?.let { hex(MessageDigest.getInstance("MD5").digest(it.toByteArray())) }

    fun hash(text: String?): String = digest(text ?: "") ?: ""

    /** MD5 of the file's content, null if it cannot be read. */
    fun getFileMd5(path: String?): String? = runCatching {
        val md = MessageDigest.getInstance("MD5")
        File(path!!).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                md.update(buffer, 0, n)
            }
        }
        hex(md.digest())
    }.getOrNull()

    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
