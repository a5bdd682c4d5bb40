/*
 * Splits one audio file into two at a given position by running a command through AudioConverter,
 * then records both parts in the audio entity store. splitAudioFile does the setup synchronously:
 * it looks up the format, creates the two output files and builds the command. It returns whether
 * the conversion was started. The outcome arrives later through the splitState LiveData. A failed
 * conversion posts false. A successful one hands off to saveSplitFiles, which builds both entities
 * on a background executor, stores them in one put call and only then posts true.
 */
package com.elravia.recording.module.cynovia.split.vmodel

import store.AudioEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import audioconvert.AudioConverter
import audiometa.AudioFileInfo
import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.home.helper.AudioFormatHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.storefile.StorageDirectories
import executor.AsyncExecutor
import java.io.File

/** 音频文件分割 ViewModel
 * 职责：音频分割的核心业务，负责调用FFmpeg完成音频分割
 */
class AudioDoSplitViewModel : ViewModel() {

    // 分割状态
    private val splitState = MutableLiveData<Boolean>()

    /** 分割音频文件
     * @param audioPath 源音频文件路径
     * @param split 分割位置
     * @param duration 音频时长
     */
    fun splitAudioFile(audioPath: String?, split: Long, duration: Long): Boolean {
        // A null or empty path fails at once without touching splitState, so a caller learns of it
        // only from the false return.
        if (audioPath.isNullOrEmpty()) {
            return false
        }

        // 1. 获取源文件格式
        val format = AudioFormatHelper.getFormat(audioPath)

        // 2. 准备分割后的文件路径
        val splitDir = StorageDirectories.getDirectory()
        // Both targets go in the same directory with the source's format and are told apart only
        // by the trailing index 1 or 2.
        val splitFile1 = AudioFileHelper.createSplitFile(
            audioPath, splitDir, format, XsrdFuncType.AUDIO_SPLIT, 1
        )
        val splitFile2 = AudioFileHelper.createSplitFile(
            audioPath, splitDir, format, XsrdFuncType.AUDIO_SPLIT, 2
        )

        // If either target cannot be made, no command is run. Otherwise every format except FLAC
        // is passed to the command builder as PCM.
        if (splitFile1 == null || splitFile2 == null) {
            return false
        }

        // 3. 执行FFmpeg音频分割
        val isPcmFormat = format != XsrdAudioFormat.FLAC

        // 构造分割命令
        val ffmpegCommand = AudioConverter.buildSplitCommand(
            sourcePath = audioPath,
            split = split,
            duration = duration,
            targetPath1 = splitFile1.absolutePath,
            targetPath2 = splitFile2.absolutePath,
            isPcmFormat = isPcmFormat
        )

        // 异步执行分割
        AudioConverter.convert(ffmpegCommand) { success ->
            if (success) {
                // 保存分割文件到数据库
                saveSplitFiles(splitFile1, splitFile2)
            } else {
                // On failure no entities are saved; only false is posted.
                splitState.postValue(false)
            }
        }

        // true means only that the conversion was launched; its result is reported later through
        // splitState.
        return true
    }

    /** 获取分割状态
     * @return 分割状态的LiveData
     */
    fun getSplitState(): LiveData<Boolean> = splitState

    // 保存分割后的文件到数据库
    private fun saveSplitFiles(file1: File, file2: File) {
        // Building and storing the entities run on the background executor, which is why the
        // result is sent with postValue.
        AsyncExecutor.execute {
            // One timestamp is shared, so both parts get identical created and updated times.
            val now = System.currentTimeMillis()

            // 第一个分割文件
            val entity1 = AudioEntityStore.createEntity().apply {
                // The hash and duration are read from the finished output file, so they reflect
                // what the conversion actually wrote.
                setFileHash(AudioFileInfo.computeHash(file1.absolutePath))
                setFileName(file1.name)
                setFilePath(file1.absolutePath)
                setFileSize(file1.length())
                setDuration(AudioFileInfo.readDuration(file1.absolutePath))
                setCreatedAt(now)
                setUpdatedAt(now)
                setStatus(5)
            }

            // 第二个分割文件
            val entity2 = AudioEntityStore.createEntity().apply {
                setFileHash(AudioFileInfo.computeHash(file2.absolutePath))
                setFileName(file2.name)
                setFilePath(file2.absolutePath)
                setFileSize(file2.length())
                setDuration(AudioFileInfo.readDuration(file2.absolutePath))
                setCreatedAt(now)
                setUpdatedAt(now)
                setStatus(5)
            }

            // 一起保存两个分割文件
            AudioEntityStore.put(entity1, entity2)

            // true is posted only after both records have been put, so observers never see success
            // with just one part stored.
            splitState.postValue(true)
        }
    }

}
