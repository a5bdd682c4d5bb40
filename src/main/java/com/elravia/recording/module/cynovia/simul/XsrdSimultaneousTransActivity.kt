/*
 * Runs a live speech transcription and translation screen. SimultaneousTransHelper does the
 * recording, and the activity starts, pauses and stops it. Its callbacks deliver recognized text,
 * which is added to a source buffer and sent to the view model for translation; translations
 * observed from the view model go into a second buffer, and both buffers are shown in scrolling
 * text views. A self-rescheduling runnable reads the recorded duration while recording to update
 * the clock and to enforce the 60-second non-VIP cap and the single-recording limit. Saving stops
 * the service, hands the file and both texts to the view model and closes when the saved entity
 * comes back; leaving without saving deletes the recording file.
 */
package com.elravia.recording.module.cynovia.simul

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import cynovia.simul.vmodel.SimultaneousTransViewModel

import app.recording.account.VipManager
import app.analytics.AnalyticsHelper
import databinding.XsrdSimultaneousTransBinding
import app.recognition.RecognitionListener
import app.recognition.SimultaneousTransHelper
import language.TranslateConfigManager
import app.scene.RecordTranslateManager

import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.module.cynovia.ttrans.widget.XsrdLanguageSelectDialog
import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordOvertimeDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import com.elravia.recording.usual.widget.XsrdCommonWaveView

import density.DensityUtils
import click.DebouncedClickListener
import permissions.PermissionChecker
import usage.FuncTrailManager
import usage.RecordUsageManager

import java.io.File
import java.text.DecimalFormat

/**
 * Receives RecognitionListener callbacks only between onAfterBinding, which registers it with
 * SimultaneousTransHelper, and onBeforeDestroy, which unregisters it.
 */
class XsrdSimultaneousTransActivity
    : KiiBaseActivity<XsrdSimultaneousTransBinding>(), RecognitionListener {
    companion object {
        /**
         * Sets the text, then scrolls so the last line sits above the bottom edge with an extra
         * margin. The layout can still be null before the view is measured, so runCatching makes a
         * failed scroll leave the text set but unscrolled.
         */
        private fun TextView.setTextAndScrollToEnd(str: String) {
            setText(str)
            runCatching {
                val layout = layout
                // The margin is 1.5 times the pixel value DensityUtils returns for 15; if that is
                // 30, the margin is 45.
                val offset = (DensityUtils.dpToPx(15) * 1.5).toInt()
                // Example: content bottom 900, view height 600, margin 45 gives a scroll of 345;
                // content that fits gives a negative value and the view returns to the top.
                val scrollAmount = layout.getLineTop(lineCount) - height + offset
                if (scrollAmount > 0) {
                    scrollTo(0, scrollAmount)
                } else {
                    scrollTo(0, 0)
                }
            }
        }

        /**
         * VIP users open the screen directly. Others wait for the asynchronous trial check, which
         * either opens the screen or sends them to the charge page tagged with launchFrom.
         */
        fun launch(mActivity: Context?, launchFrom: String? = null) {
            if (!VipManager.isVipValid()) {
                FuncTrailManager.checkTrailAvailable(XsrdFuncType.SIMULTANEOUS) { isAvailable ->
                    if (isAvailable) {
                        ActivityUtils.startActivity(mActivity, XsrdSimultaneousTransActivity::class.java)
                    } else {
                        XsrdVipChargeActivity.start(mActivity, launchFrom)
                    }
                }
            } else {
                ActivityUtils.startActivity(mActivity, XsrdSimultaneousTransActivity::class.java)
            }
        }
    }

    private val viewModel: SimultaneousTransViewModel by viewModels()
    // Chinese to English is the default pair until the user picks or swaps languages.
    private var sourceLanguage: XsrdLanguageData? = RecordTranslateManager.getChineseLanguage()
    private var targetLanguage: XsrdLanguageData? = RecordTranslateManager.getEnglishLanguage()

    // The record button returns right after calling this, so after granting the user has to tap
    // record again.
    private fun requestAudioPermission() {
        permissionHelper.requestPermissions(
            listOf(JBPermissionTips().apply {
                setPermissions(listOf("android.permission.RECORD_AUDIO"))
                setTitle("录音")
                setDescription("用于语音识别及音频录制")
            })
        )
    }

    private var loadingDialog: XsRecordLoadingDialog? = null
    private val permissionHelper = PermissionHelper(this)
    // Holds only committed recognition results. Interim text from onError is shown but never
    // stored here, which is why it disappears on the next result.
    private val contentBuilder = StringBuilder()
    // Gets translated text from the view model, plus a newline each time onResult wraps the source
    // buffer.
    private val translationBuilder = StringBuilder()
    // Overwritten in initViews with the helper's stored setting before any toggle can happen.
    private var denoiseEnabled = true
    // Pads to at least two digits: 5 becomes "05" and 125 stays "125".
    private val timeFormat = DecimalFormat("00")

    // Refreshes the clock and then schedules the next tick, so the loop keeps itself going until
    // the helper stops recording.
    private val refreshRunnable = Runnable {
        updateTimeDisplay()
        scheduleTimerTick()
    }

    // Removing first keeps at most one pending tick, and no tick is posted when not recording,
    // which ends the loop. The interval is 50 ms.
    private fun scheduleTimerTick() {
        removeRunnable(refreshRunnable)
        if (SimultaneousTransHelper.isRecording()) {
            postRunnable(refreshRunnable, 50)
        }
    }

    // Posts the first tick with no delay so the clock updates at once. Removing first stops
    // onResume and the recording state from starting two chains.
    private fun startTimer() {
        removeRunnable(refreshRunnable)
        postRunnable(refreshRunnable)
    }

    private fun stopTimer() {
        removeRunnable(refreshRunnable)
    }

    private var trailLimitDialog: XsRecordTrailLimitDialog? = null
    // updateTimeDisplay can call this on every tick, so the null check keeps a second dialog from
    // stacking; onDismiss clears the field so it can be shown again later.
    private fun showTrailLimitDialog() {
        if (trailLimitDialog == null) {
            trailLimitDialog = XsRecordTrailLimitDialog().apply {
                setTitleString("试用限制")
                setContentString("非会员录音时长不能超过60秒，开通会员不限时长")
                setConfirmString("立即开通")
                setListener(object : XsRecordTrailLimitDialog.TrailLimitListener {

                    override fun onDismiss() {
                        trailLimitDialog = null
                    }

                    override fun onConfirm() {
                        XsrdVipChargeActivity.start(this@XsrdSimultaneousTransActivity, "tscy_syjstk")
                    }

                })
            }
            trailLimitDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    private var overtimeDialog: XsRecordOvertimeDialog? = null
    // Nothing in this class resets it, so the overtime dialog appears at most once per activity
    // instance.
    private var overtimeShown = false
    // Continue clicks the record button, which runs the same permission and trial checks before
    // resuming. Save clicks the save view, which stops the service and saves.
    private fun showOvertimeDialog() {
        if (overtimeDialog == null) {
            overtimeDialog = XsRecordOvertimeDialog().apply {
                setTitleString("录音暂停")
                setContentString(getContentString())
                setLeftString("继续")
                setRightString("保存")
                setListener(object : XsRecordOvertimeDialog.OvertimeListener {
                    override fun onContinue() {
                        this@XsrdSimultaneousTransActivity.binding.simultaneousRecordButton.performClick()
                    }

                    override fun onDismiss() {
                        overtimeDialog = null
                    }

                    override fun onSave() {
                        this@XsrdSimultaneousTransActivity.binding.simultaneousSaveView.performClick()
                    }
                })
            }
            overtimeDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    // The chosen language replaces source or target and both labels are redrawn. A null choice
    // leaves that label's text null.
    private fun showLanguageSelect(isSource: Boolean) {
        XsrdLanguageSelectDialog().apply {
            setIncludeAuto(false)
            setCurrentSelect(if (isSource) sourceLanguage else targetLanguage)
            setCallback(object : XsrdLanguageSelectDialog.LanguageSelectCallback {
                override fun onLanguageSelected(language: XsrdLanguageData?) {
                    if (isSource) {
                        sourceLanguage = language
                    } else {
                        targetLanguage = language
                    }
                    updateLanguageLabels()
                }
            })
        }.show(supportFragmentManager, "show_select_language")
    }

    private fun updateLanguageLabels() {
        binding.simultaneousLanguageFromText.text = sourceLanguage?.chinese
        binding.simultaneousLanguageToText.text = targetLanguage?.chinese
    }

    private var charCount = 0
    private var lastText: String? = null

    // Only confirm discards. Callers pause the recording before showing this, so cancelling leaves
    // it paused with nothing lost.
    private fun showExitDialog() {
        XsrdCommonUsualDialog().apply {
            setShowCancel(true)
            setContentGravity(Gravity.CENTER)
            setContentString("当前录音未保存，确定要退出吗？")
            setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {

                override fun onConfirm() {
                    // 进行退出
                    discardRecording()
                }

            })
        }.show(supportFragmentManager, "tips_dialog")
    }

    // Any earlier loading dialog is dismissed first, so the field always tracks the one on screen.
    // The dialog cannot be closed by touching outside it.
    private fun showSaveDialog() {
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
        }
        loadingDialog?.setShowDesc("正在保存...")
        loadingDialog?.show(supportFragmentManager, "save_dialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    // The activity finishes in both cases: a null entity gives a failure toast, and a saved one
    // opens its detail screen first.
    private fun onRecordingSaved(entity: XsrdAudioEntity?) {
        dismissLoadingDialog()
        if (entity == null) {
            ToastUtils.showToast("录音保存失败~")
        }
        entity?.openDetail(this)
        finishActivity()
    }

    // Behaves the same as the back view in initViews.
    override fun onBackPressed() {
        if (!isRecordingEmpty()) {
            SimultaneousTransHelper.pauseService(this)
            showExitDialog()
        } else {
            discardRecording()
        }
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    // updateVipUi(true) leaves the trial texts untouched so the countdown is not reset. startTimer
    // posts one tick even when idle, so the clock shows the current duration before the loop
    // stops.
    override fun onResume() {
        super.onResume()
        TranslateConfigManager.refresh()
        updateVipUi(true)
        startTimer()
    }

    // charCount counts characters since the last inserted break. When adding this result would
    // pass 200, a newline goes into both buffers first and the count restarts at the result's
    // length. Example: count 190 plus a 15-character result gives 205, so a break is added and the
    // count becomes 15. Count 100 plus 50 gives 150, with no break. A single result over 200 still
    // stays on one line.
    override fun onResult(result: String?) {
        if (result.isNullOrEmpty()) return
        // 自动换行逻辑，超过200字自动换行
        if (charCount + result.length > 200) {
            contentBuilder.append("\n")
            translationBuilder.append("\n")
            charCount = result.length
        } else {
            charCount += result.length
        }
        contentBuilder.append(result)
        postSetText(binding.simultaneousContentFromView, contentBuilder.toString())
        lastText = null
        // Each result is translated on its own, using the languages selected at that moment.
        viewModel.translateText(result, sourceLanguage, targetLanguage)
    }

    override fun onUpdate(volume: Float, effectiveDuration: Long) {
        binding.simultaneousWaveView.updateWave(volume, effectiveDuration)
    }

    // Trial usage is reported only when something was actually recorded; the service is stopped in
    // either case.
    override fun onReleaseResources() {
        stopTimer()
        if (SimultaneousTransHelper.getRecordedDuration() > 0) {
            // 有录音时才上传使用时长
            FuncTrailManager.uploadTrail(XsrdFuncType.SIMULTANEOUS)
        }

        SimultaneousTransHelper.stopService(this)
    }

    override fun initViews() {
        binding.simultaneousBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View) {
                if (!isRecordingEmpty()) {
                    // 暂停录音
                    SimultaneousTransHelper.pauseService(this@XsrdSimultaneousTransActivity)
                    showExitDialog()
                } else {
                    discardRecording()
                }
            }
        })

        // The listeners below are installed once, and the views are then synced to the helper's
        // current state and the VIP status.
        binding.apply {
            // 设置音频振幅的数据源
            simultaneousWaveView.setCallback(WaveAmplitudeSource())
            // 更新语言文本
            updateLanguageLabels()
            // 切换中文
            simultaneousLanguageFromView.setOnClickListener(object : DebouncedClickListener() {
                // Language changes are ignored while recording, so the source language passed to
                // startService stays matched with the ongoing recognition.
                override fun onClick(v: View) {
                    if (!SimultaneousTransHelper.isRecording()) {
                        showLanguageSelect(true)
                    }
                }
            })
            // 切换外文
            simultaneousLanguageToView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View) {
                    if (!SimultaneousTransHelper.isRecording()) {
                        showLanguageSelect(false)
                    }
                }
            })
            // 交换源目标语言
            simultaneousLanguageSwitch.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View) {
                    if (!SimultaneousTransHelper.isRecording()) {
                        val originalsourceLanguage = targetLanguage
                        targetLanguage = sourceLanguage
                        sourceLanguage = originalsourceLanguage
                        updateLanguageLabels()
                    }
                }

            })
            // 读取智能降噪状态
            denoiseEnabled = SimultaneousTransHelper.isNoiseSuppressionEnabled()
            // 智能降噪开关
            simultaneousDenoiseView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View) {
                    denoiseEnabled = !denoiseEnabled
                    SimultaneousTransHelper.setNoiseSuppressionEnabled(denoiseEnabled)
                    updateDenoiseIcon()
                    if (denoiseEnabled) {
                        ToastUtils.showToast("智能降噪已开启")
                    } else {
                        ToastUtils.showToast("智能降噪已关闭")
                    }
                }

            })
            setupScrollViews()
            // 开始或者暂停录音
            simultaneousRecordButton.setOnClickListener(object : DebouncedClickListener() {
                // Checks run in order: permission, then the non-VIP cap, then start or pause
                // depending on whether the helper is recording.
                override fun onClick(v: View) {
                    AnalyticsHelper.trackEvent("tscy_lybutton")
                    if (!PermissionChecker.isGranted("android.permission.RECORD_AUDIO")) {
                        requestAudioPermission()
                        return
                    }
                    // 试用剩余时间小于0，弹出试用结束的强提醒弹窗
                    if (!VipManager.isVipValid()) {
                        // The limit is 60,000 ms and the comparison is strict, so exactly 60
                        // seconds still allows recording.
                        if (SimultaneousTransHelper.getRecordedDuration() > 60 * 1000) {
                            showTrailLimitDialog()
                            return
                        }
                    }
                    if (!SimultaneousTransHelper.isRecording()) {
                        // The usage check is asynchronous; only a true answer reveals the content
                        // area and starts the service with the source language key.
                        RecordUsageManager.queryUsageStatus(XsrdFuncType.SIMULTANEOUS) {
                            if (it) {
                                simultaneousEmptyTipsView.visibility = View.GONE
                                simultaneousContentLayout.visibility = View.VISIBLE
                                SimultaneousTransHelper.startService(this@XsrdSimultaneousTransActivity,
                                    sourceLanguage?.key)
                            } else {
                                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
                            }
                        }
                    } else {
                        // 暂停录音
                        simultaneousWaveView.setWaveStart(false)
                        SimultaneousTransHelper.pauseService(this@XsrdSimultaneousTransActivity)
                    }
                }
            })
            // 复制译文到剪切板
            simultaneousCopyView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View) {
                    // Copying the translation is for VIP only; other users go to the charge page
                    // tagged with this copy source.
                    if (!VipManager.isVipValid()) {
                        XsrdVipChargeActivity.start(this@XsrdSimultaneousTransActivity, "tscy_copy_yw")
                        return
                    }
                    AppInfoUtils.copyToClipboard(this@XsrdSimultaneousTransActivity,
                        simultaneousContentToView.text?.toString())
                    ToastUtils.showToast("已复制译文到剪切板~")
                }
            })
            // 保存录音并生成音文件
            simultaneousSaveView.setOnClickListener(object : DebouncedClickListener() {
                // Nothing happens on an empty recording. The file reference is taken before the
                // service stops, and saving runs 100 ms later from a posted runnable.
                override fun onClick(v: View) {
                    if (!SimultaneousTransHelper.isEmpty()) {
                        val recordFile = SimultaneousTransHelper.getRecordFile()
                        SimultaneousTransHelper.stopService(this@XsrdSimultaneousTransActivity)
                        postRunnable({ saveRecording(recordFile) }, 100)
                    }
                }
            })
            // Each translation result is appended; null or empty text is dropped in
            // appendTranslation.
            viewModel.getTransResultLiveData().observe(this@XsrdSimultaneousTransActivity) { result ->
                appendTranslation(result?.translatedText)
            }
            // The saved entity, or null on failure, closes the save flow and the screen.
            viewModel.getSavedAudioLiveData().observe(this@XsrdSimultaneousTransActivity) { entity ->
                onRecordingSaved(entity)
            }
            simultaneousVipTipsView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(v: View) {
                    XsrdVipChargeActivity.start(this@XsrdSimultaneousTransActivity, "vip_tip_dialog_tscy_db")
                }
            })
            // Takes the state from the helper so the buttons match an ongoing recording.
            // updateVipUi(false) also writes the initial trial texts.
            updateRecordingState()
            updateVipUi(false)
        }
    }

    override fun onPostLayout() {
    }

    override fun getStatusBarView(): View {
        return binding.simultaneousStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onAfterBinding() {
        SimultaneousTransHelper.addListener(this)
    }

    override fun onBeforeDestroy() {
        SimultaneousTransHelper.removeListener(this)
    }

    // The wave animates only in state 2, recording; every other state stops it.
    override fun onState(state: Int) {
        updateRecordingState(state)
        if (state == 2) {
            binding.simultaneousWaveView.setWaveStart(true)
            return
        }
        binding.simultaneousWaveView.setWaveStart(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onError(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        postSetText(binding.simultaneousContentFromView, "${contentBuilder}$text")
        lastText = text
    }

    override fun createBinding(inflater: LayoutInflater): XsrdSimultaneousTransBinding {
        return XsrdSimultaneousTransBinding.inflate(inflater)
    }

    // If the view model refuses to build, the user gets a toast and the screen closes without a
    // dialog. Otherwise the loading dialog stays up until getSavedAudioLiveData emits.
    fun saveRecording(audioFile: File?) {
        val original = contentBuilder.toString()
        val translation = translationBuilder.toString()
        if (!viewModel.buildSimultaneousAudio(audioFile, original, translation)) {
            ToastUtils.showToast("保存失败~")
            finishActivity()
            return
        }
        showSaveDialog()
    }

    // Unlike onReleaseResources, this reports trial usage even when the duration is zero, then
    // deletes the recording file and closes.
    private fun discardRecording() {
        // 直接上传录音时长
        FuncTrailManager.uploadTrail(XsrdFuncType.SIMULTANEOUS)

        val audioFile: File? = SimultaneousTransHelper.getRecordFile()
        // 删除临时录音文件
        FileUtils.delete(audioFile)
        // 退出当前Activity
        finishActivity()
    }

    fun appendTranslation(text: String?) {
        if (text.isNullOrEmpty()) return
        translationBuilder.append(text)
        postSetText(binding.simultaneousContentToView, translationBuilder.toString())
    }

    @SuppressLint("SetTextI18n")
    fun setupScrollViews() {
        binding.apply {
            simultaneousContentFromView.movementMethod = ScrollingMovementMethod.getInstance()
            simultaneousContentToView.movementMethod = ScrollingMovementMethod.getInstance()
            if (SimultaneousTransHelper.isEmpty()) {
                simultaneousEmptyTipsView.visibility = View.VISIBLE
                simultaneousContentLayout.visibility = View.GONE
            } else {
                simultaneousEmptyTipsView.visibility = View.GONE
                simultaneousContentLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun isRecordingEmpty(): Boolean {
        return SimultaneousTransHelper.isEmpty()
    }

    // Called with no argument, it reads the helper's current state. State 2 starts the clock loop
    // and state 3 stops it. State 4 shows copy and save only when something was recorded, and
    // otherwise leaves their visibility as it was. Other values change nothing.
    fun updateRecordingState(state: Int = SimultaneousTransHelper.getTranscriberState()) {
        when (state) {
            0 -> {
                binding.simultaneousRecordButton.setImageResource(R.mipmap.recording_start_image)
                binding.simultaneousCopyView.visibility = View.GONE
                binding.simultaneousSaveView.visibility = View.GONE
            }

            1 -> {
                binding.simultaneousCopyView.visibility = View.GONE
                binding.simultaneousSaveView.visibility = View.GONE
                binding.simultaneousRecordButton.setImageResource(R.mipmap.recording_start_image)
            }

            // 录音中
            2 -> {
                binding.simultaneousRecordButton.setImageResource(R.mipmap.recording_pause_image)
                binding.simultaneousCopyView.visibility = View.VISIBLE
                binding.simultaneousSaveView.visibility = View.VISIBLE
                startTimer()
            }

            // 已暂停
            3 -> {
                binding.simultaneousRecordButton.setImageResource(R.mipmap.recording_start_image)
                binding.simultaneousCopyView.visibility = View.VISIBLE
                binding.simultaneousSaveView.visibility = View.VISIBLE
                stopTimer()
            }

            4 -> {
                binding.simultaneousRecordButton.setImageResource(R.mipmap.recording_start_image)
                if (!isRecordingEmpty()) {
                    binding.simultaneousCopyView.visibility = View.VISIBLE
                    binding.simultaneousSaveView.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateVipUi(fromResume: Boolean) {
        if (VipManager.isVipValid()) {
            binding.simultaneousVipTipsView.visibility = View.GONE
            binding.simultaneousVipView.visibility = View.VISIBLE
        } else {
            binding.simultaneousVipTipsView.visibility = View.VISIBLE
            binding.simultaneousVipView.visibility = View.GONE
            if (!fromResume) {
                binding.simultaneousTrailTipsText.text = "非会员录音不能超过"
                binding.simultaneousTrailTimeText.text = "60秒"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateTrailCountdown(duration: Int) {
        if (duration <= 0) {
            binding.simultaneousTrailTipsText.text = "非会员录音不能超过"
            binding.simultaneousTrailTimeText.text = "60秒"
            return
        }
        binding.simultaneousTrailTipsText.text = "非会员转写体验中，剩余"
        binding.simultaneousTrailTimeText.text = "${if (duration > 60) 0 else (60 - duration)}秒"
    }

    // Feeds the wave view the helper's recorded duration so it can draw against time.
    class WaveAmplitudeSource : XsrdCommonWaveView.WaveDurationSource {
        override fun getDuration(): Long {
            return SimultaneousTransHelper.getRecordedDuration()
        }
    }

    fun finishActivity() {
        finish()
    }

    // Posting to the view runs the update after pending layout work, when the layout used for
    // scrolling is more likely to exist.
    fun postSetText(view: TextView, text: String) {
        view.post {
            view.setTextAndScrollToEnd(text)
        }
    }

    fun updateDenoiseIcon() {
        binding.simultaneousDenoiseView.setImageResource(if (denoiseEnabled) R.mipmap.xs_audio_common_denoise_on else R.mipmap.xs_audio_common_denoise_off)
    }

    @SuppressLint("SetTextI18n")
    fun updateTimeDisplay() {
        val duration = SimultaneousTransHelper.getRecordedDuration()
        if (duration <= 0L) {
            binding.simultaneousHourText.visibility = View.GONE
            binding.simultaneousHourColon.visibility = View.GONE
            binding.simultaneousMinuteText.text = "00"
            binding.simultaneousSecondText.text = "00"
            return
        }
        if (duration < 60 * 60 * 1000) {
            binding.simultaneousHourText.visibility = View.GONE
            binding.simultaneousHourColon.visibility = View.GONE
        } else {
            binding.simultaneousHourText.visibility = View.VISIBLE
            binding.simultaneousHourColon.visibility = View.VISIBLE
            binding.simultaneousHourText.text = timeFormat.format(duration / (60 * 60 * 1000))
        }

        val remaining = duration % (60 * 60 * 1000)
        binding.simultaneousMinuteText.text = timeFormat.format(remaining / (60 * 1000))

        val seconds = remaining % (60 * 1000) / 1000
        binding.simultaneousSecondText.text = timeFormat.format(seconds)
        // For non-VIP users every tick updates the countdown, and once past 60,000 ms it pauses
        // the recording and shows the limit dialog. The dialog's null check stops repeats.
        if (!VipManager.isVipValid()) {
            // 更新试用倒计时
            updateTrailCountdown((duration / 1000).toInt())
            // 暂停当前录音，并显示试用结束的弹窗
            if (duration > 60 * 1000) {
                SimultaneousTransHelper.pauseService(this)
                showTrailLimitDialog()
            }
        }
        // 超过单次录音提醒时长时暂停录音并提示
        if (!overtimeShown && duration > SwitchManager.getSingleRecordingTime()) {
            overtimeShown = true
            SimultaneousTransHelper.pauseService(this)
            showOvertimeDialog()
        }
    }
}
