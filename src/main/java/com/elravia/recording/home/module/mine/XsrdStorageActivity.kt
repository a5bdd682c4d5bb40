/*
 * Shows the path of the app's root storage directory. After five quick taps on the directory row,
 * it opens the file-explorer screen, using the same tap counting as the problems page.
 */
package com.elravia.recording.home.module.mine

import android.view.LayoutInflater
import android.view.View
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils as NavigationUtils
import app.recording.binding.StorageBinding
import storage.FileDirs

/**
 * 显示存储路径页面
 */
class XsrdStorageActivity : KiiBaseActivity<StorageBinding>() {

    override fun createBinding(inflater: LayoutInflater): StorageBinding =
        StorageBinding.inflate(inflater)

    private var lastClickTime = 0L
    private var clickCount = 0

    override fun initViews() {

        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun performClick(v: View?) {
                closePage()
            }
        })

        val file = FileDirs.getRootDir(this)
        // If the root directory is null, the text is set to null and the row shows no path.
        binding.directoryDesc.text = file?.absolutePath
        binding.directoryContainer.setOnClickListener {
            handleSecretClick()
        }
    }

    override fun getStatusBarView(): View {
        return binding.storageStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    private fun closePage() {
        finish()
    }

    /**
     * Each tap within 300 ms of the previous one raises the count; the fifth such tap opens
     * XsrdFileExploreActivity and resets the count to 0. A slower tap restarts the count at 1.
     */
    private fun handleSecretClick() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > 300) {
            clickCount = 1
        } else {
            clickCount++
            if (clickCount >= 5) {
                NavigationUtils.startActivity(this, XsrdFileExploreActivity::class.java)
                clickCount = 0
            }
        }
        lastClickTime = current
    }
}
