/*
 * Shows whether storage and audio permissions are granted and lets the user act on each one.
 * Tapping a row hands control to StorageClickListener or AudioClickListener, both given this
 * activity. onResume checks PermissionHelper again on every return to the screen, so a change made
 * in system settings appears as soon as the user comes back. openAppSettings opens this app's
 * details page in the system settings.
 */
package com.zalnevan.recording.home.mine.act

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.app.KiiBaseActivity
import core.common.kit.base.manager.ActivityUtils
import core.common.kit.click.SafeClickListener
import core.recording.app.databinding.ActivityPermissionBinding
import core.recording.app.home.mine.listener.AudioClickListener
import core.recording.app.home.mine.listener.StorageClickListener
import core.recording.app.module.permission.PermissionHelper

class PermissionActivity : KiiBaseActivity<ActivityPermissionBinding>() {
    /**
     * Lazy, so the helper is built on first use in onResume, once the activity exists.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPermissionBinding {
        return ActivityPermissionBinding.inflate(inflater)
    }

    override fun setupViews() {
        getViewBinding().actPermissionIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@PermissionActivity)
            }
        })
        getViewBinding().actPermissionRlStorage.setOnClickListener(StorageClickListener(this))
        getViewBinding().actPermissionRlAudio.setOnClickListener(AudioClickListener(this))
    }

    override fun getStatusView(): View? {
        return getViewBinding().actPermissionStatusView
    }

    companion object {
        @JvmStatic
        fun openAppSettings(activity: PermissionActivity, fragmentActivity: FragmentActivity) {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", fragmentActivity.packageName, null)
                intent.data = uri
                fragmentActivity.startActivityForResult(intent, 61021)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each label is set from a new check, to one of two fixed strings, so the text never
        // depends on what it showed before.
        if (!permissionHelper.hasStoragePermission()) {
            getViewBinding().actPermissionTvStorageStatus.setText("未允许")
        } else {
            getViewBinding().actPermissionTvStorageStatus.setText("已允许")
        }
        if (!permissionHelper.hasAudioPermission()) {
            getViewBinding().actPermissionTvAudioStatus.setText("未允许")
        } else {
            getViewBinding().actPermissionTvAudioStatus.setText("已允许")
        }
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }
}
