/*
 * Runs the native TTS engine on at most one RecordAudioTransConvertTask at a time, linking engine
 * callbacks to the task's stream methods. A start event reopens the task's PCM stream, data events
 * append bytes, and an end event asks for the next segment. A missing or empty segment finishes
 * the task and stops the engine. An error cancels and drops the task. Starting a new task first
 * completes the old one and stops current synthesis.
 */
package convert

import app.bootstrap.AppEntry
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import app.scene.SpeechRequestBuilder

class RecordAudioTransConvertTts : INativeTtsCallback {

    private val nui: NativeNui = NativeNui(Constants.ModeType.MODE_TTS)
    private var isInitialized: Boolean = false
    private var task: RecordAudioTransConvertTask? = null

    init {
        initTts()
    }

    fun hasTask(): Boolean {
        return (task != null)
    }

    fun initTts(): Boolean {
        try {
            CommonUtils.copyAssetsData(AppEntry.getAppContext())
            // The engine reports success as 0. If an exception is thrown, the flag stays false, so
            // applyParams and startTask do nothing.
            isInitialized = nui.tts_initialize(this, SpeechRequestBuilder.buildDefaultConfig(), Constants.LogLevel.LOG_LEVEL_ERROR, false) == 0
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return isInitialized
    }

    override fun onTtsDataCallback(info: String?, retCode: Int, data: ByteArray?) {
        if (data != null) {
            task?.writeAudio(data, 0, data.size)
        }
    }

    override fun onTtsEventCallback(ttsEvent: INativeTtsCallback.TtsEvent?, task_id: String?, retCode: Int) {
        when (ttsEvent) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> {
                // 开始tts, 打开文件
                task?.resume()
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                // Each segment starts only after the previous one ends, so audio reaches the PCM
                // file in segment order.
                speakNext()
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                task?.cancel()
                task = null
            }
            else -> {}
        }
    }

    override fun onTtsVolCallback(volume: Int) {}

    fun speakNext() {
        val segment = task?.nextSegment()
        // A null task also lands here; finish then does nothing and stop clears state.
        if (segment.isNullOrEmpty()) {
            // 结束合成
            task?.finish()
            stop()
            return
        }
        try {
            // 开始合成文本结果
            nui.startTts("1", "", segment)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            task?.cancel()
            task = null
        }
    }

    fun applyParams(params: Map<String, String>?) {
        if (!isInitialized || params.isNullOrEmpty()) {
            return
        }

        for ((format, value) in params) {
            nui.setparamTts(format, value)
        }
    }

    fun startTask(nextTask: RecordAudioTransConvertTask?) {
        if (!isInitialized || nextTask == null) {
            return
        }
        // The old task reports usage and fires onComplete without converting or deleting its PCM.
        task?.complete()

        // 停止当前的合成
        stop()

        // 开始新任务
        task = nextTask

        // 设置合成声音
        applyParams(nextTask.getFontParams())

        // 启动
        speakNext()
    }

    fun stop() {
        try {
            nui.pauseTts()
            nui.cancelTts("")

            // 清除当前任务
            task = null
        } catch (tr: Throwable) {
        }
    }

    fun release() {
        try {
            nui.pauseTts();
            nui.cancelTts("");
            nui.tts_release()
        } catch (e: Throwable) {
        }
    }

}
