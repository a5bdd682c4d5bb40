/*
 * Imports a shared media Uri into app storage as an audio or video record, reporting to the caller
 * through a callback of (state, progress). The entry point picks a path from the file name's
 * format: supported audio, supported video, or probing the content when the name gives no
 * supported format. Each path runs on AsyncExecutor and follows the same order: copy the content
 * stream into a local file, correct the extension, check the duration, optionally convert audio to
 * MP3, save an entity, then post an import event. Toasts and most callback calls are posted to the
 * main thread through postOnMain, while file work stays on the worker thread. The object keeps no
 * mutable state, so each import carries its state in locals and its own callback.
 */
package com.elravia.recording.home.helper

import android.net.Uri
import converter.AudioConverter
import store.AudioEntityStore
import entitystore.VideoEntityStore
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.constant.XsrdVideoFormat
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.storefile.StorageDirectories
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import logger.ImportLogger
import app.eventbus.RxBus as EventBus
import executor.AsyncExecutor
import mediafile.AudioFileHelper
import mediafile.UriFileHelper

object XsrdHomeImportHelper {

    /**
     * Prefix for every ImportLogger entry written by this helper.
     */
    private const val TAG = "HomeImport"

    /**
     * callback 参数为 (状态, 进度)：0 开始导入，1 格式转换中，2 导入结束。
     */
    fun dealWithOutImportMedia(activity: KiiBaseActivity<*>?, uri: Uri?, type: XsrdFuncType?, callback: (Int, Float) -> Unit): Boolean {
        // Nothing is scheduled here and the callback is never called, so the caller must handle
        // false on its own.
        if (activity == null || uri == null) {
            return false
        }
        ImportLogger.log(TAG, "out import media, uri=$uri, from=$type")
        // This name only chooses the import path; the worker methods build the stored file name
        // from uri.path through AudioFileHelper.getName instead.
        val name = UriFileHelper.getFileName(activity, uri)

        // A format recognised from the name but not supported does not fail here; it falls through
        // to the video check and then to probing.
        val af = AudioFormatHelper.audioFormatOf(name)
        if (af != null && AudioFormatHelper.isSupportedAudio(af)) {
            // 可直接处理的音频格式，直接开启导入过程
            AsyncExecutor.execute { startToProcessAudioImport(activity, uri, af, type, callback) }
            // True means a task was scheduled, not that the import worked; the outcome arrives
            // later through the callback and toasts.
            return true
        }

        val vf = AudioFormatHelper.videoFormatOf(name)
        if (vf != null && AudioFormatHelper.isSupportedVideo(vf)) {
            // 可直接处理的视频格式，直接开启导入过程
            AsyncExecutor.execute { startToProcessVideoImport(activity, uri, vf, type, callback) }
            return true
        }

        // 通过探测方式检测是否可以识别音频或视频文件
        ImportLogger.log(TAG, "detect-->${uri.path}, af=$af, vf=$vf")
        // The probing path also returns true at once, even though it may later reject the file.
        AsyncExecutor.execute { dealWithDetectTypeAction(activity, uri, type, callback) }
        return true
    }

    /**
     * Writes the stream into detectDir without an extension, probes its real format, then moves it
     * into the audio or video directory. Audio wins when both formats are found and audioDir
     * exists. Its Boolean result is not used by the executor lambda that calls it.
     */
    private fun dealWithDetectTypeAction(activity: KiiBaseActivity<*>, uri: Uri, type: XsrdFuncType?, callback: (Int, Float) -> Unit): Boolean {
        val detectDir = StorageDirectories.detectDir
        val name = AudioFileHelper.getName(uri.path, false)
        // This early failure only shows a toast; the callback gets neither state 0 nor state 2.
        if (detectDir == null || name.isNullOrEmpty()) {
            activity.postOnMain({ showDetectError() })
            ImportLogger.log(TAG, "detect imported error. dir is null or name is null")
            return false
        }

        // 开始导入音视频文件
        activity.postOnMain({ notifyDetectStarted(callback) })

        // 保存数据流到本地文件
        var file = AudioFileHelper.createFile(detectDir, name, "")
        var inputStream: InputStream? = null
        try {
            // A FileNotFoundException is logged and leaves inputStream null; FileUtils.writeStream
            // then decides whether the import goes on.
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ImportLogger.log(TAG, "open audio input stream error. " + e.message)
        }
        if (inputStream == null) {
            ImportLogger.log(TAG, "open audio input stream error. get null")
        }
        // A failed write ends with state 2 and progress 0, the failure signal used across this
        // helper.
        if (!FileUtils.writeStream(file, inputStream)) {
            activity.postOnMain({ reportDetectWriteError(callback) })
            ImportLogger.log(TAG, "detect imported write stream to file error")
            return false
        }

        // 探测文件格式
        val formatPair = AudioFormatHelper.detectFormats(file.absolutePath)
        val finalAf = formatPair.first
        val finalVf = formatPair.second
        if (finalAf == null && finalVf == null) {
            FileUtils.deleteFile(file)
            activity.postOnMain({ reportDetectImportError(callback) })
            ImportLogger.log(TAG, "detect imported error. not find real format: $finalAf, $finalVf")
            return false
        }

        // 将探测到的音频、视频转移到相应的存储目录
        val audioDir = StorageDirectories.audioDir
        // If audioDir is null, a probed audio format is ignored and the video branch is tried
        // instead.
        if (finalAf != null && audioDir != null) {
            // 探测到音频文件
            val audioFile = AudioFileHelper.createFile(audioDir, name, finalAf.extension)
            // When the copy fails, the import goes on with the extensionless file still in
            // detectDir.
            if (FileUtils.copyFile(file, audioFile)) {
                FileUtils.deleteFile(file)
                file = audioFile
            }

            val duration = AudioFileHelper.getDuration(file.absolutePath)
            // Too-long audio is deleted before the toast, so no file is left behind.
            if (!AudioFormatHelper.isAudioDurationValid(duration)) {
                // 时长不满足限制要求
                FileUtils.deleteFile(file)
                activity.postOnMain({ reportDetectedAudioTooLong(callback) })
                ImportLogger.log(TAG, "duration over limit: $duration, limit:${AudioFormatHelper.maxAudioDurationMs}")
                return false
            }

            // Conversion runs asynchronously, so this method returns true before the MP3 exists.
            // Converter progress is scaled by 0.8 (a report of 0.5 shows as 0.4), leaving the last
            // part to the state 2, progress 1 call.
            if (AudioFormatHelper.needsConversion(finalAf)) {
                // 格式需要转换为 MP3 格式
                val finalFile = AudioFileHelper.createFile(audioDir, name, XsrdAudioFormat.MP3.extension)
                val command = AudioConverter.buildCommand(file.absolutePath, finalFile.absolutePath)
                AudioConverter.convert(command, duration, { success ->
                    FileUtils.deleteFile(file)
                    callback.invoke(2, 1f)
                    if (success) {
                        saveImportedAudio(activity, finalFile, duration, type)
                        ImportLogger.log(TAG, "import audio success")
                    } else {
                        activity.postOnMain({ ToastUtils.show("导入音频文件失败，请重试~") })
                        ImportLogger.log(TAG, "import audio error. convert format failure. command:$command")
                    }
                }, { percent ->
                    // 计算导入音频文件的进度
                    callback.invoke(1, percent * 0.8f)
                })
            } else {
                // Formats that need no conversion are saved at once and end with state 2, progress
                // 1.
                saveImportedAudio(activity, file, duration, type)
                ImportLogger.log(TAG, "import audio success")
                activity.postOnMain({ reportDetectedAudioImported(callback) })
            }
            return true
        }

        val videoDir = StorageDirectories.videoDir
        // Reached only when the audio branch did not run, either because no audio format was found
        // or because audioDir is null.
        if (finalVf != null && videoDir != null) {
            // 探测到视频文件
            val videoFile = AudioFileHelper.createFile(videoDir, name, finalVf.extension)
            if (FileUtils.copyFile(file, videoFile)) {
                FileUtils.deleteFile(file)
                file = videoFile
            }

            val duration = AudioFileHelper.getDuration(file.absolutePath)
            if (!AudioFormatHelper.isVideoDurationValid(duration)) {
                // 时长不满足限制要求
                FileUtils.deleteFile(file)
                activity.postOnMain({ reportDetectedVideoTooLong(callback) })
                ImportLogger.log(TAG, "duration over limit: $duration, limit:${AudioFormatHelper.maxVideoDurationMs}")
                return false
            }
            saveImportedVideo(activity, file, duration, type)
            activity.postOnMain({ reportVideoImported(callback) })
            ImportLogger.log(TAG, "import video success")
            return true
        }

        // Reached when probing found a format but its target directory is null; the callback then
        // gets state 2, progress 0.
        activity.postOnMain({ notifyUnsupportedMedia(activity, callback) })
        return false
    }

    /**
     * Imports a Uri whose name already gave a supported audio format; it follows the same steps as
     * the probing path but writes straight into audioDir.
     */
    private fun startToProcessAudioImport(activity: KiiBaseActivity<*>, uri: Uri, format: XsrdAudioFormat, type: XsrdFuncType?, callback: (Int, Float) -> Unit): Boolean {
        val audioDir = StorageDirectories.audioDir
        val name = AudioFileHelper.getName(uri.path, false)
        // As in the probing path, this failure shows a toast without calling the callback.
        if (audioDir == null || name.isNullOrEmpty()) {
            activity.postOnMain({ showAudioImportError() })
            ImportLogger.log(TAG, "audio imported error. audio dir is null or audio name is null")
            return false
        }

        // 开始导入音频文件
        activity.postOnMain({ notifyAudioImportStarted(callback) })

        // 保存音频数据流到本地文件
        var file = AudioFileHelper.createFile(audioDir, name, format.extension)
        var inputStream: InputStream? = null
        try {
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ImportLogger.log(TAG, "open audio input stream error. " + e.message)
        }
        if (inputStream == null) {
            ImportLogger.log(TAG, "open audio input stream error. get null")
        }
        if (!FileUtils.writeStream(file, inputStream)) {
            activity.postOnMain({ reportAudioWriteError(callback) })
            ImportLogger.log(TAG, "write stream to file error")
            return false
        }

        // Reads the format from the written content; for example, a file named with one audio
        // extension but holding another format is copied to a name with the real extension.
        val finalFormat = AudioFormatHelper.audioFormatOfFile(file.absolutePath)
        if (finalFormat != null && finalFormat != format) {
            // 修正文件类型与后缀名不一致问题
            val temp = AudioFileHelper.createFile(audioDir, name, finalFormat.extension)
            // If the copy fails, the original file and its extension are kept.
            if (FileUtils.copyFile(file, temp)) {
                FileUtils.deleteFile(file)
                file = temp
            }
        }

        // Duration is measured on whichever file survived the extension fix.
        val duration = AudioFileHelper.getDuration(file.absolutePath)
        if (!AudioFormatHelper.isAudioDurationValid(duration)) {
            // 时长不满足限制要求
            FileUtils.deleteFile(file)
            activity.postOnMain({ reportAudioTooLong(callback) })
            ImportLogger.log(TAG, "duration over limit: $duration, limit:${AudioFormatHelper.maxAudioDurationMs}")
            return false
        }

        // The conversion decision uses finalFormat found above, falling back to the name-derived format.
        if (AudioFormatHelper.needsConversion(finalFormat ?: format)) {
            // 格式需要转换为 MP3 格式
            val finalFile = AudioFileHelper.createFile(audioDir, name, XsrdAudioFormat.MP3.extension)
            // The MP3 target sits in the same audio directory and under the same base name as the
            // source.
            val command = AudioConverter.buildCommand(file.absolutePath, finalFile.absolutePath)
            AudioConverter.convert(command, duration, { success ->
                FileUtils.deleteFile(file)
                callback.invoke(2, 1f)
                if (success) {
                    saveImportedAudio(activity, finalFile, duration, type)
                    ImportLogger.log(TAG, "import audio success")
                } else {
                    activity.postOnMain({ ToastUtils.show("导入音频文件失败，请重试~") })
                    ImportLogger.log(TAG, "import audio error. convert format failure. command:$command")
                }
            }, { percent ->
                // 计算导入音频文件的进度
                callback.invoke(1, percent * 0.8f)
            })
        } else {
            // No conversion is needed, so the file is stored as it is and the callback ends with
            // state 2, progress 1.
            saveImportedAudio(activity, file, duration, type)
            ImportLogger.log(TAG, "import audio success")
            activity.postOnMain({ reportAudioImported(callback) })
        }

        return true
    }

    /**
     * Imports a Uri whose name gave a supported video format; it matches the audio path but has no
     * conversion step.
     */
    private fun startToProcessVideoImport(activity: KiiBaseActivity<*>, uri: Uri, format: XsrdVideoFormat, type: XsrdFuncType?, callback: (Int, Float) -> Unit): Boolean {
        val videoDir = StorageDirectories.videoDir
        val name = AudioFileHelper.getName(uri.path, false)
        if (videoDir == null || name.isNullOrEmpty()) {
            activity.postOnMain({ showVideoImportError() })
            ImportLogger.log(TAG, "video imported error. video dir is null or video name is null")
            return false
        }

        // 开始导入视频文件
        activity.postOnMain({ notifyVideoImportStarted(callback) })

        // 保存视频数据流到本地文件
        var file = AudioFileHelper.createFile(videoDir, name, format.extension)
        var inputStream: InputStream? = null
        try {
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ImportLogger.log(TAG, "open audio input stream error. " + e.message)
        }
        if (inputStream == null) {
            ImportLogger.log(TAG, "open video input stream error. get null")
        }
        if (!FileUtils.writeStream(file, inputStream)) {
            activity.postOnMain({ reportVideoWriteError(callback) })
            ImportLogger.log(TAG, "write stream to file error")
            return false
        }

        // The content-based video format corrects the extension in the same way as for audio.
        val finalFormat = AudioFormatHelper.videoFormatOfFile(file.absolutePath)
        if (finalFormat != null && finalFormat != format) {
            // 修正文件类型与后缀名不一致问题
            val temp = AudioFileHelper.createFile(videoDir, name, finalFormat.extension)
            if (FileUtils.copyFile(file, temp)) {
                FileUtils.deleteFile(file)
                file = temp
            }
        }

        val duration = AudioFileHelper.getDuration(file.absolutePath)
        if (!AudioFormatHelper.isVideoDurationValid(duration)) {
            // 时长不满足限制要求
            FileUtils.deleteFile(file)
            activity.postOnMain({ reportVideoTooLong(callback) })
            ImportLogger.log(TAG, "duration over limit: $duration, limit:${AudioFormatHelper.maxVideoDurationMs}")
            return false
        }

        // The entity is saved on the worker thread before state 2 is posted to the main thread.
        saveImportedVideo(activity, file, duration, type)
        activity.postOnMain({ reportVideoSaved(callback) })
        ImportLogger.log(TAG, "import video success")
        return true
    }

    /**
     * Builds a video entity from the final file, with its length, fingerprint and one shared
     * timestamp for both create and update time, then saves it and posts the import event.
     */
    private fun saveImportedVideo(activity: KiiBaseActivity<*>, file: File, duration: Long, type: XsrdFuncType?) {
        val now = System.currentTimeMillis()
        val entity = VideoEntityStore.newEntity().apply {
            this.duration = duration
            name = file.name
            path = file.absolutePath
            size = file.length()
            hash = AudioFileHelper.getFingerprint(file.absolutePath)
            createTime = now
            updateTime = now
        }
        VideoEntityStore.save(entity)
        // Other parts of the app learn of the import through this event, which carries the
        // caller's type.
        EventBus.post(XsVideoImportEvent(true, type))

        // Only OUTER_IMPORT opens another screen; all other types stay where they are.
        if (type == XsrdFuncType.OUTER_IMPORT) {
            // 跳转到视频转文字界面
            activity.postDelayed({ openVideoToText(activity) }, 150L)
        }
    }

    /**
     * Same as saveImportedVideo, but also stores the fixed type value 7 and, for outer imports,
     * opens the audio detail screen.
     */
    private fun saveImportedAudio(activity: KiiBaseActivity<*>, file: File, duration: Long, type: XsrdFuncType?) {
        val now = System.currentTimeMillis()
        val entity = AudioEntityStore.newEntity().apply {
            this.duration = duration
            name = file.name
            path = file.absolutePath
            size = file.length()
            hash = AudioFileHelper.getFingerprint(file.absolutePath)
            createTime = now
            updateTime = now
            this.type = 7
        }
        AudioEntityStore.save(entity)
        EventBus.post(XsAudioImportEvent(true, type))

        if (type == XsrdFuncType.OUTER_IMPORT) {
            // entity.id is read when the delayed task runs, which is after AudioEntityStore.save
            // has returned.
            activity.postDelayed({ openAudioDetail(activity, entity) }, 150L)
        }
    }

    private fun openAudioDetail(context: KiiBaseActivity<*>, entity: XsrdAudioEntity) {
        // The detail screen gets only the id, not the entity object.
        XsrdAudioDetailActivity.start(context, entity.id)
    }

    private fun openVideoToText(context: KiiBaseActivity<*>) {
        ActivityUtils.start(context, XsrdVideoToTextActivity::class.java)
    }


    /**
     * The video path's success signal: state 2 with full progress.
     */
    private fun reportVideoSaved(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 1f)
    }

    /**
     * State 2 with progress 0, used here for unsupported media.
     */
    private fun reportImportFailed(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 0f)
    }

    /**
     * The limit is shown in whole hours by integer division; for example, a 5,400,000 ms limit
     * shows as 1. Rejected video still ends with progress 1.
     */
    private fun reportDetectedVideoTooLong(callback: (Int, Float) -> Unit) {
        ToastUtils.show("导入的视频文件时长不能超过" + (AudioFormatHelper.maxVideoDurationMs / 3600000L) + "小时~")
        callback.invoke(2, 1f)
    }

    private fun reportDetectedAudioImported(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 1f)
    }

    /**
     * The same message and signal as reportDetectedVideoTooLong, used by the direct video path.
     */
    private fun reportVideoTooLong(callback: (Int, Float) -> Unit) {
        ToastUtils.show("导入的视频文件时长不能超过" + (AudioFormatHelper.maxVideoDurationMs / 3600000L) + "小时~")
        callback.invoke(2, 1f)
    }

    private fun reportVideoImported(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 1f)
    }

    private fun reportVideoWriteError(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 0f)
    }

    /**
     * Audio write failure uses the same state 2, progress 0 signal as the video one.
     */
    private fun reportAudioWriteError(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 0f)
    }

    /**
     * Rejected audio ends with progress 0.2, unlike rejected video, which ends with 1.
     */
    private fun reportAudioTooLong(callback: (Int, Float) -> Unit) {
        ToastUtils.show("导入的音频文件时长不能超过" + (AudioFormatHelper.maxAudioDurationMs / 3600000L) + "小时~")
        callback.invoke(2, 0.2f)
    }

    private fun reportAudioImported(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 1f)
    }

    private fun showVideoImportError() {
        ToastUtils.show("导入视频文件出错~")
    }

    /**
     * Used when probing finds neither an audio nor a video format; the temporary file has already
     * been deleted.
     */
    private fun reportDetectImportError(callback: (Int, Float) -> Unit) {
        ToastUtils.show("导入音视频文件出错~")
        callback.invoke(2, 0f)
    }

    private fun reportDetectWriteError(callback: (Int, Float) -> Unit) {
        callback.invoke(2, 0f)
    }

    /**
     * The probing path's too-long audio report, with the same 0.2 progress as reportAudioTooLong.
     */
    private fun reportDetectedAudioTooLong(callback: (Int, Float) -> Unit) {
        ToastUtils.show("导入的音频文件时长不能超过" + (AudioFormatHelper.maxAudioDurationMs / 3600000L) + "小时~")
        callback.invoke(2, 0.2f)
    }

    private fun showAudioImportError() {
        ToastUtils.show("导入音频文件出错~")
    }

    /**
     * This already runs on the main thread; the second postOnMain delays the callback until after
     * the toast has been shown.
     */
    private fun notifyUnsupportedMedia(context: KiiBaseActivity<*>, callback: (Int, Float) -> Unit) {
        ToastUtils.show("暂不支持导入的音视频文件~")
        context.postOnMain({ reportImportFailed(callback) })
    }

    private fun showDetectError() {
        ToastUtils.show("导入音视频文件出错~")
    }

    /**
     * Every start signal in this helper is state 0 with progress 0.
     */
    private fun notifyDetectStarted(callback: (Int, Float) -> Unit) {
        callback.invoke(0, 0f)
    }

    private fun notifyVideoImportStarted(callback: (Int, Float) -> Unit) {
        callback.invoke(0, 0f)
    }

    private fun notifyAudioImportStarted(callback: (Int, Float) -> Unit) {
        callback.invoke(0, 0f)
    }
}
