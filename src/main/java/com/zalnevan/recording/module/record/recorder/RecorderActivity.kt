/*
 * Runs the recording screen, and keeps a local RecordStatus in step with a shared RecordSession
 * held on RecordService. setupViews must run first: it sets recorderManager.context, which every
 * later service action needs, replaces the session and attaches the audio, file-saved and other
 * listeners. Taps go through toggleRecording and updateUiForStatus, which redraw the controls and
 * also send start, pause or resume actions and drive the RecordTimer. Save pauses, shows a loading
 * dialog and sends a stop or force-stop action, and the saved file comes back through
 * FileSavedListener. release undoes all of this and stops the service.
 */
package com.zalnevan.recording.module.record.recorder

import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.zalnevan.recording.common.widget.CommonConfirmDialog
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.record.RecordStatus
import com.zalnevan.recording.module.record.recorder.hepler.RecorderStatus
import com.zalnevan.recording.module.record.recorder.service.RecordService
import com.zalnevan.recording.module.record.recording.widget.RecordVoiceWaveView
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import lib.recording.app.databinding.ActivityRecorderBinding
import lib.recording.app.module.permission.PermissionHelper
import lib.recording.app.module.permission.PermissionCallback
import lib.recording.app.module.record.NoiseReducer
import lib.recording.app.module.record.recorder.FileSavedRunnable
import lib.recording.app.module.record.recorder.PcmCleaner
import lib.recording.app.module.record.recorder.RecordErrorObserver
import lib.recording.app.module.record.recorder.RecordResultObserver
import lib.recording.app.module.record.recorder.RecorderManager
import lib.recording.app.module.record.recorder.helper.RecordSession
import lib.recording.app.module.record.recorder.listener.AudioDataListener
import lib.recording.app.module.record.recorder.listener.FileSavedListener
import lib.recording.app.module.record.recorder.listener.RecordErrorListener
import lib.recording.app.module.record.recorder.listener.RecordStateListener
import lib.recording.app.module.record.recorder.vm.RecordViewModel
import lib.recording.app.module.record.recording.timer.RecordTimer
import lib.recording.app.common.utils.DateUtils
import lib.common.core.app.manager.ActivityUtils
import lib.common.core.click.SafeClickListener
import lib.common.core.log.Logger
import lib.common.core.permission.PermissionUtils
import lib.common.core.utils.ToastUtils
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ============================================================================
 *
 *
 * 文件说明：录音页
 *
 * ============================================================================
 */
class RecorderActivity : KiiBaseActivity() {

    override fun getStatusBarView(): View = getBinding<ActivityRecorderBinding>().actRecorderStatusView

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set during save and replaced rather than stacked: any dialog still showing is dismissed
     * before a new one is made.
     */
    private var loadingDialog: CommonLoadingDialog? = null

    // region 状态
    private var recordTimer: RecordTimer? = null
    /**
     * Set true by the START and PAUSE branches of updateUiForStatus and cleared when save is
     * tapped; confirmExit reads it to choose between a confirm dialog and finishing at once.
     */
    private var hasUnsavedRecord = false // 在当前页面有录音活动
    /**
     * Created on first use and bound to this activity, which the permission request then uses.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }

    // 录音状态
    private var status: RecordStatus = RecordStatus.STATUS_NONE
    /**
     * Filled once in setupViews; it goes with the start action, and save refuses to run while it
     * is empty.
     */
    private var recordName: String = "" // 录音名称
    /**
     * Taken from the session when recording starts, or empty if there is no session at that
     * moment.
     */
    private var recordFilePath: String = "" // 录音文件路径
    private val viewModel by viewModels<RecordViewModel>()
    // endregion

    private var noiseReductionOn = true // 降噪总开关

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityRecorderBinding.inflate(inflater)
    }

    // region 生命周期
    override fun setupViews() {
        // ViewModel 监听
        viewModel.recordResult.observe(this, RecordResultObserver(this))

        viewModel.recordError.observe(this, RecordErrorObserver(this))
        // The pattern gives 17 digits (4 year, then 2 each for month, day, hour, minute and
        // second, then 3 of milliseconds), so two screens opened in the same second still get
        // different names.
        recordName = "录音${DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS")}"
        // Each sendAction call is wrapped in recorderManager.context?.let, so no action reaches
        // the service until this assignment has run.
        recorderManager.context = this
        // 重建录音会话
        RecordService.recordSession?.let {
            // Any session left on the static field is released and dropped, so the listeners set
            // below belong only to the new session.
            it.release()
            RecordService.recordSession = null
        }
        RecordService.recordSession = RecordSession()
        Logger.debug("RecorderManager", "deletePcmFiles")
        // Runs only when the manager has an executor; if executor is null, the safe call skips the
        // PCM cleanup.
        recorderManager.executor?.execute(PcmCleaner)
        RecordService.recordSession?.stateListener = object : RecordStateListener {
            override fun onMessage(message: String) {
            }

            override fun onStateChanged(state: RecorderStatus) {
            }
        }
        // The saved-file callback may arrive off the main thread, so the runnable is handed to
        // runOnUiThread; here this is the listener object and activity is the screen.
        RecordService.recordSession?.fileSavedListener = object : FileSavedListener {
            override fun onFileSaved(file: File) {
                val activity = this@RecorderActivity
                activity.runOnUiThread(FileSavedRunnable(this, file, activity))
            }
        }
        RecordService.recordSession?.errorListener = object : RecordErrorListener {
            override fun onError(code: Int) {
            }
        }
        RecordService.recordSession?.audioDataListener = object : AudioDataListener {
            override fun onAudioData(data: ByteArray) {
                // The bytes are read as 16-bit little-endian PCM samples, so 4 bytes give 2
                // samples; an odd trailing byte is ignored.
                val size = data.size / 2
                val samples = ShortArray(size)
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
                // 按 PCM 采样的均方根估算音量
                var sum = 0.0
                for (i in 0 until size) {
                    // Short times Short is an Int in Kotlin, and 32767 squared still fits, so each
                    // square is exact before it becomes a Double.
                    sum += (samples[i] * samples[i]).toDouble()
                }
                // Root mean square scaled by 30: samples 300 and -300 give sum 180000, mean 90000,
                // root 300, volume 10. An empty buffer makes size 0, and 0.0/0 gives NaN.
                val volume = Math.sqrt(sum / size) / 30.0
                val seconds = SystemClock.elapsedRealtime() / 1000L
                // Whole seconds since the timer's start; with no timer the start is 0, so uptime
                // is shown. For example, 125400 ms of uptime with startSeconds 100 gives 25.
                val elapsed = seconds - (recordTimer?.startSeconds ?: 0L)
                getBinding<ActivityRecorderBinding>().actRecorderWavView.setAudioAllTime(elapsed)
                getBinding<ActivityRecorderBinding>().actRecorderWavView.updateVolume(volume)
            }
        }

        // The back icon and the cancel text both lead to confirmExit, the same path as the
        // hardware back key.
        getBinding<ActivityRecorderBinding>().actRecorderIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onNoDoubleClick(v: View?) {
                confirmExit()
            }
        })
        getBinding<ActivityRecorderBinding>().actRecorderTvCancel.setOnClickListener(object : SafeClickListener(){
            override fun onNoDoubleClick(v: View?) {
                confirmExit()
            }
        })
        getBinding<ActivityRecorderBinding>().actRecorderTvSave.setOnClickListener(object : SafeClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // The flag is cleared before anything else, so leaving after a save, even one
                // refused for an empty name, skips the unsaved-record dialog.
                hasUnsavedRecord = false
                // Going through updateUiForStatus pauses the timer and sends the pause action
                // before the stop. From STATUS_NONE this also moves the screen to PAUSE.
                if (status != RecordStatus.STATUS_PAUSE) {
                    status = RecordStatus.STATUS_PAUSE
                    updateUiForStatus()
                }
                if (recordName.isNotEmpty()) {
                    if (isActivityAlive()) {
                        loadingDialog?.let {
                            it.dismissAllowingStateLoss()
                            loadingDialog = null
                        }
                        loadingDialog = CommonLoadingDialog()
                        loadingDialog?.setCancelOutside(false)
                        loadingDialog?.setContent("正在保存")
                        loadingDialog?.show(supportFragmentManager, "recording")
                    }
                    // A missing session counts as NO_READY, which chooses the force-stop action;
                    // any other state sends the normal stop.
                    val stat = RecordService.recordSession?.status ?: RecorderStatus.NO_READY
                    if (stat == RecorderStatus.NO_READY) {
                        recorderManager.context?.let {
                            Logger.debug("RecorderManager", "force stop...")
                            RecordService.sendAction(it, "com.smart.record.action_force_stop", "")
                        }

                    } else {
                        recorderManager.context?.let {
                            Logger.debug("RecorderManager", "stop...")
                            RecordService.sendAction(it, "com.smart.record.action_stop", "")
                        }
                    }
                } else {
                    ToastUtils.show("文件名不能为空")
                }
            }
        })

        // 计时器的初始化
        recordTimer = RecordTimer()
        // Each tick only writes the formatted time; the timing itself is driven from the START,
        // PAUSE and RESUME branches.
        recordTimer?.setListener(object : RecordTimer.TimerListener {
            override fun onTick(timeText: String, timeMillis: Long) {
                getBinding<ActivityRecorderBinding>().actRecorderTvTimer.text = timeText
            }
        })
        getBinding<ActivityRecorderBinding>().actRecorderLlRecordStatus.setOnClickListener(object : SafeClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Without permission the toggle is deferred into the permission callback, so
                // status does not change until the callback runs.
                if (permissionHelper.hasPermission()) {
                    toggleRecording()
                } else {
                    PermissionUtils.requestPermissions(
                        permissionHelper.activity,
                        PermissionHelper.PERMISSIONS,
                        PermissionCallback { toggleRecording() }
                    )
                }
            }
            })
        // This uses a plain listener rather than SafeClickListener. The flag flips even with no
        // AudioRecord, and that choice is applied by setEnabled only when one exists.
        getBinding<ActivityRecorderBinding>().actRecorderIvNoise.setOnClickListener{
            if (isActivityAlive()) {
                noiseReductionOn = !noiseReductionOn
                RecordService.recordSession?.audioRecord?.let {
                    noiseReducer.setEnabled(noiseReductionOn, it.audioSessionId)
                }
                if (noiseReductionOn) {
                    ToastUtils.show("智能降噪已开启")
                    getBinding<ActivityRecorderBinding>().actRecorderIvNoise.setImageResource(R.mipmap.icon_jiangzao_on)
                } else {
                    ToastUtils.show("智能降噪已关闭")
                    getBinding<ActivityRecorderBinding>().actRecorderIvNoise.setImageResource(R.mipmap.icon_jiangzao_off)
                }
            }
        }

    }

    /**
     * Any active status is forced to PAUSE, so opening the exit prompt pauses recording. From
     * PAUSE the pause action and timer pause run again.
     */
    fun confirmExit() {
        if (status == RecordStatus.STATUS_START ||
            status == RecordStatus.STATUS_PAUSE ||
            status == RecordStatus.STATUS_RESUME) {
            // 忙时，显示暂停状态
            status = RecordStatus.STATUS_PAUSE
            updateUiForStatus()
        }
        if (hasUnsavedRecord) {
            val dialog = CommonConfirmDialog()
            dialog.setContent("当前录音未保存，确定要退出吗？")
            dialog.setOnCommonDialogListener(ExitConfirmListener())
            dialog.show(supportFragmentManager, "tip_save")
        } else {
            ActivityUtils.finish(this)
        }
    }

    /**
     * Confirming calls ActivityUtils.finishAll, so it closes every activity it tracks rather than
     * only this screen.
     */
    private class ExitConfirmListener : CommonConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            ActivityUtils.finishAll()
        }
    }

    /**
     * START comes only from NONE or an unlisted status. After that, taps cycle between PAUSE and
     * RESUME, so the start action is sent once per screen.
     */
    fun toggleRecording() {
        when (status) {
            RecordStatus.STATUS_NONE -> status = RecordStatus.STATUS_START
            RecordStatus.STATUS_START -> status = RecordStatus.STATUS_PAUSE
            RecordStatus.STATUS_PAUSE -> status = RecordStatus.STATUS_RESUME
            RecordStatus.STATUS_RESUME -> status = RecordStatus.STATUS_PAUSE
            else -> status = RecordStatus.STATUS_START
        }
        updateUiForStatus()
    }

    /**
     * Besides the views, each branch has side effects: START and RESUME start the timer and send
     * service actions, and PAUSE stops both. Calling it twice with the same status repeats those
     * actions.
     */
    fun updateUiForStatus() {
        when (status) {
            RecordStatus.STATUS_NONE -> {
                getBinding<ActivityRecorderBinding>().actRecorderIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                getBinding<ActivityRecorderBinding>().actRecorderTvCancel.visibility = View.GONE
                getBinding<ActivityRecorderBinding>().actRecorderTvSave.visibility = View.GONE // 结束按钮
            }
            RecordStatus.STATUS_START -> {
                getBinding<ActivityRecorderBinding>().actRecorderIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                getBinding<ActivityRecorderBinding>().actRecorderTvCancel.visibility = View.VISIBLE

                getBinding<ActivityRecorderBinding>().actRecorderTvSave.visibility = View.VISIBLE
                // The timer is reset before its start time is set and before it is started, so a
                // restart does not carry over earlier time.
                recordTimer?.reset()
                recordTimer?.setStartTime(SystemClock.elapsedRealtime())
                recordTimer?.startTimer()
                getBinding<ActivityRecorderBinding>().actRecorderWavView.setVoiceType(RecordVoiceWaveView.EnVoiceType.RECORD_AND_TRANSLATE)
                getBinding<ActivityRecorderBinding>().actRecorderWavView.isStarting = true
                getBinding<ActivityRecorderBinding>().actRecorderWavView.setMoveOffset(0)
                hasUnsavedRecord = true
                val name = recordName
                val context = recorderManager.context
                // If context is null or the name is empty, the start is only logged, but the UI
                // has already switched to recording.
                if (context == null) {
                    Logger.debug("RecorderManager", "not init")
                } else if (name.isEmpty()) {
                    Logger.debug("RecorderManager", "no record name")
                } else {
                    Logger.debug("RecorderManager", "start...")
                    RecordService.sendAction(context, "com.smart.record.action_start", name)
                }
                // The noise reducer is attached only if the session already has an AudioRecord at
                // this point; otherwise nothing is attached here.
                RecordService.recordSession?.audioRecord?.let {
                    noiseReducer.attach(it.audioSessionId)
                }
                recordFilePath = RecordService.recordSession?.filePath() ?: ""
            }
            RecordStatus.STATUS_PAUSE -> {
                getBinding<ActivityRecorderBinding>().actRecorderIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                getBinding<ActivityRecorderBinding>().actRecorderTvCancel.visibility = View.VISIBLE
                getBinding<ActivityRecorderBinding>().actRecorderTvSave.visibility = View.VISIBLE


                recorderManager.context?.let {
                    Logger.debug("RecorderManager", "pause...")
                    RecordService.sendAction(it, "com.smart.record.action_pause", "")
                }
                recordTimer?.pause()
                getBinding<ActivityRecorderBinding>().actRecorderWavView.isStarting = false
                hasUnsavedRecord = true
            }
            RecordStatus.STATUS_RESUME -> {
                getBinding<ActivityRecorderBinding>().actRecorderIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                getBinding<ActivityRecorderBinding>().actRecorderTvCancel.visibility = View.VISIBLE
                getBinding<ActivityRecorderBinding>().actRecorderTvSave.visibility = View.VISIBLE

                recorderManager.context?.let {
                    Logger.debug("RecorderManager", "resume...")
                    RecordService.sendAction(it, "com.smart.record.action_resume", "")
                }
                recordTimer?.resume()
                getBinding<ActivityRecorderBinding>().actRecorderWavView.isStarting = true
            }
            else -> {
                getBinding<ActivityRecorderBinding>().actRecorderIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                getBinding<ActivityRecorderBinding>().actRecorderTvCancel.visibility = View.GONE
                getBinding<ActivityRecorderBinding>().actRecorderTvSave.visibility = View.GONE // 结束按钮
            }
        }
    }

    override fun isFullScreen() = true

    /**
     * Returning true consumes the back key, so the default finish never runs and confirmExit
     * decides instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit() // 拦截返回键逻辑
            return true // 确保不会继续处理返回键事件
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing once the activity is no longer alive. dismissAllowingStateLoss still works
     * after instance state has been saved.
     */
    fun dismissLoadingDialog() {
        if (!isActivityAlive()) {
            return
        }
        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Both are created on first access; setupViews touches recorderManager first, when it sets
     * context.
     */
    private val recorderManager by lazy { RecorderManager() }
    private val noiseReducer by lazy { NoiseReducer() }

    /**
     * Teardown order: dismiss the dialog, reset status, stop the timer and wave, clear the
     * manager, release and null the shared session, then stop the service. Any Throwable is
     * logged, not rethrown.
     */
    override fun release() {
        try {
            dismissLoadingDialog()
            status = RecordStatus.STATUS_NONE
            recordTimer?.stop()
            getBinding<ActivityRecorderBinding>().actRecorderWavView.isStarting = false
            // audio
            recorderManager.clear()

            RecordService.recordSession?.release()
            RecordService.recordSession = null
            recorderManager.context?.let {
                try {
                    // stopService takes an explicit Intent for RecordService; a failure here is
                    // logged on its own, so the outer handler is not reached.
                    val stopIntent = Intent(it, RecordService::class.java)
                    it.stopService(stopIntent)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
            }
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }
}
