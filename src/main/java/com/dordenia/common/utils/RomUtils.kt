/*
 * Each check is a substring match on Build fields, so the sub-brands listed with a maker count as
 * that maker.
 */
package com.dordenia.common.utils

import android.os.Build

/** Which phone maker's system this is, read from Build. */
object RomUtils {

    @JvmField
    val instance: RomUtils = this

    private fun maker(vararg names: String): Boolean {
        // For example, MANUFACTURER "Xiaomi" with BRAND "Redmi" gives "xiaomi redmi", which
        // isXiaomi matches.
        val brand = (Build.MANUFACTURER + " " + Build.BRAND).lowercase()
        return names.any { brand.contains(it) }
    }

    fun isHuawei(): Boolean = maker("huawei", "honor")

    fun isXiaomi(): Boolean = maker("xiaomi", "redmi")

    fun isOppo(): Boolean = maker("oppo", "realme", "oneplus")

    fun isVivo(): Boolean = maker("vivo")

    fun isMeizu(): Boolean = maker("meizu")

    fun isHuaweiRom(): Boolean = isHuawei()

    fun isMiuiRom(): Boolean = isXiaomi()
}
