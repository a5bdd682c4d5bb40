package com.dordenia.common.utils

import android.content.Context
import android.content.pm.PackageInfo

object PackageUtils {

    /** This app's PackageInfo, null if the lookup fails. */
    @JvmStatic
    @JvmOverloads
    fun getPackageInfo(context: Context?, flags: Int = 0): PackageInfo? =
        context?.let { runCatching { it.packageManager.getPackageInfo(it.packageName, flags) }.getOrNull() }
}
