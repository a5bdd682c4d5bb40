/*
 * Runs a screen that records audio locally, where RecordingLocalityHelper owns the recording
 * service, state, duration and current file, and the activity only mirrors them. The activity
 * registers itself as the helper's ProgressListener once the binding exists and unregisters before
 * destroy; status callbacks drive the buttons, the wave view and a 50 ms self-reposting timer.
 * Saving takes the current file, stops the service, converts the file through RecordingViewModel
 * and waits for its observed result before opening the file tab. Leaving with an unsaved file
 * pauses recording and asks for confirmation; confirming or having no file deletes the file and
 * finishes.
 */
package com.elravia.recording.module.recorder.local

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.recording.binding.RecordingLocalBinding as RecordingLocalityBinding
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import com.elravia.recording.usual.widget.XsrdCommonWaveView.WaveDurationSource
import click.DebouncedClickListener
import permissions.PermissionChecker
import app.callback3.ProgressListener
import app.callback3.RecordingLocalityHelper
import app.recording.RecordingViewModel
import java.io.File
import java.text.DecimalFormat

class XsRecordingLocalityActivity : KiiBaseActivity<RecordingLocalityBinding>(), ProgressListener {

    private val viewModel: RecordingViewModel by viewModels()

    private var saveDialog: XsRecordLoadingDialog? = null
    /**
     * Seeded from RecordingLocalityHelper.isReady() in initViews and written back with setReady on
     * every toggle, so the icon and the helper stay in step.
     */
    private var denoiseEnabled = true
    private val permissionHelper = PermissionHelper(this)
    /**
     * Pads each time unit to two digits, e.g. 5 becomes "05".
     */
    private val timeFormat = DecimalFormat("00")

    // Refreshes the elapsed time and re-posts itself while recording.
    private val tickRunnable = Runnable {
        updateTimeDisplay()
        scheduleTimerTick()
    }

    /**
     * Removing before posting leaves at most one pending tick, so repeated calls from onResume and
     * status 2 do not stack timers.
     */
    private fun startTimer() {
        removeRunnable(tickRunnable)
        postRunnable(tickRunnable)
    }

    override fun createBinding(inflater: LayoutInflater): RecordingLocalityBinding {
        return RecordingLocalityBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View = binding.recordingLocalStatusBar

    override fun isLightStatusBar(): Boolean = true

    override fun onAfterBinding() {
        // Registration here pairs with removal in onBeforeDestroy; without it the helper could
        // keep calling a destroyed activity.
        RecordingLocalityHelper.addListener(this)
    }

    override fun onBeforeDestroy() {
        RecordingLocalityHelper.removeListener(this)
    }

    fun initData() {}

    override fun initViews() {
        denoiseEnabled = RecordingLocalityHelper.isReady()

        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (!RecordingLocalityHelper.hasNoFile()) {
                    RecordingLocalityHelper.pauseRecordingService(this@XsRecordingLocalityActivity)
                    showExitConfirmDialog()
                } else {
                    deleteRecordingAndExit()
                }
            }
        })

        binding.denoiseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                denoiseEnabled = !denoiseEnabled
                RecordingLocalityHelper.setReady(denoiseEnabled)
                updateDenoiseIcon()
            }
        })

        // The wave view reads elapsed time through this provider, which asks the helper directly.
        binding.waveView.setCallback(RecordingDurationProvider())

        binding.startView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The permission is checked on each tap, so a user who first denies it can tap
                // again to be asked again.
                if (!PermissionChecker.hasPermission("android.permission.RECORD_AUDIO")) {
                    requestRecordAudioPermission()
                } else if (RecordingLocalityHelper.isRecording()) {
                    binding.waveView.setWaveStart(false)
                    RecordingLocalityHelper.pauseRecordingService(this@XsRecordingLocalityActivity)
                    stopTimer()
                } else {
                    RecordingLocalityHelper.startRecordingService(this@XsRecordingLocalityActivity)
                }
            }
        })

        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                RecordingLocalityHelper.pauseRecordingService(this@XsRecordingLocalityActivity)
                showExitConfirmDialog()
            }
        })

        binding.saveView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (!RecordingLocalityHelper.hasNoFile()) {
                    // The file is read before stopRecordingService is called, so the saved path is
                    // the one that was being recorded.
                    val audioFile = RecordingLocalityHelper.getCurrentFile()
                    RecordingLocalityHelper.stopRecordingService(this@XsRecordingLocalityActivity)
                    // Conversion runs 100 ms after the stop request instead of in the same click.
                    postRunnable(Runnable { saveRecording(audioFile) }, 100)
                }
            }
        })

        // The save dialog shown in saveRecording is only closed by this observed result.
        viewModel.getSaveResult().observe(this) { result ->
            onSaveResult(result)
        }

        updateDenoiseIcon()
        updateRecordingState()
        updateTimeDisplay()
    }

    override fun onBackPressed() {
        // Mirrors the back arrow: pause and confirm when a file exists, otherwise delete and close
        // without asking.
        if (!RecordingLocalityHelper.hasNoFile()) {
            RecordingLocalityHelper.pauseRecordingService(this)
            showExitConfirmDialog()
        } else {
            deleteRecordingAndExit()
        }
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onStatusChanged(status: Int) {
        updateRecordingState(status)
        // Only status 2 animates the wave; every other status freezes it.
        if (status == 2) {
            binding.waveView.setWaveStart(true)
        } else {
            binding.waveView.setWaveStart(false)
        }
    }

    override fun onProgress(volume: Float, duration: Long) {
        binding.waveView.setProgress(volume, duration)
    }

    override fun onReleaseResources() {
        stopTimer()
    }

    private fun showSaveDialog() {
        // Dismissing first keeps a single save dialog, even if this runs twice.
        dismissSaveDialog()
        saveDialog = XsRecordLoadingDialog()
        saveDialog?.setCancelOutside(false)
        saveDialog?.setShowDesc("正在保存...")
        saveDialog?.show(supportFragmentManager, "save_dialog")
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeDisplay() {
        val duration = RecordingLocalityHelper.getRecordedDuration()
        // Zero or negative durations show a bare "00:00" with the hour field hidden.
        if (duration <= 0L) {
            binding.timeHour.setVisibility(View.GONE)
            binding.hourInd.setVisibility(View.GONE)
            binding.timeMinute.text = "00"
            binding.timeSecond.text = "00"
            return
        }

        // Hours appear only from 3,600,000 ms. E.g. 3,725,000 ms gives hour 1, minute 125,000 /
        // 60,000 = 2 and second 5,000 / 1,000 = 5, shown as 01:02:05.
        if (duration < 3600000L) {
            binding.timeHour.setVisibility(View.GONE)
            binding.hourInd.setVisibility(View.GONE)
        } else {
            binding.timeHour.setVisibility(View.VISIBLE)
            binding.hourInd.setVisibility(View.VISIBLE)
            binding.timeHour.text = timeFormat.format(duration / 3600000L)
        }

        binding.timeMinute.text = timeFormat.format((duration % 3600000L) / 60000L)
        binding.timeSecond.text = timeFormat.format((duration % 60000L) / 1000L)
    }

    private fun requestRecordAudioPermission() {
        val tips = JBPermissionTips()
        tips.setPermissions(listOf("android.permission.RECORD_AUDIO"))
        tips.setTitle("录音")
        tips.setDescription("用于录制音频")
        permissionHelper.requestPermissions(listOf(tips))
    }

    /**
     * The default argument lets initViews sync with the helper's current state, while
     * onStatusChanged passes the reported one.
     */
    private fun updateRecordingState(state: Int = RecordingLocalityHelper.getState()) {
        when (state) {
            2 -> {
                binding.startView.setImageResource(R.mipmap.recording_pause_image)
                binding.cancelView.setVisibility(View.VISIBLE)
                binding.saveView.setVisibility(View.VISIBLE)
                startTimer()
            }

            3 -> {
                binding.startView.setImageResource(R.mipmap.recording_start_image)
                binding.cancelView.setVisibility(View.VISIBLE)
                binding.saveView.setVisibility(View.VISIBLE)
                stopTimer()
            }

            // Status 4 only reveals cancel and save when a file exists, and never hides them, so
            // they keep whatever visibility they had.
            4 -> {
                binding.startView.setImageResource(R.mipmap.recording_start_image)
                if (!RecordingLocalityHelper.hasNoFile()) {
                    binding.cancelView.setVisibility(View.VISIBLE)
                    binding.saveView.setVisibility(View.VISIBLE)
                }
            }

            // Statuses 0 and 1 hide cancel and save; any other value not listed leaves the views
            // untouched.
            0, 1 -> {
                binding.startView.setImageResource(R.mipmap.recording_start_image)
                binding.cancelView.setVisibility(View.GONE)
                binding.saveView.setVisibility(View.GONE)
            }
        }
    }

    private fun updateDenoiseIcon() {
        val iconId = if (denoiseEnabled) {
            R.mipmap.xs_audio_common_denoise_on
        } else {
            R.mipmap.xs_audio_common_denoise_off
        }
        binding.denoiseView.setImageResource(iconId)
    }

    private fun stopTimer() {
        removeRunnable(tickRunnable)
    }

    /**
     * Called from the tick itself; once isRecording() is false no new tick is posted, so the timer
     * stops on its own.
     */
    private fun scheduleTimerTick() {
        removeRunnable(tickRunnable)
        if (RecordingLocalityHelper.isRecording()) {
            postRunnable(tickRunnable, 50)
        }
    }

    /**
     * Success and failure both end on the home file tab and close this screen; failure only adds a
     * toast.
     */
    private fun onSaveResult(success: Boolean) {
        dismissSaveDialog()
        if (!success) {
            ToastUtils.showToast("录音保存失败~")
        }
        XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE)
        closeActivity()
    }

    private fun dismissSaveDialog() {
        saveDialog?.dismiss()
        saveDialog = null
    }

    /**
     * The file is fetched before stopping the service and then deleted, whatever it holds.
     */
    private fun deleteRecordingAndExit() {
        val currentFile = RecordingLocalityHelper.getCurrentFile()
        RecordingLocalityHelper.stopRecordingService(this)
        FileUtils.delete(currentFile)
        closeActivity()
    }

    /**
     * A false return from convert means no result will be observed, so the screen closes here
     * instead of showing the save dialog.
     */
    private fun saveRecording(file: File?) {
        if (!viewModel.convert(file)) {
            ToastUtils.showToast("录音保存失败~")
            closeActivity()
            return
        }
        showSaveDialog()
    }

    /**
     * 显示退出确认提示的Dialog
     */
    private fun showExitConfirmDialog() {
        val dialog = XsrdCommonUsualDialog()
        dialog.setShowCancel(true)
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setContentString("当前录音未保存，确定要退出吗？")
        // Only confirmation is handled; cancelling leaves the recording paused and the screen
        // open.
        dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                // 确定退出，删除当前录音文件并关闭页面
                deleteRecordingAndExit()
            }
        })
        dialog.show(supportFragmentManager, "tips_dialog")
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * A nested class holding no reference to the activity, so the wave view cannot keep it alive
     * through this callback.
     */
    class RecordingDurationProvider : WaveDurationSource {
        override fun getDuration(): Long = RecordingLocalityHelper.getRecordedDuration()
    }
}
