/*
 * Runs recording as an Android service that other code drives with intent actions, while a static
 * AudioRecorder held in the companion does the actual capture. startService builds the intent, and
 * onStartCommand puts the service in the foreground on Android 8.0 and later, then starts, resumes
 * or pauses the shared recorder according to the action. A call-state listener is registered in
 * onCreate and removed in onDestroy; it logs each call state with the recorder's status and PCM
 * file size. Every use of the recorder goes through a null-safe call, so no action has an effect
 * until the recorder is assigned.
 */
package com.zalnevan.recording.module.record.recording.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.umeng.R
import lib.app.core.common.file.FileUtils
import lib.app.core.module.record.recorder.engine.AudioRecorder
import lib.base.framework.log.Logger
import lib.base.framework.util.ActivityNavigator
import java.io.File

/**
 * 录音服务
 */
class RecordingService : Service() {

    inner class CallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> logPhoneState("IDLE")
                TelephonyManager.CALL_STATE_RINGING -> logPhoneState("RINGING")
                TelephonyManager.CALL_STATE_OFFHOOK -> logPhoneState("OFFHOOK")
            }
        }
    }

    /**
     * Dumps the recorder state on a call-state change. The whole body sits in a try, so a failure
     * while reading the recorder or the file is logged and never escapes the telephony callback.
     */
    private fun logPhoneState(phoneState: String) {
        try {
            Logger.d(
                TAG,
                "PhoneState $phoneState AudioRecord:${recorder?.audioRecord},,,Status:${recorder?.status?.name}"
            )

            // When the recorder has no PCM path yet, the path is derived from its output file
            // path, so a size can still be logged.
            var pcmPath = recorder?.pcmPath
            if (pcmPath == null) {
                recorder?.let {
                    pcmPath = it.getPcmPath(it.filePath)
                }
            }

            // Stays 0 when the file is missing, so the final log line always carries a size.
            var pcmSize = 0L
            if (FileUtils.isFileExists(pcmPath)) {
                pcmSize = File(pcmPath!!).length()
            } else {
                Logger.d(TAG, "PhoneState $phoneState pcmPath not exists")
            }
            Logger.d(TAG, "PhoneState $phoneState pcmPath:$pcmPath,,,pcmSize:$pcmSize")
        } catch (t: Throwable) {
            Logger.e("Utils.runSafety", t)
        }
    }

    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: CallStateListener? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        //关闭前台服务通知
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(2212)
        // Listening with LISTEN_NONE removes the listener added in onCreate; the fields are then
        // cleared so the listener instance is no longer held.
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        phoneStateListener = null
        telephonyManager = null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // A failure to reach the telephony service is logged, and the service still runs
            // without call-state logging.
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            phoneStateListener = CallStateListener()
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (t: Throwable) {
            Logger.e("Utils.runSafety", t)
        }

    }


    /**
     * Each start request posts the foreground notification again on Android 8.0 and later, with
     * the same id 2212 that the stop action and onDestroy cancel.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        //前台通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //调用系统推送api
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            //Android 8.0以上系统兼容
            val channelOne = NotificationChannel("app_record_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN)
            notificationManager?.createNotificationChannel(channelOne)

            //开启通知
            val builder = Notification.Builder(this.applicationContext, "app_record_service")
            //set一些信息,标题、文本
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("正在录音...")
            val notification: Notification = builder.build()
            startForeground(2212, notification)
        }

        Logger.d(TAG, "onStartCommand: ${intent?.action}")

        //根据不同的行为执行不同的逻辑
        when (intent?.action) {

            "com.smart.record.action_resume" -> {
                // Resume restarts the recorder even without a file name; a non-empty name first
                // repoints both the output file and its derived PCM path.
                val stringExtra = intent?.getStringExtra("record_file_name")
                if (stringExtra?.isNotEmpty() == true) {
                    recorder?.let {
                        it.filePath = stringExtra
                        it.pcmPath = it.getPcmPath(stringExtra)
                    }
                }
                recorder?.start()
            }

            "com.smart.record.action_start" -> {
                val stringExtra = intent?.getStringExtra("record_file_name")
                //开始录音
                Logger.d(TAG, "doStartRecording")
                // Unlike resume, start does nothing unless a non-empty file name was passed.
                if (stringExtra?.isNotEmpty() == true) {
                    recorder?.let {
                        it.filePath = stringExtra
                        it.pcmPath = it.getPcmPath(stringExtra)
                    }
                    recorder?.start()
                }
            }

            "com.smart.record.action_pause" -> {
                //暂停录音
                recorder?.pause()
            }

            "com.smart.record.action_stop" -> {
                //停止录音
                recorder?.pause()

                //关闭前台服务通知
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The recorder is only paused; the service leaves the foreground and stops, and a
                // resume starts it again.
                stopForeground(true)
                notificationManager.cancel(2212)
                // stopSelf leads to onDestroy, which also unregisters the call-state listener.
                stopSelf()
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent; the action is then null, no branch runs, and only the notification is
        // posted.
        return Service.START_STICKY
    }

    companion object {
        private const val TAG = "RecordingService"

        @JvmField
        var recorder: AudioRecorder? = null

        /**
         * 开启voice服务
         */
        fun startService(context: Context?, action: String, recordFileName: String?) {
            // A null context makes the call a no-op. The file-name extra is only added when
            // non-empty, which matches the checks in onStartCommand.
            context?.let {
                val intent = Intent()
                intent.action = action
                if (recordFileName?.isNotEmpty() == true) {
                    intent.putExtra("record_file_name", recordFileName)
                }
                intent.setClass(it, RecordingService::class.java)
                ActivityNavigator.startService(it, intent)
            }
        }
    }

}
