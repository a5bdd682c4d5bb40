/*
 * Runs a foreground service that drives the transcriber held by SimultaneousTransHelper through
 * start, pause and stop. The commands come from start intents or from phone call-state changes.
 * Each transition reports a numeric state to the helper and swaps the foreground notification
 * between recording and paused text. A partial wake lock and a call-state listener are set up in
 * onServiceCreate and removed in onServiceDestroy. The pausedByCall flag is shared by the call
 * listener and the start path, so a call pause can be resumed.
 */
package com.elravia.recording.module.cynovia.simul.service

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
import com.elravia.recording.module.cynovia.simul.XsrdSimultaneousTransActivity
import app.media.importer.RecordNotifyHelper
import app.recognition.SimultaneousTransHelper

class XsrdSimultaneousTransService : KiiBaseService() {

    private var wakeLock: PowerManager.WakeLock? = null
    private var notificationManager: NotificationManager? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Set only when a call interrupts an active recording, so a return to idle resumes only
     * sessions that the call paused, not ones the user paused by intent.
     */
    private var pausedByCall = false

    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (pausedByCall) {
                        pausedByCall = false
                        // The intent's scene key is not available here, so the resume uses the
                        // scene key the helper already stores.
                        startRecording(SimultaneousTransHelper.getSceneKey())
                    }
                }

                else -> if (SimultaneousTransHelper.isRecording()) {
                    pausedByCall = true
                    pauseRecording()
                }
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    override fun onServiceCreate() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // If getting the telephony service or registering the listener throws, the exception is
        // swallowed and the service keeps running without call handling.
        runCatching {
            telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "JB:AudioRecordLocal")
        // No timeout is given, so the CPU stays awake until onServiceDestroy releases the lock.
        runCatching { wakeLock?.acquire() }
        // created
        SimultaneousTransHelper.onState(1)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or one without extras, for example a sticky restart, falls through to the
        // base behaviour with no recording action.
        val bundle = intent?.extras ?: return super.onStartCommand(intent, flags, startId)
        // Any intent carrying action_type returns START_STICKY, even a value such as 0 or 5 that
        // matches no branch and does nothing.
        if (bundle.containsKey("action_type")) {
            when (bundle.getInt("action_type", 0)) {
                1 -> {
                    startRecording(bundle.getString("scene_key"))
                }

                2 -> {
                    pauseRecording()
                }

                3 -> {
                    stopRecording()
                }
            }
            return START_STICKY
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onServiceDestroy() {
        // Wrapped because releasing a lock that is not held throws, and teardown must still reach
        // the listener removal and the helper reset.
        runCatching { wakeLock?.release() }
        runCatching { telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE) }
        SimultaneousTransHelper.reset()
    }

    /**
     * The helper creates the transcriber first; if none exists, the service stops itself without
     * notifying. If the transcriber is already recording, startDialog is skipped and only the
     * state and notification are refreshed. If startDialog returns false, the session is put into
     * the paused state instead.
     */
    fun startRecording(sceneKey: String?) {
        SimultaneousTransHelper.startTranscriber(sceneKey)
        val transcriber = SimultaneousTransHelper.getTranscriber() ?: run {
            stopSelf()
            return
        }
        if (!transcriber.isRecording()) {
            val started = transcriber.startDialog()
            if (!started) {
                pauseRecording()
                return
            }
        }
        // running
        SimultaneousTransHelper.onState(2)
        showRecordingNotification()
    }

    private fun pauseRecording() {
        // With no transcriber the call is skipped, but state 3 and the paused notification are
        // still issued.
        SimultaneousTransHelper.getTranscriber()?.stopDialog()
        // paused
        SimultaneousTransHelper.onState(3)
        showPausedNotification()
    }

    private fun stopRecording() {
        // The transcriber is released and foreground is dropped before stopSelf, so the ongoing
        // notification does not outlive the session.
        SimultaneousTransHelper.getTranscriber()?.release()
        // stopped
        SimultaneousTransHelper.onState(4)
        removeForeground()
        stopSelf()
    }

    private fun removeForeground() {
        // Passing true also removes the notification posted under id 900102.
        stopForeground(true)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showRecordingNotification() {
        val channelId = RecordNotifyHelper.createDefaultChannel(this)
        val notifyBuilder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
            setSmallIcon(R.mipmap.xs_record_ic_launcher)
            setContentTitle(AppInfoUtils.getAppName(this@XsrdSimultaneousTransService))
            setContentText("正在录音...")
            setWhen(System.currentTimeMillis())
            // Request code 0 with FLAG_UPDATE_CURRENT gives both notifications the same
            // PendingIntent identity, so each call updates the existing one rather than creating
            // another.
            val pendingIntent = PendingIntent.getActivity(
                this@XsrdSimultaneousTransService,
                0,
                buildActivityIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT,
            )
            setContentIntent(pendingIntent)
        }
        // Both notification methods use id 900102, so switching between recording and paused
        // replaces the notification instead of adding a second one.
        startForeground(900102, notifyBuilder.build())
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showPausedNotification() {
        val channelId = RecordNotifyHelper.createDefaultChannel(this)
        val notifyBuilder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
            setSmallIcon(R.mipmap.xs_record_ic_launcher)
            setContentTitle(AppInfoUtils.getAppName(this@XsrdSimultaneousTransService))
            setContentText("录音已暂停")
            setWhen(System.currentTimeMillis())
            val pendingIntent = PendingIntent.getActivity(
                this@XsrdSimultaneousTransService,
                0,
                buildActivityIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT,
            )
            setContentIntent(pendingIntent)
        }
        startForeground(900102, notifyBuilder.build())
    }

    private fun buildActivityIntent(): Intent {
        return Intent(this, XsrdSimultaneousTransActivity::class.java)
    }
}
