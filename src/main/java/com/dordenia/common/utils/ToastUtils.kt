/*
 * Shows short, long, resource-based and centered toasts, plus a dialog-style loading indicator.
 * Each toast path takes the application context of the given context, or AppEntry.appContext when
 * none is passed. Each toast path runs inside runCatching, so a failure to build or show a toast
 * is silently dropped. The many named variants all delegate to the short toast, and only the
 * loading indicator returns an object to the caller.
 */
package com.dordenia.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppEntry
import com.dordenia.common.R
import com.dordenia.common.widget.LoadingToast
import kotlin.jvm.JvmStatic
import resources.getString

object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun showShortToast(content: String?, context: Context? = null) {
        runCatching {
            if(content == null) return@runCatching
            // Using the application context keeps the toast from holding on to an Activity.
            val ctx = context?.applicationContext ?: AppEntry.appContext
            Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showLongToast(content: String?, context: Context? = null) {
        runCatching {
            if(content == null) return@runCatching
            val ctx = context?.applicationContext ?: AppEntry.appContext
            Toast.makeText(ctx, content, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(content: String?, context: Context? = null) = showShortToast(content, context)

    /**
     * These aliases, including success, failure, error and info, all show the same plain short
     * toast and differ only by name.
     */
    fun show(content: String?) = showShortToast(content)

    fun showSuccessToast(content: String?) = showShortToast(content)

    fun showFailureToast(content: String?) = showShortToast(content)

    fun showErrorToast(content: String?) = showShortToast(content)

    fun showInfoToast(content: String?) = showShortToast(content)

    fun showResToast(@StringRes contentRes: Int) = showShortResToast(contentRes)

    @JvmStatic
    @JvmOverloads
    fun showShortResToast(@StringRes contentRes: Int, context: Context? = null) {
        runCatching {
            val ctx = context?.applicationContext ?: AppEntry.appContext
            // The resource id is resolved through the getString extension, and any exception from
            // resolving or showing is swallowed.
            Toast.makeText(ctx, contentRes.getString(), Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showLongResToast(@StringRes contentRes: Int, context: Context? = null) {
        runCatching {
            val ctx = context?.applicationContext ?: AppEntry.appContext
            Toast.makeText(ctx, contentRes.getString(), Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    @SuppressLint("InflateParams")
    fun showCenterToast(content: String? = "", context: Context? = null) {
        runCatching {
            // A null string shows nothing, but the default empty string still shows an empty
            // centered toast.
            if(content == null) return@runCatching
            val ctx = context?.applicationContext ?: AppEntry.appContext
            val toast = Toast(ctx)

            // The layout is inflated without a parent because the toast owns the view; if the text
            // view id is not found, the layout is shown without the message.
            val view: View? = LayoutInflater.from(ctx).inflate(R.layout.common_layout_toast_tip_center, null)
            view?.findViewById<TextView>(R.id.toast_tip_center_content_view)?.text = content
            toast.view = view

            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    @JvmStatic
    fun showLoadingToast(fragmentActivity: FragmentActivity, tips: String?): LoadingToast {
        val loadingToast = LoadingToast()
        loadingToast.setToastTips(tips)
        loadingToast.setCancelOutside(true) // 默认点击空白处可以隐藏Toast
        // Shown under a fixed tag through the activity's fragment manager. Unlike the toasts this
        // call is not wrapped in runCatching, so its failures reach the caller, and the returned
        // instance is the handle for closing it later.
        loadingToast.show(fragmentActivity.supportFragmentManager, "loading_toast")
        return loadingToast
    }
}
