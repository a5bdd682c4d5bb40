package com.dordenia.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/** Intent checks and launches that never throw. */
object IntentUtils {

    /** Starts the intent, catching the failure when nothing handles it; reports whether it started. */
    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) return false
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    @JvmStatic
    fun startActivity(context: Context?, clazz: Class<*>, extra: Bundle?) = ActivityUtils.startActivity(context, clazz, extra)

    @JvmStatic
    fun canHandleIntent(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) return false
        return runCatching { intent.resolveActivity(context.packageManager) != null }.getOrDefault(false)
    }

    /** True for links with an app scheme (weixin://, tel: ...), which go to an outside app rather than the web view. */
    @JvmStatic
    fun isSupportedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty() || UrlUtils.isUrl(url)) return false
        return !Uri.parse(url).scheme.isNullOrEmpty()
    }
}
