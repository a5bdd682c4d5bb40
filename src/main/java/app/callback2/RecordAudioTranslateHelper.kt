/*
 * Keeps at most one RecordAudioTransTranscriber, collects its text and relays results to
 * registered listeners on the main thread. The transcriber calls back into this object, which
 * stores final sentences and the latest partial result under a lock, then posts the matching
 * notify method to the main Handler. startTranscribing builds or replaces the transcriber by scene
 * key, while the start, pause and stop translation methods send action_type 1, 2 or 3 to
 * XsrdAudioTranslateService. A 10-second idle timer, restarted by each result while the dialog
 * runs, sends the pause action when results stop.
 */
package app.callback2

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.bootstrap.AppEntry
import json.GsonProvider
import com.google.gson.Gson
import com.dordenia.common.utils.ServiceUtils
import com.elravia.recording.module.cynovia.atrans.service.XsrdAudioTranslateService
import com.elravia.recording.module.recorder.realt.objects.XsrdRealTimeAsrResult

object RecordAudioTranslateHelper : ImportCallback {
    private var transcriber: RecordAudioTransTranscriber? = null
    /**
     * Iterated by the notify methods inside tasks posted to the main thread.
     */
    private val listeners: MutableList<ImportCallback> = ArrayList()
    private val gson: Gson = GsonProvider.getGson()
    /**
     * Every final sentence since the last reset, concatenated.
     */
    private val finalText: StringBuilder = StringBuilder()
    /**
     * Only the most recent partial result; it is replaced, never appended to.
     */
    private val partialText: StringBuilder = StringBuilder()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable so removeCallbacks can find and cancel the pending timer.
     */
    private val idleStopTask = Runnable { this.stopIfIdle() }

    fun getTranscriber(): RecordAudioTransTranscriber? {
        return this.transcriber
    }

    override fun onSuccess(text: String?) {
        // Any result while the dialog runs pushes the idle pause back by another 10 seconds.
        if (isDialogActive()) {
            scheduleIdleStop()
        }
        // Null or empty text changes no buffer and notifies no one.
        if (!text.isNullOrEmpty()) {
            // Appending the sentence and clearing the partial together keeps getFullText from
            // showing it twice: partial "hel" then final "hello" leaves "hello", not "helhello".
            synchronized(this) {
                this.finalText.append(text)
                this.partialText.setLength(0)
            }
            this.mainHandler.post {
                this@RecordAudioTranslateHelper.notifyFinal(text)
            }
        }
    }

    override fun onFailure(text: String?) {
        if (isDialogActive()) {
            scheduleIdleStop()
        }
        if (!text.isNullOrEmpty()) {
            synchronized(this) {
                this.partialText.setLength(0)
                this.partialText.append(text)
            }
            this.mainHandler.post {
                this@RecordAudioTranslateHelper.notifyPartial(text)
            }
        }
    }

    override fun onStatusCode(code: Int) {
        this.mainHandler.post {
            this@RecordAudioTranslateHelper.notifyStatus(code)
        }
    }

    private fun notifyFinal(text: String?) {
        for (listener in this.listeners) {
            listener.onSuccess(text)
        }
    }

    private fun notifyPartial(text: String?) {
        for (listener in this.listeners) {
            listener.onFailure(text)
        }
    }

    private fun notifyStatus(code: Int) {
        for (listener in this.listeners) {
            listener.onStatusCode(code)
        }
    }

    /**
     * Returns null for null or empty input and for JSON Gson cannot parse; otherwise the payload's
     * result, which may itself be null.
     */
    public fun parseAsrResult(json: String?): String? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return runCatching {
            this.gson.fromJson<XsrdRealTimeAsrResult?>(json, XsrdRealTimeAsrResult::class.java)
        }.getOrNull()?.payload?.result
    }

    /**
     * Reuses the current transcriber when the scene key matches, keeping its original flag. For a
     * different scene the old one is released and its time carried over, so a scene at 12000 ms
     * hands 12000 to the new instance. Text buffers are cleared either way; no dialog is started
     * here.
     */
    public fun startTranscribing(sceneKey: String?, flag: Int) {
        var elapsed = 0L
        val current = this.transcriber
        if (current != null && !current.isSameScene(sceneKey)) {
            elapsed = current.getElapsedMillis()
            current.release()
            current.setListener(null)
            this.transcriber = null
        }
        if (this.transcriber == null) {
            this.transcriber = RecordAudioTransTranscriber(sceneKey, flag)
            this.transcriber!!.setListener(this)
            this.transcriber!!.setElapsedMillis(elapsed)
        }
        synchronized(this) {
            this.finalText.setLength(0)
            this.partialText.setLength(0)
        }
        onStatusCode(RecordAudioTransTranscriber.STATE_RECORDING)
    }

    public fun startTranslation(context: Context?, sceneKey: String?, flag: Int) {
        val intent = Intent(context, XsrdAudioTranslateService::class.java)
        // The service tells the actions apart by action_type: 1 start, 2 pause, 3 stop.
        intent.putExtra("action_type", 1)
        intent.putExtra("scene_key", sceneKey)
        intent.putExtra("flag_key", flag)
        ServiceUtils.startService(context, intent)
        // Starting arms the idle timer; pausing and stopping disarm it.
        scheduleIdleStop()
    }

    public fun pauseTranslation(context: Context?) {
        val intent = Intent(context, XsrdAudioTranslateService::class.java)
        intent.putExtra("action_type", 2)
        ServiceUtils.startService(context, intent)
        cancelIdleStop()
    }

    public fun stopTranslation(context: Context?) {
        val intent = Intent(context, XsrdAudioTranslateService::class.java)
        intent.putExtra("action_type", 3)
        ServiceUtils.startService(context, intent)
        cancelIdleStop()
    }

    // Pauses the translation when no new result arrives within 10 seconds.
    public fun scheduleIdleStop() {
        // Removing first leaves at most one pending idle task.
        this.mainHandler.removeCallbacks(this.idleStopTask)
        this.mainHandler.postDelayed(this.idleStopTask, 10000)
    }

    public fun cancelIdleStop() {
        this.mainHandler.removeCallbacks(this.idleStopTask)
    }

    public fun stopIfIdle() {
        // Does nothing once the dialog has already left the running state.
        if (isDialogActive()) {
            pauseTranslation(AppEntry.getAppContext())
        }
    }

    /**
     * Listeners are kept; only the transcriber and the text buffers are reset.
     */
    public fun release() {
        if (this.transcriber != null) {
            this.transcriber!!.release()
        }
        this.transcriber?.setListener(null)
        this.transcriber = null
        synchronized(this) {
            this.finalText.setLength(0)
            this.partialText.setLength(0)
        }
    }

    /**
     * Null and already registered callbacks are ignored.
     */
    public fun addListener(callback: ImportCallback?) {
        if (callback != null && !this.listeners.contains(callback)) {
            this.listeners.add(callback)
        }
    }

    public fun removeListener(callback: ImportCallback?) {
        if (callback != null) {
            this.listeners.remove(callback)
        }
    }

    public fun getFullText(): String {
        // Read under the same lock as the writers, so a sentence moving from partial to final is
        // never seen half done.
        return synchronized(this) { "${this.finalText}${this.partialText}" }
    }

    public fun getSceneKey(): String? {
        return this.transcriber?.getSceneKey()
    }

    public fun getFlag(): Int {
        // With no transcriber the flag and state read 0, which matches none of the STATE_ values.
        return this.transcriber?.getFlag() ?: 0
    }

    public fun getElapsedMillis(): Long {
        return this.transcriber?.getElapsedMillis() ?: 0L
    }

    public fun getDialogState(): Int {
        return this.transcriber?.getState() ?: 0
    }

    public fun isDialogActive(): Boolean {
        return this.transcriber?.isDialogRunning() ?: false
    }
}
