/*
 * Turns a finished simultaneous-interpretation recording into a stored audio record and translates
 * text through a remote API. buildSimultaneousAudio writes the source text and translated text to
 * two new files, creates a target audio file, then converts the source with ffmpeg asynchronously.
 * On success, saveInBackground builds and inserts an entity and posts it to savedAudio. On
 * failure, null is posted there instead. translateText posts either the remote result or null to
 * transResult, and observers read both streams through the getters.
 */
package cynovia.simul.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.recording.cleanup.StorageDirs
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import app.ffmpeg.FfmpegOperateManager
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.media.importer.RecordFileFactory
import java.io.File
import remote.RemoteApiClient
import remote.ResultCallback
import threading.ThreadUtils
import app.recording.utils.MediaHelper

class SimultaneousTransViewModel : ViewModel() {

    private val transResult = MutableLiveData<XsrdBaiTransResult?>()
    private val savedAudio = MutableLiveData<XsrdAudioEntity?>()


    /**
     * True only means the ffmpeg conversion was started, and the final outcome arrives later on
     * savedAudio as an entity or null. A false return means an earlier step failed, nothing is
     * posted, and any text files created before that step have been deleted.
     */
    fun buildSimultaneousAudio(
        sourceFile: File?,
        sourceText: String?,
        transText: String?,
        toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3
    ): Boolean {
        if (sourceFile == null || !sourceFile.exists()) {
            return false
        }

        // 创建音频文件对应的原文字文件
        val recordTextFile = RecordFileFactory.createTranscribeFile(
            sourceFile.absolutePath, StorageDirs.textDirectory(),
            XsrdFuncType.SIMULTANEOUS
        )
        if (recordTextFile == null) {
            return false
        }
        val saveInputText = RecordTextFileHelper.writeTextToFile(sourceText, recordTextFile)
        if (!saveInputText) {
            return false
        }

        // 创建音频文件对应的翻译结果文件
        val recordTransFile = RecordFileFactory.createTextFile(
            sourceFile.absolutePath, StorageDirs.textDirectory(),
            XsrdFuncType.SIMULTANEOUS
        )
        // From here on, each failure deletes every text file created so far, so a failed build
        // leaves no stray text files.
        if (recordTransFile == null) {
            FileUtils.delete(recordTextFile)
            return false
        }
        val saveTransText = RecordTextFileHelper.writeTextToFile(transText, recordTransFile)
        if (!saveTransText) {
            FileUtils.delete(recordTextFile)
            FileUtils.delete(recordTransFile)
            return false
        }

        // 创建目标音频文件
        val targetAudioFile = RecordFileFactory.createAudioFileFromSource(
            sourceFile.absolutePath, StorageDirs.commonDirectory(),
            toFormat, XsrdFuncType.SIMULTANEOUS
        )
        // No audio file exists yet at this point, so only the two text files need removing.
        if (targetAudioFile == null) {
            FileUtils.delete(recordTextFile)
            FileUtils.delete(recordTransFile)
            return false
        }

        // 转换音频格式并保存
        val convertCommand = FfmpegOperateManager.buildConvertCommand(sourceFile.absolutePath, targetAudioFile.absolutePath)
        // The callback runs after the conversion ends, so the created files stay in place until
        // ffmpeg reports a result.
        FfmpegOperateManager.executeCommand(convertCommand) { isSuccess: Boolean ->
            if (isSuccess) {
                saveInBackground(targetAudioFile, recordTextFile, recordTransFile)
            } else {
                FileUtils.delete(recordTextFile)
                FileUtils.delete(recordTransFile)
                savedAudio.postValue(null)
            }
            // The source recording is deleted whether or not the conversion succeeded, so a failed
            // build cannot be retried from the same file.
            FileUtils.delete(sourceFile)
        }
        return true
    }

    fun translateText(sourceText: String?, sourceLang: XsrdLanguageData?, targetLang: XsrdLanguageData?) {
        // Missing inputs post null without a network call, so observers see the same value as a
        // remote failure.
        if (sourceText.isNullOrEmpty() || sourceLang == null || targetLang == null) {
            transResult.postValue(null)
            return
        }
        RemoteApiClient.translate(sourceText, sourceLang.code, targetLang.code, object : ResultCallback<XsrdBaiTransResult> {
            override fun onSuccess(data: XsrdBaiTransResult) {
                transResult.postValue(data)
            }

            // The error code and message are discarded, and observers can only tell that the
            // translation failed.
            override fun onFailure(code: Int, message: String?) {
                transResult.postValue(null)
            }

        })
    }

    fun getSavedAudioLiveData(): LiveData<XsrdAudioEntity?> {
        return savedAudio
    }

    /**
     * Reads the duration, size and MIME type from the file on disk, so the file must already be
     * fully written. createTime and updateTime share one timestamp.
     */
    fun saveInBackground(audioFile: File, sourceTextFile: File, transTextFile: File) {
        ThreadUtils.runInBackground {
            val audioEntity = RecordAudioHelper.createAudio()
            val now = System.currentTimeMillis()
            audioEntity.duration = MediaHelper.getMediaDuration(audioFile.absolutePath)
            audioEntity.fileName = audioFile.name
            audioEntity.filePath = audioFile.absolutePath
            audioEntity.fileSize = audioFile.length()
            audioEntity.mimeType = MediaHelper.getMimeType(audioFile.absolutePath)
            audioEntity.createTime = now
            audioEntity.updateTime = now
            // 同声传译音频的类型标记
            audioEntity.fileTag = 16
            audioEntity.textPath = sourceTextFile.absolutePath
            audioEntity.transPath = transTextFile.absolutePath

            // The entity is inserted before it is posted, so an observer that receives it can
            // already find it in storage.
            RecordAudioHelper.insertAudios(audioEntity)

            savedAudio.postValue(audioEntity)
        }
    }

    fun getTransResultLiveData(): LiveData<XsrdBaiTransResult?> {
        return transResult
    }
}
