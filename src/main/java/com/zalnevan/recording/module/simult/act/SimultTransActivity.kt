/*
 * Screen for simultaneous interpretation: it records audio, feeds it to speech recognition and
 * translates finished sentences between a chosen source and target language. One recordStatus
 * value drives the flow: startTranslation advances it, and updateStatusUi turns each status into
 * effects on the recorder, the timer, the wave view and the buttons. Recognition callbacks append
 * text to transcribedText and publish it through RecordViewModel, while TransViewModel holds the
 * language pair and the translation output, all observed from onViewInitialized. A RecordTimer
 * tick meters VIP usage and caps non-VIP trials at 60 seconds. Saving pauses recording, takes the
 * file path and posts a delayed save action.
 */
package com.zalnevan.recording.module.simult.act

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding

import com.alibaba.idst.nui.CommonUtils
import com.zalnevan.recording.base.date.DateUtils
import com.zalnevan.recording.base.utils.AppUtils
import com.zalnevan.recording.business.trial.VipTrialManager
import com.zalnevan.recording.common.widget.CommonConfirmDialog
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.databinding.ActivitySimultTransBinding
import com.zalnevan.recording.module.account.VipManager
import com.zalnevan.recording.module.permission.PermissionCallbackAdapter
import com.zalnevan.recording.module.permission.PermissionHelper
import com.zalnevan.recording.module.privilege.VipDialogManager
import com.zalnevan.recording.module.privilege.dosage.VipDosageManager
import com.zalnevan.recording.module.record.NoiseReducer
import com.zalnevan.recording.module.record.RecordStatus
import com.zalnevan.recording.module.record.recording.RecordingManager
import com.zalnevan.recording.module.record.recording.bean.AsrSentence
import com.zalnevan.recording.module.record.recording.bean.TranscriberText
import com.zalnevan.recording.module.record.recording.timer.RecordTimer
import com.zalnevan.recording.module.record.recording.vm.RecordViewModel
import com.zalnevan.recording.module.record.recording.widget.RecordVoiceWaveView
import com.zalnevan.recording.module.record.recording.widget.SingleRecordTipDialog
import com.zalnevan.recording.module.tracking.TrackingUtils
import com.zalnevan.recording.module.trans.TransLanguage
import com.zalnevan.recording.module.trans.TransManager
import com.zalnevan.recording.module.trans.vm.TransViewModel
import com.zalnevan.recording.module.trans.widget.TransLanguageDialog
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.zalnevan.statistics.StatisticsAgent
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityUtils
import com.dordenia.common.listener.SafeClickListener
import com.dordenia.common.log.Logger
import com.dordenia.common.permission.PermissionUtils
import com.dordenia.common.storage.ConfigManager
import com.dordenia.common.utils.ActivityNavigator
import com.dordenia.common.utils.DensityUtils
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R

import java.io.File

import kotlin.math.abs

class SimultTransActivity : KiiBaseActivity() {

    companion object {
        const val zeroCode = 0

        /**
         * The statistics event and the recorded flag fire only when nothing has started yet (NONE
         * or READY). The network check and the permission request run on every call, and
         * StartRecordingAction is handed to the permission adapter.
         */
        fun startRecording(
            activity: SimultTransActivity
        ) {
            if (activity.recordStatus == RecordStatus.STATUS_NONE || activity.recordStatus == RecordStatus.STATUS_READY) {
                //统计开始录音点击
                Logger.d("StatisticsManager", "onClickEvent->tscy_lybutton")
                // A failing statistics call is logged and swallowed, so it cannot block the
                // network and permission steps below.
                try {
                    StatisticsAgent.onEvent("tscy_lybutton", null)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                TrackingUtils.setHasRecorded(true)
            }

            if (!NetworkUtils.isConnected(activity)) {
                ToastUtils.show("请连接网络")
            } else {
                //申请录音权限
                val helper = activity.permissionHelper
                PermissionUtils.request(
                    helper.activity,
                    PermissionHelper.PERMISSIONS,
                    PermissionCallbackAdapter(StartRecordingAction(activity))
                )
            }
        }
    }

    val logTag = "SimultTransActivity"

    private val permissionHelper by lazy { PermissionHelper(this) }//权限助手
    var recordStatus: RecordStatus = RecordStatus.STATUS_NONE//录音状态
    var recordName = ""//录音名称
    var transResultName = ""//转写结果文件名
    /**
     * Filled by recordingManager.saveRecordFile() in saveRecording, and deleted when the user
     * confirms leaving in confirmExit.
     */
    var savedFilePath: String? = ""//录音文件路径,保存时候使用
    var recordStartTime = 0L//开始录音时间
    /**
     * saveRecording refuses to save while this is null or empty; releaseResources sets it to null.
     */
    var lastRecordedText: String? = ""

    val recordViewModel: RecordViewModel by viewModels()// 录音ViewModel
    private val vipDialogManager by lazy { VipDialogManager() }// VIP弹窗管理类
    val vipTrialManager by lazy { VipTrialManager() }// VIP试用管理类

    var transcriberText: TranscriberText? = TranscriberText()
    var transcriberCache = ""
    /**
     * Holds every finished sentence joined with no separator; onSentenceChange displays it
     * followed by the current partial text.
     */
    var transcribedText: String = ""
    var partialText: String? = ""
    val sentenceList = ArrayList<AsrSentence>()
    val recordingManager by lazy { RecordingManager() }
    /**
     * Bound to the looper of the thread that constructs the activity, and handed to initAsr in
     * startTranslation.
     */
    private val handler = Handler(Looper.myLooper()!!)
    var firstRun = true
    private val recordNoise by lazy { NoiseReducer() }
    /**
     * Holds the result of initAsr, so later status toggles reuse the recognizer once it succeeds;
     * releaseResources resets it.
     */
    var translationStarted = false
    val transViewModel: TransViewModel by viewModels()
    var previousText: String? = null
    var lastSentence: String? = null
    /**
     * Start of the 3000 ms window in translateText; startTranslation sets it again on each status
     * change.
     */
    var lastTranslateTime = System.currentTimeMillis()
    private val vipDosageManager by lazy { VipDosageManager() }//VIP使用量统计管理类
    /**
     * The language and swap buttons ignore clicks while this is true.
     */
    private var isRecording = false
    var elapsedSeconds: Long = 0L
    private var lastReportSeconds: Long = 0L
    /**
     * Gap between dosage reports. It grows by one second after each report, up to 60, and
     * releaseResources puts it back to 5.
     */
    private var reportIntervalSeconds: Long = 5L
    /**
     * Sentence text gathered since the last dosage report; its length goes into the report and it
     * is cleared right after.
     */
    var reportContent: String? = null
    private var lastTipSeconds: Long = 0L
    private var recordTimer: RecordTimer? = null
    /**
     * Cached VIP flag read on each timer tick; onViewInitialized and onResume refresh it.
     */
    private var isVip = false
    private var loadingDialog: CommonLoadingDialog? = null

    /**
     * A false result from copyAssetsData is only logged and an exception is only printed, so the
     * screen opens either way.
     */
    override fun prepareData() {
        try {
            if (CommonUtils.copyAssetsData(this)) {
                Log.d(logTag, "copy assets data done")
            } else {
                Log.d(logTag, "copy assets failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivitySimultTransBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return bindingOf().actSimultTransStatusView
    }

    override fun onViewInitialized() {
        // Each LiveData is observed with this activity as its lifecycle owner, so the observers
        // get updates only while the screen is active.
        recordViewModel.recordingStateData.observe(this, RecordingStateObserver(this))
        recordViewModel.recordingTimeData.observe(this, RecordingTimeObserver(this))
        recordViewModel.transcriptionTextData.observe(this, TranscriptionTextObserver(this))
        recordViewModel.partialTextData.observe(this, PartialTextObserver(this))
        recordViewModel.sentenceTextData.observe(this, SentenceTextObserver(this))
        transViewModel.translationStateData.observe(this, TranslationStateObserver(this))
        transViewModel.fromLanguageData.observe(this, SourceLanguageObserver(this))
        transViewModel.toLanguageData.observe(this, TargetLanguageObserver(this))
        transViewModel.translationErrorData.observe(this, TranslationErrorObserver(this))
        transViewModel.translationResultData.observe(this, TranslationResultObserver(this))

        bindingOf().actSimultTransIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                confirmExit()
            }
        })
        bindingOf().actSimultTransRlFromLanguage.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // Type 0 edits the source language and type 1 the target.
                if (!isRecording) {
                    showLanguageDialog(0)
                }
            }
        })
        bindingOf().actSimultTransRlToLanguage.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (!isRecording) {
                    showLanguageDialog(1)
                }
            }
        })
        bindingOf().actSimultTransRlSwitch.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                if (!isRecording) {
                    val fromLang = transViewModel.fromLanguageData.value
                    val toLang = transViewModel.toLanguageData.value
                    // Swaps only when both languages are set and differ; for example, source A
                    // with target B becomes source B with target A.
                    if (fromLang != null && toLang != null && fromLang != toLang) {
                        transViewModel.setFromLanguage(toLang)   // from <- to
                        transViewModel.setToLanguage(fromLang) // to <- from
                    }
                }
            }
        })

        bindingOf().actSimultTransTvCopy.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // Copying the translated text is VIP-only; other users are sent to the recharge
                // page with a fixed source key.
                if (!VipManager.isVip()) {
                    val intent = Intent(this@SimultTransActivity, VipRechargeActivity::class.java)
                    intent.putExtra("intent_vip_pay_from_key", "tscy_copy_yw")
                    intent.putExtra("intent_vip_coupon_plan_id_key", 0)
                    ActivityNavigator.startActivity(this@SimultTransActivity, intent)
                } else {
                    val text = bindingOf().actSimultTransTvTrans.text?.toString()?.trim()
                    if (!text.isNullOrEmpty()) {
                        AppUtils.copyText(this@SimultTransActivity, text)
                        ToastUtils.show("文字已复制")
                    }
                }
            }
        })

        bindingOf().actSimultTransTvSave.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                saveRecording(this@SimultTransActivity)
            }
        })

        // The tick listener meters the session. VIP sessions report usage and get long-session
        // tips, while other users get a 60-second trial countdown.
        recordTimer = RecordTimer().apply {
            setTimerListener(object : RecordTimer.TimerListener {
                @SuppressLint("SetTextI18n")
                override fun onTick(formattedTime: String, seconds: Long) {
                    bindingOf().actSimultTransTvTimer.text = formattedTime
                    if (isVip) {
                        elapsedSeconds = seconds
                        // Worked example: a report at 5 s raises the interval to 6. The next
                        // report comes at 11 s, since 11-5=6, and raises the interval to 7. The
                        // one after comes at 18 s, and so on until the gap reaches 60 s.
                        val intervalSeconds = seconds - lastReportSeconds
                        if (intervalSeconds >= reportIntervalSeconds) {
                            vipDosageManager.reportDosage(
                                21,
                                intervalSeconds.toInt(),
                                reportContent?.length ?: 0,
                                0
                            )
                            lastReportSeconds = seconds
                            if (reportIntervalSeconds < 60) reportIntervalSeconds++
                            Logger.d(logTag, "this report seconds--->$intervalSeconds")
                            Logger.d(logTag, "this report content--->$reportContent")
                            reportContent = null
                        }
                        // 检查是否需要提示
                        val tipIntervalSeconds =
                            ConfigManager.getInt("extra_single_recording_dur_key", 18000) //默认5小时提示
                        if (tipIntervalSeconds > 0 && abs(seconds - lastTipSeconds) >= tipIntervalSeconds) {
                            lastTipSeconds = seconds
                            // Status changes only if not already paused, so the pause effects in
                            // updateStatusUi are not run twice.
                            if (recordStatus != RecordStatus.STATUS_PAUSE) {
                                recordStatus = RecordStatus.STATUS_PAUSE
                                updateStatusUi()
                            }
                            recordTimer?.pause()
                            // The dialog appears only while the UI is available, but the pause
                            // above happens regardless.
                            if (isUiAvailable()) {
                                val tipDialog = SingleRecordTipDialog(lastTipSeconds)
                                tipDialog.setCancelOutside(false)
                                tipDialog.setNegativeClickListener(SingleRecordCancelAction(this@SimultTransActivity))
                                tipDialog.setPositiveClickListener(SingleRecordContinueAction(this@SimultTransActivity))
                                tipDialog.show(supportFragmentManager, "single_record_tip")
                            }
                        }
                    } else {
                        // 试用时间还剩多少要文案提示
                        if (seconds <= 60L) {
                            val tryRemainTime = 60 - seconds
                            bindingOf().actTextToAudioTvBottomTrialDesc.text =
                                resources?.getString(R.string.trial_real_recording_desc_text2)
                            bindingOf().actTextToAudioTvBottomTrialTime.text = "${tryRemainTime}秒"
                        } else showTrialDesc()
                        // 达到最后一秒开始提示
                        if (seconds >= 60L) {
                            // Once the trial reaches 60 s, the elapsed seconds are published and
                            // recording is paused. If the UI is available, the trial-end dialog is
                            // shown with TrialEndAction, and any exception from it is printed and
                            // ignored.
                            recordViewModel.trialSecondsData.j(seconds)
                            if (recordStatus != RecordStatus.STATUS_PAUSE) {
                                recordStatus = RecordStatus.STATUS_PAUSE
                                updateStatusUi()
                            }
                            recordTimer?.pause()
                            // 提示
                            try {
                                if (isUiAvailable()) {
                                    val title =
                                        getString(R.string.dialog_common_tip_record_complete)
                                    val desc = getString(R.string.dialog_common_tip_confirm_real_recording)
                                    vipTrialManager.showTrialEndDialog(
                                        21,
                                        this@SimultTransActivity,
                                        TrialEndAction(this@SimultTransActivity),
                                        title,
                                        desc
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
        }
        bindingOf().actSimultTransLlRecordStatus.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // VIP status is read fresh on each click. VIP users always go through
                // startRecording. Non-VIP users pause if recording, or otherwise re-check the
                // trial through VipOrRecordCallback.
                val isVip = VipManager.isVip()
                recordViewModel.trialSecondsData.value
                if (isVip) {
                    startRecording(this@SimultTransActivity)
                } else {
                    if (isRecording) {
                        isRecording = false
                        if (recordStatus != RecordStatus.STATUS_PAUSE) {
                            recordStatus = RecordStatus.STATUS_PAUSE
                            updateStatusUi()
                        }
                    } else {
                        vipTrialManager.checkTrial(
                            21,
                            VipOrRecordCallback(this@SimultTransActivity, "tscy_syjstk")
                        )
                    }
                }
            }
        })

        bindingOf().actSimultTransIvNoise.setOnClickListener(SimultRecordClickListener(this))
        bindingOf().actSimultTransRlBottomTrial.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                VipRechargeActivity.startFromPay(this@SimultTransActivity, "vip_tip_dialog_tscy_db")
            }
        })

        // 初始化默认语言
        transViewModel.setFromLanguage(TransManager.LANGUAGE[0])  // 发送语言
        // Source defaults to LANGUAGE[0] just above and target to LANGUAGE[1]; the !! in
        // showLanguageDialog depends on both being set.
        transViewModel.setToLanguage(TransManager.LANGUAGE[1])  // 转发语言

        // Non-VIP users get a trial check when the screen opens, handled by VipTrialResultAction;
        // the session counters then start from zero.
        isVip = VipManager.isVip()
        if (!isVip) vipTrialManager.checkTrial(
            21,
            VipTrialResultAction(this)
        )
        elapsedSeconds = 0L
        lastReportSeconds = 0L
        lastTipSeconds = 0L
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Back is always consumed and routed to confirmExit, so the key never closes the screen
        // directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * An active recording (START or RESUME) is paused first, which also sends the last sentence to
     * translation in updateStatusUi. With recognized text on screen, a confirm dialog deletes any
     * saved file and then closes; with none, the screen closes at once.
     */
    fun confirmExit() {
        // 暂停录音
        if (recordStatus == RecordStatus.STATUS_START || recordStatus == RecordStatus.STATUS_RESUME) {
            recordStatus = RecordStatus.STATUS_PAUSE
            updateStatusUi()
        }
        //弹出框是否保存
        val text = bindingOf().actSimultTransTvRecog.text?.toString()?.trim()
        if (text.isNullOrEmpty().not()) {
            // 有内容时提示未保存
            val confirmDialog = CommonConfirmDialog().apply {
                setContent("当前文件未保存，确定要退出吗？")
                setOnCommonDialogListener(object : CommonConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        savedFilePath?.let { path ->
                            try {
                                // If delete() returns false, the file is scheduled for removal
                                // when the JVM exits; exceptions are printed and the exit goes on.
                                File(path).let { file -> if (!file.delete()) file.deleteOnExit() }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        ActivityUtils.finishActivity(this@SimultTransActivity)
                    }
                })
            }
            confirmDialog.show(supportFragmentManager, "tip_save")
        } else {
            ActivityUtils.finishActivity(this)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // 实时更新vip状态
        recordViewModel.refresh()
        isVip = VipManager.isVip()
        if (isVip) {
            bindingOf().actSimultTransTvRecordTip.visibility = View.VISIBLE
        } else {
            bindingOf().actSimultTransTvRecordTip.visibility = View.GONE
        }
        try {
            // The cast expects RelativeLayout params; any failure in this block is logged and the
            // rest of onResume is unaffected.
            val params = bindingOf().actSimultTransRlBottom.layoutParams as RelativeLayout.LayoutParams
            if (isVip) {
                bindingOf().actSimultTransRlBottomTrial.visibility = View.GONE
                params.height = DensityUtils.dpToPx(131F).toInt()
            } else {
                bindingOf().actSimultTransRlBottomTrial.visibility = View.VISIBLE
                params.height = DensityUtils.dpToPx(160F).toInt()
            }
            bindingOf().actSimultTransRlBottom.layoutParams = params
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * 获取Binding
     */
    fun bindingOf(): ActivitySimultTransBinding {
        return obtainBinding() as ActivitySimultTransBinding
    }

    fun showTrialDesc() {
        bindingOf().actTextToAudioTvBottomTrialDesc.text =
            resources?.getString(R.string.trial_real_recording_desc_text1)
        bindingOf().actTextToAudioTvBottomTrialTime.text = "60秒"
    }

    /**
     * Any dialog already shown is dismissed first, so loadingDialog holds at most one dialog.
     * Nothing happens once the UI is unavailable.
     */
    fun showSavingDialog() {
        if (!isUiAvailable()) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
        loadingDialog = CommonLoadingDialog()
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setContent("正在保存")
        loadingDialog?.show(supportFragmentManager, "recording")
    }

    fun dismissLoadingDialog() {
        if (!isUiAvailable()) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Returns the screen to its initial state. It releases the recorder, stops the timer and puts
     * every metering counter back to its field default, with reportIntervalSeconds back to 5. The
     * outer catch logs any failure, so cleanup does not throw.
     */
    override fun releaseResources() {
        try {
            dismissLoadingDialog()
            lastRecordedText = null
            lastSentence = null
            previousText = null
            try {
                recordingManager.release()
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
            showTrialDesc()
            recordStatus = RecordStatus.STATUS_NONE
            recordTimer?.stop()
            translationStarted = false
            isRecording = false
            reportContent = null
            elapsedSeconds = 0L
            lastReportSeconds = 0L
            reportIntervalSeconds = 5L
            lastTipSeconds = 0L
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    fun showLanguageDialog(type: Int) { // 0发送语言，1转发语言
        if (isUiAvailable()) {
            val languageList = ArrayList<TransLanguage>()
            languageList.clear()
            languageList.addAll(TransManager.LANGUAGE)
            val currentLang = if (type == 0) {
                transViewModel.fromLanguageData.value
            } else {
                transViewModel.toLanguageData.value
            }
            // currentLang!! throws if the chosen LiveData holds no value; onViewInitialized sets
            // both defaults.
            val dialog = TransLanguageDialog(currentLang!!, languageList)
            dialog.setCancelOutside(true)
            dialog.setLanguageSelectListener(LanguageSelectAction(type, this))
            dialog.show(supportFragmentManager, "language_select")
        }
    }

    /**
     * 状态UI更新
     */
    fun updateStatusUi() {
        // Applies the effects of recordStatus, which callers set beforehand. START and RESUME
        // begin capture, and PAUSE sends the last sentence to translation and stops capture. NONE
        // and READY only reset the view.
        val binding = bindingOf()
        when (recordStatus) {
            RecordStatus.STATUS_NONE -> {
                binding.actSimultTransIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                binding.actSimultTransLlSpinnerLanguage.visibility = View.VISIBLE
                binding.actSimultTransLlRecogTrans.visibility = View.GONE

                binding.actSimultTransTvCopy.visibility = View.GONE
                binding.actSimultTransTvSave.visibility = View.GONE
            }

            RecordStatus.STATUS_READY -> {
                binding.actSimultTransIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                binding.actSimultTransLlSpinnerLanguage.visibility = View.VISIBLE
                binding.actSimultTransLlRecogTrans.visibility = View.GONE

                binding.actSimultTransTvCopy.visibility = View.GONE
                binding.actSimultTransTvSave.visibility = View.GONE
            }

            RecordStatus.STATUS_START -> {
                binding.actSimultTransIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                binding.actSimultTransLlSpinnerLanguage.visibility = View.GONE
                binding.actSimultTransLlRecogTrans.visibility = View.VISIBLE

                binding.actSimultTransTvCopy.visibility = View.VISIBLE
                binding.actSimultTransTvSave.visibility = View.VISIBLE

                lastSentence = null
                previousText = null

                // Both names use this same millisecond timestamp in yyyyMMddHHmmssSSS form, which
                // ties the recording name to its translation result name.
                recordStartTime = System.currentTimeMillis()

                recordName =
                    "同声传译" + DateUtils.format(recordStartTime, "yyyyMMddHHmmssSSS")
                transResultName = "同声传译2_" + DateUtils.format(recordStartTime, "yyyyMMddHHmmssSSS")
                // 开始录音
                try {
                    recordingManager.start(recordName)
                    recordingManager.getAudioRecord()?.let {
                        recordNoise.attach(it.audioSessionId)
                    }
                } catch (e: Exception) {
                    ToastUtils.show("录音失败!")
                    isRecording = false
                    recordStatus = RecordStatus.STATUS_NONE
                    updateStatusUi()
                    return
                }
                // The timer restarts from zero on each START, so tick seconds count only the
                // current session.
                recordTimer?.reset()
                recordTimer?.setBaseTime(SystemClock.elapsedRealtime())
                recordTimer?.start()

                isRecording = true
                binding.actSimultTransWavView.setVoiceType(RecordVoiceWaveView.EnVoiceType.RECORD_AND_TRANSLATE)
                binding.actSimultTransWavView.starting = true
                binding.actSimultTransWavView.setMoveOffset(0)
            }

            RecordStatus.STATUS_PAUSE -> {
                // Pausing calls translateText with isFinal true on lastSentence, which bypasses
                // the 3000 ms throttle, then pauses the recorder and the timer.
                binding.actSimultTransIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                binding.actSimultTransTvCopy.visibility = View.VISIBLE
                binding.actSimultTransTvSave.visibility = View.VISIBLE

                // 再触发一次翻译最后一句
                translateText(this.lastSentence, true)
                // 暂停录音
                recordingManager.pause()
                isRecording = false
                recordTimer?.pause()
                binding.actSimultTransWavView.starting = false
            }

            RecordStatus.STATUS_RESUME -> {
                binding.actSimultTransIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                binding.actSimultTransTvCopy.visibility = View.VISIBLE
                binding.actSimultTransTvSave.visibility = View.VISIBLE
                // Resumes with the recordName created at the last START.
                recordingManager.resume(recordName)
                isRecording = true
                recordTimer?.resume()
                binding.actSimultTransWavView.starting = true
            }
        }
    }

    /**
     * The status is set to paused first. A save then goes ahead only when lastRecordedText has
     * text and a START has produced recordName. The file path is taken from saveRecordFile right
     * away, while SaveRecordingAction runs 500 ms later with the recognized text.
     */
    private fun saveRecording(
        activity: SimultTransActivity
    ) {
        //暂停录音
        if (recordStatus != RecordStatus.STATUS_PAUSE) {
            recordStatus = RecordStatus.STATUS_PAUSE
            updateStatusUi()
        }

        val result = lastRecordedText?.isNotEmpty() == true
        if (!result) {
            ToastUtils.show("请确认已录音")
        } else {
            if (recordName.isNullOrEmpty().not()) {
                val text = bindingOf().actSimultTransTvRecog.text?.toString()?.trim()
                //开始保存文件
                activity.savedFilePath = activity.recordingManager.saveRecordFile()
                //延迟500毫秒后保存
                activity.postRunnable(
                    SaveRecordingAction(
                        activity, text
                    ), 500L
                )
            } else {
                ToastUtils.show("文件名不能为空")
            }
        }
    }

    /**
     * Recognition is set up once, because translationStarted keeps the result of initAsr; a failed
     * setup is tried again on the next call. The status then advances NONE/READY to START, START
     * to PAUSE, PAUSE to RESUME and RESUME to PAUSE, and updateStatusUi performs the matching
     * effects.
     */
    fun startTranslation() {
        if (!isRecording) {
            isRecording = true
        }
        if (!translationStarted) {
            val language = transViewModel.fromLanguageData.value
            val code = language?.asrCode
            // The recognizer language comes from the source language's asrCode. A later change of
            // source has no effect here until releaseResources clears translationStarted.
            translationStarted = recordingManager.initAsr(
                this@SimultTransActivity,
                handler,
                code,
                true
            )
            // 设置cb
            recordingManager.setAsrCallback(
                TranslationStartAction(this)
            )
        }
        lastTranslateTime = System.currentTimeMillis()
        recordStatus = when (recordStatus) {
            RecordStatus.STATUS_NONE -> RecordStatus.STATUS_START
            RecordStatus.STATUS_READY -> RecordStatus.STATUS_START
            RecordStatus.STATUS_START -> RecordStatus.STATUS_PAUSE
            RecordStatus.STATUS_PAUSE -> RecordStatus.STATUS_RESUME
            RecordStatus.STATUS_RESUME -> RecordStatus.STATUS_PAUSE
        }
        updateStatusUi()
    }

    // 一句识别结束，追加到完整文本
    fun onSentenceEnd(sentence: AsrSentence?) {
        // A finished sentence is appended to the cache, the transcript and the report buffer with
        // no separator: "Hello." then "Bye." gives "Hello.Bye.". The partial text is cleared, and
        // sentenceList skips a sentence it already contains by equals.
        if (sentence != null) {
            transcriberCache = transcriberCache + sentence.text
            Logger.d(logTag, "transcriberCache: " + transcribedText + "----\n---" + sentence.text)
            lastSentence = sentence.text
            if (reportContent.isNullOrEmpty()) {
                reportContent = ""
            }
            reportContent = reportContent + sentence.text
            transcribedText = transcribedText + sentence.text
            transcriberText?.content = transcribedText
            partialText = ""
            recordViewModel.sentenceTextData.j(transcriberText)
            if (!sentenceList.contains(sentence)) {
                sentenceList.add(sentence)
            }
        }
    }

    // 识别中间结果，拼接在已完成文本之后显示
    fun onSentenceChange(sentence: AsrSentence?) {
        if (sentence != null) {
            // Partial text replaces the previous one rather than adding to it. With transcript
            // "Hello." and partial "By", the displayed content is "Hello.By".
            partialText = sentence.text
            Log.e(logTag, "sentence:" + sentence.text)
            transcriberText?.content = transcribedText + partialText
            recordViewModel.partialTextData.j(transcriberText)
        }
    }

    fun translateText(
        text: String?,
        isFinal: Boolean
    ) {
        // Null or empty text is ignored. Final text always goes through. Non-final text is
        // translated only when more than 3000 ms have passed since lastTranslateTime: 2500 ms
        // after a toggle it is skipped, and at 3500 ms it goes through.
        if (text.isNullOrEmpty()) return


        Logger.d(this@SimultTransActivity.logTag, "dealTextTransAction---->$text")
        try {
            // 添加防重复翻译逻辑
            if (isFinal || (System.currentTimeMillis() - lastTranslateTime > 3000)) { // 3秒内不重复翻译
                // The language codes are read at call time; a missing language is passed to
                // translate as null.
                val fromLangCode =
                    transViewModel.fromLanguageData.value?.transCode// 获取当前源语言代码
                val toLangCode =
                    transViewModel.toLanguageData.value?.transCode      // 获取当前目标语言代码
                // 执行翻译
                transViewModel.translate(
                    text,
                    fromLangCode,
                    toLangCode
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isFitStatusBar(): Boolean {
        return true
    }
}
