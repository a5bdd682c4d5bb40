/*
 * Lists videos, extracts a video's audio track into a new MP3 through FFmpeg, saves it as an audio
 * record, and deletes videos. loadVideoList fills videoList on a worker thread, with a flag that
 * stops overlapping loads. extractAudio creates the output file and starts the job, streaming
 * progress into extractProgress. On success, saveAudioFile inserts the audio entity in the
 * background, deletes the source video, reports usage and posts extractSuccess true; failure posts
 * false. deleteVideoAsync removes a video on its own and posts the outcome to saveSuccess.
 */
package recording.videoaudio

import threading.ThreadUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordAudioHelper
import app.recording.helpers.RecordVideoHelper
import app.recording.utils.MediaHelper
import stats.FeatureStats
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import java.io.File
import usage.RecordUsageManager

/**
 * 视频转音频 ViewModel
 */
class RecordVideoToAudioViewModel : ViewModel() {
    // 是否正在加载视频列表
    private var converting = false

    // 删除视频结果
    private val saveSuccess =
        MutableLiveData<Boolean>()

    // 视频转换音频结果，true/false分别表示成功/失败
    private val extractSuccess = MutableLiveData<Boolean>()

    // 视频列表
    private val videoList =
        MutableLiveData<List<XsrdVideoEntity>?>()

    // 视频提取音频进度
    private val extractProgress = MutableLiveData<Float>()

    /**
     * 加载视频列表
     */
    fun loadVideoList() {
        // 已经存在加载任务，直接返回
        if (converting) {
            // An earlier load is still running; the flag is cleared in the runWithCallback
            // completion block after videoList is posted.
            return
        }
        converting = true
        ThreadUtils.runWithCallback({ videoList.postValue(loadVideos()) }) {
            converting = false
        }
    }

    fun extractAudio(video: XsrdVideoEntity?): Boolean {
        if (video == null) {
            return false
        }

        // A video without a file path returns false before any output file is made.
        val inputPath = video.filePath?: return false
        // Output is always MP3, and the input path is passed so the new file is created from the
        // source.
        val outputFile = RecordFileFactory.createAudioFileFromSource(
            inputPath,
            StorageDirs.commonDirectory(),
            XsrdAudioFormat.MP3,
            XsrdFuncType.VIDEO_TO_AUDIO
        )
        if (outputFile == null) {
            return false
        }
        val commandArgs = FfmpegOperateManager.buildExtractAudioCommand(
            inputPath,
            outputFile.absolutePath
        )
        // video.duration is passed as the total for progress. true is returned right after the
        // start, and the outcome arrives later through onExtractDone.
        FfmpegOperateManager.executeWithProgress(
            commandArgs,
            video.duration,
            { code -> onExtractDone(outputFile, video, code) }
        ) { progress ->
            extractProgress.postValue(progress)
        }
        return true
    }

    fun getSaveResult(): LiveData<Boolean> = saveSuccess

    fun getExtractSuccess(): LiveData<Boolean> = extractSuccess

    fun getVideoList(): LiveData<List<XsrdVideoEntity>?> = videoList

    fun getExtractProgress(): LiveData<Float> = extractProgress

    /**
     * 视频转音频完成回调处理
     *
     * @param result   FFmpeg返回结果
     */
    private fun onExtractDone(
        outFile: File,
        video: XsrdVideoEntity,
        result: Boolean
    ) {
        // Only a successful FFmpeg run leads to saving; otherwise no record is written and no
        // video is deleted.
        if (result) {
            saveAudioFile(outFile, video)
        } else {
            extractSuccess.postValue(false)
        }
    }

    private fun saveAudioFile(outputFile: File, video: XsrdVideoEntity) {
        ThreadUtils.runInBackground {
            // One timestamp fills both createTime and updateTime.
            val current = System.currentTimeMillis()
            val audioEntity = RecordAudioHelper.createAudio()
            audioEntity.duration = MediaHelper.getMediaDuration(outputFile.absolutePath)
            audioEntity.fileName = outputFile.name
            audioEntity.filePath = outputFile.absolutePath
            audioEntity.fileSize = outputFile.length()
            audioEntity.mimeType = MediaHelper.getMimeType(outputFile.absolutePath)
            audioEntity.createTime = current
            audioEntity.updateTime = current
            audioEntity.fileTag = 12
            // 保存音频
            RecordAudioHelper.insertAudios(audioEntity)
            // 删除视频文件
            RecordVideoHelper.deleteVideo(video)
            // 视频转音频任务完成之后，上报任务使用
            val progress = FeatureStats(
                XsrdFuncType.VIDEO_TO_AUDIO
            )
            // By this point the audio row is inserted and the source video deleted. The usage
            // record carries the duration measured from the new file, and extractSuccess is posted
            // only after the report.
            progress.duration = audioEntity.duration
            RecordUsageManager.reportUsage(progress)
            // 通知提取成功
            extractSuccess.postValue(true )
        }
    }

    /**
     * 删除视频文件
     */
    fun deleteVideoAsync(video: XsrdVideoEntity) {
        // removeVideo always returns true, so saveSuccess receives true for every call that
        // completes.
        ThreadUtils.runWithCallback({ removeVideo(video) }) {
            saveSuccess.postValue(it)
        }
    }

    companion object {
        /**
         * 返回所有视频文件
         */
        private fun loadVideos(): List<XsrdVideoEntity>? {
            // May be null; the value is posted to videoList unchanged.
            return RecordVideoHelper.getAllVideos()
        }

        /**
         * 删除视频文件
         */
        private fun removeVideo(video: XsrdVideoEntity): Boolean {
            RecordVideoHelper.deleteVideo(video)
            return true
        }
    }
}
