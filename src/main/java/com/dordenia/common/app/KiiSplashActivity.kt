/*
 * Splash base activity that records the app version in preferences to detect first launch and
 * upgrades. onCreate checks for a missing record (onFirstLaunch), then a differing record
 * (onAppVersionChanged), then always stores the current tag, so both checks must run before
 * saveAppVersion.
 */
package com.dordenia.common.app

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.bootstrap.AppEntry
import com.dordenia.common.utils.AppInfoUtils
import prefs.PrefsStore

/**
 * SplashActivity
 */
abstract class KiiSplashActivity<T : ViewBinding> : KiiBaseActivity<T>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isVersionRecordEmpty()) {
            onFirstLaunch()
        }

        if (isAppVersionChanged()) {
            onAppVersionChanged()
        }
        saveAppVersion()
    }

    open fun onFirstLaunch() {
    }

    fun isAppVersionChanged(): Boolean {
        // A missing record counts as unchanged, so a first launch fires only onFirstLaunch, while
        // an empty stored string fires both hooks.
        val appVersionTag: String = PrefsStore.getStringPreference(versionKeyName, null) ?: return false
        return appVersionTag != getAppVersionTag()
    }

    open fun onAppVersionChanged() {
    }

    fun saveAppVersion() {
        val appVersionTag: String = getAppVersionTag()
        PrefsStore.putStringPreference(versionKeyName, appVersionTag)
    }

    fun getAppVersionTag(): String {
        val context = AppEntry.instance.getAppContext()
        // Version name 1.2.0 with code 12 gives "1.2.0-12", so changing either part counts as a
        // version change.
        return "${AppInfoUtils.getVersionName(context)}-${AppInfoUtils.getVersionCode(context)}"
    }

    fun isVersionRecordEmpty(): Boolean {
        val versionTag = PrefsStore.getStringPreference(versionKeyName, null)
        return null == versionTag || versionTag.isEmpty()
    }

    companion object {
        // 内部文件记录字段名, 检查app是否有新版本
        const val versionKeyName = "sp_flag_app_version_key"

    }

}
