/*
 * Reacts to the storage permission result requested from AboutActivity: a grant opens
 * FileSettingActivity, and either kind of denial shows a toast.
 */
package com.zalnevan.recording.module.about

import android.content.Intent
import lib.common.kit.permission.PermissionCallback
import lib.common.kit.util.ActivityNavigator
import lib.common.kit.util.ToastUtils

class StoragePermissionCallback constructor(val activity: AboutActivity?): PermissionCallback {
    override fun onGranted(permissions: Array<String>) {
        // With a null activity, a grant does nothing.
        if (activity != null) {
            ActivityNavigator.launch(activity, Intent(activity, FileSettingActivity::class.java))
        }
    }

    override fun onDenied(permissions: Array<String>) {
        ToastUtils.show("请手动开启存储权限")
    }

    override fun onDeniedForever(permissions: Array<String>) {
        // A permanent denial shows the same toast as an ordinary denial.
        ToastUtils.show("请手动开启存储权限")
    }


}
