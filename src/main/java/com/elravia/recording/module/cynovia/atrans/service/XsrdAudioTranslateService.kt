package com.elravia.recording.module.cynovia.atrans.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.callback2.RecordAudioTranslateHelper
import app.callback2.RecordAudioTransTranscriber
import app.media.importer.RecordNotifyHelper
import com.dordenia.common.app.KiiBaseService
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.atrans.XsrdAudioTranslateActivity

/**
 * 音频翻译的录音服务：action_type 1 开始（scene_key, flag_key），2 暂停，3 停止。
 * The state codes go to the helper's listeners: 2 recording, 3 paused, 4 stopped.
 */
class XsrdAudioTranslateService : KiiBaseService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras ?: return super.onStartCommand(intent, flags, startId)
        if (!bundle.containsKey("action_type")) return super.onStartCommand(intent, flags, startId)
        when (bundle.getInt("action_type", 0)) {
            1 -> startRecording(bundle.getString("scene_key"), bundle.getInt("flag_key", 0))
            2 -> pauseRecording()
            3 -> stopRecording()
        }
        return START_STICKY
    }

    override fun onServiceDestroy() {
        RecordAudioTranslateHelper.release()
    }

    private fun startRecording(sceneKey: String?, flag: Int) {
        RecordAudioTranslateHelper.startTranscribing(sceneKey, flag)
        val transcriber = RecordAudioTranslateHelper.getTranscriber() ?: run {
            stopSelf()
            return
        }
        // A start the engine refuses leaves the translation paused.
        if (!transcriber.isDialogRunning() && !transcriber.startDialog()) {
            pauseRecording()
            return
        }
        RecordAudioTranslateHelper.onStatusCode(RecordAudioTransTranscriber.STATE_RECORDING2)
        showNotification("正在录音...")
    }

    private fun pauseRecording() {
        RecordAudioTranslateHelper.getTranscriber()?.stopDialog()
        RecordAudioTranslateHelper.onStatusCode(RecordAudioTransTranscriber.STATE_STOPPED)
        showNotification("录音已暂停")
    }

    // Ends the dialog as the idle pause does, so the listeners translate what was heard (state 3
    // reaches them through the main looper). The transcriber stays: its elapsed time is what the
    // non-member limit and the trial upload on leaving the screen read; the service's end releases it.
    private fun stopRecording() {
        pauseRecording()
        Handler(Looper.getMainLooper()).post {
            RecordAudioTranslateHelper.onStatusCode(RecordAudioTransTranscriber.STATE_DESTROYED)
            stopForeground(true)
        }
    }

    private fun showNotification(text: String) {
        val channelId = RecordNotifyHelper.createDefaultChannel(this)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, XsrdAudioTranslateActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.xs_record_ic_launcher)
            .setContentTitle(AppInfoUtils.getAppName(this))
            .setContentText(text)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
            .build()
        startForeground(900103, notification)
    }
}
