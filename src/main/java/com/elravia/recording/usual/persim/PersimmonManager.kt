/*
 * Decides a membership gate from two checks: whether the PackageManager's mPM field holds a
 * dynamic proxy, and what the cached VIP record says. checkPMPersimmon runs the proxy check first
 * and returns false whenever it reports true; otherwise it returns the result of isVipExpired.
 * That method reads the record that getVipInfo loads from KeyValueStore under a key built from the
 * current token.
 */
package com.elravia.recording.usual.persim

import app.bootstrap.AppEntry
import app.recording.account.VipManager
import app.usercenter.UserCenterFacade
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import java.lang.reflect.Proxy
import storage.KeyValueStore

object PersimmonManager {

    @JvmStatic
    fun checkPMPersimmon(): Boolean {
        if (isPackageManagerHooked()) {
            // PackageManager被Hook
            return false
        }
        if (isVipExpired()) {
            return true
        }
        return false
    }

    @JvmStatic
    fun getVipInfo() : XsRecordUserVIPInfo? {
        // The key joins the current token with a fixed suffix, so each account has its own record;
        // a value of another type stored there makes the cast throw.
        return KeyValueStore.get(UserCenterFacade.getToken() + "_vip_information") as XsRecordUserVIPInfo?
    }

    @JvmStatic
    fun isPackageManagerHooked() : Boolean {
        val context = AppEntry.getAppContext()
        try {
            // Reads the private mPM field by reflection; only an object created by
            // java.lang.reflect.Proxy passes the isAssignableFrom test below.
            val mPmField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPmField.isAccessible = true
            val iPmProxy = mPmField.get(context.packageManager)
            return Proxy::class.java.isAssignableFrom(iPmProxy.javaClass)
        } catch (e: Throwable) {
            // Any failure counts as hooked, such as a missing field, refused access, or a null mPM
            // making javaClass throw.
            return true
        }
    }

    // isVipValid()为false时返回true；否则仅当会员类型为2、3、4且未过期时返回true
    @JvmStatic
    fun isVipExpired() : Boolean {
        return if (VipManager.isVipValid()) {
            // With a valid VIP state but no cached record, the result is false.
            val vipInfo = getVipInfo() ?: return false
            val isAppVip = (
                    vipInfo.vipStatus == 2 ||
                            vipInfo.vipStatus == 3 ||
                            vipInfo.vipStatus == 4
                    )
            // vipExpireTime is scaled by 1000 as seconds before it is compared with the
            // millisecond clock; a value 10 seconds ahead of now gives 10000 ms, so it is not
            // expired.
            val isExpired = vipInfo.vipExpireTime * 1000 - System.currentTimeMillis() < 0
            if (isAppVip) {
                if (!isExpired) {
                    return true
                }
            }
            false
        } else {
            true
        }
    }

}
