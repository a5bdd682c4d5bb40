/*
 * Copies a media file chosen by Uri into app storage and records it as an audio or video entry.
 * importMedia guesses the format from the file extension and queues one of three background paths:
 * audio, video, or a detect path that probes the written bytes. Each path streams the Uri into a
 * file, renames it when the probed format differs from the guess, checks the duration limit, and
 * converts audio formats counted as extra to MP3 through ffmpeg before saving. Progress goes to
 * the caller as (code, fraction) pairs: 0 at start, 1 while converting, 2 at the end. Each save
 * posts an import event on RxBus and, for OUTER_IMPORT, opens a follow-up screen after a 150
 * delay.
 */
package app.media.importer

import kotlin.Function2 as ProgressCallback
import app.recording.cleanup.StorageDirs
import app.eventbus.RxBus
import app.ffmpeg.FfmpegOperateManager
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordVideoHelper
import app.info.AppLogger
import threading.ThreadUtils
import app.recording.utils.MediaHelper
import app.recording.utils.UriPathResolver
import android.net.Uri
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils as ActivityNavigator
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.constant.XsrdVideoFormat
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * 外部媒体导入编排器
 *
 * - 统一处理 Uri 的格式识别与类型分发
 * - 负责额外音频格式转 MP3 流程与进度通知
 * - 视频流导入持久化与进度事件通知
 */
object MediaImporter {

    /**
     * Returns false only when activity or fileUri is null. Otherwise it returns true as soon as
     * the work is queued, so the result says nothing about whether the import succeeded; the
     * outcome reaches the caller only through callback. The checks run in this order: audio that
     * isNonPcm accepts, then video, then content detection. A name whose extension is unknown, or
     * maps to an audio format that isNonPcm rejects, therefore goes to importAnyMedia.
     */
    fun importMedia(
        activity: KiiBaseActivity<*>?,
        fileUri: Uri?,
        function: XsrdFuncType?,
        callback: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        activity ?: return false
        fileUri ?: return false
        AppLogger.info("HomeImport", "out import media, uri=$fileUri, from=$function")
        // This resolved path is used only to guess the format from its extension. All later paths
        // name their files from uri.path instead.
        val uriFileName = UriPathResolver.getPathFromUri(activity, fileUri)
        // 拿到文件的大概格式(只靠文件后缀)
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(uriFileName)
        if (audioFormat != null && MediaFormatHelper.isNonPcm(audioFormat)) { // 音频非 PCM 格式
            // ThreadUtils.execute runs the import away from this call, so importMedia itself does
            // no file I/O or conversion.
            ThreadUtils.execute { importAudioWithFormat(activity, fileUri, audioFormat, function, callback) }
            return true
        }
        val videoFormat = MediaFormatHelper.getVideoFormatByExtension(uriFileName)
        if (videoFormat != null && MediaFormatHelper.isVideoFormat(videoFormat)) { // 视频格式
            ThreadUtils.execute { importVideoWithFormat(activity, fileUri, videoFormat, function, callback) }
            return true
        }
        // Reached only when neither extension guess produced a usable format, so af and vf here
        // show why detection is needed.
        AppLogger.info("HomeImport", "detect-->${fileUri.path}, af=$audioFormat, vf=$videoFormat")
        ThreadUtils.execute { importAnyMedia(activity, fileUri, function, callback) }
        return true
    }

    // region audio
    //------------------------------------------------------------------------------------------------------------------
    private fun importAudioWithFormat(
        activity: KiiBaseActivity<*>,
        uri: Uri,
        format: XsrdAudioFormat,
        function: XsrdFuncType?,
        listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        // Thin wrapper. All of the audio work, including the choice of whether to convert, happens
        // in importAudioFromUri.
        return importAudioFromUri(activity, uri, format, function, listener)
    }

    /**
     * Runs on the worker thread. Listener calls go through activity.postRunnable, except when
     * conversion finishes. Returns true once the file is saved or conversion has started; a
     * started conversion finishes later in onAudioConvertFinished.
     */
    private fun importAudioFromUri(
        activity: KiiBaseActivity<*>,
        uri: Uri,
        format: XsrdAudioFormat,
        function: XsrdFuncType?,
        listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        val audioDir = StorageDirs.commonDirectory()
        val rawName = MediaHelper.getFileName(uri.path, false)
        // On this early exit only a toast is posted. The listener gets no start or end call
        // because notifyAudioStart has not run yet.
        if (audioDir == null || rawName == null || rawName.isEmpty()) {
            activity.postRunnable { showAudioImportError() }
            AppLogger.info("HomeImport", "audio imported error. audio dir is null or audio name is null")
            return false
        }
        activity.postRunnable { notifyAudioStart(listener) }

        // The file starts with the suffix guessed from the extension. It is a var because the
        // format probe below may move it to a file with another suffix.
        var audioFile = MediaHelper.generateUniqueFile(audioDir, rawName, format.suffix)
        var inputStream: InputStream? = null
        // A failed open is only logged. The null stream is still passed to
        // writeFileFromInputStream, and its result decides the outcome.
        try {
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            AppLogger.info("HomeImport", "open audio input stream error. ${e.message}")
        }
        if (inputStream == null) {
            AppLogger.info("HomeImport", "open audio input stream error. get null")
        }
        val success = FileUtils.writeFileFromInputStream(audioFile, inputStream)
        if (!success) {
            activity.postRunnable { notifyAudioWriteError(listener) }
            AppLogger.info("HomeImport", "write stream to file error")
            return false
        }

        // The format is probed from the written content. A null result keeps the file and the
        // extension guess unchanged.
        val realAF = MediaFormatHelper.detectAudioFormat(audioFile.absolutePath)
        if (realAF != null) {
            if (realAF != format) { // real format not equal format in filename. re naming.
                val newAudioFile = MediaHelper.generateUniqueFile(audioDir, rawName, realAF.suffix)
                // The file is swapped only when the copy succeeds. If the copy fails, the file
                // keeps the old suffix and the import goes on with it.
                if (FileUtils.copy(audioFile, newAudioFile)) {
                    FileUtils.delete(audioFile)
                    audioFile = newAudioFile
                }
            }
        }
        // Duration is read from the final file, after any rename. Invalid durations delete the
        // file and end with (2, 0.2f).
        val duration = MediaHelper.getMediaDuration(audioFile.absolutePath)
        if (!MediaFormatHelper.isAudioDurationValid(duration)) {
            FileUtils.delete(audioFile)
            activity.postRunnable { notifyAudioTooLongFromUri(listener) }
            AppLogger.info(
                "HomeImport",
                "duration over limit: $duration, limit:${MediaFormatHelper.getAudioMaxDuration()}"
            )
            return false
        }
        // Whether to convert is decided by the probed realAF, falling back to the format taken
        // from the file name.
        if (MediaFormatHelper.isExtraAudioFormat(realAF ?: format)) {
            val targetFormat = XsrdAudioFormat.MP3
            // The MP3 is written to the same directory under the same base name.
            // generateUniqueFile picks the file, so an existing file with that name is not the
            // target.
            val targetFile = MediaHelper.generateUniqueFile(audioDir, rawName, targetFormat.suffix)
            val command = FfmpegOperateManager.buildConvertCommand(audioFile.absolutePath, targetFile.absolutePath)
            // Duration is passed along with the command, and the progress lambda scales ffmpeg
            // progress into the 0 to 0.8 band. This method returns true right after starting,
            // before conversion ends.
            FfmpegOperateManager.executeWithProgress(
                command, duration,
                { success ->
                    onAudioConvertFinished(
                        audioFile, listener, activity, targetFile, duration, function, command, success
                    )
                },
                { progress -> reportConvertProgressFromUri(listener, progress) })
        } else {
            // Formats that need no conversion are saved as they are, and success is reported as
            // (2, 1.0f).
            saveAudioEntity(activity, audioFile, duration, function)
            AppLogger.info("HomeImport", "import audio success")
            activity.postRunnable { notifyAudioImportSuccessFromUri(listener) }
        }
        return true
    }

    /**
     * Deletes the source file whether conversion succeeded or not, so after a failure no imported
     * audio is left on disk from this source. Reports (2, 1.0f) in both cases. A failure is told
     * apart only by the retry toast.
     */
    private fun onAudioConvertFinished(
        audioFile: File,
        listener: ProgressCallback<Int, Float, Unit>,
        activity: KiiBaseActivity<*>,
        targetFile: File,
        duration: Long,
        function: XsrdFuncType?,
        command: String?,
        success: Boolean
    ) {
        FileUtils.delete(audioFile)
        // Called directly rather than through postRunnable, so the listener runs on whichever
        // thread ffmpeg uses to deliver its result.
        listener.invoke(2, 1.0f)
        if (success) {
            saveAudioEntity(activity, targetFile, duration, function)
            AppLogger.info("HomeImport", "import audio success")
        } else {
            activity.postRunnable { showAudioImportRetry() }
            AppLogger.info("HomeImport", "import audio error. convert format failure. command:${command}")
        }
    }

    private fun notifyAudioStart(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(0, 0.0f)
    }

    private fun notifyAudioWriteError(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 0.0f)
    }

    private fun showAudioImportError() {
        ToastUtils.showToast("导入音频文件出错~")
    }

    /**
     * Example: an ffmpeg progress of 0.5 is reported as (1, 0.4f). A complete conversion tops out
     * at 0.8 until the final (2, 1.0f).
     */
    private fun reportConvertProgressFromUri(listener: ProgressCallback<Int, Float, Unit>, progress: Float) {
        // 音频格式转换，0~80% 进度
        listener.invoke(1, progress * 0.8f)
    }

    /**
     * The divisor 60 * 60 * 1000 turns the millisecond limit into hours for the toast. Example:
     * 18,000,000 shows as 5.
     */
    private fun notifyAudioTooLongFromUri(listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast(
            "导入的音频文件时长不能超过" + MediaFormatHelper.getAudioMaxDuration() / (60 * 60 * 1000) + "小时~"
        )
        // The audio too-long path reports 0.2f, while the video too-long path reports 1.0f.
        // Callers that read the fraction see different values for the two cases.
        listener.invoke(2, 0.2f)
    }

    private fun showAudioImportRetry() {
        ToastUtils.showToast("导入音频文件失败，请重试~")
    }

    private fun notifyAudioImportSuccessFromUri(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 1.0f)
    }

    /**
     * Posted from saveAudioEntity with a 150 delay, and only for OUTER_IMPORT. The record is found
     * by its recordId.
     */
    private fun openAudioDetail(activity: KiiBaseActivity<*>, audio: XsrdAudioEntity) {
        XsrdAudioDetailActivity.start(activity, audio.recordId)
    }

    // endregion


    // region video
    //------------------------------------------------------------------------------------------------------------------
    private fun importVideoWithFormat(
        activity: KiiBaseActivity<*>,
        uri: Uri,
        format: XsrdVideoFormat,
        function: XsrdFuncType?,
        listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        // Thin wrapper around importVideoFromUri.
        return importVideoFromUri(activity, uri, format, function, listener)
    }

    /**
     * Same steps as the audio path, with the video directory and video limits. Video is never
     * converted; it is stored in whatever format the probe or the extension gives. Returns true
     * only after the entity is saved.
     */
    private fun importVideoFromUri(
        activity: KiiBaseActivity<*>,
        uri: Uri,
        format: XsrdVideoFormat,
        function: XsrdFuncType?,
        listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        val videoDir = StorageDirs.videoDirectory()
        val rawName = MediaHelper.getFileName(uri.path, false)
        // As with audio, this early exit shows a toast without calling the listener.
        if (videoDir == null || rawName == null || rawName.isEmpty()) {
            activity.postRunnable { showVideoImportError() }
            AppLogger.info("HomeImport", "video imported error. video dir is null or video name is null")
            return false
        }
        activity.postRunnable { notifyVideoStart(listener) }
        var videoFile = MediaHelper.generateUniqueFile(videoDir, rawName, format.suffix)
        var inputStream: InputStream? = null
        try {
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            AppLogger.info("HomeImport", "open audio input stream error. ${e.message}")
        }
        if (inputStream == null) {
            AppLogger.info("HomeImport", "open video input stream error. get null")
        }
        // A null stream from the open step reaches this write, and its false result ends the
        // import with (2, 0.0f).
        val success = FileUtils.writeFileFromInputStream(videoFile, inputStream)
        if (!success) {
            activity.postRunnable { notifyVideoWriteError(listener) }
            AppLogger.info("HomeImport", "write stream to file error")
            return false
        }
        val realVF = MediaFormatHelper.detectVideoFormat(videoFile.absolutePath)
        // Renames only when the probe succeeds and disagrees with the extension. A failed copy
        // keeps the original file.
        if (realVF != null && realVF != format) { // real format not equal format in filename. re naming.
            val newVideoFile = MediaHelper.generateUniqueFile(videoDir, rawName, realVF.suffix)
            if (FileUtils.copy(videoFile, newVideoFile)) {
                FileUtils.delete(videoFile)
                videoFile = newVideoFile
            }
        }
        val duration = MediaHelper.getMediaDuration(videoFile.absolutePath)
        // The file is deleted before the toast. The listener then gets (2, 1.0f) even though
        // nothing was saved.
        if (!MediaFormatHelper.isVideoDurationValid(duration)) {
            FileUtils.delete(videoFile)
            activity.postRunnable { notifyVideoTooLongFromUri(listener) }
            AppLogger.info(
                "HomeImport",
                "duration over limit: $duration, limit:${MediaFormatHelper.getVideoMaxDuration()}"
            )
            return false
        }
        // Saving happens on the worker thread, and success is posted afterwards, so the RxBus
        // event goes out before the listener's final call.
        saveVideoEntity(activity, videoFile, duration, function)
        activity.postRunnable { notifyVideoImportSuccessFromUri(listener) }
        AppLogger.info("HomeImport", "import video success")
        return true
    }

    private fun notifyVideoStart(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(0, 0.0f)
    }

    private fun notifyVideoWriteError(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 0.0f)
    }

    private fun showVideoImportError() {
        ToastUtils.showToast("导入视频文件出错~")
    }

    private fun notifyVideoTooLongFromUri(listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast(
            "导入的视频文件时长不能超过" + MediaFormatHelper.getVideoMaxDuration() / (60 * 60 * 1000) + "小时~"
        )
        // Uses 1.0f for the too-long case, unlike the 0.2f of the audio paths.
        listener.invoke(2, 1.0f)
    }

    private fun notifyVideoImportSuccessFromUri(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 1.0f)
    }

    /**
     * Shared by the video and detect paths. Fills a new record from the stored file, inserts it,
     * then posts XsVideoImportEvent. Only OUTER_IMPORT also schedules openVideoToText.
     */
    private fun saveVideoEntity(
        activity: KiiBaseActivity<*>, videoFile: File, duration: Long, function: XsrdFuncType?
    ) {
        // One timestamp is read so that createTime and updateTime are identical on a new record.
        val now = System.currentTimeMillis()
        val video = RecordVideoHelper.createVideo()
        video.duration = duration
        video.fileName = videoFile.name
        video.filePath = videoFile.absolutePath
        video.fileSize = videoFile.length()
        video.mimeType = MediaHelper.getMimeType(videoFile.absolutePath)
        video.createTime = now
        video.updateTime = now
        // The insert happens before the event is posted, so subscribers reacting to the event run
        // after the row exists.
        RecordVideoHelper.insertVideos(video)
        RxBus.post(XsVideoImportEvent(true, function))
        if (function == XsrdFuncType.OUTER_IMPORT) {
            // Navigation is deferred through activity.postRunnable with a delay of 150 instead of
            // being started from the worker thread.
            activity.postRunnable({ openVideoToText(activity) }, 150)
        }
    }

    /**
     * Starts the screen without extras; nothing about the saved video is passed to it.
     */
    private fun openVideoToText(activity: KiiBaseActivity<*>) {
        ActivityNavigator.startActivity(activity, XsrdVideoToTextActivity::class.java)
    }

    // endregion

    // region detect any audio/video file and import
    //------------------------------------------------------------------------------------------------------------------

    private fun importAnyMedia(
        activity: KiiBaseActivity<*>, uri: Uri, function: XsrdFuncType?, listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        // Thin wrapper around detectAndImport.
        return detectAndImport(activity, uri, function, listener)
    }

    /**
     * Used when the extension gives no usable format. The raw bytes go to the cache directory
     * first, and the format is decided only from the probe. Audio wins over video when both are
     * found. If the matching storage directory is null, the code falls through to the next branch,
     * and finally to the unsupported-format path.
     */
    private fun detectAndImport(
        activity: KiiBaseActivity<*>, uri: Uri, function: XsrdFuncType?, listener: ProgressCallback<Int, Float, Unit>
    ): Boolean {
        val tmpDir: File? = StorageDirs.cacheDirectory()
        val tmpName = MediaHelper.getFileName(uri.path, false)
        if (tmpDir == null || tmpName == null || tmpName.isEmpty()) {
            activity.postRunnable { showDetectError() }
            AppLogger.info("HomeImport", "detect imported error. dir is null or name is null")
            return false
        }
        activity.postRunnable { notifyStart(listener) }

        // The suffix is empty because the format is not known until the probe. The file is moved
        // to a suffixed file once the format is known.
        var tmpFile = MediaHelper.generateUniqueFile(tmpDir, tmpName, "")
        var inputStream: InputStream? = null
        try {
            // Same open-and-write handling as the other paths: a null stream is only logged, and
            // the write result decides the outcome.
            inputStream = activity.contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            AppLogger.info("HomeImport", "open audio input stream error. ${e.message}")
        }
        if (inputStream == null) {
            AppLogger.info("HomeImport", "open audio input stream error. get null")
        }
        val writeSuccess = FileUtils.writeFileFromInputStream(tmpFile, inputStream)
        if (!writeSuccess) {
            activity.postRunnable { notifyFailed(listener) }
            AppLogger.info("HomeImport", "detect imported write stream to file error")
            return false
        }
        // The first element of the pair is the audio format and the second is the video format;
        // either may be null.
        val realFormat = MediaFormatHelper.probeFormat(tmpFile.absolutePath)
        val realAF = realFormat.first
        val realVF = realFormat.second
        // The cache file is deleted only here and on the duration failures. Both failures end with
        // a toast and (2, 0.0f).
        if (realAF == null && realVF == null) {
            FileUtils.delete(tmpFile)
            activity.postRunnable { notifyDetectError(listener) }
            AppLogger.info("HomeImport", "detect imported error. not find real format: $realAF, $realVF")
            return false
        }

        val commonDir = StorageDirs.commonDirectory()
        // Example: if the probe returns both an audio and a video format and commonDir exists, the
        // file is imported as audio and the video branch is never reached.
        if (realAF != null && commonDir != null) {
            val audioFile = MediaHelper.generateUniqueFile(commonDir, tmpName, realAF.suffix)
            // If the copy fails, tmpFile stays in the cache directory with no suffix, and that
            // file is measured and saved.
            if (FileUtils.copy(tmpFile, audioFile)) {
                FileUtils.delete(tmpFile)
                tmpFile = audioFile
            }
            val duration = MediaHelper.getMediaDuration(tmpFile.absolutePath)
            if (!MediaFormatHelper.isAudioDurationValid(duration)) {
                FileUtils.delete(tmpFile)
                activity.postRunnable { notifyAudioTooLong(listener) }
                AppLogger.info(
                    "HomeImport", "duration over limit: $duration, limit:${MediaFormatHelper.getAudioMaxDuration()}"
                )
                return false
            }
            // Here the conversion decision uses only the probed realAF, since no extension guess
            // exists on this path.
            if (MediaFormatHelper.isExtraAudioFormat(realAF)) { // 额外的音频格式，需要转换为 MP3
                val targetFormat = XsrdAudioFormat.MP3
                val targetFile = MediaHelper.generateUniqueFile(commonDir, tmpName, targetFormat.suffix)
                val tempDuration = duration
                val command = FfmpegOperateManager.buildConvertCommand(tmpFile.absolutePath, targetFile.absolutePath)
                // The lambda captures tmpFile, which is not reassigned after this point, so
                // finishAudioConvert deletes the file that was converted.
                FfmpegOperateManager.executeWithProgress(
                    command, tempDuration,
                    { success ->
                        finishAudioConvert(
                            tmpFile, listener, activity, targetFile, tempDuration, function, command, success
                        )
                    },
                    { progress -> reportConvertProgress(listener, progress) }
                )
            } else {
                saveAudioEntity(activity, tmpFile, duration, function)
                AppLogger.info("HomeImport", "import audio success")
                activity.postRunnable { notifyAudioImportSuccess(listener) }
            }
            return true
        }

        val videoDir = StorageDirs.videoDirectory()
        // Reached when no audio format was found, or when one was found but commonDir is null and
        // a video format also exists.
        if (realVF != null && videoDir != null) {
            val videoFile = MediaHelper.generateUniqueFile(videoDir, tmpName, realVF.suffix)
            if (FileUtils.copy(tmpFile, videoFile)) {
                FileUtils.delete(tmpFile)
                tmpFile = videoFile
            }
            val duration = MediaHelper.getMediaDuration(tmpFile.absolutePath)
            if (!MediaFormatHelper.isVideoDurationValid(duration)) {
                FileUtils.delete(tmpFile)
                activity.postRunnable { notifyVideoTooLong(listener) }
                AppLogger.info(
                    "HomeImport", "duration over limit: $duration, limit:${MediaFormatHelper.getVideoMaxDuration()}"
                )
                return false
            }
            // Unlike the audio branch, this branch has no conversion step; the video is saved
            // immediately after the duration check.
            saveVideoEntity(activity, tmpFile, duration, function)
            activity.postRunnable { notifyVideoImportSuccess(listener) }
            AppLogger.info("HomeImport", "import video success")
            return true
        }

        // Reached when a format was detected but its storage directory is null. The cache file is
        // not deleted on this path.
        activity.postRunnable { showUnsupportedFormat(activity, listener) }
        return false
    }

    /**
     * Mirrors onAudioConvertFinished for the detect path. It deletes the converted source, reports
     * (2, 1.0f) directly, and saves only on success.
     */
    private fun finishAudioConvert(
        tmpFile: File,
        listener: ProgressCallback<Int, Float, Unit>,
        activity: KiiBaseActivity<*>,
        targetFile: File,
        tempDuration: Long,
        function: XsrdFuncType?,
        command: String?,
        success: Boolean
    ) {
        FileUtils.delete(tmpFile)
        listener.invoke(2, 1.0f)
        if (success) {
            saveAudioEntity(activity, targetFile, tempDuration, function)
            AppLogger.info("HomeImport", "import audio success")
        } else {
            activity.postRunnable { showAudioImportFailed() }
            AppLogger.info("HomeImport", "import audio error. convert format failure. command:${command}")
        }
    }

    /**
     * Shared by every audio path. Every record it creates gets fileTag 7 and equal create and
     * update times, and is inserted before XsAudioImportEvent is posted. For OUTER_IMPORT it
     * schedules openAudioDetail with the 150 delay, as the video path does.
     */
    private fun saveAudioEntity(
        activity: KiiBaseActivity<*>, audioFile: File, duration: Long, function: XsrdFuncType?
    ) {
        val now = System.currentTimeMillis()
        val audio = RecordAudioHelper.createAudio()
        audio.duration = duration
        audio.fileName = audioFile.name
        audio.filePath = audioFile.absolutePath
        audio.fileSize = audioFile.length()
        audio.mimeType = MediaHelper.getMimeType(audioFile.absolutePath)
        audio.createTime = now
        audio.updateTime = now
        audio.fileTag = 7
        RecordAudioHelper.insertAudios(audio)
        RxBus.post(XsAudioImportEvent(true, function))
        if (function == XsrdFuncType.OUTER_IMPORT) {
            activity.postRunnable({ openAudioDetail(activity, audio) }, 150)
        }
    }

    /**
     * Posted once the cache directory and name are valid, before any bytes are copied.
     */
    private fun notifyStart(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(0, 0.0f)
    }

    private fun showDetectError() {
        ToastUtils.showToast("导入音视频文件出错~")
    }

    /**
     * Used when the probe finds no format. It combines the error toast with the failure call (2,
     * 0.0f).
     */
    private fun notifyDetectError(listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast("导入音视频文件出错~")
        listener.invoke(2, 0.0f)
    }

    /**
     * Already running inside a posted runnable. It posts notifyFailed again, so the failure call
     * comes one post later than the toast.
     */
    private fun showUnsupportedFormat(activity: KiiBaseActivity<*>, listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast("暂不支持导入的音视频文件~")
        activity.postRunnable { notifyFailed(listener) }
    }

    private fun showAudioImportFailed() {
        ToastUtils.showToast("导入音频文件失败，请重试~")
    }

    /**
     * Same scaling as reportConvertProgressFromUri: conversion progress is mapped into 0 to 0.8
     * under code 1.
     */
    private fun reportConvertProgress(listener: ProgressCallback<Int, Float, Unit>, progress: Float) {
        // 音频格式转换，0~80% 进度
        listener.invoke(1, progress * 0.8f)
    }

    /**
     * Same toast and (2, 1.0f) as notifyVideoTooLongFromUri, used by the detect path.
     */
    private fun notifyVideoTooLong(listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast(
            "导入的视频文件时长不能超过" + MediaFormatHelper.getVideoMaxDuration() / (60 * 60 * 1000) + "小时~"
        )
        listener.invoke(2, 1.0f)
    }

    /**
     * Same toast and (2, 0.2f) as notifyAudioTooLongFromUri, used by the detect path.
     */
    private fun notifyAudioTooLong(listener: ProgressCallback<Int, Float, Unit>) {
        ToastUtils.showToast(
            "导入的音频文件时长不能超过" + MediaFormatHelper.getAudioMaxDuration() / (60 * 60 * 1000) + "小时~"
        )
        listener.invoke(2, 0.2f)
    }

    private fun notifyAudioImportSuccess(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 1.0f)
    }

    private fun notifyVideoImportSuccess(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 1.0f)
    }

    /**
     * The generic failure call (2, 0.0f). Write errors and unsupported formats on the detect path
     * share it.
     */
    private fun notifyFailed(listener: ProgressCallback<Int, Float, Unit>) {
        listener.invoke(2, 0.0f)
    }
    // endregion
}
