/*
 * Brings a user-chosen audio or video file into the app's storage and records it in the database.
 * importAudio checks the source, chooses the target folder and extension, then either converts the
 * file with ffmpeg (formats MediaFormatHelper flags as extra, written with the MP3 suffix) or
 * copies it on a background thread. Both audio paths end in insertAudioEntity and report through
 * an RxBus event (only when postEvent is set) and the optional callback. importVideo runs the same
 * checks and copy on the caller's thread and returns the outcome instead of using a callback.
 * Whenever a copy or conversion fails, the target file is deleted.
 */
package recording.media

import threading.ThreadUtils
import app.eventbus.RxBus
import app.ffmpeg.FfmpegOperateManager
import app.info.AppLogger
import app.media.importer.MediaFormatHelper
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordVideoHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.constant.XsrdVideoFormat
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import java.io.File

object MediaImportHelper {

    /**
     * onProgress has an empty default, so callers only need to implement onFinish. Each early exit
     * in importAudio calls onFinish(false) once, and each copy or conversion outcome also calls it
     * once.
     */
    interface ImportCallback {
        fun onProgress(progress: Float) {}
        fun onFinish(result: Boolean)
    }

    /**
     * Failures in the checks below are reported right away on the caller's thread. The copy path
     * reports later from a background thread, and the conversion path reports from whatever
     * executeWithProgress calls back on.
     */
    fun importAudio(
        entity: XsrdAudioEntity?,
        funcType: XsrdFuncType? = null,
        postEvent: Boolean = true,
        callback: ImportCallback? = null
    ) {
        val path = entity?.filePath
        val file = path?.let { File(it) }
        // A null entity, a null path, a missing file or a directory all stop here, before any
        // target is chosen.
        if (path == null || file == null || !file.exists() || !file.isFile) {
            AppLogger.info(TAG, "导入音频：ERROR【导入的源文件异常，不存在或不是文件】")
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(false, funcType))
            callback?.onFinish(false)
            return
        }
        val targetDir = StorageDirs.commonDirectory()
        if (targetDir == null) {
            AppLogger.info(TAG, "导入音频：ERROR【创建音频目录失败，Audio/Common】")
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(false, funcType))
            callback?.onFinish(false)
            return
        }
        val audioFormat = MediaFormatHelper.detectAudioFormat(path)
        val fileName = MediaHelper.getFileName(path, false)
        // Extra formats are converted, so the target gets MP3's suffix whatever the source was.
        // Other formats keep the detected format's suffix, or the path's own extension when
        // detection returns null.
        val extension = if (MediaFormatHelper.isExtraAudioFormat(audioFormat)) {
            XsrdAudioFormat.MP3.suffix
        } else {
            audioFormat?.suffix ?: MediaHelper.getFileExtension(path)
        }
        if (fileName.isNullOrEmpty() || extension.isNullOrEmpty()) {
            AppLogger.info(TAG, "导入音频：ERROR【获取音频文件名及扩展名失败】==>$path")
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(false, funcType))
            callback?.onFinish(false)
            return
        }
        // The base name comes from getFileName(path, false) and is combined with the extension
        // chosen above inside the common audio folder.
        val targetFile = MediaHelper.generateUniqueFile(targetDir, fileName, extension)
        if (MediaFormatHelper.isExtraAudioFormat(audioFormat)) {
            // Progress starts at 0 before conversion. The source duration is handed to
            // executeWithProgress with the command, and the progress values it reports are
            // forwarded as Float through reportProgress.
            callback?.onProgress(0f)
            val totalDuration = MediaHelper.getMediaDuration(path)
            val command = FfmpegOperateManager.buildConvertCommand(path, targetFile.absolutePath)
            FfmpegOperateManager.executeWithProgress(
                command,
                totalDuration,
                complete = { success -> finishAudioConvert(fileName, targetFile, postEvent, funcType, callback, command, success) },
                progress = { p -> reportProgress(callback, p.toFloat()) }
            )
        } else {
            // The copy runs off the caller's thread, so onFinish and the event for this path
            // arrive on the background thread.
            ThreadUtils.runInBackground {
                importCopiedAudio(file, targetFile, fileName, postEvent, funcType, callback)
            }
        }
    }

    /**
     * Blocks the calling thread for the whole copy, the duration probe and the database insert.
     * Returns true only after the row has been inserted.
     */
    fun importVideo(
        entity: XsrdVideoEntity?,
        funcType: XsrdFuncType? = null,
        postEvent: Boolean = true
    ): Boolean {
        val path = entity?.filePath
        val file = path?.let { File(it) }
        if (path == null || file == null || !file.exists() || !file.isFile) {
            AppLogger.info(TAG, "导入视频：ERROR【导入的源文件异常，不存在或不是文件】")
            if (postEvent) RxBus.instance.post(XsVideoImportEvent(false, funcType))
            return false
        }
        val targetDir = StorageDirs.videoDirectory()
        if (targetDir == null) {
            AppLogger.info(TAG, "导入视频：ERROR【创建音频目录失败，Video】")
            if (postEvent) RxBus.instance.post(XsVideoImportEvent(false, funcType))
            return false
        }
        val fileName = MediaHelper.getFileName(path, false)
        val videoFormat = MediaFormatHelper.detectVideoFormat(path)
        val extension = videoFormat?.suffix ?: MediaHelper.getFileExtension(path)
        if (fileName.isNullOrEmpty() || extension.isNullOrEmpty()) {
            AppLogger.info(TAG, "导入视频：ERROR【获取音频文件名及扩展名失败】==>$path")
            if (postEvent) RxBus.instance.post(XsVideoImportEvent(false, funcType))
            return false
        }
        val targetFile = MediaHelper.generateUniqueFile(targetDir, fileName, extension)
        // The target is deleted on copy failure, so no file is left behind without a matching
        // database row.
        if (!FileUtils.copy(file, targetFile)) {
            AppLogger.info(TAG, "导入视频：ERROR【拷贝文件失败~】")
            targetFile.delete()
            if (postEvent) RxBus.instance.post(XsVideoImportEvent(false, funcType))
            return false
        }
        // Duration, size and mime type are read from the copied target rather than the source, so
        // they describe the stored file. createTime and updateTime share one timestamp.
        val videoEntity = RecordVideoHelper.createVideo().also { entity ->
            val nowTime = System.currentTimeMillis()
            entity.duration = MediaHelper.getMediaDuration(targetFile.absolutePath)
            entity.fileName = targetFile.name
            entity.filePath = targetFile.absolutePath
            entity.fileSize = targetFile.length()
            entity.mimeType = MediaHelper.getMimeType(targetFile.absolutePath)
            entity.createTime = nowTime
            entity.updateTime = nowTime
        }
        RecordVideoHelper.insertVideos(videoEntity)
        AppLogger.info(TAG, "导入视频：SUCCESS【$fileName】")
        if (postEvent) RxBus.instance.post(XsVideoImportEvent(true, funcType))
        return true
    }

    /**
     * result is the conversion outcome from executeWithProgress. On success the converted file is
     * registered. On failure the command is logged and the partial output is deleted before
     * reporting false.
     */
    private fun finishAudioConvert(
        fileName: String,
        targetFile: File,
        postEvent: Boolean,
        funcType: XsrdFuncType?,
        callback: ImportCallback?,
        command: String?,
        result: Boolean
    ) {
        if (result) {
            AppLogger.info(TAG, "导入音频：SUCCESS【$fileName】")
            insertAudioEntity(targetFile)
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(true, funcType))
            callback?.onFinish(true)
        } else {
            AppLogger.info(TAG, "导入音频：ERROR【格式转换失败~】==>$command")
            targetFile.delete()
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(false, funcType))
            callback?.onFinish(false)
        }
    }

    /**
     * Handles outcomes the same way finishAudioConvert does, except that success depends only on
     * FileUtils.copy.
     */
    private fun importCopiedAudio(
        file: File,
        targetFile: File,
        fileName: String,
        postEvent: Boolean,
        funcType: XsrdFuncType?,
        callback: ImportCallback?
    ) {
        if (FileUtils.copy(file, targetFile)) {
            AppLogger.info(TAG, "导入音频：SUCCESS【$fileName】")
            insertAudioEntity(targetFile)
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(true, funcType))
            callback?.onFinish(true)
        } else {
            AppLogger.info(TAG, "导入音频：ERROR【拷贝文件失败~】")
            targetFile.delete()
            if (postEvent) RxBus.instance.post(XsAudioImportEvent(false, funcType))
            callback?.onFinish(false)
        }
    }

    private fun reportProgress(callback: ImportCallback?, progress: Float) {
        callback?.onProgress(progress)
    }

    /**
     * Builds the row from the stored file itself and marks it with the import fileTag. Both audio
     * paths call this only after the file is fully written.
     */
    fun insertAudioEntity(targetFile: File) {
        val currentTime = System.currentTimeMillis()
        val entity = RecordAudioHelper.createAudio().also {
            it.duration = MediaHelper.getMediaDuration(targetFile.absolutePath)
            it.fileName = targetFile.name
            it.filePath = targetFile.absolutePath
            it.fileSize = targetFile.length()
            it.mimeType = MediaHelper.getMimeType(targetFile.absolutePath)
            it.createTime = currentTime
            it.updateTime = currentTime
            it.fileTag = XS_AUDIO_FILE_TAG_IMPORT_CODE
        }
        RecordAudioHelper.insertAudios(entity)
    }

    /**
     * The fileTag value written on every audio row this object creates.
     */
    private const val XS_AUDIO_FILE_TAG_IMPORT_CODE = 7
    private const val TAG = "MediaImport"

}
