/*
 * Drives text-to-audio conversion for a screen. It holds the chosen background music, the
 * conversion params and the last submitted task, and exposes results through LiveData.
 * startConvert builds a task from the params and either reposts the last task's result when the
 * new task matches it, or queues the new task on the scheduler and makes it current. The task then
 * calls back into onProgress, onComplete or onConvertFailed, which post to progressStatus and
 * convertStatus; the Boolean in convertStatus marks trail runs. Background music starts
 * downloading as soon as a different one is set, and text files are read in the background into
 * readTextFileData.
 */
package com.elravia.recording.module.cynovia.texttoa.vmodel

import usage.UsageTracker
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.dordenia.common.utils.showToast as sToast
import com.elravia.recording.module.cynovia.texttoa.convert.RecordTextToAudioParams
import com.elravia.recording.module.cynovia.texttoa.convert.RecordTextToAudioTask
import com.elravia.recording.module.cynovia.texttoa.convert.TextToAudioScheduler
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import config.AppConfig
import app.http2.DownloadManager
import app.download.DownloadListener
import executor.AsyncExecutor
import java.io.File
import textreader.TextFileReader

/**
 * 文字转语音的ViewModel
 */

class RecordTextToAudioViewModel : ViewModel(),
    RecordTextToAudioTask.TaskCallback,
    DownloadListener {

    /**
     * 当前背景音乐
     */
    private var backgroundMusic: XsrdBGMusic? = null

    /**
     * 当前转换任务
     */
    private var currentTask: RecordTextToAudioTask? = null

    /**
     * 读文字文件后的内容Live Data
     */
    private val readTextFileData = MutableLiveData<String>()

    /**
     * 文字转语音相关参数
     */
    private val textToAudioParams: RecordTextToAudioParams = RecordTextToAudioParams()

    /**
     * 文字转语音的Scheduler
     */
    private var textToAudioScheduler: TextToAudioScheduler = TextToAudioScheduler()

    /**
     * 转换结果Live Data
     */
    private val convertStatus = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    /**
     * 转换进度Live Data
     */
    private val progressStatus = MutableLiveData<Float>()

    /**
     * 设置背景音频
     */
    fun setBackgroundMusic(bgMusic: XsrdBGMusic?) {
        // Equal music is ignored, so picking the same item again starts no second download; null
        // clears the music, and downloadBgMusic then returns at once.
        if (backgroundMusic != bgMusic) {
            backgroundMusic = bgMusic
            downloadBgMusic(bgMusic)
        }
    }

    fun getBackgroundMusic(): XsrdBGMusic? = backgroundMusic

    /**
     * 下载背景音乐
     */
    private fun downloadBgMusic(music: XsrdBGMusic?) {
        if (music == null) {
            return
        }

        // A download starts only when the music reports it needs one; a null task from
        // createDownloadTask is skipped, and this ViewModel receives the DownloadListener
        // callbacks.
        if (music.needDownload()) {
            music.createDownloadTask(this)?.let {
                DownloadManager.startDownload(it)
            }
        }
    }


    /**
     * 开始转换
     * @param textList      原始文字数据列表
     * @param sourceText    原始文字
     * @param trail         是否是试听
     */
    fun startConvert(
            textList: List<String>,
            sourceText: String,
            trail: Boolean
    ) {
        val task = RecordTextToAudioTask(
                textList,
                sourceText,
                textToAudioParams.getTargetFormat(),
                // 1: 保存, 0: 试听
                if (!trail) {
                    1
                } else {
                    0
                },
                textToAudioParams.getSpeechParams()
        )
        task.setCallback(this)
        task.setBackgroundMusic(backgroundMusic)
        task.setBgmVolume(textToAudioParams.getBgmVolume())

        // 1. 当前任务已有结果且与新任务相同，直接返回当前结果
        // 2. 否则提交新任务
        if (currentTask != null && currentTask!!.hasResult() && task.isSameTask(currentTask)) {
            // For a save request (trail false), deleteResult is called on the current task before
            // its convert result is posted with the trail flag.
            if (!trail) {
                currentTask?.deleteResult()
            }
            convertStatus.postValue(Pair(currentTask?.getConvertResult(), trail))
        } else {
            textToAudioScheduler.enqueue(task)
            currentTask = task
        }
    }

    /**
     * ViewModel销毁时停止转换
     */
    override fun onCleared() {
        // Stopping the scheduler keeps queued conversions from running on after the ViewModel is
        // gone.
        textToAudioScheduler.stop()
    }

    /**
     * 任务完成
     */
    override fun onComplete(audio: XsrdAudioEntity?) {
        // The second value is true only when the current task's mode is 0, the trail mode chosen
        // in startConvert.
        convertStatus.postValue(Pair(audio, currentTask?.getTaskMode() == 0))
        // A non-null buildResult is reported to UsageTracker after the status is posted; the
        // failure path does the same.
        currentTask?.buildResult()?.let { UsageTracker.report(it) }
    }

    /**
     * 任务失败
     */
    override fun onConvertFailed() {
        convertStatus.postValue(Pair(null, currentTask?.getTaskMode() == 0))
        currentTask?.buildResult()?.let { UsageTracker.report(it) }
    }

    /**
     * 设置转换进度
     */
    override fun onProgress(percent: Float) {
        progressStatus.postValue(percent)
    }

    /**
     * 背景原音乐下载完成
     */
    override fun onBgMusicDownloaded(downloadFile: File) {
        // Download outcomes only show toasts in debug builds and change no state.
        if (AppConfig.isDebug()) {
            sToast("背景音乐下载完成~")
        }
    }

    override fun onError(errorMessage: String?) {
        if (AppConfig.isDebug()) {
            sToast("背景音乐下载失败~ $errorMessage")
        }
    }

    /**
     * 当前转换结果是否可用
     */
    fun canConvert(sourceText: String?): Boolean {
        // With no current task, or a task without a result, there is nothing to reuse.
        if (currentTask == null || !currentTask!!.hasResult()) {
            return false
        }

        // All four checks must hold. The music check scales the volume, so a bgm volume of 0.5 is
        // compared as 0.2 × 0.5 = 0.1.
        return currentTask != null && currentTask!!.isSameSourceText(sourceText)
                && currentTask != null && currentTask!!.isSameTargetFormat(textToAudioParams.getTargetFormat())
                && currentTask != null && currentTask!!.isSameParams(textToAudioParams.getSpeechParams())
                && currentTask != null && currentTask!!.isSameBgMusic(backgroundMusic, 0.2f * textToAudioParams.getBgmVolume())
    }

    fun getReadTextFileData(): LiveData<String> = readTextFileData

    fun getTextToAudioParams(): RecordTextToAudioParams = textToAudioParams

    fun getProgressStatus(): LiveData<Float> = progressStatus

    fun getConvertStatus(): LiveData<Pair<XsrdAudioEntity?, Boolean>> = convertStatus


    /**
     * 读取文件内容
     */
    fun readTextFile(textFilePath: String?, textFileUri: Uri?) {
        // The first lambda runs in the background and its text is passed to the second, which
        // posts it. A non-empty path wins over the uri, and both readers get 50000 as their second
        // argument.
        AsyncExecutor.execute({
                            if (textFilePath.isNullOrEmpty()) {
                                TextFileReader.readFromUri(textFileUri, 50000)
                            } else {
                                TextFileReader.readFromPath(textFilePath, 50000)
                            }
                        },
                        {
                            readTextFileData.postValue(it)
                        })
    }
}
