/*
 * Shows where recordings are stored and lets the user open the directory entry. setupViews wires
 * the back button and fills the path label only when FileUtils reports an existing recording
 * directory. Clicks on the directory container go to FileDirClickListener, which receives this
 * activity.
 */
package com.zalnevan.recording.module.about

import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseActivity
import lib.common.kit.click.SafeClickListener
import lib.common.kit.ui.activity.ActivityUtils
import lib.recording.app.base.tool.FileUtils
import lib.recording.app.databinding.FileSettingActivityBinding
import lib.recording.app.module.about.FileDirClickListener
import java.io.File

class FileSettingActivity : KiiBaseActivity<FileSettingActivityBinding>() {

    var delayMillis: Long = 0
    var clickCount: Int = 0

    companion object{

        const val defaultValue: Int = 0

    }

    override  fun setupViews() {

        binding.actFileIvBack.setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(view: View?) {
                ActivityUtils.finishActivity(this@FileSettingActivity)
            }
        })




        val dir = FileUtils.StorageUtil.getRecordingDir()
        // If the directory is null or missing, the label keeps whatever text the layout defines.
        if (dir != null && dir.exists()) {
            // The label shows a path built from the external storage root plus a fixed subfolder,
            // not the path of dir itself.
            val file = File(Environment.getExternalStorageDirectory(), "/sample/recording")
            binding.actFileTvPath.text = file.absolutePath ?: "/storage/emulated/0/sample/recording"
        }



        binding.actFileDirContainer.setOnClickListener(FileDirClickListener(this))
    }

    override fun getStatusView(): View? {
        return binding.actFileStatusView
    }

    override fun isStatusBarPaddingEnabled(): Boolean {

        return true
    }


    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return FileSettingActivityBinding.inflate(inflater)
    }



}
