/*
 * Every launch funnels into startActivity(Context?, Intent?). That method ignores null arguments,
 * adds FLAG_ACTIVITY_NEW_TASK for a non-activity context, and logs a failed start instead of
 * throwing. The other launch names only pass their arguments on to it. hideKeyboard is separate
 * and needs an activity to reach the input method service.
 */
package com.dordenia.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Starts activities (a new task when the context is not an activity) and hides the keyboard. */
object ActivityUtils {

    @JvmStatic
    fun startActivity(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        // A non-activity context, such as the application or a service, has no task of its own, so
        // Android requires NEW_TASK to start an activity from it.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }.onFailure { app.info.AppLogger.error("ActivityUtils", "start failed", it) }
    }

    @JvmStatic
    @JvmOverloads
    fun startActivity(context: Context?, clazz: Class<*>, extra: Bundle? = null) {
        context ?: return
        val intent = Intent(context, clazz)
        if (extra != null) intent.putExtras(extra)
        startActivity(context, intent)
    }

    fun start(context: Context?, clazz: Class<*>, extra: Bundle? = null) = startActivity(context, clazz, extra)

    fun launch(context: Context?, clazz: Class<*>, extra: Bundle? = null) = startActivity(context, clazz, extra)

    fun launch(context: Context?, intent: Intent?) = startActivity(context, intent)

    fun launchWithBundle(context: Context?, clazz: Class<*>, extra: Bundle?) = startActivity(context, clazz, extra)

    fun hideKeyboard(activity: Activity?, view: View?) {
        // The given view's window token comes first, then the activity's focused view; with
        // neither, nothing is hidden.
        val token = (view ?: activity?.currentFocus)?.windowToken ?: return
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }
}
