/*
 * Runs local audio recording as a foreground service, driven by an action_type extra (1 resume, 2
 * pause, 3 stop) on start intents. Recorder access and status reporting go through
 * RecordingLocalityHelper, which gets status 2 on resume, 3 on pause and 4 on stop. A call-state
 * listener pauses recording during calls and resumes it on return to idle only when the call
 * caused the pause. A partial wake lock is held from creation to destruction, and both
 * notifications share one foreground ID, so each replaces the other.
 */
package com.elravia.recording.module.recorder.local.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.dordenia.common.app.KiiBaseService
import com.dordenia.common.utils.AppInfoUtils
import com.elravia.recording.R
import com.elravia.recording.module.recorder.local.XsRecordingLocalityActivity
import app.media.importer.RecordNotifyHelper
import app.callback3.RecordingLocalityHelper

class XsRecordingLocalityService : KiiBaseService() {

    /**
     * 保持CPU运行的WakeLock
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * 通知管理类
     */
    private var notificationManager: NotificationManager? = null

    /**
     * 电话管理类
     */
    private var telephonyManager: TelephonyManager? = null

    /**
     * 电话状态监听
     */
    private val phoneStateListener = object : PhoneStateListener() {
        // Any state other than CALL_STATE_IDLE, ringing or off-hook, counts as a call.
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    // 挂断电话
                    if (isPausedByCall) {
                        // Cleared before resuming so a later idle event does not resume again.
                        isPausedByCall = false
                        resumeRecording()
                    }
                }
                else -> {
                    // 来电或通话中
                    if (RecordingLocalityHelper.isRecording()) {
                        // Set only if recording was active, so a recording the user paused stays
                        // paused after the call ends.
                        isPausedByCall = true
                        pauseRecording()
                    }
                }
            }
        }
    }

    /**
     * 是否是由于来电暂停的录音
     */
    private var isPausedByCall = false

    /**
     * 暂停录音
     */
    private fun pauseRecording() {
        val instance = RecordingLocalityHelper
        // A missing recorder is skipped, but the paused status and notification are still posted.
        instance.getRecorder()?.pauseRecording()

        instance.postStatus(3)
        showPausedNotification()
    }

    /**
     * 恢复录音
     */
    private fun resumeRecording() {
        val instance = RecordingLocalityHelper
        // The helper is started before the recorder is fetched; with no recorder the service stops
        // itself.
        instance.startRecording()

        val recorder = instance.getRecorder()
        if (recorder == null) {
            stopSelf()
            return
        }

        // An already running recorder is not restarted; if starting fails, the pause path runs and
        // posts 3 instead of 2.
        if (!recorder.isRecording() && !recorder.startRecording()) {
            pauseRecording()
            return
        }

        instance.postStatus(2)
        showRecordingNotification()
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        val instance = RecordingLocalityHelper
        // Status 4 is posted and the notification removed even when there is no recorder.
        instance.getRecorder()?.stopRecording()

        instance.postStatus(4)
        removeForegroundNotification()
        stopSelf()
    }

    @SuppressLint("WakelockTimeout")
    override fun onServiceCreate() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // 电话监听
        try {
            telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            // Any failure while registering is swallowed, and recording continues without call
            // handling.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Throwable) {}

        // Wake Lock
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is acquired without a
        // timeout and released only in onServiceDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "JB:AudioRecordLocal")
        try {
            wakeLock?.acquire()
        } catch (e: Throwable) {

        }
    }

    /**
     * Intents carrying action_type return START_STICKY after handling; all others go to the
     * superclass.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras?.containsKey("action_type") == true) {
            // A missing or unknown type, 0 by default, matches no branch but still returns
            // START_STICKY.
            val type = extras.getInt("action_type", 0)
            when (type) {
                1 -> {
                    // 恢复录音
                    resumeRecording()
                }
                2 -> {
                    // 暂停录音
                    pauseRecording()
                }
                3 -> {
                    // 停止录音
                    stopRecording()
                }
            }
            return START_STICKY
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onServiceDestroy() {
        try {
            // LISTEN_NONE unregisters the call listener registered in onServiceCreate.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: Throwable) {}
        try {
            wakeLock?.release()
        } catch (e: Throwable) {

        }

        // The helper's state is reset only after the listener and wake lock are released.
        RecordingLocalityHelper.reset()
    }

    /**
     * 显示录音中通知
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showRecordingNotification() {
        val notifyBuilder = NotificationCompat.Builder(this, RecordNotifyHelper.createDefaultChannel(this))
        // Ongoing, so the user cannot swipe the notification away while the service runs.
        notifyBuilder.setOngoing(true)
        notifyBuilder.setSmallIcon(R.mipmap.xs_record_ic_launcher)
        notifyBuilder.setContentTitle(AppInfoUtils.getAppName(this))
        notifyBuilder.setContentText("正在录音...")
        notifyBuilder.setWhen(System.currentTimeMillis())
        notifyBuilder.setContentIntent(
            PendingIntent.getActivity(
            this, 0, createActivityIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT
        ))

        // Reusing ID 900102 makes a later startForeground call replace the paused notification
        // rather than add one.
        startForeground(900102, notifyBuilder.build())
    }

    /**
     * 设置暂停录音通知
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showPausedNotification() {
        val notifyBuilder = NotificationCompat.Builder(this, RecordNotifyHelper.createDefaultChannel(this))
        notifyBuilder.setOngoing(true)
        notifyBuilder.setSmallIcon(R.mipmap.xs_record_ic_launcher)
        notifyBuilder.setContentTitle(AppInfoUtils.getAppName(this))
        notifyBuilder.setContentText("录音已暂停")
        notifyBuilder.setWhen(System.currentTimeMillis())
        notifyBuilder.setContentIntent(
            PendingIntent.getActivity(
                this, 0, createActivityIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            ))

        startForeground(900102, notifyBuilder.build())
    }

    /**
     * 移除通知
     */
    private fun removeForegroundNotification() {
        // true also removes the notification that startForeground posted.
        stopForeground(true)
    }

    /**
     * 创建打开Activity的Intent
     */
    private fun createActivityIntent(): Intent {
        return Intent(this, XsRecordingLocalityActivity::class.java)
    }

}
