package com.zalnevan.enc

import android.content.Context

/**
 * Stand-in for the token decoder. The decoding is not rebuilt: a stored token is handed back as
 * it is, and an empty one counts as not verified (null).
 */
object ScannerVerifyManager {
    fun verifyAndDecode(context: Context?, token: String?): String? = token?.takeIf { it.isNotEmpty() }
}
