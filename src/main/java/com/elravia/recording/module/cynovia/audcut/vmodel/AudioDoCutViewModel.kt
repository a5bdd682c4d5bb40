/*
 * Cuts the span from start to end out of an audio file into a new file of the same format. It then
 * records that new file in the audio store and reports the outcome through a Boolean LiveData.
 * startToCutAudioFile returns as soon as the command is handed to the converter. The converter's
 * callback then either posts false or passes the output file to a background task. That task
 * builds and inserts the entity before posting true.
 */
package com.elravia.recording.module.cynovia.audcut.vmodel

import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ar.AudioConverter
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.home.helper.AudioFormatHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.storefile.StorageDirectories
import executor.AsyncExecutor
import xx.MediaInfoUtils
import java.io.File

/**
 * 音频剪切页面的 ViewModel
 *
 * 职责：
 * - 管理剪切操作的状态
 * - 处理音频剪切逻辑（调用 AudioConverter）
 * - 保存剪切后的文件到数据库
 */
class AudioDoCutViewModel : ViewModel() {

    /**
     * Written only from callbacks and background tasks, hence postValue; true means the cut file
     * was stored, false means the conversion reported failure.
     */
    private val mCutState = MutableLiveData<Boolean>()

    fun getCutState(): LiveData<Boolean> = mCutState

    /**
     * 执行音频剪切
     *
     * @param audioPath 原始音频路径
     * @param start 剪切起始位置
     * @param end 剪切结束位置
     * @return 是否已开始剪切
     */
    fun startToCutAudioFile(audioPath: String?, start: Long, end: Long): Boolean {
        // A missing path returns false without posting any state, so callers must check the return
        // value as well as observe the LiveData.
        if (audioPath.isNullOrEmpty()) {
            return false
        }

        // 1. 创建新文件
        val targetFormat = AudioFormatHelper.formatOf(audioPath)
        // If no output file can be created, this also returns false and posts nothing.
        val targetFile = AudioFileHelper.createFile(
            audioPath,
            StorageDirectories.getDirectory(),
            targetFormat,
            XsrdFuncType.AUDIO_CUT
        ) ?: return false

        // 2. 构建剪切指令并执行
        val cmd = AudioConverter.buildCut(
            audioPath,
            start,
            end,
            targetFile.absolutePath,
            copyCodec = targetFormat != XsrdAudioFormat.FLAC
        )

        // Stream copy is requested for every target format except FLAC. The callback's flag
        // decides between storing the file and posting false.
        AudioConverter.execute(cmd) {
            if (it) {
                // 3. 保存到数据库
                saveInDatabaseAfterFFmpegOperate(targetFile)
            } else {
                mCutState.postValue(false)
            }
        }

        // True only means the cut was started; its result arrives later through getCutState.
        return true
    }

    /**
     * 保存剪切后的文件到数据库
     */
    private fun saveInDatabaseAfterFFmpegOperate(file: File) {
        // Hashing the file and reading its duration both touch the file, so the record is built
        // off the calling thread.
        AsyncExecutor.execute {
            val currentTime = System.currentTimeMillis()
            val entity = AudioEntityStore.create()
            val hash = MediaInfoUtils.computeHash(file.absolutePath)
            entity.hash = hash
            entity.name = file.name
            entity.path = file.absolutePath
            entity.size = file.length()
            entity.duration = MediaInfoUtils.getAudioDuration(file.absolutePath)
            // Both timestamps come from one clock reading, so a new record starts with equal
            // create and update times.
            entity.createTime = currentTime
            entity.updateTime = currentTime
            entity.status = 4
            AudioEntityStore.insert(entity)
            mCutState.postValue(true)
        }
    }
}
