package com.dordenia.common.utils

import android.content.Context
import app.bootstrap.AppEntry

/** Screen metrics of this device and the app's name and version. */
object DeviceInfo {

    private val metrics get() = AppEntry.getAppContext().resources.displayMetrics

    val screenWidth: Int get() = metrics.widthPixels

    val screenHeight: Int get() = metrics.heightPixels

    val density: Float get() = metrics.density

    fun appName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The app's name and version, e.g. "Recorder 1.2.0". */
    fun getAppInfo(context: Context): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return if (version.isNullOrEmpty()) appName(context) else "${appName(context)} $version"
    }
}
