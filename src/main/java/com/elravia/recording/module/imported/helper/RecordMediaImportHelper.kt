/*
 * Imports a picked video or audio file into app storage and records it in the database. Each
 * import checks the source path, resolves a storage directory, and builds a destination name and
 * extension. It then copies the file, or transcodes audio to MP3 when its format needs conversion.
 * On success it saves a new entity describing the stored file, and it can optionally post an
 * import event. Video import runs on the calling thread and returns its outcome; audio import
 * reports through the optional Callback from either the converter's callbacks or an AsyncExecutor
 * task.
 */
package com.elravia.recording.module.imported.helper

import com.dordenia.common.utils.FileUtils
import com.elravia.recording.home.helper.AudioFormatHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.storefile.StorageDirectories
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import converter.AudioConverter
import store.AudioEntityStore
import entitystore.VideoEntityStore
import executor.AsyncExecutor
import fileutil.AudioFileHelper
import java.io.File
import logger.ImportLogger
import app.eventbus.RxBus as EventBus

object RecordMediaImportHelper {

    /**
     * onProgress has an empty default, so implementers only need onResult. Every exit path of
     * importAudioFile calls onResult once, while onProgress is called only on the conversion path,
     * starting with 0f.
     */
    interface Callback {

        fun onProgress(percent: Float) {}

        fun onResult(result: Boolean)
    }

    /**
     * Blocking: the copy and entity save run on the caller's thread. Each failing step logs, posts
     * a failure event when postEvent is true, and returns false; true means the copy succeeded and
     * save was called.
     */
    fun importVideoFile(
        video: XsrdVideoEntity?,
        from: XsrdFuncType? = null,
        postEvent: Boolean = true,
    ): Boolean {
        // A null entity or null path leaves srcFile null, so the single check below rejects
        // missing entities, missing paths, nonexistent files and directories alike.
        val srcFile = video?.path?.let { File(it) }
        if (video == null || srcFile == null || !srcFile.exists() || !srcFile.isFile) {
            ImportLogger.log("MediaImport","导入视频：ERROR【导入的源文件异常，不存在或不是文件】")
            if (postEvent){
                EventBus.post(XsVideoImportEvent(false, from))
            }
            return false
        }

        val destDir = StorageDirectories.videoDirectory()
        if (destDir == null){
            ImportLogger.log("MediaImport","导入视频：ERROR【创建音频目录失败，Video】")
            if (postEvent){
                EventBus.post(XsVideoImportEvent(false, from))
            }
            return false
        }

        val videoName = AudioFileHelper.fileName(video.path, false)
        // Prefer the extension of a recognized video format and fall back to the raw extension
        // taken from the path when getVideoFormat returns null.
        val ext = AudioFormatHelper.getVideoFormat(video.path)?.extension
            ?: AudioFileHelper.extension(video.path)
        if (videoName.isNullOrEmpty() || ext.isNullOrEmpty()){
            ImportLogger.log("MediaImport","导入视频：ERROR【获取音频文件名及扩展名失败】==>${video.path}")
            if (postEvent){
                EventBus.post(XsVideoImportEvent(false, from))
            }
            return false
        }
        val destFile = AudioFileHelper.createDestFile(destDir, videoName, ext)

        val copySuccess = FileUtils.copyFile(srcFile, destFile)
        if (!copySuccess) {
            ImportLogger.log("MediaImport","导入视频：ERROR【拷贝文件失败~】")
            // Remove the partially written copy so no file is left in storage without a matching
            // database row.
            destFile.delete()
            if (postEvent){
                EventBus.post(XsVideoImportEvent(false, from))
            }
            return false
        }

        // Checksum, size and duration are read from the copied destination file rather than the
        // source, and createTime and updateTime share one timestamp.
        val now = System.currentTimeMillis()
        val entity = VideoEntityStore.newEntity()
        entity.checksum = AudioFileHelper.checksum(destFile.absolutePath)
        entity.name = destFile.name
        entity.path = destFile.absolutePath
        entity.size = destFile.length()
        entity.duration = AudioFileHelper.duration(destFile.absolutePath)
        entity.createTime = now
        entity.updateTime = now
        VideoEntityStore.save(entity)
        ImportLogger.log("MediaImport","导入视频：SUCCESS【$videoName】")
        if (postEvent){
            EventBus.post(XsVideoImportEvent(true, from))
        }
        return true
    }

    /**
     * Returns Unit, so the outcome is only visible through the callback and the optional event. On
     * the copy path the work runs inside AsyncExecutor, so callback methods may run on a different
     * thread than the caller.
     */
    fun importAudioFile(
        audio: XsrdAudioEntity?,
        from: XsrdFuncType? = null,
        postEvent: Boolean = true,
        callback: Callback? = null
    ) {
        val srcFile = audio?.path?.let { File(it) }
        if (audio == null || srcFile == null || !srcFile.exists() || !srcFile.isFile) {
            ImportLogger.log("MediaImport","导入音频：ERROR【导入的源文件异常，不存在或不是文件】")
            if (postEvent){
                EventBus.post(XsAudioImportEvent(false, from))
            }
            callback?.onResult(false)
            return
        }

        val destDir = StorageDirectories.audioDirectory()
        if (destDir == null){
            ImportLogger.log("MediaImport","导入音频：ERROR【创建音频目录失败，Audio/Common】")
            if (postEvent){
                EventBus.post(XsAudioImportEvent(false, from))
            }
            callback?.onResult(false)
            return
        }

        val audioFormat = AudioFormatHelper.getAudioFormat(audio.path)
        val audioName = AudioFileHelper.fileName(audio.path, false)
        // The extension must match what will be written. For a format that needs conversion the
        // file gets the MP3 extension whatever the source used; otherwise it falls back exactly as
        // in video import.
        val ext = if (AudioFormatHelper.needsConversion(audioFormat)) {
            XsrdAudioFormat.MP3.extension
        } else {
            audioFormat?.extension ?: AudioFileHelper.extension(audio.path)
        }
        if (audioName.isNullOrEmpty() || ext.isNullOrEmpty()){
            ImportLogger.log("MediaImport","导入音频：ERROR【获取音频文件名及扩展名失败】==>${audio.path}")
            if (postEvent){
                EventBus.post(XsAudioImportEvent(false, from))
            }
            callback?.onResult(false)
            return
        }
        val destFile = AudioFileHelper.createDestFile(destDir, audioName, ext)

        // needsConversion is asked again with the same format, so this branch agrees with the
        // extension chosen above.
        if (AudioFormatHelper.needsConversion(audioFormat)) {
            callback?.onProgress(0f)
            // 需转换的格式：转码为 MP3
            val duration = AudioFileHelper.duration(audio.path)
            val command = AudioConverter.buildCommand(audio.path, destFile.absolutePath)
            AudioConverter.convert(command, duration, { success ->
                if (success){
                    ImportLogger.log("MediaImport","导入音频：SUCCESS【$audioName】")
                    // The database row is added only after conversion reports success, so a failed
                    // transcode leaves no entity behind.
                    addAudioEntity(destFile)
                    if (postEvent){
                        EventBus.post(XsAudioImportEvent(true, from))
                    }
                    callback?.onResult(true)
                } else {
                    ImportLogger.log("MediaImport","导入音频：ERROR【格式转换失败~】==>${command}")
                    // Delete whatever the converter wrote so a failed conversion leaves no stray
                    // output file.
                    destFile.delete()
                    if (postEvent){
                        EventBus.post(XsAudioImportEvent(false, from))
                    }
                    callback?.onResult(false)
                }
            }, { progress ->
                callback?.onProgress(progress)
            } ,)
        } else {
            // 其他格式：直接拷贝
            AsyncExecutor.execute {
                val copySuccess = FileUtils.copyFile(srcFile, destFile)
                if (copySuccess) {
                    ImportLogger.log("MediaImport","导入音频：SUCCESS【$audioName】")
                    // Same success steps as the conversion branch: record the entity first, then
                    // post the event and notify the callback.
                    addAudioEntity(destFile)
                    if (postEvent){
                        EventBus.post(XsAudioImportEvent(true, from))
                    }
                    callback?.onResult(true)
                } else {
                    ImportLogger.log("MediaImport","导入音频：ERROR【拷贝文件失败~】")
                    destFile.delete()
                    if (postEvent){
                        EventBus.post(XsAudioImportEvent(false, from))
                    }
                    callback?.onResult(false)
                }
            }
        }
    }

    /**
     * Fills the same fields as the video entity, read from the stored file, and additionally sets
     * sourceType to the fixed value 7 before saving.
     */
    private fun addAudioEntity(destFile: File){
        val now = System.currentTimeMillis()
        val entity = AudioEntityStore.newEntity()
        entity.checksum = AudioFileHelper.checksum(destFile.absolutePath)
        entity.name = destFile.name
        entity.path = destFile.absolutePath
        entity.size = destFile.length()
        entity.duration = AudioFileHelper.duration(destFile.absolutePath)
        entity.createTime = now
        entity.updateTime = now
        entity.sourceType = 7
        AudioEntityStore.save(entity)
    }
}
