/*
 * Turns a stored video into text in two stages and reports the outcome through LiveData.
 * startVideoToText extracts the video's audio into an MP3 file; on success, createAudioEntity
 * describes that file and startObraVia hands it to a RecordObraViaExecutor. That executor's
 * listener writes the text to a file, saves the audio record and deletes the video record. Only
 * one executor is kept in mObraViaExecutor; a new run stops the previous one, and onCleared stops
 * the current one. Separate entry points load every video record and delete a single one.
 */
package com.elravia.recording.module.cynovia.vtotext.vmodel

import store.AudioEntityStore
import entitystore.VideoEntityStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import usage.FuncTrailManager
import usage.UsageTracker
import usage.FuncUsageEntity
import textio.TextFileWriter
import mediaconvert.AudioConverter
import mediainfo.MediaFileInfo
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.home.helper.AudioFileHelper
import recording.totext.RecordObraViaExecutor
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.storefile.StorageDirectories
import java.io.File
import executor.AsyncExecutor

class RecordVideoToTextViewModel : ViewModel() {

    /**
     * Set before a background load starts and cleared in its completion block, so a call made
     * while a load is running returns without starting a second one.
     */
    private var mQuerying: Boolean = false
    private val mVideoData = MutableLiveData<MutableList<XsrdVideoEntity>?>()
    /**
     * Holds the success flag, the audio entity (null only when audio extraction failed), and the
     * executor's message on a transcription failure.
     */
    private val mTransState = MutableLiveData<Triple<Boolean, XsrdAudioEntity?, String?>>()
    private val mDeleteState = MutableLiveData<Boolean>()
    private val mTransProgress = MutableLiveData<Float>()
    private var mObraViaExecutor: RecordObraViaExecutor? = null

    fun getDeleteState(): LiveData<Boolean> = mDeleteState

    fun getTransState(): LiveData<Triple<Boolean, XsrdAudioEntity?, String?>> = mTransState

    fun getVideoList(): LiveData<MutableList<XsrdVideoEntity>?> = mVideoData

    fun getTransProgress(): LiveData<Float> = mTransProgress

    fun startQueryAllData() {
        if (mQuerying) return
        mQuerying = true
        AsyncExecutor.execute({
            val list = VideoEntityStore.getAll()
            mVideoData.u(list)
        }, {
            mQuerying = false
        })
    }

    /**
     * Returns false if the video or its path is null, the video is marked unconvertible, or the
     * MP3 target can't be created. True only means extraction has started; the result arrives
     * later in mTransState.
     */
    fun startVideoToText(video: XsrdVideoEntity?, scene: XsrdYunSceneData): Boolean {
        video ?: return false
        val videoPath = video.getPath() ?: return false
        if (video.isUnconvertible()) {
            ToastUtils.show("该视频无法转换，请联系客服处理~")
            return false
        }
        val targetFile = AudioFileHelper.createFormattedFile(
            videoPath, StorageDirectories.getConvertDir(), XsrdAudioFormat.MP3, XsrdFuncType.VIDEO_TO_TEXT
        ) ?: return false
        val buildRequest = AudioConverter.buildRequest(
            videoPath, targetFile.absolutePath
        )
        // Extraction progress is scaled into the first 30% of the overall bar, so an extraction
        // progress of 0.5 shows as 0.15.
        AudioConverter.convert(buildRequest, video.getDuration(), { success ->
            if (success) {
                createAudioEntity(targetFile, scene, video)
            } else {
                // 转换失败
                mTransState.u(Triple(false, null, null))
            }
        }, { progress ->
            // 提取音频占总进度的 30%
            mTransProgress.u(progress * 0.3f)
        })
        return true
    }

    /**
     * The entity is only filled in here; it is written to the store only after the text file has
     * been written.
     */
    private fun createAudioEntity(destFile: File, scene: XsrdYunSceneData, video: XsrdVideoEntity) {
        val curTime = System.currentTimeMillis()
        val audio = AudioEntityStore.create()
        audio.setHash(MediaFileInfo.computeHash(destFile.absolutePath))
        audio.setName(destFile.name)
        audio.setAbsolutePath(destFile.absolutePath)
        audio.setSize(destFile.length())
        audio.setDuration(MediaFileInfo.readDuration(destFile.absolutePath))
        audio.setCreateTime(curTime)
        audio.setUpdateTime(curTime)
        audio.setStatus(13)

        startObraVia(audio, scene, video)
    }

    private fun startObraVia(audio: XsrdAudioEntity, sceneData: XsrdYunSceneData, video: XsrdVideoEntity): Boolean {
        // Stops the previous executor first, so a late callback from an earlier run can't keep
        // reporting into the same LiveData.
        stopObraVia()
        val executor = RecordObraViaExecutor(audio, sceneData)
        executor.setListener(object : RecordObraViaExecutor.Listener {
            override fun onResult(success: Boolean, text: String?, message: String?) {
                val funcType = XsrdFuncType.VIDEO_TO_TEXT
                // The trail upload and the usage record happen on every result, whether it
                // succeeded or failed.
                FuncTrailManager.uploadTrail(funcType)
                val usageEntity = FuncUsageEntity(funcType)
                // Falls back to the audio's slice count when no executor reference is held.
                usageEntity.setAmount(mObraViaExecutor?.getCount() ?: audio.getSliceCount())
                UsageTracker.track(usageEntity)
                // 转换成功且有文字
                if (success && !text.isNullOrEmpty()) {
                    val saveFile = AudioFileHelper.createFile(audio.getName(), StorageDirectories.getRecordDir(), funcType)
                    // If writing fails, the audio is reported back but not saved, and the video
                    // record is kept.
                    if (!TextFileWriter.write(text, saveFile)) {
                        mTransState.u(Triple(false, audio, null))
                        return
                    }
                    audio.setPath(saveFile?.absolutePath)
                    // 保存数据到数据库
                    AudioEntityStore.save(audio)
                    // The video record is removed only after the audio record is saved, so it
                    // drops out of the list only once the text exists.
                    VideoEntityStore.delete(video)
                    mTransState.u(Triple(true, audio, null))
                } else {
                    // 未成功且无提示信息，次数+1
                    if (!success && message.isNullOrEmpty()) {
                        // Counted only for failures that carry no message; a success with empty
                        // text does not count.
                        video.setRetryCount(video.getRetryCount() + 1)
                        VideoEntityStore.update(video)
                    }
                    mTransState.u(Triple(false, audio, message))
                }
            }

            override fun onProgress(progress: Float) {
                // 转文字占剩余的 70%
                mTransProgress.u(0.3f + progress * 0.7f)
            }
        })
        mObraViaExecutor = executor
        return executor.start()
    }

    fun startDeleteVideo(video: XsrdVideoEntity) {
        AsyncExecutor.execute({
            VideoEntityStore.delete(video)
            // The delete block always yields true, and that value is posted as the delete state.
            true
        }, {
            mDeleteState.u(it)
        })
    }

    private fun stopObraVia() {
        mObraViaExecutor?.stop()
    }

    override fun onCleared() {
        stopObraVia()
    }

}
