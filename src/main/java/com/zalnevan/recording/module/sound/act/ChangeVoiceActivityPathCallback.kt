/*
 * Handles the storage-path permission result after a list item is selected. With permission
 * granted and an existing file, it stops any preview playback and opens the sound selection dialog
 * for that file, wired to a listener holding the activity and file.
 */
package com.zalnevan.recording.module.sound.act

import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.sound.widget.SoundSelectDialog
import core.app.recording.base.utils.FileUtils
import core.app.recording.module.permission.PermissionHelper
import core.app.recording.module.sound.handler.SoundSelectListener
import core.common.base.toast.ToastUtils

/**
 * ChangeVoiceActivity的PathCallback
 */
 class ChangeVoiceActivityPathCallback(private val activity: ChangeVoiceActivity,
                                              private val audioFile: AudioFile?) : PermissionHelper.PermissionResultListener {
    override fun onPathSelected(path: String?) {
        if (activity.mPermissionHelper.isPermissionGranted()) {
            // A null file or empty path ends silently, with no toast.
            if (audioFile == null || audioFile.filePath.isNullOrEmpty()) {
                return
            }
            if (activity.audioPlayer?.isPlaying == true) {
                activity.audioPlayer?.stop()
            }
            // A path that is set but points to no existing file shows an error toast instead of
            // the dialog.
            if (!FileUtils.isFileExist(audioFile.filePath)) {
                ToastUtils.show("音频资源异常!")
                return
            }
            SoundSelectDialog().apply {
                setOnSoundSelectListener(SoundSelectListener(activity, audioFile))
            }.show(activity.supportFragmentManager, "change_dialog")
        } else {
            // Without permission only a toast is shown, and the selection is dropped.
            ToastUtils.show("请手动开启存储权限")
        }
    }
}
