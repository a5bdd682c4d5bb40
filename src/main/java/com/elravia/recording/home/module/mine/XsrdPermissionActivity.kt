/*
 * Shows whether storage and audio-recording permissions are granted and takes the user to this
 * app's system settings page to change them. Both permission rows open that same page through an
 * activity-result launcher. Returning from it triggers a fresh check, so the labels reflect
 * whatever the user changed there.
 */
package com.elravia.recording.home.module.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.permission.PermissionManager
import app.recording.binding.PermissionBinding
import com.dordenia.common.app.KiiBaseActivity
import click.DebouncedClickListener

class XsrdPermissionActivity : KiiBaseActivity<PermissionBinding>() {

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the activity reaches STARTED.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSettingsResult(result)
    }

    override fun createBinding(inflater: LayoutInflater): PermissionBinding {
        return PermissionBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.permissionStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun initViews() {
        binding.permissionTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                closeScreen()
            }
        })
        binding.permissionStorageContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                openAppSettings()
            }
        })
        binding.permissionRecordContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                openAppSettings()
            }
        })

        refreshPermissionStatus()
    }

    fun closeScreen() {
        finish()
    }

    /**
     * The result itself is not read; coming back from settings is reason enough to recheck both
     * permissions.
     */
    private fun onSettingsResult(result: ActivityResult) {
        refreshPermissionStatus()
    }

    /**
     * Runs once from initViews and again after every return from settings.
     */
    fun refreshPermissionStatus() {
        if (!PermissionManager.hasStoragePermission(this)) {
            binding.permissionStorageStatus.text = "未允许"
        } else {
            binding.permissionStorageStatus.text = "已允许"
        }

        if (!PermissionManager.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            binding.permissionRecordStatus.text = "未允许"
        } else {
            binding.permissionRecordStatus.text = "已允许"
        }
    }

    /**
     * A package: URI holding this app's package name opens its own details page; a failure to
     * launch is caught and ignored.
     */
    fun openAppSettings() {
        runCatching {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            ).apply {
                data = Uri.fromParts(
                    "package",
                    packageName,
                    null
                )
            }
            settingsLauncher.launch(intent)
        }
    }

}
