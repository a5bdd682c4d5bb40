/*
 * Lets a screen list recorded videos, delete one, or turn one into an MP3 that replaces the video
 * entry. Callers start work through the start methods and watch results through four read-only
 * LiveData getters over the private mutable fields. Queries and deletes run through AsyncExecutor.
 * Conversion runs through AudioConverter, whose success callback hands off to
 * saveInDatabaseAfterFFmpegOperate for the database writes. mQuerying is the only state kept
 * between calls.
 */
package com.elravia.recording.module.cynovia.vtoaudio.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import store.AudioEntityStore
import entitystore.VideoEntityStore

import usage.UsageTracker

import usage.FuncUsageEntity

import converter.AudioConverter

import com.elravia.recording.home.helper.AudioFileHelper
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.storefile.StorageDirectories

import executor.AsyncExecutor

import mediautil.MediaFileUtils

import java.io.File

class RecordVideoToAudioViewModel : ViewModel() {
    private val mVideoData = MutableLiveData<List<XsrdVideoEntity>?>()
    private val mTransState = MutableLiveData<Boolean>()
    private val mDeleteState = MutableLiveData<Boolean>()
    private val mTransProgress = MutableLiveData<Float>()
    /**
     * Set before a query starts and cleared in its second lambda; while set, startQueryAllData
     * returns at once, so repeated calls during a query start nothing new.
     */
    private var mQuerying = false

    fun startQueryAllData() {
        if (mQuerying) {
            return
        }

        mQuerying = true

        AsyncExecutor.execute(
            {
                mVideoData.u(VideoEntityStore.queryAll())
            },
            {
                mQuerying = false
            }
        )
    }

    /**
     * Returns false when video or its path is null, or when no output file could be created.
     * Otherwise it returns true as soon as the task is handed to AudioConverter, before conversion
     * ends. The outcome comes later: failure passes false to mTransState, success goes on to
     * saveInDatabaseAfterFFmpegOperate, and progress values go to mTransProgress.
     */
    fun startVideoToAudio(video: XsrdVideoEntity?): Boolean {
        val outputFile: File
        var isStartTrans = true
        if (video == null) {
            isStartTrans = false
        } else {
            val oldVideoPath = video.path

            if (oldVideoPath == null) {
                isStartTrans = false

            } else {
                outputFile = AudioFileHelper.createAudioFile(
                    oldVideoPath, StorageDirectories.getDirectory(),
                    XsrdAudioFormat.MP3,
                    XsrdFuncType.VIDEO_TO_AUDIO
                ) ?: return false

                // 开始执行格式转换
                AudioConverter.convert(
                    AudioConverter.createTask(oldVideoPath, outputFile.absolutePath),
                    video.id,
                    { res ->
                        if (res) {
                            saveInDatabaseAfterFFmpegOperate(
                                outputFile,
                                video
                            )
                        } else {
                            mTransState.u(false)
                        }
                    },
                    { progress ->
                        // 设置进度条进度
                        mTransProgress.u(progress)
                    }
                )
            }
        }

        return isStartTrans
    }

    fun startDeleteVideo(video: XsrdVideoEntity) {
        AsyncExecutor.execute(
            {
                VideoEntityStore.delete(video)
                true
            },
            {
                mDeleteState.u(it)
            }
        )
    }

    fun getVideoData(): LiveData<List<XsrdVideoEntity>?> = mVideoData
    fun getTransState(): LiveData<Boolean> = mTransState
    fun getDeleteState(): LiveData<Boolean> = mDeleteState
    fun getTransProgress(): LiveData<Float> = mTransProgress

    /**
     * Runs in the background. It stores the new MP3 as an audio entity, deletes the source video
     * entity, and logs a VIDEO_TO_AUDIO usage tied to the new audio's id. Only after these steps
     * does it pass true to mTransState.
     */
    private fun saveInDatabaseAfterFFmpegOperate(
        destFile: File,
        video: XsrdVideoEntity,
    ) {
        AsyncExecutor.executeInBackground {
            // One timestamp fills both createTime and updateTime, so the two values match.
            val currentTime = System.currentTimeMillis()
            val newAudioEntity = AudioEntityStore.create().apply {
                this.hash = MediaFileUtils.getHash(destFile.absolutePath)
                this.fileName = destFile.name
                this.path = destFile.absolutePath
                this.size = destFile.length()
                this.duration = MediaFileUtils.getDuration(destFile.absolutePath)
                this.createTime = currentTime
                this.updateTime = currentTime
                this.type = 12
            }
            AudioEntityStore.insert(newAudioEntity)

            VideoEntityStore.delete(video)

            // 生成一条使用记录
            val funcUsageEntity = FuncUsageEntity(XsrdFuncType.VIDEO_TO_AUDIO).apply {
                this.audioId = newAudioEntity.id
            }
            UsageTracker.track(funcUsageEntity)

            mTransState.u(true)
        }
    }
}
