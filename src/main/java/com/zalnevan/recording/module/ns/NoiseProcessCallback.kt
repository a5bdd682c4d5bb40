/*
 * Runs after the storage permission request for noise processing and checks everything before
 * starting work. Storage must be granted, the path's format must be supported, the activity must
 * be alive, the source must be an existing file, and its extension must be supported. It then
 * stops any playback, replaces the loading dialog with a new one that cannot be cancelled from
 * outside, and resolves an output file from a generated name plus the source extension. Finally it
 * stores that path on the activity and passes source and destination to the view model's doNoise.
 */
package com.zalnevan.recording.module.ns

import app.kit.base.toast.ToastUtils
import app.recorder.core.common.file.FileUtils
import app.recorder.core.common.format.AudioFormatChecker
import app.recorder.core.module.permission.PermissionHelper
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import java.io.File

class NoiseProcessCallback(
    private val activity: AudioNoiseActivity,
    private val file: AudioFile?,
    private val i: Int
) : PermissionHelper.PermissionResultListener {
    /**
     * The permission argument is not read. The grant is checked again through the activity's
     * helper instead.
     */
    override fun onPermissionResult(
        permission: String?
    ) {
        if (!activity.permissionHelper.isStorageGranted()) {
            ToastUtils.show("请手动开启存储权限")
            return
        }
        // A null file passes a null path to getFormat, and the result must still pass isSupported
        // before anything else runs.
        if (!AudioFormatChecker.isSupported(FileUtils.getFormat(file?.filePath))) {
            ToastUtils.show("暂不支持该格式，请将格式转换为MP3/WAV/ACC后再降噪")
            return
        }
        if (activity.isActivityAlive()) {
            val path = file?.filePath
            if (path.isNullOrEmpty()) {
                ToastUtils.showError("音频资源异常!")
                return
            }
            val srcFile = File(path)
            if (!srcFile.exists() || !srcFile.isFile) {
                ToastUtils.showError("音频资源异常!")
                return
            }

            // 停止播放
            activity.noiseController?.run {
                if (isPlaying) {
                    stop()
                }
            }

            val srcFileName = srcFile.name
            val srcExtDesc = FileUtils.getExtension(srcFileName)
            // A second format check, this time on the extension of the actual file name. A failure
            // here is reported as a resource error.
            if (!AudioFormatChecker.isSupported(srcExtDesc)) {
                ToastUtils.showError("音频资源异常!")
                return
            }
            if (activity.isActivityAlive()) {
                activity.loadingDialog?.run {
                    dismissAllowingStateLoss()
                }
                activity.loadingDialog = null
                // setCancelOutside(false) stops touches outside the dialog from closing it while
                // processing runs. The dialog is shown under the tag audio_ns.
                activity.loadingDialog = CommonLoadingDialog().apply {
                    setCancelOutside(false)
                    setContent("努力降噪中")
                }
                activity.loadingDialog?.show(activity.supportFragmentManager, "audio_ns")
            }
            val fileNameWithoutExt = FileUtils.getNameWithoutExtension(path)
            // The generated name is built twice from the same base: once inside the output path
            // and once for the file name, with the extension added to both. The third argument is
            // null.
            val (fileName, filePath) = FileUtils.resolveOutputFile(
                FileUtils.buildOutputPath(
                    FileUtils.buildOutputName(fileNameWithoutExt),
                    srcExtDesc
                ),
                FileUtils.buildOutputName(fileNameWithoutExt) + srcExtDesc,
                null
            )
            // An empty name or path means there is no usable destination. The dialog just shown is
            // dismissed and no processing starts.
            if (fileName.isEmpty() || filePath.isEmpty()) {
                activity.loadingDialog?.run {
                    dismissAllowingStateLoss()
                }
                activity.loadingDialog = null
                ToastUtils.show("存储路径异常!")
                return
            }
            // Stored before doNoise so the activity already holds the destination while processing
            // runs.
            activity.outputPath = filePath
            val viewModel = activity.viewModel
            viewModel.doNoise(path, filePath)
        }
    }
}
