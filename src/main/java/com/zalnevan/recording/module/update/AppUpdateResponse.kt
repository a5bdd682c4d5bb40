/*
 * Update-check data that can be serialized whole. The integer codes are exposed only through
 * boolean checks: enabled when enableState is 1, flagged when updateFlag is 1, forced when
 * strategy is 2, and false for any other value.
 */
package com.zalnevan.recording.module.update

import f.i.b.r.b
import java.io.Serializable

class AppUpdateResponse : Serializable {
    @b("version_code")
    var versionCode: String? = null

    @b("content")
    var updateDesc: String? = null

    @b("version_name")
    var versionName: String? = null

    @b("open")
    private var enableState = 0

    @b("update_flag")
    private var updateFlag = 0

    /**
     * Only the value 2 counts as forced; 0, 1 and any other value do not.
     */
    @b("force_update")
    private var strategy = 0

    @b("url")
    var fileUrl: String? = null

    @b("md5")
    var fileMd5: String? = null

    @b("size")
    var fileSize = 0
    fun isEnabled(): Boolean {
        return enableState == 1
    }

    val isForceUpdate: Boolean
        get() = strategy == 2
    val hasUpdateFlag: Boolean
        get() = updateFlag == 1

    fun hasFileUrl(): Boolean {
        // Returns false for both a null URL and an empty one.
        return !fileUrl.isNullOrEmpty()
    }
}
