package recording.tts

import threading.ThreadUtils
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.cynovia.texttoa.convert.RecordTextToAudioTask
import com.elravia.recording.module.cynovia.texttoa.convert.RecordTextToAudioTts
import app.bootstrap.AppEntry
import app.download.DownloadListener
import app.http2.DownloadManager
import app.recording.file.RecordTextFileHelper
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.texttoa.convert.RecordTextToAudioParams
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import usage.RecordUsageManager
import java.io.File

/**
 * 文字转语音 ViewModel
 *
 * 该 ViewModel 实现 TTS 任务完成回调，同时实现背景音乐下载并使用下载好的背景音乐作为TTS最后的背景音乐。
 *
 * @see RecordTextToAudioParams
 */
class TextToAudioViewModel : ViewModel(),
    RecordTextToAudioTask.TaskCallback, DownloadListener {

    // 背景音乐
    private var bgMusic: XsrdBGMusic? = null

    // 从文件或 Uri 读取到的文本内容
    private val outputPath = MutableLiveData<String>()

    // TTS语音参数参数
    private val ttsParams: RecordTextToAudioParams =
        RecordTextToAudioParams()

    // TTS任务队列
    private var taskQueue = RecordTextToAudioTts()

    // 当前正在执行的任务
    private var currentTask: RecordTextToAudioTask? = null

    // 语音转换结果 LiveData
    private val audioEntityResult =
        MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()

    // 任务执行进度回调
    private val progress = MutableLiveData<Float>()

    /**
     * The text is read off the calling thread, and postValue lets the result reach outputPath from
     * whichever thread runs the callback.
     */
    fun resolveAudioAsync(path: String?, uri: Uri?) {
        ThreadUtils.runWithCallback(
            { resolveAudioPath(path, uri) },
            { outputPath.postValue(it) }
        )
    }

    /**
     * TTS任务回调
     */
    override fun onProgress(percent: Float) {
        progress.postValue(percent)
    }

    /**
     * With no entity, the Boolean is true only when the current task was built with task mode 0,
     * the auto-save mode chosen in startTextToAudio.
     */
    override fun onFailed() {
        audioEntityResult.postValue(
            Pair(null, currentTask?.getTaskMode() == 0))

        // 任务完成之后，上报任务使用
        val progress = currentTask?.buildResult()?.toStats()
        // Usage is reported in both onFailed and onComplete, each ending a task once.
        if (progress != null) {
            RecordUsageManager.reportUsage(progress)
        }
    }

    /**
     * Same flag rule as onFailed, but this carries the saved entity, which may be null.
     */
    override fun onComplete(audioEntity: XsrdAudioEntity?) {
        audioEntityResult.postValue(
            Pair(audioEntity, currentTask?.getTaskMode() == 0))

        // 任务保存之后，上报任务使用
        val progress = currentTask?.buildResult()?.toStats()
        if (progress != null) {
            RecordUsageManager.reportUsage(progress)
        }
    }

    /**
     * 背景音乐下载回调
     */
    override fun onComplete(downloadFile: File) {
        // The downloaded file is not used here; outside debug mode both download outcomes are
        // silent.
        if (AppEntry.isDebugMode()) {
            ToastUtils.showToast("背景音乐下载完成~")
        }
    }

    override fun onError(message: String?) {
        if (AppEntry.isDebugMode()) {
            ToastUtils.showToast("背景音乐下载失败~ $message")
        }
    }

    fun getOutputPath(): LiveData<String> = outputPath

    fun getTtsParams(): RecordTextToAudioParams = ttsParams

    fun getBgMusic(): XsrdBGMusic? = bgMusic

    fun getProgress(): LiveData<Float> = progress

    fun getAudioEntityResult(): LiveData<Pair<XsrdAudioEntity?, Boolean>> =
        audioEntityResult

    /**
     * 设置背景音乐
     *
     * @note 会自动下载背景音乐
     */
    fun setBgMusic(bgMusic: XsrdBGMusic?) {
        // Equal music returns early, so choosing the same track again starts no second download.
        if (bgMusic == this.bgMusic) {
            return
        }
        this.bgMusic = bgMusic
        downloadBgMusic(bgMusic)
    }

    /**
     * True only when the previous task already holds an entity and matches the text, format,
     * params and music. Volume is compared as bgVolume * 0.2, e.g. level 5 gives 1.0.
     */
    fun canStartTask(sourceText: String?): Boolean {
        val task = currentTask
        return task != null
                && task.hasResult()
                && task.isSameSourceText(sourceText)
                && task.isSameFormat(ttsParams.format)
                && task.isSameParams(ttsParams.toParamMap())
                && task.hasSameConfig(bgMusic, ttsParams.bgVolume * 0.2f)
    }

    /**
     * 启动TTS任务
     *
     * @param textList      待转换的文字列表
     * @param sourceText    TTS对应的原始文字（主要用于校验之前的任务是否可重用）
     * @param isAutoSave    发布TTS语音识别结果时，是否是自动保存类型任务（true:无需保存到数据库就能通过回调获取TTS结果 false:需要保存到数据库才能够通过回调获取TTS结果）
     */
    fun startTextToAudio(
        textList: List<String>,
        sourceText: String,
        isAutoSave: Boolean
    ) {
        // Task mode 0 means auto save and 1 means manual; the callbacks compare against 0.
        val task = RecordTextToAudioTask(
            textList, sourceText,
            ttsParams.format,
            if (isAutoSave) 0 else 1,
            ttsParams.toParamMap()
        )
        task.setCallback(this)
        task.setBackgroundMusic(bgMusic)
        task.setBgmVolume(ttsParams.bgVolume)

        // 如果任务重用，就不需要执行 TTS 后续操作直接返回
        if (currentTask != null
            && currentTask!!.hasResult()
            && task.isSameTask(currentTask)
        ) {
            // 非自动保存时，主动保存 TTS
            if (!isAutoSave) {
                currentTask?.deleteResult()
            }

            // A reused result skips the queue, so no progress is posted and no usage is reported.
            // currentTask stays the earlier task.
            audioEntityResult.postValue(
                Pair(currentTask?.getConvertResult(), isAutoSave))
            return
        }

        taskQueue.start(task)
        // Only a new task replaces currentTask. The callbacks read the task mode and usage from
        // whatever task is current.
        currentTask = task
    }

    /**
     * 下载背景音乐
     */
    private fun downloadBgMusic(bgMusic: XsrdBGMusic?) {
        // Null music or a local file needs no download.
        if (bgMusic == null || !bgMusic.isRemoteUrl) {
            return
        }

        val task = bgMusic.buildDownloadTask(this)
        if (task != null) {
            // A null task from buildDownloadTask is skipped with no error callback.
            DownloadManager.startDownload(task)
        }
    }

    override fun onCleared() {
        taskQueue.release()
    }

    companion object {
        /**
         * 读取文件路径或 Uri 中的文本内容，长度上限 50000
         */
        private fun resolveAudioPath(path: String?, uri: Uri?): String? {
            // A non-empty path wins. An empty path counts as absent, so the Uri is read, and that
            // Uri may itself be null.
            return if (path.isNullOrEmpty()) {
                RecordTextFileHelper.readUriText(uri, 50000)
            } else {
                RecordTextFileHelper.readFileText(path, 50000)
            }
        }
    }
}
