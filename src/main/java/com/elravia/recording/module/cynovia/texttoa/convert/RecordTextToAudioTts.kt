/*
 * Turns a task's text into audio with a native speech engine, one text chunk at a time, and feeds
 * the produced bytes back into the task. start replaces any running task, applies its parameters
 * and sends the first chunk. From then on the engine's callbacks drive the work: a start event
 * begins the task's recording, data events append audio, and each end event pulls the next chunk.
 * When no chunk is left, the task is finished and the engine is stopped. An error event, or an
 * exception from startTts, aborts the task instead.
 */
package com.elravia.recording.module.cynovia.texttoa.convert

import app.bootstrap.AppEntry
import app.info.AppLogger
import app.scene.SpeechRequestBuilder
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui

class RecordTextToAudioTts : INativeTtsCallback {

    private val TAG = "RecordTextToAudioTts"
    private val nativeNui = NativeNui(Constants.ModeType.MODE_TTS)
    private var ready = false

    init {
        initEngine()
    }

    private fun initEngine(): Boolean {
        try {
            CommonUtils.copyAssetsData(AppEntry.instance.appContext)
            // ready is true only when tts_initialize returns 0. If init fails or throws (no speech
            // token yet), ready stays false and start() tries again before doing anything.
            ready = nativeNui.tts_initialize(this, SpeechRequestBuilder.buildDefaultConfig(), Constants.LogLevel.LOG_LEVEL_ERROR, false) == 0
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ready
    }

    /**
     * Set by start and cleared by stopCurrentTask; hasTask reports whether it is set.
     */
    private var currentTask: RecordTextToAudioTask? = null

    private fun stopCurrentTask() {
        try {
            nativeNui.pauseTts()
            nativeNui.cancelTts("")
            currentTask = null
        } catch (e: Throwable) {

        }
    }

    private fun applyParams(params: Map<String, String>?) {
        // Parameters are skipped when the engine is not ready or the map is null or empty.
        // Otherwise each pair is passed to the engine as given.
        if (ready && !params.isNullOrEmpty()) {
            for ((key, value) in params) {
                nativeNui.setparamTts(key, value)
            }
        }
    }

    fun start(task: RecordTextToAudioTask?) {
        if (task == null || (!ready && !initEngine())) {
            return
        }
        // A task still running when a new one arrives is reported as failed. The engine is then
        // stopped before the new task takes its place.
        currentTask?.notifyCallbackError()
        stopCurrentTask()
        currentTask = task
        // Applied once, before the first chunk is sent.
        applyParams(task.getParams())
        AppLogger.log(TAG, "start to execute text to audio task\n${task}")
        startNextTask()
    }

    /**
     * Called once from start and again after each end event, so chunks are sent strictly one after
     * another. With no current task the text is null, so this takes the finishing branch, which
     * then only stops the engine.
     */
    private fun startNextTask() {
        val text = currentTask?.next()
        if (text.isNullOrEmpty()) {
            // if there have not text to deal with, just flush and deal with task
            currentTask?.finishAndFormat()
            stopCurrentTask()
        } else {
            AppLogger.log(TAG, "executeTtsTaskNext==>$text")
            try {
                nativeNui.startTts("1", "", text)
            } catch (e: Throwable) {
                currentTask?.abortTask()
                stopCurrentTask()
            }
        }

    }

    override fun onTtsEventCallback(ttsEvent: INativeTtsCallback.TtsEvent?, taskId: String?, retCode: Int) {
        when (ttsEvent) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> {
                currentTask?.startRecording()
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                startNextTask()
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                AppLogger.log(TAG, "executeTtsTaskError==>$retCode, taskId:$taskId")
                currentTask?.abortTask()
                stopCurrentTask()
            }

            else -> {}
        }
    }

    override fun onTtsVolCallback(vol: Int) {

    }

    override fun onTtsDataCallback(infoStr: String?, index: Int, data: ByteArray?) {
        // A null buffer is ignored; otherwise the whole array is written to the current task, if
        // there is one.
        data?.also {
            currentTask?.writeBuffer(it, 0, it.size)
        }
    }

    fun hasTask(): Boolean{
        return currentTask != null
    }

    fun release() {
        try {
            nativeNui.pauseTts()
            nativeNui.cancelTts("")
            nativeNui.tts_release()
        } catch (e: Throwable) {

        }
    }
}
