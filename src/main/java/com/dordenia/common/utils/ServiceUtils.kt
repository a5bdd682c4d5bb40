/*
 * Every start goes through ContextCompat.startForegroundService, which on Android 8 and later
 * expects the service to call startForeground soon after starting. Failures are logged, not
 * thrown, and both top-level functions forward to this method.
 */
package com.dordenia.common.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts the app's recording services, which run in the foreground. */
object ServiceUtils {

    fun startService(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        runCatching { ContextCompat.startForegroundService(context, intent) }
            .onFailure { app.info.AppLogger.error("ServiceUtils", "start service failed", it) }
    }
}

fun startServiceCompat(context: Context?, intent: Intent?) = ServiceUtils.startService(context, intent)

@JvmName("startServiceCompatOn")
fun Context?.startServiceCompat(intent: Intent?) = ServiceUtils.startService(this, intent)
