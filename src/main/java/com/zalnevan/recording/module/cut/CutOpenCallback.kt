/*
 * Handles the storage permission result for the cut action tapped on a row. When permission is
 * held, it stops any playback, rejects files whose extension AudioFormatChecker does not accept,
 * and otherwise opens AudioCutDetailActivity with the file's duration, path and name; without
 * permission it shows a toast asking the user to grant it.
 */
package com.zalnevan.recording.module.cut

import android.content.Intent

import com.zalnevan.recording.module.audioimport.bean.AudioFile

import shared.common.core.utils.ActivityNavigator
import shared.common.core.utils.ToastUtils
import shared.recorder.app.base.audio.AudioFormatChecker
import shared.recorder.app.base.file.FileUtils
import shared.recorder.app.module.permission.PermissionHelper

class CutOpenCallback(
    private val activity: AudioCutActivity,
    private val audioFile: AudioFile?,
    private val position: Int
) : PermissionHelper.PermissionResultListener {

    override fun onResult(permission: String?) {
        // The helper is checked again rather than relying on the permission argument passed in.
        if (AudioCutActivity.getPermissionHelper(activity).hasStoragePermission()) {

            // Stop playback before leaving so audio does not keep playing behind the detail
            // screen.
            activity.audioPlayer?.stop()

            val sourceFile = FileUtils.getExtension(audioFile?.filePath)
            if (!AudioFormatChecker.isSupported(sourceFile)) {
                ToastUtils.show("暂不支持该格式，请将格式转换为MP3/WAV/ACC后再裁剪")
                return
            }

            // A null file or a null duration both fall back to 0L.
            val audioDuration = audioFile?.duration ?: 0L
            // The extras use plain string keys, so the receiving screen has to read exactly
            // "duration", "audio_path" and "audio_name".
            val intent = Intent(activity, AudioCutDetailActivity::class.java).apply {
                putExtra("duration", audioDuration)
                putExtra("audio_path", audioFile?.filePath)
                putExtra("audio_name", audioFile?.fileName)
            }
            ActivityNavigator.start(activity, intent)
        } else {
            ToastUtils.show("请手动开启存储权限")
        }
    }
}
