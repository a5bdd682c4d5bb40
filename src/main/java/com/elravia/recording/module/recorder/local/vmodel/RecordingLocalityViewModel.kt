/*
 * Converts a finished raw recording into the chosen audio format, records the converted file in
 * the audio entity store, and reports the outcome through observable state. saveLocalRecording
 * checks the input, names the output file, and hands the work to the converter. The converter's
 * callback then either runs saveInDatabase on the background executor or marks failure, and
 * deletes the raw file in both cases. Callers observe getSaveState for the final true or false.
 */
package com.elravia.recording.module.recorder.local.vmodel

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
import java.io.File

/**
 * 保存本地录音-数据处理
 */
class RecordingLocalityViewModel : ViewModel() {

    /**
     * Gets false from the conversion callback, or true once the database insert has finished; it
     * holds no value until the first save completes.
     */
    private val saveState = MutableLiveData<Boolean>()

    /**
     * 保存本地录音
     *
     * @param pcmFile  原录音文件
     * @param toFormat 转换的目标格式
     */
    fun saveLocalRecording(pcmFile: File?, toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3): Boolean {
        // A null or missing file, or a null output name, returns false before anything is
        // converted or deleted.
        if (null == pcmFile || !pcmFile.exists()) {
            return false
        }
        val localRecordPath = pcmFile.absolutePath
        val outputFile = AudioFileHelper.createOutputFile(localRecordPath, StorageDirectories.audioDirectory(),
                toFormat, XsrdFuncType.LOC_RECORDER) ?: return false

        AudioConverter.execute(AudioConverter.buildCommand(localRecordPath, outputFile.absolutePath)) {
            if (it) {
                saveInDatabase(outputFile)
            } else {
                // Set with value, which LiveData allows only on the main thread, while the success
                // path uses postValue from the background worker.
                saveState.value = false
            }
            // 删除原文件
            FileUtils.delete(pcmFile)
        }
        // True only means conversion was started; the real result arrives later through saveState.
        return true
    }

    fun getSaveState(): LiveData<Boolean> {
        return saveState
    }

    /**
     * Computes the md5, size and duration from the converted file on the executor's thread, so the
     * result must be published with postValue.
     */
    private fun saveInDatabase(file: File) {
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
            AudioEntityStore.insert(audioEntity)

            saveState.postValue(true)
        }
    }
}
