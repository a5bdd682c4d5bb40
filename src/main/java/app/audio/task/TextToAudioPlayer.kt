package app.audio.task

import app.bootstrap.AppEntry
import app.scene.SpeechRequestBuilder
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui

/**
 * 文字转语音任务的执行器：同一时间只执行一个任务，逐段合成，每段的 END 事件开始下一段。
 */
class TextToAudioPlayer : INativeTtsCallback {

    private val nativeNui = NativeNui(Constants.ModeType.MODE_TTS)
    private var ready = false
    private var currentTask: RecordTextToAudioTask? = null

    init {
        ready = runCatching {
            CommonUtils.copyAssetsData(AppEntry.getAppContext())
            nativeNui.tts_initialize(this, SpeechRequestBuilder.buildDefaultConfig(), Constants.LogLevel.LOG_LEVEL_ERROR, false) == 0
        }.getOrDefault(false)
    }

    /**
     * Replaces any running task. Without an engine the task ends at once through its listener.
     */
    fun start(task: RecordTextToAudioTask) {
        stopCurrent()
        if (!ready) {
            task.abort()
            return
        }
        currentTask = task
        for ((key, value) in task.params) {
            nativeNui.setparamTts(key, value)
        }
        speakNext()
    }

    private fun speakNext() {
        val task = currentTask ?: return
        val segment = task.nextSegment()
        if (segment == null) {
            // All pieces are spoken: the PCM is converted and saved.
            currentTask = null
            task.finish()
            return
        }
        if (nativeNui.startTts("1", "", segment) != 0) {
            currentTask = null
            task.abort()
        }
    }

    private fun stopCurrent() {
        runCatching {
            nativeNui.pauseTts()
            nativeNui.cancelTts("")
        }
        currentTask?.abort()
        currentTask = null
    }

    override fun onTtsEventCallback(event: INativeTtsCallback.TtsEvent?, taskId: String?, retCode: Int) {
        when (event) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> currentTask?.openPcm()
            INativeTtsCallback.TtsEvent.TTS_EVENT_END -> speakNext()
            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                val task = currentTask
                currentTask = null
                task?.abort()
            }
            else -> {}
        }
    }

    override fun onTtsDataCallback(info: String?, retCode: Int, data: ByteArray?) {
        data?.let { currentTask?.writeAudio(it, 0, it.size) }
    }

    override fun onTtsVolCallback(volume: Int) {}

    fun release() {
        stopCurrent()
        runCatching { nativeNui.tts_release() }
    }
}
