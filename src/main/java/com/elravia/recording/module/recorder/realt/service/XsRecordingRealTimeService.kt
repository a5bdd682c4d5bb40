/*
 * Runs real-time recording as a foreground service. Intents carrying action_type resume, pause or
 * stop the recorder, and a call-state listener pauses recording during phone calls and resumes it
 * once the line is idle. A partial wake lock is held from creation until destruction. Each
 * transition reports a state code from 1 to 4 to RecordingRealTimeHelper and swaps between a
 * recording and a paused notification under one id. For non-VIP users a main-thread tick checks
 * the duration every 5 seconds and triggers onStateReset once it passes 60000 ms.
 */
package com.elravia.recording.module.recorder.realt.service

import app.recording.account.VipManager
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.dordenia.common.app.KiiBaseService
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.R
import com.elravia.recording.module.recorder.realt.XsRecordingRealTimeActivity
import app.media.importer.RecordNotifyHelper
import recording.realtime.RecordingRealTimeHelper

/**
 * 录音前台服务
 */
class XsRecordingRealTimeService : KiiBaseService(){

    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set only when a non-idle call state arrives while recording, so the return to idle resumes
     * only recordings the call paused, not ones the user paused.
     */
    private var pausedByCall = false

    private var notificationManager: NotificationManager? = null
    private var telephonyManager: TelephonyManager? = null

    /**
     * Bound to the main looper, so tickRunnable runs on the main thread; scheduleTimer and
     * cancelTimer share this handler, so removeCallbacks targets the same queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("WakelockTimeout")
    override fun onServiceCreate() {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Any failure here leaves call-based pausing inactive without aborting service creation.
        try {
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (ignored: Throwable) {}

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "JB:AudioRecordLocal")
        try {
            // Held without a timeout for the whole service lifetime and released only in
            // onServiceDestroy.
            wakeLock?.acquire()
        } catch (ignored: Throwable) {}

        // 状态: 已创建
        RecordingRealTimeHelper.onStateChanged(1)
    }

    override fun onServiceDestroy() {
        cancelTimer()
        try {
            // Unregisters the same listener object that was registered in onServiceCreate.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (ignored: Throwable) {}
        try {
            wakeLock?.release()
        } catch (ignored: Throwable) {}
        RecordingRealTimeHelper.reset()
    }

    override fun onStartCommand(intent: Intent?, flag: Int, startId: Int): Int {
        val extras = intent?.extras
        // Intents without action_type fall through to the base class result. With the key present,
        // START_STICKY is returned even for codes outside 1 to 3, which do nothing.
        if (extras != null && extras.containsKey("action_type")) {
            val actionType = extras.getInt("action_type", 0)
            // 1: 开始, 2: 暂停, 3: 停止
            when(actionType) {
                // Code 1 goes through resumeRecording, which serves both a first start and a
                // resume after a pause.
                1 -> { resumeRecording() }
                2 -> { pauseRecording() }
                3 -> { stopRecording() }
            }
            return START_STICKY
        }
        return super.onStartCommand(intent, flag, startId)
    }

    private fun buildActivityIntent(): Intent {
        return Intent(this, XsRecordingRealTimeActivity::class.java)
    }

    private fun removeForeground() {
        stopForeground(true)
    }

    private val tickRunnable = Runnable {
        checkRecordingDuration()
    }

    /**
     * Ringing or off-hook pauses recording only if it is active; idle resumes only if pausedByCall
     * is set. For example, if the user paused manually and a call ends, recording stays paused.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            if(state == TelephonyManager.CALL_STATE_IDLE) {
                if(pausedByCall) {
                    pausedByCall = false
                    resumeRecording()
                }
            } else {
                if(RecordingRealTimeHelper.isRecording()) {
                    pausedByCall = true
                    pauseRecording()
                }
            }
        }
    }

    // region: 暂停+恢复
    private fun resumeRecording() {
        // The helper is asked for a recorder first; a null result means none is available, and the
        // service stops itself.
        RecordingRealTimeHelper.startNewRecorder()

        val recorder = RecordingRealTimeHelper.getRecorder()
        if(recorder == null) {
            stopSelf()
            return
        }

        // If the recorder is not already running and startDialog reports failure, control falls to
        // the pause path, which shows the paused notification instead.
        if(!recorder.isRecording() && !recorder.startDialog()) {
            pauseRecording()
            return
        }

        // 状态: 录音中
        RecordingRealTimeHelper.onStateChanged(2)
        showRecordingNotification()
        // VIP users get no tick, so their duration is never checked.
        if (!VipManager.isVipValid()) {
            scheduleTimer()
        }
    }

    private fun pauseRecording() {
        cancelTimer()
        // The state is read before stopping, so code 3 is reported only when recording was active;
        // the paused notification is shown either way and keeps the service in the foreground.
        val oldStatus = RecordingRealTimeHelper.isRecording()
        val recorder = RecordingRealTimeHelper.getRecorder()
        recorder?.stopDialogIfRecording()

        if(oldStatus) {
            // 状态: 已暂停
            RecordingRealTimeHelper.onStateChanged(3)
        }
        showPausedNotification()
    }

    private fun stopRecording() {
        // The tick is cancelled before release so no duration check runs against a released
        // recorder; onServiceDestroy later resets the helper.
        cancelTimer()
        val recorder = RecordingRealTimeHelper.getRecorder()
        recorder?.release()
        // 状态: 已停止
        RecordingRealTimeHelper.onStateChanged(4)
        removeForeground()
        stopSelf()
    }
    // endregion

    // 录音超过一分钟时重置状态, 否则继续计时
    private fun checkRecordingDuration() {
        // Example: at 55000 ms the tick is rescheduled 5 s later; at 62000 ms the state is reset
        // and no tick is rescheduled until the next resume.
        if(RecordingRealTimeHelper.getDuration() > 60000L) {
            rollOverSegment()
        } else {
            scheduleTimer()
        }
    }

    fun scheduleTimer() {
        // Removing first keeps at most one pending tick, even when scheduleTimer is called
        // repeatedly.
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, 5000)
    }

    fun cancelTimer() {
        handler.removeCallbacks(tickRunnable)
    }

    private fun rollOverSegment() {
        // 状态重置
        RecordingRealTimeHelper.onStateReset()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showRecordingNotification() {
        val iconId = R.mipmap.xs_record_ic_launcher
        val channelId = RecordNotifyHelper.createDefaultChannel(this)
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setOngoing(true)
        builder.setSmallIcon(iconId)
        builder.setContentTitle(AppInfoUtils.getAppName(this))
        builder.setContentText("正在录音...")
        builder.setWhen(System.currentTimeMillis())

        val notifyIntent = buildActivityIntent()
        // Request code 0 with FLAG_UPDATE_CURRENT means both notifications reuse one PendingIntent
        // slot for the same activity.
        val notifyCompleteIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(notifyCompleteIntent)
        val notification = builder.build()
        // Reusing NOTIFY_ID makes each startForeground call replace the current notification
        // rather than add a second one.
        startForeground(NOTIFY_ID, notification)
    }


    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showPausedNotification() {
        val iconId = R.mipmap.xs_record_ic_launcher
        val channelId = RecordNotifyHelper.createDefaultChannel(this)
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setOngoing(true)
        builder.setSmallIcon(iconId)
        builder.setContentTitle(AppInfoUtils.getAppName(this))
        builder.setContentText("录音已暂停")
        builder.setWhen(System.currentTimeMillis())

        val notifyIntent = buildActivityIntent()
        val notifyCompleteIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(notifyCompleteIntent)

        val notification = builder.build()
        startForeground(NOTIFY_ID, notification)
    }


    companion object {
        private const val NOTIFY_ID = 900102
    }
}
