/*
 * Turns an audio file into text with the NativeNui file transcriber. startTranscribe checks the
 * input and then, inside a storage permission request, either uses an mp3 as it is or converts it
 * through Mp3ConvertCallback. transToTextStep2 then keeps the whole mp3 or slices it into segments
 * through SplitAudioFileCallback. processNextSegment submits one segment at a time on a worker
 * thread, and onFileTransEventCallback stores each segment's text and submits the next, until
 * finishTask or failTask removes the task and deletes its segment files. A main-thread timer
 * raises a percentage that does not follow actual transcription progress; progress,
 * progressActive, progressDelayMs and timeoutMs are shared by all tasks.
 */
package com.zalnevan.recording.module.audio.executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeFileTransCallback
import com.alibaba.idst.nui.NativeNui
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.elravia.recording.R
import lib.kit.base.AppGlobals
import lib.kit.base.log.Logger
import lib.kit.base.res.ResourceUtils
import lib.kit.base.util.JsonUtils
import lib.kit.base.util.NetworkUtils
import lib.kit.base.util.RandomUtils
import lib.recording.core.common.file.FileUtils
import lib.recording.core.common.file.PathUtils
import lib.recording.core.module.ali.SceneProvider
import lib.recording.core.module.media.AudioProcessor
import lib.recording.core.module.permission.PermissionHelper
import lib.recording.core.vip.trial.VipTrialManager
import java.io.File
import java.io.Serializable
import java.util.Random
import org.json.JSONObject

class ObraViaExecutor(val activity: FragmentActivity) : INativeFileTransCallback {
    val tag = "ObraViaExecutor"
    /**
     * One native engine instance serves every task; initNui initializes it and release releases
     * it.
     */
    private val nativeNui = NativeNui()
    private val vipTrialManager by lazy { VipTrialManager() }
    var initialized = false
    var pendingCallback: ObraViaCallback? = null
    /**
     * Holds tasks that have passed the permission step and are not yet finished or failed; engine
     * events are matched against these by curExecuteTaskId, and progressNow notifies each of them.
     */
    private val tasks: MutableList<ObraViaTask> = mutableListOf()
    var callbackReusable = true
    var progressActive = false
    /**
     * Worker thread for startFileTranscriber calls, keeping them off the main thread; it starts as
     * soon as the executor is built.
     */
    private var updateThread: HandlerThread? = HandlerThread("ObraViaProc").apply { start() }
    private val permissionHelper by lazy { PermissionHelper(activity) }
    private val randomUtil = Random(System.currentTimeMillis())
    private var updateHandler: Handler? = Handler(updateThread!!.looper)
    /**
     * Main-thread handler: progress ticks and every ObraViaCallback call are posted here.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var loadingDialog: CommonLoadingDialog? = null

    /**
     * 当前的进度
     */
    var progress = 1
    /**
     * A single instance, so removeCallbacks can cancel whichever tick is pending.
     */
    private val progressRunnable = ProgressRunnable()

    /**
     * 默认的进度周期 2s, 动态处理
     */
    var progressDelayMs = 2000L

    /**
     * 超时时间，动态处理
     */
    var timeoutMs = 2 * 60 * 1000L

    // <editor-fold defaultstate="collapsed" desc="对外方法">
    fun initNui(data: SceneData) {
        // A second call while initialized does nothing, so a different SceneData only takes effect
        // after release.
        if (initialized) {
            return
        }
        // release() quits the worker thread; a later init on the same executor starts a new one.
        if (updateThread == null) {
            val thread = HandlerThread("ObraViaProc").apply { start() }
            updateThread = thread
            updateHandler = Handler(thread.looper)
        }
        // Exceptions from asset copying or engine setup are swallowed and leave initialized false;
        // startTranscribe then answers with a failure message.
        runCatching {
            if (CommonUtils.copyAssetsData(activity)) {
                val logLevel = if (AppGlobals.isDebug) Constants.LogLevel.LOG_LEVEL_DEBUG else Constants.LogLevel.LOG_LEVEL_NONE
                val initParam = SceneProvider.buildInitParams(activity, data)
                // Only a return of 0 counts as success; if copyAssetsData returns false the engine
                // is never initialized.
                initialized = nativeNui.initialize(this, initParam, logLevel) == 0
            }
        }
    }

    /**
     * Pending ticks and worker messages are dropped before the thread quits and before the engine
     * is released; since everything runs in one runCatching, an exception skips the remaining
     * steps.
     */
    fun release() {
        runCatching {
            progressActive = false
            progress = 1
            uiHandler.removeCallbacks(progressRunnable)
            initialized = false
            updateHandler?.removeCallbacksAndMessages(null)
            updateThread?.quitSafely()
            updateThread = null
            updateHandler = null
            dismissLoadingDialog()
            nativeNui.cancelDialog()
            // Unfinished tasks only have their segment files deleted; their callbacks are not
            // called.
            tasks.forEach {
                it.deleteSplitFiles()
            }
            tasks.clear()
            nativeNui.release()
        }
    }

    /**
     * 开始音频转文本
     */
    fun startTranscribe(
        audioFile: AudioFile?,
        callback: ObraViaCallback
    ) {
        // Audio whose conversion already failed twice is refused at once; every early exit here
        // reports its message through onSuccess, not onError.
        if (audioFile != null && audioFile.convertErrTimes >= 2) {
            callback.onSuccess("该音频无法转换，请联系客服处理")
            return
        }
        // Resets the shared progress state, which also stops the ticks of any task already
        // running.
        progress = 1
        progressActive = false
        progressDelayMs = 2000L
        timeoutMs = 2 * 60 * 1000L
        uiHandler.removeCallbacks(progressRunnable)
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onSuccess(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        if (audioFile == null || !FileUtils.isFileExists(audioFile.filePath)) {
            callback.onSuccess("音频资源异常!")
            return
        }
        // Durations are in milliseconds (finishTask divides by 1000 for seconds), so audio under
        // one second is rejected.
        if (audioFile.duration < 1000) {
            callback.onSuccess("音频文件异常!")
            return
        }
        if (!initialized) {
            callback.onSuccess("转换失败")
            return
        }

        if (!callbackReusable) {
            pendingCallback = callback
        }

        ObraViaTask().apply {
            this.audioFile = audioFile
            this.callback = callback
        }.also { task ->
            permissionHelper.requestStoragePermission {
                tasks.add(task)
                progressActive = true
                uiHandler.post(progressRunnable)
                val tmpMp3Path = task.mp3FilePath
                if (tmpMp3Path != null && tmpMp3Path.isNotEmpty()) {
                    transToTextStep2(task)
                } else {
                    // 判断是不是mp3
                    val audioPath = task.audioFile?.filePath
                    // Only the exact suffixes .mp3 and .MP3 skip conversion; a suffix such as .Mp3
                    // goes through convertToMp3.
                    if (audioPath != null && audioPath.isNotEmpty() && (audioPath.endsWith(".mp3") || audioPath.endsWith(
                            ".MP3"
                        ))
                    ) {
                        task.mp3FilePath = audioPath
                        task.mp3FileSize = File(audioPath).length()
                        task.mp3Duration = task.audioFile?.duration ?: 0L

                        transToTextStep2(task)
                    } else {
                        // Other formats are written to a new temporary mp3; Mp3ConvertCallback
                        // then calls transToTextStep2 or failTask.
                        val tmpMp3CacheFile = AudioProcessor.createTmpMp3Path(activity)
                        AudioProcessor.convertToMp3(
                            audioPath,
                            tmpMp3CacheFile,
                            Mp3ConvertCallback(tmpMp3CacheFile, this@ObraViaExecutor, task)
                        )
                    }
                }
            }
        }
    }
    // </editor-fold>

    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    // <editor-fold defaultstate="collapsed" desc="音频切割、SDK转文字">
    fun transToTextStep2(task: ObraViaTask) {
        val tmpMp3Path = task.mp3FilePath
        if (tmpMp3Path.isNullOrEmpty()) {
            failTask(task, "转换出错")
            return
        }
        // A file of at most 100 MiB and 2 hours is sent whole; otherwise segments aim for at most
        // 50 MiB and 10 minutes each.
        val maxWholeFileLen = 100 * 1024 * 1024
        val maxWholeMusicDur = 2 * 60 * 60 * 1000
        val maxSingleFileLen = 50 * 1024 * 1024
        val maxSingleMusicDur = 60 * 10 * 1000
        val fileSize = task.mp3FileSize
        val duration = task.mp3Duration
        // Clears earlier state so a task that runs again starts at its first segment with no
        // leftover text.
        task.splitAudioFiles.clear()
        task.transTextResult.clear()
        task.nextExecuteIndex = 0
        task.curExecuteTaskId = null
        if (fileSize <= maxWholeFileLen && duration <= maxWholeMusicDur) {
            task.splitAudioFiles.add(tmpMp3Path)
            processNextSegment(task)
        } else {
            // The segment count is the larger of the duration and size quotients plus one.
            // Example: 25 minutes (1,500,000 ms) and 120 MiB give max(2, 2) + 1 = 3, so the step
            // is 500,000 ms.
            val timeStepSize = duration / (duration.div(maxSingleMusicDur).toInt()
                .coerceAtLeast(fileSize.div(maxSingleFileLen).toInt()) + 1)

            // Each split run adds two minutes: from the reset 120,000 ms to 240,000 ms, which
            // makes the tick delay 4 × 1000 = 4000 ms.
            timeoutMs += 2 * 60 * 1000L
            progressDelayMs = (timeoutMs / (60 * 1000L)) * 1000L
            Logger.d(tag, "transToTextStep2: ${timeoutMs}---${progressDelayMs}")

            val (sliceCommand, targetPaths) =
                if (tmpMp3Path.isEmpty() || timeStepSize >= duration) {
                    null to null
                } else {
                    val ext = PathUtils.getExtension(tmpMp3Path)
                    val randomName = RandomUtils.randomString(10)
                    val splitCacheParentDir = FileUtils.getSplitCacheDir()
                    // -y allows overwriting existing outputs, and the input path is single-quoted.
                    val stringBuilder = StringBuilder().apply {
                        append("-hide_banner -y -i")
                        append(" '")
                        append(tmpMp3Path)
                        append("'")
                    }
                    val targetPathList = mutableListOf<String>()
                    var index = 0
                    var startTimeMs = 0L
                    // Stops once the next start is within the last second, so rounding leftovers
                    // make no extra segment; in the example, the start 1,500,000 is not below
                    // 1,499,000, which leaves three segments.
                    while (startTimeMs < (duration - 1000L)) {
                        stringBuilder.append(" ")
                        stringBuilder.append("-ss")
                        stringBuilder.append(" ")
                        stringBuilder.append(startTimeMs)
                        stringBuilder.append("ms")
                        startTimeMs += timeStepSize
                        stringBuilder.append(" ")
                        stringBuilder.append("-to")
                        // The last segment's end is clamped to the duration.
                        if (startTimeMs > duration) {
                            stringBuilder.append(" ")
                            stringBuilder.append(duration)
                            stringBuilder.append("ms")
                        } else {
                            stringBuilder.append(" ")
                            stringBuilder.append(startTimeMs)
                            stringBuilder.append("ms")
                        }

                        // Segments share one random prefix and differ by index, so list order
                        // matches time order.
                        val splitFile = File(splitCacheParentDir, "${randomName}_$index$ext")
                        targetPathList.add(splitFile.absolutePath)
                        stringBuilder.append(" ")
                        // The audio stream is copied without re-encoding.
                        stringBuilder.append("-acodec copy")
                        stringBuilder.append(" ")
                        stringBuilder.append("'")
                        stringBuilder.append(splitFile.absolutePath)
                        stringBuilder.append("'")
                        index++
                    }

                    stringBuilder.toString() to targetPathList
                }

            // Paths are recorded before slicing runs, so deleteSplitFiles can remove them even if
            // slicing fails.
            targetPaths?.forEach {
                task.splitAudioFiles.add(it)
            }
            AudioProcessor.runCommand(sliceCommand, SplitAudioFileCallback(this, task))
        }
    }

    /**
     * Ends a task with an error: it stops the shared progress ticks for all tasks, removes the
     * first task equal to this one, deletes its segments, and delivers errMsg through onSuccess on
     * the main thread.
     */
    fun failTask(task: ObraViaTask, errMsg: String) {
        progressActive = false
        progress = 1
        uiHandler.removeCallbacks(progressRunnable)

        tasks.remove(task)
        task.deleteSplitFiles()
        uiHandler.post {
            task.callback?.onSuccess(errMsg)
        }
    }

    /**
     * Runs first after splitting and then again after each segment's result, submitting the
     * segment at nextExecuteIndex.
     */
    fun processNextSegment(task: ObraViaTask) {
        if (task.splitAudioFiles.isEmpty()) {
            failTask(task, "转换出错")
            return
        }

        // On the first call transTextResult is empty, so a task never counts as done before one
        // segment has returned text.
        if (task.isAllSegmentsDone) {
            finishTask(task)
            return
        }

        // Picks the entry at nextExecuteIndex, or null when the index is past the end.
        val nextSegmentFilePath = task.splitAudioFiles.withIndex()
            .find { it.index == task.nextExecuteIndex }?.value
        if (nextSegmentFilePath.isNullOrEmpty()) {
            failTask(task, "转换失败")
            return
        }

        // After release the handler is null and nothing is submitted.
        updateHandler?.post {
            // The engine writes the task id into this 32-byte buffer; trailing NUL padding is
            // trimmed so the id equals the taskId passed to the event callback.
            val taskIdBytes = ByteArray(32)
            val params = JSONObject().apply { put("file_path", nextSegmentFilePath) }.toString()
            val isConvertOk = nativeNui.startFileTranscriber(params, taskIdBytes) == 0
            if (!isConvertOk) {
                uiHandler.post { failTask(task, "转换失败") }
            } else {
                task.curExecuteTaskId = String(taskIdBytes).trimEnd('\u0000')
                // The index moves only after a successful submission, so it points one past the
                // segment in flight.
                task.nextExecuteIndex++
            }
        }
    }
    // </editor-fold>

    override fun onFileTransEventCallback(
        nuiEvent: Constants.NuiEvent?,
        index: Int,
        finish: Int,
        result: AsrResult?,
        taskId: String
    ) {
        Logger.d(tag, "onFileTransEventCallback: $nuiEvent task_id $taskId")
        // Events with an empty or unknown id are ignored, for example after failTask has removed
        // the task.
        val curTask = (if (taskId.isEmpty()) null else tasks.firstOrNull { it.curExecuteTaskId == taskId }) ?: return
        when (nuiEvent) {
            Constants.NuiEvent.EVENT_ASR_ERROR -> {
                Logger.d(tag, "转写失败 $index,, result--->${result?.asrResult}")
                failTask(curTask, "转换失败")
            }

            Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED -> {
                // nextExecuteIndex - 1 is the index of the segment in flight.
                Logger.d(tag, "完成上传，正在转写..." + (curTask.nextExecuteIndex - 1) + '-' + curTask.curExecuteTaskId)
            }

            Constants.NuiEvent.EVENT_FILE_TRANS_UPLOAD_PROGRESS -> {
                Logger.d(tag, "上传中..." + result?.asrResult)
            }

            Constants.NuiEvent.EVENT_FILE_TRANS_RESULT -> {
                Logger.d(tag, "转写完成 result--->${result?.asrResult}")
                val resultObj = JsonUtils.parseObject(result?.asrResult)
                val sentencesArr =
                    if (resultObj != null && JsonUtils.getInt(resultObj, "status", -1) == 20000000) {
                        JsonUtils.getJSONArray(JsonUtils.getJSONObject(resultObj, "flash_result"), "sentences")
                    } else {
                        null
                    }

                // Sentence texts are joined with no separator; entries that fail to read are
                // skipped.
                val parseResult = if (sentencesArr != null && sentencesArr.length() > 0) {
                    val textBuilder = StringBuilder()
                    val arrLen = sentencesArr.length()
                    for (index in 0 until arrLen) {
                        val jsonObj = try {
                            sentencesArr.getJSONObject(index)
                        } catch (e: Throwable) {
                            Logger.e("Utils.runSafety", e)
                            null
                        }
                        if (jsonObj != null) {
                            var text = try {
                                jsonObj.getString("text")
                            } catch (e: Throwable) {
                                Logger.e("Utils.runSafety", e)
                                null
                            }
                            // JsonObject value为nullStr需要判断一下,否则字符串里面会变成"null"
                            if (text != null && text.equals("null", ignoreCase = true)) {
                                text = null
                            }
                            if (!text.isNullOrEmpty()) {
                                textBuilder.append(text)
                            }
                        }
                    }
                    textBuilder.toString()
                } else {
                    ""
                }
                Logger.d(tag, "转写结果--->${parseResult}")

                // Each segment adds exactly one entry, even when it is empty, so isAllSegmentsDone
                // can become true.
                curTask.transTextResult.add(parseResult)
                processNextSegment(curTask)
            }

            else -> {

            }
        }
    }

    /**
     * 通知转换进度
     */
    private fun progressNow(progress: Int) {
        // Every registered task receives the same number as a string through onTip.
        tasks.forEach { it.callback?.onTip(progress.toString()) }
    }

    /**
     * Each tick reports the current value and, while progressActive is set, raises it by one every
     * progressDelayMs; at 2000 ms it reaches 91 after 90 ticks, about three minutes, and the ticks
     * stop.
     */
    inner class ProgressRunnable : Runnable {
        override fun run() {
            Logger.d(tag, "mCurrentProgress: $progress" + ",,,,," + progressDelayMs)
            val curProgress = progress.coerceAtLeast(0)
            uiHandler.post { progressNow(curProgress) }
            if (progressActive) {
                progress++
                if (progress >= 91) {
                    uiHandler.removeCallbacks(progressRunnable)
                } else {
                    uiHandler.postDelayed(progressRunnable, progressDelayMs)
                }
            } else {
                uiHandler.removeCallbacks(progressRunnable)
            }
        }
    }

    private fun finishTask(task: ObraViaTask) {
        // A value up to 90 jumps to 96, 91 to 99 stays as it is, and 100 or more drops to 99.
        if (progress <= 90) {
            progress = 96
        } else if (progress >= 100) {
            progress = 99
        }
        val curProgress = progress.coerceAtLeast(0)
        uiHandler.post { progressNow(curProgress) }

        val duration = task.audioFile?.duration?.div(1000L) ?: 0L

        tasks.remove(task)
        task.deleteSplitFiles()

        uiHandler.post {
            // fullText is null only when no segment returned, and then an empty string is
            // delivered.
            task.callback?.onSuccess(task.fullText ?: "")
        }
        uiHandler.removeCallbacks(progressRunnable)
    }

    /**
     * 音频转换任务
     */
    class ObraViaTask : Serializable {
        /**
         * 原始音频文件
         */
        var audioFile: AudioFile? = null
        /**
         * Receives both the transcribed text and the error messages through onSuccess.
         */
        var callback: ObraViaCallback? = null

        // mp3 路径
        var mp3FilePath: String? = null
        var mp3Duration: Long = 0
        var mp3FileSize: Long = 0

        /**
         * 分割后的音频文件列表
         */
        val splitAudioFiles: MutableList<String> = mutableListOf()
        /**
         * Holds one text per finished segment, in segment order.
         */
        var transTextResult: MutableList<String> = mutableListOf()
        var nextExecuteIndex: Int = 0
        /**
         * Holds the engine id of the segment in flight, which onFileTransEventCallback uses to
         * find this task.
         */
        var curExecuteTaskId: String? = null

        /**
         * Joins the segment texts with no separator; it returns null when no segment has finished.
         */
        val fullText: String?
            get() {
                if (transTextResult.isEmpty()) {
                    return null
                }

                val sb = StringBuilder()
                for (t in transTextResult) {
                    sb.append(t)
                }
                return sb.toString()
            }

        //当所有分割都执行完，才算全部完成
        val isAllSegmentsDone: Boolean
            get() = transTextResult.isNotEmpty() && nextExecuteIndex >= splitAudioFiles.size

        /**
         * Deletes segment files but never the original audio path; delete errors are ignored and
         * the path list is kept.
         */
        fun deleteSplitFiles() {
            if (splitAudioFiles.isEmpty()) {
                return
            }

            splitAudioFiles.forEach { filePath ->
                // 转写的原文件不应该删除
                if (audioFile?.filePath == filePath) {
                    return@forEach
                }
                runCatching {
                    val file = File(filePath)
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }
        }

        /**
         * Tasks are equal when their AudioFile is equal, so tasks.remove removes the first task
         * for the same audio.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            if (other is ObraViaTask) {
                return audioFile == other.audioFile
            }
            return false
        }

        override fun hashCode(): Int {
            return audioFile?.hashCode() ?: 0
        }
    }

    /**
     * onTip receives progress numbers as strings.
     */
    interface ObraViaCallback {
        fun onSuccess(text: String)
        fun onTip(tip: String)
        fun onError(errId: Int, errMsg: String)
    }
}
