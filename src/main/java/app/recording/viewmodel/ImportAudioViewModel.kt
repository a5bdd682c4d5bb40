/*
 * Imports an audio file together with its text. The text is written to a new transcribe file,
 * FFmpeg converts the audio into the record directory, and on success an audio entity pointing at
 * both files is inserted on a background thread. Observers get the outcome through importResult,
 * posted from worker threads. The return value of convertAudio only says whether the conversion
 * was started.
 */
package app.recording.viewmodel

import threading.ThreadUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.io.File

class ImportAudioViewModel : ViewModel() {

    private val mutableImportResult = MutableLiveData<Boolean>()
    val importResult: LiveData<Boolean> = mutableImportResult

    /**
     * Returns false without posting to importResult when the source is missing, the text is null
     * or empty, or a target file cannot be created. Those failures show up only in this return
     * value.
     */
    fun convertAudio(srcFile: File?, text: String?, toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3): Boolean {
        if (srcFile == null || !srcFile.exists()) {
            return false
        }
        val dstPath = srcFile.absolutePath
        val transcribeDir = StorageDirs.textDirectory()
        val transcribeFile = RecordFileFactory.createTranscribeFile(dstPath, transcribeDir, XsrdFuncType.RT_RECORDING)
            ?: return false
        // writeTextToFile rejects null or empty text, so an import without text stops here.
        if (!RecordTextFileHelper.writeTextToFile(text, transcribeFile)) {
            return false
        }
        val mediaDir = StorageDirs.recordDirectory()
        val convertFile = RecordFileFactory.createAudioFileFromSource(srcFile.absolutePath, mediaDir, toFormat, XsrdFuncType.RT_RECORDING)
            ?: return false
        // The callbacks use postValue, so they may run off the main thread.
        FfmpegOperateManager.executeCommand(FfmpegOperateManager.buildConvertCommand(srcFile.absolutePath, convertFile.absolutePath)) { result ->
            onConvertFinished(convertFile, transcribeFile, srcFile, result)
        }
        return true
    }

    // The source file is removed whatever the conversion result.
    private fun onConvertFinished(convertFile: File, transcribeFile: File, srcFile: File, result: Boolean) {
        if (result) {
            startImport(convertFile, transcribeFile)
        } else {
            mutableImportResult.postValue(false)
        }
        // startImport only schedules the save, and the save reads only convertFile, so removing
        // srcFile here does not affect it.
        FileUtils.delete(srcFile)
    }

    private fun startImport(convertFile: File, transcribeFile: File) {
        ThreadUtils.runInBackground { saveAudioEntity(convertFile, transcribeFile) }
    }

    private fun saveAudioEntity(convertFile: File, transcribeFile: File) {
        val ts = System.currentTimeMillis()
        val entity = RecordAudioHelper.createAudio()
        // Duration and MIME type are read from the converted file, because the source may already
        // be deleted.
        entity.duration = MediaHelper.getMediaDuration(convertFile.absolutePath)
        entity.fileName = convertFile.name
        entity.filePath = convertFile.absolutePath
        entity.fileSize = convertFile.length()
        entity.mimeType = MediaHelper.getMimeType(convertFile.absolutePath)
        entity.createTime = ts
        entity.updateTime = ts
        entity.fileTag = 1
        entity.textPath = transcribeFile.absolutePath
        RecordAudioHelper.insertAudios(entity)
        mutableImportResult.postValue(true)
    }
}
