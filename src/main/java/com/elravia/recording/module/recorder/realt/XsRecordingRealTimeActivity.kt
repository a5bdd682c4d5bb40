/*
 * Drives a live speech-to-text recording screen: it registers as a RealTimeListener with
 * RecordingRealTimeHelper, which holds the recording, its duration, the denoise flag and the
 * transcript, and mirrors that state into the buttons, timer, wave view and an editable
 * transcript. Final text from onTextReceived replaces the trailing partial segment tracked in
 * partialText, while onPartialText swaps one partial segment for the next. A 50 ms ticker runs
 * only while the helper is recording; it refreshes the clock and pauses recording with a dialog at
 * the 60-second non-VIP limit and at each interval from SwitchManager. Saving reads the PCM file
 * and text, stops the helper and passes both to ImportAudioViewModel, then waits for importResult
 * before opening the file tab and finishing.
 */
package com.elravia.recording.module.recorder.realt

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import app.recording.binding.RecordingRealtimeBinding
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.AppResources
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.recorder.realt.widget.WaveAnimateView
import com.elravia.recording.module.recorder.realt.widget.XsrdRealTimeSceneDialog
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordOvertimeDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import click.DebouncedClickListener
import permissions.PermissionChecker
import app.recording.account.VipManager
import app.recording.viewmodel.ImportAudioViewModel
import app.analytics.AnalyticsHelper
import app.scene.AuthTokenManager
import app.scene.SceneRepository
import usage.RecordUsageManager
import recording.realtime.RecordingRealTimeHelper
import recording.realtime.RealTimeListener
import java.io.File
import java.text.DecimalFormat

class XsRecordingRealTimeActivity : KiiBaseActivity<RecordingRealtimeBinding>(), RealTimeListener {

    /**
     * The in-progress recognition segment currently sitting at the end of the transcript, or null
     * once a final segment has replaced it; its length marks how many trailing characters the next
     * update overwrites.
     */
    private var partialText: String? = null // 前一段text
    val viewModel by viewModels<ImportAudioViewModel>()
    private val permissionHelper = PermissionHelper(this)

    override fun createBinding(inflater: LayoutInflater): RecordingRealtimeBinding {
        return RecordingRealtimeBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.recordingRealtStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * The listener is added here and removed in onBeforeDestroy, so helper callbacks reach this
     * screen only while it exists.
     */
    override fun onAfterBinding() {
        RecordingRealTimeHelper.addListener(this)
    }

    override fun onBeforeDestroy() {
        RecordingRealTimeHelper.removeListener(this)
    }

    private fun showRecordPermissionTips() {
        permissionHelper.request(listOf(JBPermissionTips().apply {
            setPermissions(listOf(Manifest.permission.RECORD_AUDIO))
            setTitle("录音")
            setDescription("用于语音识别及音频录制")
        }))
    }

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // isRecordingSaved is true when the helper reports no text, so with nothing
                // transcribed, back deletes the PCM file and leaves without asking; otherwise
                // recording is paused first so it does not keep running behind the confirm dialog.
                if (isRecordingSaved()) {
                    deleteRecordingAndFinish()
                } else {
                    RecordingRealTimeHelper.pauseRecording(this@XsRecordingRealTimeActivity)
                    showExitConfirmDialog()
                }
            }
        })
        // The icon state is seeded from the helper, and every toggle writes back to it, so the
        // flag survives this screen being recreated.
        denoiseOn = RecordingRealTimeHelper.enabled
        binding.denoiseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEvent("ssyzz_audiojz")
                denoiseOn = !denoiseOn
                RecordingRealTimeHelper.enabled = denoiseOn
                updateDenoiseIcon()
                if (denoiseOn) {
                    ToastUtils.showToast("智能降噪已开启")
                } else {
                    ToastUtils.showToast("智能降噪已关闭")
                }
            }
        })
        binding.sceneView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEvent("sslyzx_cjchoice")
                showSceneDialog()
            }
        })
        binding.waveView.setCallback(WaveCallback())
        binding.startView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEvent("sszx_lybutton")
                // The first tap by a VIP who has not chosen "no more tips" opens the scene picker
                // in convert mode, and choosing a scene starts recording from there;
                // recordStarting makes every later tap skip the picker.
                if (!recordStarting && isVip && !SceneRepository.isConvertNoMoreTips()) {
                    recordStarting = true
                    showSceneDialog(true)
                } else {
                    onRecordButtonClick()
                }
            }
        })
        binding.copyView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEvent("ssyzz_copytext")
                val text = binding.contentView.text?.toString()
                AppInfoUtils.copyToClipboard(this@XsRecordingRealTimeActivity, text)
                ToastUtils.showToast("已复制到剪切板~")
            }
        })
        binding.saveView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // With no text, the tap does nothing. The file and text are read before
                // stopRecording, so they hold the session as it was shown at tap time; the save
                // itself is posted 100 ms later.
                if (!RecordingRealTimeHelper.isTextEmpty()) {
                    AnalyticsHelper.trackEvent("ssyzz_save")
                    val file = RecordingRealTimeHelper.getPcmFile()
                    val text = RecordingRealTimeHelper.getFullText() + RecordingRealTimeHelper.getPendingText()
                    RecordingRealTimeHelper.stopRecording(this@XsRecordingRealTimeActivity)
                    postRunnable({ saveRecording(file, text) }, 100)
                }
            }
        })
        binding.contentView.addTextChangedListener(TranscriptWatcher())
        binding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                XsrdVipChargeActivity.start(this@XsRecordingRealTimeActivity, "vip_tip_dialog_ssly_db")
            }
        })
        // Completion of the save started in saveRecording arrives here; onSaveFinished navigates
        // away whether the save succeeded or failed.
        viewModel.importResult.observe(this) { isSuccess ->
            onSaveFinished(isSuccess)
        }
        isVip = VipManager.isVipValid()
        restoreTranscript()
        updateDenoiseIcon()
        loadCurrentScene()
        // Restores the controls for a helper that may already be recording or paused when the
        // screen is opened again.
        updateRecordState(RecordingRealTimeHelper.getRecorderStatus())
        // Passing false writes the default trial text; onResume passes true, which keeps any
        // remaining-seconds text already shown.
        updateTrialUi(false)
    }

    override fun onPostLayout() {

    }

    override fun onReleaseResources() {
        stopTicker()
    }

    override fun onResume() {
        super.onResume()
        // VIP status is read again on each resume, so a purchase made in the charge screen lifts
        // the trial limit on return.
        isVip = VipManager.isVipValid()
        AuthTokenManager.refreshTokens()
        updateTrialUi(true)
        startTicker()
    }

    override fun onPause() {
        super.onPause()
        stopTicker()
    }

    fun loadCurrentScene() {
        val sceneData = SceneRepository.getRealtimeScene()
        binding.sceneView.text = sceneData.title
    }

    fun finishActivity() {
        finish()
    }

    /**
     * On failure a toast is shown, but the tab page is still opened with extra_change_tab_index 1
     * and this screen closes either way.
     */
    private fun onSaveFinished(result: Boolean) {
        dismissSaveDialog()
        if (!result) {
            ToastUtils.showToast("录音保存失败~")
        }
        val opts = Bundle()
        opts.putInt("extra_change_tab_index", 1)
        XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE, opts)
        finishActivity()
    }

    private fun dismissSaveDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The PCM path is read before stopping, so the file can still be deleted after the helper lets
     * go of the session.
     */
    private fun deleteRecordingAndFinish() {
        val pcmFile = RecordingRealTimeHelper.getPcmFile()
        RecordingRealTimeHelper.stopRecording(this)
        FileUtils.delete(pcmFile)
        finishActivity()
    }

    /**
     * Checks run in order: record permission, then the non-VIP limit, which blocks once the
     * helper's duration passes 60,000 ms, then start or pause depending on whether the helper is
     * recording.
     */
    fun onRecordButtonClick() {
        if (!PermissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            showRecordPermissionTips()
            return
        }
        if (!isVip && RecordingRealTimeHelper.getDuration() > 60 * 1000) {
            showTrailLimitDialog()
            return
        }
        if (!RecordingRealTimeHelper.isRecording()) {
            // Recording starts only if the usage query reports true; the callback also swaps the
            // empty placeholder for the transcript area before the first text arrives.
            RecordUsageManager.queryUsageStatus(XsrdFuncType.RT_RECORDING) { usage ->
                if (usage) {
                    AnalyticsHelper.trackEvent("ssyzz_beginaudio")
                    binding.emptyContainer.visibility = View.GONE
                    binding.contentScrollView.visibility = View.VISIBLE
                    RecordingRealTimeHelper.startRecording(this)
                } else {
                    ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
                }
            }
        } else {
            binding.waveView.setWaveStart(false)
            AnalyticsHelper.trackEvent("ssyzz_zantingaudio")
            RecordingRealTimeHelper.pauseRecording(this)
        }
    }

    private fun isRecordingSaved(): Boolean {
        return RecordingRealTimeHelper.isTextEmpty()
    }

    private fun showSaveDialog() {
        // Any earlier loading dialog is dismissed first, so the field only ever refers to one
        // dialog.
        dismissSaveDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
            setShowDesc("正在保存...")
        }
        loadingDialog?.show(supportFragmentManager, "save_dialog")
    }

    private fun showTrailLimitDialog() {
        // The null check stops the ticker, which fires every 50 ms, from stacking dialogs;
        // onDismiss clears the field so the dialog can be shown again.
        if (trailLimitDialog == null) {
            trailLimitDialog = XsRecordTrailLimitDialog().apply {
                setTitleString("试用限制")
                setContentString("非会员转换时长不能超过60秒，开通会员不限时长")
                setConfirmString("立即开通")
            }
            trailLimitDialog?.setListener(object : XsRecordTrailLimitDialog.TrailLimitListener {
                override fun onDismiss() {
                    trailLimitDialog = null
                }

                override fun onConfirm() {
                    XsrdVipChargeActivity.start(this@XsRecordingRealTimeActivity, "real_record_xztk")
                }
            })
            trailLimitDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    private fun showOvertimeDialog() {
        // The isResumed check keeps the ticker from showing this dialog while the screen is not in
        // the foreground.
        if (overtimeDialog == null && isResumed) {
            overtimeDialog  = XsRecordOvertimeDialog().apply {
                setTitleString("录音暂停")
                setContentString(getContentString())
                setLeftString("继续")
                setRightString("保存")
            }
            overtimeDialog?.setListener(object : XsRecordOvertimeDialog.OvertimeListener {
                override fun onDismiss() {
                    overtimeDialog = null
                }

                override fun onContinue() {
                    // Continue and save reuse the buttons' own click paths, so permission, limit
                    // and analytics checks run exactly as for a real tap.
                    binding.startView.performClick() // 录音继续
                }

                override fun onSave() {
                    binding.saveView.performClick() // 保存录音
                }
            })
            overtimeDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    fun showExitConfirmDialog() {
        XsrdCommonUsualDialog().apply {
            setShowCancel(true)
            setContentString("当前录音未保存，确定要退出吗？")
            setContentGravity(Gravity.CENTER)
            setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                override fun onConfirm() {
                    deleteRecordingAndFinish()
                }
            })
            show(supportFragmentManager, "tips_dialog")
        }
    }

    /**
     * With convert true, picking a scene goes straight into onRecordButtonClick; otherwise
     * recording is paused unless the picker's no-more-tips option was checked.
     */
    fun showSceneDialog(convert : Boolean = false) {
        XsrdRealTimeSceneDialog().apply {
            onSelectListener = object : XsrdRealTimeSceneDialog.SceneSelectListener {
                override fun onSelect(sceneData: XsrdYunSceneData, isNoMoreTips: Boolean) {
                    this@XsRecordingRealTimeActivity.binding.sceneView.text = sceneData.title
                    if (convert) {
                        onRecordButtonClick()
                    } else if (!isNoMoreTips) {
                        RecordingRealTimeHelper.pauseRecording(this@XsRecordingRealTimeActivity)
                    }
                }
            }
            show(supportFragmentManager, "scene_select")
        }
    }

    /**
     * For a non-VIP, a helper reset is handled like hitting the trial limit: recording pauses and
     * the limit dialog opens.
     */
    override fun onStateReset() {
        if (!isVip) {
            RecordingRealTimeHelper.pauseRecording(this)
            showTrailLimitDialog()
        }
    }

    override fun onVolumeChanged(volume: Float, duration: Long) {
        binding.waveView.updateVolume(volume, duration)
    }

    override fun onStateChanged(state: Int) {
        // When state 3 arrives, a newline is appended only if the transcript has text and no
        // newline anywhere yet, so it happens at most once per transcript.
        if (state == 3) {
            if (binding.contentView.text?.isNotEmpty() == true) {
                if (binding.contentView.text?.contains("\n") != true) {
                    binding.contentView.text?.append("\n")
                }
            }
        }
        updateRecordState(state)
        // The wave animates only for state 2, which is also the only state that starts the ticker
        // in updateRecordState.
        binding.waveView.setWaveStart(state == 2)
    }

    /**
     * States 0 and 1 hide copy and save, 2 and 3 show them, and 4 shows them only while the helper
     * holds text; any other value changes nothing.
     */
    private fun updateRecordState(state: Int) {
        when (state) {
            0,
            1 -> {
                binding.startView.setImageResource(AppResources.mipmap.recording_start_image)
                binding.copyView.visibility = View.GONE
                binding.saveView.visibility = View.GONE
            }
            2 -> {
                binding.startView.setImageResource(AppResources.mipmap.recording_pause_image)
                binding.copyView.visibility = View.VISIBLE
                binding.saveView.visibility = View.VISIBLE
                startTicker()
            }
            3 -> {
                binding.startView.setImageResource(AppResources.mipmap.recording_start_image)
                binding.copyView.visibility = View.VISIBLE
                binding.saveView.visibility = View.VISIBLE
                stopTicker()
            }
            4 -> {
                binding.startView.setImageResource(AppResources.mipmap.recording_start_image)
                if (!isRecordingSaved()) {
                    binding.copyView.visibility = View.VISIBLE
                    binding.saveView.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    private fun startTicker() {
        // Removing first keeps at most one tickerRunnable queued, even when onResume and state 2
        // both start the ticker.
        stopTicker()
        postRunnable(tickerRunnable)
    }

    private fun stopTicker() {
        removeRunnable(tickerRunnable)
    }

    /**
     * Each run refreshes the display once and then reschedules itself through restartTicker, so
     * the loop ends on its own when the helper stops recording.
     */
    private val tickerRunnable = Runnable {
        updateTimerDisplay()
        restartTicker()
    }

    private fun restartTicker() {
        removeRunnable(tickerRunnable)
        if (RecordingRealTimeHelper.isRecording()) {
            postRunnable(tickerRunnable, 50)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimerDisplay() {
        val duration = RecordingRealTimeHelper.getDuration()
        // A zero or negative duration shows 00:00 and skips both the trial and interval checks.
        if (duration <= 0) {
            binding.timeHour.visibility = View.GONE
            binding.hourInd.visibility = View.GONE
            binding.timeMinute.text = "00"
            binding.timeSecond.text = "00"
        } else {
            // Example: 3,725,000 ms shows the hour as "01", the minutes as 125,000 / 60,000 = "02"
            // and the seconds as 5,000 / 1000 = "05"; under 3,600,000 ms the hour field stays
            // hidden.
            val hourMillis = (60 * 60 * 1000).toLong()
            if (duration < hourMillis) {
                binding.timeHour.visibility = View.GONE
                binding.hourInd.visibility = View.GONE
            } else {
                binding.timeHour.visibility = View.VISIBLE
                binding.hourInd.visibility = View.VISIBLE
                binding.timeHour.text = timeFormat.format(duration / (60 * 60 * 1000))
            }
            binding.timeMinute.text = timeFormat.format(duration % (60 * 60 * 1000) / (60 * 1000))
            binding.timeSecond.text = timeFormat.format(duration % (60 * 1000) / 1000)
            // A non-VIP sees the remaining trial seconds; once the duration passes 60,000 ms the
            // ticker pauses recording and opens the limit dialog.
            if (!isVip) {
                updateTrialRemaining((duration / 1000).toInt())
                if (duration > 60 * 1000) {
                    RecordingRealTimeHelper.pauseRecording(this)
                    showTrailLimitDialog()
                }
            }
            // Applies to VIPs as well. Example: with a 600,000 ms interval and the mark at 0, the
            // ticker pauses at about 600,050 ms and moves the mark there, so the next prompt comes
            // a full interval later; WaveCallback also moves the mark when the wave starts or
            // stops.
            if (duration - lastTrialPromptMillis > SwitchManager.getSingleRecordingTime()) {
                lastTrialPromptMillis = duration
                RecordingRealTimeHelper.pauseRecording(this)
                showOvertimeDialog()
            }
        }
    }

    private fun updateDenoiseIcon() {
        val resId = if (denoiseOn) AppResources.mipmap.xs_audio_common_denoise_on else AppResources.mipmap.xs_audio_common_denoise_off
        binding.denoiseView.setImageResource(resId)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTrialUi(immediate: Boolean) {
        if (VipManager.isVipValid()) {
            binding.novipTipsContainer.visibility = View.GONE
            binding.vipTipsContainer.visibility = View.VISIBLE
        } else {
            binding.novipTipsContainer.visibility = View.VISIBLE
            binding.vipTipsContainer.visibility = View.GONE
            // With immediate true the labels are left as they are, so a resume does not overwrite
            // the remaining-seconds text that the ticker set.
            if (!immediate) {
                binding.noVipDesc1View.text = "非会员录音不能超过"
                binding.noVipLeftTime.text = "60秒"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTrialRemaining(seconds: Int) {
        if (seconds <= 0) {
            binding.noVipDesc1View.text = "非会员录音不能超过"
            binding.noVipLeftTime.text = "60秒"
        } else {
            binding.noVipDesc1View.text = "非会员转写体验中，剩余"
            // Example: 45 seconds gives 60 - 45 = 15; past 60 seconds the value is clamped to 0
            // instead of going negative.
            val remain = if (seconds > 60) 0 else (60 - seconds)
            binding.noVipLeftTime.text = "${remain}秒"
        }
    }

    fun scheduleScrollToBottom() {
        // Posted so the scroll runs after the text change has been laid out and the new bottom is
        // known.
        postRunnable({
            binding.contentScrollView.fullScroll(View.FOCUS_DOWN)
        })
    }

    @SuppressLint("SetTextI18n")
    fun restoreTranscript() {
        val pendingText = RecordingRealTimeHelper.getPendingText()
        val fullText = RecordingRealTimeHelper.getFullText()
        if (pendingText.isEmpty() && fullText.isEmpty()) {
            binding.emptyContainer.visibility = View.VISIBLE
            binding.contentScrollView.visibility = View.GONE
        } else {
            binding.emptyContainer.visibility = View.GONE
            binding.contentScrollView.visibility = View.VISIBLE
            binding.contentView.setText(fullText + pendingText)
            // Setting partialText to the pending text lets the next partial or final update
            // replace that tail instead of appending after it.
            partialText = pendingText
        }
    }

    fun saveRecording(file: File?, text: String) {
        // A false return means nothing was started, so the screen closes at once; otherwise the
        // loading dialog stays up until importResult reports back.
        val saved = viewModel.convertAudio(file, text)
        if (!saved) {
            ToastUtils.showToast("录音保存失败~")
            finishActivity()
        }  else {
            showSaveDialog()
        }
    }

    override fun onBackPressed() {
        if (isRecordingSaved()) {
            deleteRecordingAndFinish()
        } else {
            RecordingRealTimeHelper.pauseRecording(this)
            showExitConfirmDialog()
        }
    }

    override fun onTextReceived(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val textEditable = binding.contentView.text ?: return
        txtCount += text.length
        // Final text replaces the tail that the last partial segment occupied. Example: with text
        // "Hello wor" and partialText "wor", the final "world." replaces positions 6 to 9, giving
        // "Hello world.".
        if (partialText != null) {
            if (textEditable.length >= partialText!!.length) {
                val start = textEditable.length - partialText!!.length
                textEditable.replace(start, textEditable.length, text)
            } else {
                textEditable.append(text)
            }
        } else {
            textEditable.append(text)
        }
        partialText = null
        // txtCount counts only final text; after at least 300 characters a newline is added and
        // the count starts over, so long transcripts are split into paragraphs.
        if (txtCount >= 300) {
            textEditable.append("\n")
            txtCount = 0
        }
        scheduleScrollToBottom()
    }

    override fun onPartialText(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val textEditable = binding.contentView.text ?: return
        // With an empty transcript or no partial segment tracked, the new partial text is
        // appended; otherwise it overwrites the previous partial. Example: "Hi th" with
        // partialText "th" and new partial "the" becomes "Hi the".
        if (textEditable.isNotEmpty()) {
            if (!partialText.isNullOrEmpty()) {
                if (partialText!!.length <= textEditable.length) {
                    val start = textEditable.length - partialText!!.length
                    textEditable.replace(start, textEditable.length, text)
                } else {
                    textEditable.append(text)
                }
            } else {
                textEditable.append(text)
            }
        } else {
            textEditable.append(text)
        }
        partialText = text
        scheduleScrollToBottom()
    }

    /**
     * Moving the interval mark whenever the wave starts or stops means the overtime prompt counts
     * from the latest start or stop, not from the beginning of the recording.
     */
    private inner class WaveCallback : WaveAnimateView.Callback {

        override fun onStart() {
            lastTrialPromptMillis = RecordingRealTimeHelper.getDuration()
        }

        override fun onStop() {
            lastTrialPromptMillis = RecordingRealTimeHelper.getDuration()
        }
    }

    private inner class TranscriptWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // NOP
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // NOP
        }

        /**
         * Keeps the empty placeholder and the transcript area in sync with the text, whatever
         * changed it; non-empty text also reveals copy and save, while clearing the text leaves
         * them as they are.
         */
        override fun afterTextChanged(s: Editable?) {
            if (!s.isNullOrEmpty()) {
                if (binding.emptyContainer.visibility != View.GONE) {
                    binding.emptyContainer.visibility = View.GONE
                }
                if (binding.contentScrollView.visibility != View.VISIBLE) {
                    binding.contentScrollView.visibility = View.VISIBLE
                }
                if (binding.copyView.visibility != View.VISIBLE) {
                    binding.copyView.visibility = View.VISIBLE
                    binding.saveView.visibility = View.VISIBLE
                }
            } else {
                if (binding.emptyContainer.visibility != View.VISIBLE) {
                    binding.emptyContainer.visibility = View.VISIBLE
                }
                if (binding.contentScrollView.visibility != View.GONE) {
                    binding.contentScrollView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Characters of final text added since the last automatic newline in onTextReceived.
     */
    private var txtCount = 0

    private var trailLimitDialog: XsRecordTrailLimitDialog? = null

    private var overtimeDialog: XsRecordOvertimeDialog? = null

    private var recordStarting = false // 准备录音

    /**
     * Recorded duration in milliseconds at the last overtime prompt or wave start or stop; the
     * overtime check measures from here.
     */
    private var lastTrialPromptMillis = 0L

    /**
     * Cached from VipManager in initViews and onResume and read by the ticker, click handlers and
     * callbacks, so a change in VIP status takes effect only at those points.
     */
    private var isVip = false

    private var loadingDialog: XsRecordLoadingDialog? = null

    private var denoiseOn = true

    /**
     * Pads each clock field to at least two digits, for example 5 as "05".
     */
    private val timeFormat = DecimalFormat("00")
}
