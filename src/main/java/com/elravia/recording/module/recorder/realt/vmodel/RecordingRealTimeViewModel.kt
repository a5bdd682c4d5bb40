/*
 * Saves a real-time recording together with its recognized text. The text is written to a file
 * first, then the raw audio is converted to the target format, and on success both paths go into a
 * single store entity. Each early failure returns false at once. Once conversion has started, the
 * outcome is reported only through the LiveData from getSaveState. The raw file is deleted when
 * conversion finishes, whether or not it succeeded.
 */
package com.elravia.recording.module.recorder.realt.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.storefile.StorageDirectories
import converter.AudioConverter
import executor.AsyncExecutor
import mediainfo.AudioFileInfo
import store.AudioEntityStore
import textfile.TextWriter
import java.io.File

/**
 * 保存录音数据-数据处理
 */
class RecordingRealTimeViewModel : ViewModel() {

    /**
     * Holds false from a conversion failure, or true after the insert; it has no value before the
     * first save ends.
     */
    private val saveState = MutableLiveData<Boolean>()

    /**
     * 保存实时录音
     *
     * @param pcmFile  原录音文件
     * @param text     识别出的文本
     * @param toFormat 转换的目标格式
     */
    fun saveRealTimeRecording(pcmFile: File?, text: String?,
                              toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3): Boolean {
        if (null == pcmFile || !pcmFile.exists()) {
            return false
        }
        val localRecordPath = pcmFile.absolutePath

        val textFile = AudioFileHelper.createTextFile(localRecordPath, StorageDirectories.textDirectory(),
                XsrdFuncType.RT_RECORDING) ?: return false
        // If the text cannot be written, false is returned before any audio work, and the raw file
        // is kept.
        if (!TextWriter.write(text, textFile)) {
            return false
        }

        // The transcript is already written by this point, so a null output name returns false
        // with the text file left on disk.
        val outputFile = AudioFileHelper.createOutputFile(pcmFile.absolutePath, StorageDirectories.audioDirectory(),
                toFormat, XsrdFuncType.RT_RECORDING) ?: return false

        // 执行音频转换
        val cmd = AudioConverter.buildCommand(localRecordPath, outputFile.absolutePath)
        AudioConverter.execute(cmd) { result ->
            if (result) {
                saveInDatabase(outputFile, textFile)
            } else {
                // Uses value here but postValue in saveInDatabase; value requires the main thread.
                saveState.value = false
            }
            // 删除原文件
            FileUtils.delete(pcmFile)
        }
        // True means only that conversion was started, not that the save succeeded.
        return true
    }

    fun getSaveState(): LiveData<Boolean> {
        return saveState
    }

    private fun saveInDatabase(file: File, textFile: File) {
        AsyncExecutor.execute {
            val now = System.currentTimeMillis()
            val audioEntity = AudioEntityStore.createEntity()
            audioEntity.md5 = AudioFileInfo.md5(file.absolutePath)
            audioEntity.fileName = file.name
            audioEntity.filePath = file.absolutePath
            audioEntity.fileSize = file.length()
            audioEntity.duration = AudioFileInfo.duration(file.absolutePath)
            audioEntity.createTime = now
            audioEntity.updateTime = now
            audioEntity.status = 1
            // This is the only field that differs from the local save: it stores the transcript
            // path next to the audio record.
            audioEntity.textPath = textFile.absolutePath
            AudioEntityStore.insert(audioEntity)

            saveState.postValue(true)
        }
    }
}
