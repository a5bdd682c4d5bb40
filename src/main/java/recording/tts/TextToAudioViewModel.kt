package recording.tts

import threading.ThreadUtils
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.audio.task.RecordTextToAudioTask
import app.audio.task.TextToAudioPlayer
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
    RecordTextToAudioTask.ProgressListener, DownloadListener {

    // 背景音乐
    private var bgMusic: XsrdBGMusic? = null

    // 从文件或 Uri 读取到的文本内容
    private val outputPath = MutableLiveData<String>()

    // TTS语音参数参数
    private val ttsParams: RecordTextToAudioParams =
        RecordTextToAudioParams()

    // TTS任务队列
    private var taskQueue = TextToAudioPlayer()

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
     * With no entity, the Boolean is true only when the current task was built with saveMode 0,
     * the auto-save mode chosen in startTextToAudio.
     */
    override fun onComplete() {
        audioEntityResult.postValue(
            Pair(null, currentTask?.saveMode == 0))

        // 任务完成之后，上报任务使用
        val progress = currentTask?.buildProgress()
        // Usage is reported in both onComplete and onSaved, so one task that completes and then
        // saves reports twice.
        if (progress != null) {
            RecordUsageManager.reportUsage(progress)
        }
    }

    /**
     * Same flag rule as onComplete, but this carries the saved entity, which may be null.
     */
    override fun onSaved(audioEntity: XsrdAudioEntity?) {
        audioEntityResult.postValue(
            Pair(audioEntity, currentTask?.saveMode == 0))

        // 任务保存之后，上报任务使用
        val progress = currentTask?.buildProgress()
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
                && task.hasAudioEntity()
                && task.matchesSourceText(sourceText)
                && task.matchesFormat(ttsParams.format)
                && task.matchesParams(ttsParams.toParamMap())
                && task.matchesBgMusic(bgMusic, ttsParams.bgVolume * 0.2f)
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
        // saveMode 0 means auto save and 1 means manual; the callbacks compare against 0.
        val task = RecordTextToAudioTask(
            textList, sourceText,
            ttsParams.format,
            if (isAutoSave) 0 else 1,
            ttsParams.toParamMap()
        )
        task.setListener(this)
        task.setBgMusic(bgMusic)
        task.setBgVolumeLevel(ttsParams.bgVolume)

        // 如果任务重用，就不需要执行 TTS 后续操作直接返回
        if (currentTask != null
            && currentTask!!.hasAudioEntity()
            && task.isSameTask(currentTask)
        ) {
            // 非自动保存时，主动保存 TTS
            if (!isAutoSave) {
                currentTask?.persistEntity()
            }

            // A reused result skips the queue, so no progress is posted and no usage is reported.
            // currentTask stays the earlier task.
            audioEntityResult.postValue(
                Pair(currentTask?.audioEntity, isAutoSave))
            return
        }

        taskQueue.start(task)
        // Only a new task replaces currentTask. The callbacks read saveMode and usage from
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
