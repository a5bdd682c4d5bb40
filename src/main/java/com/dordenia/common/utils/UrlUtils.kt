package com.dordenia.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlUtils {

    /** True for http and https addresses. */
    fun isUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    /** Opens the deeplink with whatever app handles it; nothing happens if none does. */
    fun openDeeplink(context: Context?, deeplink: String?) {
        if (deeplink.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        IntentUtils.startActivitySafely(context, intent)
    }
}
