/*
 * Lists and deletes stored videos and runs video-to-text conversion in two chained stages.
 * startConversion extracts the audio track to an MP3 with ffmpeg. On success, createAudioEntity
 * builds an in-memory audio entity and startTranscription hands it to a RecordObraViaExecutor.
 * Progress from both stages is merged into one stream: extraction fills 0–0.3 and transcription
 * fills 0.3–1.0. The outcome is posted to result as (success, audio entity, error message). The
 * executor is held in task, so starting a new transcription or clearing the ViewModel releases the
 * previous one.
 */
package cynovia.vtotext.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.recording.cleanup.StorageDirs
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import app.ffmpeg.FfmpegOperateManager
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordVideoHelper
import app.media.importer.RecordFileFactory
import java.io.File
import stats.FeatureStats
import threading.ThreadUtils
import recording.totext.RecordObraViaExecutor
import usage.FuncTrailManager
import usage.RecordUsageManager
import app.recording.utils.MediaHelper

/**
 * 视频转文字VM ~~~
 */
class RecordVideoToTextViewModel : ViewModel() {

    private val videos = MutableLiveData<List<XsrdVideoEntity>>()
    /**
     * Set before the async query and cleared in its completion callback, so calls made while a
     * query is pending are ignored.
     */
    private var loading = false

    private val deleteResult = MutableLiveData<Boolean>()
    private val result = MutableLiveData<Triple<Boolean, XsrdAudioEntity?, String?>>()


    fun getVideosLiveData(): LiveData<List<XsrdVideoEntity>> {
        return videos
    }

    fun loadVideosOnce() {
        if (loading) {
            return
        }
        loading = true


        ThreadUtils.runAsync({
            videos.postValue(RecordVideoHelper.getAllVideos())
        }, {
            loading = false
        })


    }

    /**
     * The work block returns true after deleting, and the completion callback forwards that value
     * to deleteResult.
     */
    fun deleteVideoAsync(video: XsrdVideoEntity) {
        ThreadUtils.runAsync({
            RecordVideoHelper.deleteVideo(video)
            true
        }, {
            deleteResult.postValue(it)
        })
    }

    /**
     * The entity is only built in memory here. It is stored only after a successful transcription
     * writes its text file. The Boolean returned by startTranscription is ignored.
     */
    fun createAudioEntity(audioFile: File, scene: XsrdYunSceneData, videoEntity: XsrdVideoEntity) {
        val now = System.currentTimeMillis()
        val audioEntity = RecordAudioHelper.createAudio()
        audioEntity.duration = MediaHelper.getMediaDuration(audioFile.absolutePath)
        audioEntity.fileName = audioFile.name
        audioEntity.filePath = audioFile.absolutePath
        audioEntity.fileSize = audioFile.length()
        audioEntity.mimeType = MediaHelper.getMimeType(audioFile.absolutePath)
        audioEntity.createTime = now
        audioEntity.updateTime = now
        // 视频转文字音频的类型标记
        audioEntity.fileTag = 13

        startTranscription(audioEntity, scene, videoEntity)
    }

    /**
     * 摘取视频的音频文件
     * @return 异步转换流程是否正常启动
     */
    fun startConversion(videoEntity: XsrdVideoEntity?, scene: XsrdYunSceneData): Boolean {
        if (videoEntity == null) {
            return false
        }

        // Early returns here and below post nothing to result, so callers must handle a false
        // return themselves.
        val videoPath = videoEntity.filePath ?: return false
        val videoDuration = videoEntity.duration


        // failTimes is raised by the transcription failure path below, so repeated silent failures
        // eventually block the video here.
        if (videoEntity.isFailLimitReached) {
            ToastUtils.showLongToast("该视频无法转换，请联系客服处理~")
            return false
        }

        val targetAudioFile = RecordFileFactory.createAudioFileFromSource(
            videoPath, StorageDirs.commonDirectory(),
            XsrdAudioFormat.MP3, XsrdFuncType.VIDEO_TO_TEXT
        ) ?: return false

        val convertCommand = FfmpegOperateManager.buildExtractAudioCommand(videoPath, targetAudioFile.absolutePath)
        // Extraction progress is scaled into the first 30% of the bar. For example, a progress of
        // 0.5 is posted as 0.15.
        FfmpegOperateManager.executeWithProgress(convertCommand, videoDuration, { isSuccess: Boolean ->
            if (isSuccess) {
                createAudioEntity(targetAudioFile, scene, videoEntity)
            } else {
                // A failed extraction reports no entity and no message.
                result.postValue(Triple(false, null, null))
            }
        },
            { progress: Float -> Command_Progress.postValue(progress * 0.3f) })

        return true
    }

    private var task: RecordObraViaExecutor? = null
    private val Command_Progress = MutableLiveData<Float>()

    private fun cancelTask() {
        if (task != null) {
            task!!.release()
        }
    }

    fun startTranscription(audioEntity: XsrdAudioEntity, scene: XsrdYunSceneData, videoEntity: XsrdVideoEntity): Boolean {
        // The previous executor is released before a new one is created, so a stale task stops
        // reporting into the same progress and result streams.
        cancelTask()
        task = RecordObraViaExecutor(audioEntity, scene)
        task!!.setCallback(object : RecordObraViaExecutor.ProgressCallback {
            override fun onProgress(progress: Float) {
                // Transcription fills the remaining 70%. For example, 0.5 becomes 0.3 + 0.35 =
                // 0.65, and 1.0 becomes 1.0.
                Command_Progress.postValue(0.3f + progress * 0.7f)
            }

            override fun onComplete(success: Boolean, text: String?, errorMessage: String?) {
                // Usage is reported on every completion, successful or not. The reported duration
                // is the executor's currentDuration when available, otherwise the full audio
                // duration.
                FuncTrailManager.uploadTrail(XsrdFuncType.VIDEO_TO_TEXT)
                val entity = FeatureStats(XsrdFuncType.VIDEO_TO_TEXT)
                entity.duration = task?.currentDuration ?: audioEntity.duration
                RecordUsageManager.reportUsage(entity)
                // A success with empty text falls into the failure branch. It posts false but does
                // not count as a failed attempt, because success is true.
                if (success && !text.isNullOrEmpty()) {
                    val recordTextFile = RecordFileFactory.createTranscribeFile(
                        audioEntity.filePath, StorageDirs.textDirectory(),
                        XsrdFuncType.VIDEO_TO_TEXT)
                    // If the text file cannot be written, the audio entity is not stored and the
                    // video is kept.
                    if (!RecordTextFileHelper.writeTextToFile(text, recordTextFile)) {
                        result.postValue(Triple(false, audioEntity, null))
                        return
                    }
                    audioEntity.textPath = recordTextFile?.absolutePath
                    // The audio record is stored before the source video is deleted, and success
                    // is posted only after both steps.
                    RecordAudioHelper.insertAudios(audioEntity)
                    RecordVideoHelper.deleteVideo(videoEntity)
                    result.postValue(Triple(true, audioEntity, null))
                } else {
                    // Only failures without an error message increment failTimes. The count is
                    // persisted so startConversion's isFailLimitReached check can see it later.
                    if (!success && errorMessage.isNullOrEmpty()) {
                        videoEntity.failTimes = videoEntity.failTimes + 1
                        RecordVideoHelper.insertVideos(videoEntity)
                    }
                    result.postValue(Triple(false, audioEntity, errorMessage))
                }
            }
        })
        // Returns the executor's start result, or false if no task is set.
        return task?.start() ?: false
    }

    fun getResultLiveData(): LiveData<Triple<Boolean, XsrdAudioEntity?, String?>> {
        return result
    }

    fun getDeleteResultLiveData(): LiveData<Boolean> {
        return deleteResult
    }

    fun getProgressLiveData(): LiveData<Float> {
        return Command_Progress
    }

    override fun onCleared() {
        cancelTask()
    }
}
