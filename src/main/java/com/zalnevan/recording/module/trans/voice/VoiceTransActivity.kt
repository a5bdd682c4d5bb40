/*
 * Runs the voice translation screen: the user picks a source and a target language, records
 * speech, and the recognized text is translated and added to a history list. A tap on either
 * record button goes through onTransButtonClick, which starts a session through a dosage or trial
 * callback, or ends a running one. Speech results arrive through onSentenceChanged and
 * onSentenceEnd, which build transcriberText. When recording ends by a tap, the duration limit or
 * the trial limit, the trimmed edit-box text goes to startTranslate. recordStatus feeds
 * applyRecordStatus, and RecordTimer ticks drive usage reporting and the trial countdown.
 */
package com.zalnevan.recording.module.trans.voice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.alibaba.idst.nui.CommonUtils
import com.baidu.mobstat.StatService
import com.zalnevan.recording.common.rxevent.DBTransChangedEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.db.room.AppAudioDatabase
import com.zalnevan.recording.module.record.RecordStatus
import com.zalnevan.recording.module.record.recording.bean.AsrSentence
import com.zalnevan.recording.module.record.recording.bean.TranscriberText
import com.zalnevan.recording.module.trans.TransLanguage
import com.zalnevan.recording.module.trans.data.TransFile
import com.zalnevan.recording.module.trans.widget.TransLanguageDialog
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import shared.common.core.CommonAppConfig
import shared.common.core.event.RxBus
import shared.common.core.listener.DebounceClickListener
import shared.common.core.log.Logger
import shared.common.core.manager.stack.ActivityStackManager
import shared.common.core.permission.PermissionUtils
import shared.common.core.res.ResourceUtils
import shared.common.core.storage.PreferenceStore
import shared.common.core.utils.NetworkUtils
import shared.common.core.utils.ToastUtils
import shared.recording.app.base.recycler.adapter.OnItemClickListener
import shared.recording.app.base.util.AppHelper
import shared.recording.app.databinding.ActivityVoiceTransBinding
import shared.recording.app.manager.vip.VipTrialManager
import shared.recording.app.module.permission.PermissionCallbackWrapper
import shared.recording.app.module.permission.PermissionHelper
import shared.recording.app.module.record.recording.RecordingManager
import shared.recording.app.module.record.recording.viewmodel.RecordViewModel
import shared.recording.app.module.stat.EventReporter
import shared.recording.app.module.stat.RecordClickTracker
import shared.recording.app.module.trans.TransManager
import shared.recording.app.module.trans.TransTaskManager
import shared.recording.app.module.trans.adapter.TransFileAdapter
import shared.recording.app.module.trans.callback.DosageCheckCallback
import shared.recording.app.module.trans.callback.ErrorMessageObserver
import shared.recording.app.module.trans.callback.FinalTranscriberObserver
import shared.recording.app.module.trans.callback.FromLanguageObserver
import shared.recording.app.module.trans.callback.LanguageSelectListener
import shared.recording.app.module.trans.callback.LoadingStateObserver
import shared.recording.app.module.trans.callback.PartialTranscriberObserver
import shared.recording.app.module.trans.callback.PressTouchListener
import shared.recording.app.module.trans.callback.RecordCompleteCallback
import shared.recording.app.module.trans.callback.RecordPermissionCallback
import shared.recording.app.module.trans.callback.RecordStateObserver
import shared.recording.app.module.trans.callback.ResumeRunnable
import shared.recording.app.module.trans.callback.SourceTextObserver
import shared.recording.app.module.trans.callback.TargetTextObserver
import shared.recording.app.module.trans.callback.ToLanguageObserver
import shared.recording.app.module.trans.callback.TransChangedConsumer
import shared.recording.app.module.trans.callback.TransItemActionListener
import shared.recording.app.module.trans.callback.TransListObserver
import shared.recording.app.module.trans.callback.TransResultObserver
import shared.recording.app.module.trans.callback.TransStateObserver
import shared.recording.app.module.trans.callback.TrialCheckCallback
import shared.recording.app.module.trans.callback.TrialStartCallback
import shared.recording.app.module.trans.timer.RecordTimer
import shared.recording.app.module.trans.viewmodel.TransViewModel
import shared.recording.app.module.tts.engine.TtsEngine
import shared.recording.app.module.user.UserManager
import shared.recording.app.module.vip.dosage.VipDosageManager
import shared.recording.stat.StatAgent
import kotlin.math.abs

/**
 * Every view access goes through mView, typed by the binding that inflateBinding builds.
 */
class VoiceTransActivity : KiiBaseActivity<ActivityVoiceTransBinding>() {

    private val logTag = "VoiceTransActivity"
    /**
     * Built on first use in checkRecordPermission; its host is the component the permission
     * request is made from.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }
    /**
     * Public so the observers and callbacks built with this activity in initViews can reach it.
     */
    val transViewModel: TransViewModel by viewModels()

    val recordViewModel: RecordViewModel by viewModels()

    /**
     * One instance is reused: each update calls setContent on it and posts the same object again,
     * so observers always read its latest content.
     */
    private var transcriberText = TranscriberText()
    /**
     * Gets each finished sentence appended in onSentenceEnd; startTranslate clears it.
     */
    private var finalText = "" //当前全局文本
    /**
     * Holds the finished sentences of the session. The in-progress sentence is shown after it, so
     * "Hi. " plus "How a" displays "Hi. How a".
     */
    private var partialText = "" //当前句子前文本
    /**
     * In-progress sentence text; onSentenceEnd clears it once the sentence has been added to
     * partialText.
     */
    private var sentenceText = ""   //当前句子文本
    /**
     * Holds each finished sentence once; duplicates are found with contains, which uses equals.
     */
    private val sentences = mutableListOf<AsrSentence>()

    val recordingManager by lazy { RecordingManager() }
    /**
     * Set to a new path from AppHelper.createAudioPath each time STATUS_START is applied.
     */
    private var audioPath = "" //当前录音生成的文件名全路径

    private val mainHandler = Handler(Looper.myLooper()!!)
    /**
     * While true, the swap and language buttons do nothing, and a record-button tap stops the
     * session instead of starting one.
     */
    private var isRecording = false

    /**
     * Decides which language isRecordLanguageSupported checks and the order of the codes passed to
     * translate.
     */
    private var fromLeftToRight = true

    // 动画json文件
    private val animationFile = "voice_trans.json"
    /**
     * Image folder the Lottie view loads from while it plays animationFile.
     */
    private val animationImagesFolder = "voice_trans"

    /**
     * Public so the trial callbacks built with this activity can use it.
     */
    val vipTrialManager by lazy { VipTrialManager() }
    /**
     * Read in initViews and again in onResume. Each timer tick picks the usage-reporting branch
     * when it is true and the 60-second trial branch when it is false.
     */
    private var isVipUser = false
    /**
     * Set true when recording ends through the duration limit or a stop tap.
     */
    private var recordFinished = false
    /**
     * Holds the source text of the history item being edited. onActivityResult skips translation
     * when the edited text still equals it.
     */
    private var editSourceText: String? = ""
    /**
     * Set to the edited item's id by the edit menu action. Cleared when a new button tap arrives
     * or a translation is refused for empty text.
     */
    private var editTargetText: String? = ""
    /**
     * These cached values are cleared in resetState and before each new recording.
     */
    private var lastSourceText: String? = null
    private var lastTargetText: String? = null
    private var lastTransId: String? = null

    /**
     * Stored here, then applied by applyRecordStatus. Callers must set it first and call that
     * method after.
     */
    private var recordStatus: RecordStatus = RecordStatus.STATUS_NONE

    /**
     * Built on first use. It receives the session usage reports from the timer and the TTS
     * listener.
     */
    private val vipDosageManager by lazy { VipDosageManager() }
    //录音间隔时长
    private var currentSeconds = 0L
    /**
     * Timer second at which usage was last reported. currentSeconds minus this value is the period
     * sent in the next report.
     */
    private var lastReportSeconds = 0L
    /**
     * Speech text recognized since the last usage report. Its length goes into the report, and the
     * field is then cleared.
     */
    private var pendingReportContent: String? = null
    /**
     * Grows by one after each report, up to 60. With one tick per second, reports fall at seconds
     * 5, 11 and 18, as the interval becomes 6, then 7.
     */
    private var reportIntervalSeconds = 5L

    /**
     * Timer second from which the VIP maximum duration is measured.
     */
    private var lastLimitSeconds: Long = 0L

    private var transAdapter: TransFileAdapter? = null
    /**
     * Only one loading dialog is kept. startTranslate dismisses any earlier one before showing a
     * new one.
     */
    private var loadingDialog: CommonLoadingDialog? = null
    /**
     * One touch listener is shared by all six buttons set up at the end of initViews.
     */
    private val touchListener = PressTouchListener(this)

    /**
     * Returns the screen to idle. It stops playback, recording and the timer, clears every counter
     * and cached text, and cancels the dispatcher's current task. One outer catch logs any
     * failure, so an exception in an early step skips all later steps.
     */
    override fun resetState() {
        try {
            transViewModel.updateInputText("")
            transViewModel.audioPlayer.stop()
            dismissLoadingDialog()
            recordingManager.release()
            resetTrialHint()
            recordStatus = RecordStatus.STATUS_NONE
            // Copied to a local value because a mutable property can't be smart-cast after the
            // null check.
            val timer = recordTimer
            if (timer != null) {
                // Zero elapsed time with isRunning false makes refresh redraw the timer as stopped
                // at zero.
                timer.elapsedTime = 0L
                timer.isRunning = false
                timer.refresh()
            }
            isTranslating = false
            lastSourceText = null
            lastTargetText = null
            editTargetText = null
            pendingReportContent = null
            currentSeconds = 0L
            lastReportSeconds = 0L
            lastLimitSeconds = 0L
            lastTransId = null
            resetConvertCount()
            ttsEngine?.release()
            // 清空当前任务
            val dispatcher = TransTaskManager.dispatcher
            // Locking the dispatcher makes the read, cancel and clear of currentTask one step for
            // any other code that locks the same object.
            synchronized(dispatcher) {
                val task = dispatcher.currentTask
                if (task != null) {
                    try {
                        // The task is marked cancelled before its items are cleared. A failure
                        // here is logged, and currentTask is still set to null below.
                        task.cancelled = true
                        task.items.clear()
                    } catch (e: Throwable) {
                        Logger.e("Utils.runSafety", e)
                    }
                }
                dispatcher.currentTask = null
            }
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * Creates the binding the base class uses as mView.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityVoiceTransBinding {
        return ActivityVoiceTransBinding.inflate(inflater)
    }

    override fun registerEvents() {
        // Each DBTransChangedEvent posted on RxBus goes to TransChangedConsumer with this
        // activity.
        RxBus.subscribe(this, DBTransChangedEvent::class.java, TransChangedConsumer(this))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Sets up the screen in a fixed order: LiveData observers, click handlers, default
        // languages, list adapter, timer, starting visibility, list load, then the trial check for
        // non-VIP users.
        resetConvertCount()
        // Observed with this activity as lifecycle owner, so values arrive only while it is
        // started.
        transViewModel.transResult.observe(this, TransResultObserver(this))
        transViewModel.errorMessage.observe(this, ErrorMessageObserver(this))
        transViewModel.transList.observe(this, TransListObserver(this))

        recordViewModel.recordState.observe(this, RecordStateObserver(this))
        recordViewModel.partialTranscriber.observe(this, PartialTranscriberObserver(this))
        recordViewModel.finalTranscriber.observe(this, FinalTranscriberObserver(this))

        transViewModel.fromLanguage.observe(this, FromLanguageObserver(this))
        transViewModel.toLanguage.observe(this, ToLanguageObserver(this))
        transViewModel.transState.observe(this, TransStateObserver(this))
        transViewModel.loadingState.observe(this, LoadingStateObserver(this))
        transViewModel.sourceText.observe(this, SourceTextObserver(this))
        transViewModel.targetText.observe(this, TargetTextObserver(this))

        // Cleared so onActivityResult can't act on text left from an earlier edit.
        TransManager.editingText = ""
        mView.actTranslateIvBack.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                ActivityStackManager.finishActivity(this@VoiceTransActivity)
            }
        })
        // Left record button: the click is reported to the statistics services, then
        // onTransButtonClick(true) runs. The outer catch makes sure a reporting failure can't stop
        // the click.
        mView.actVoiceTransRlRecordStartFrom.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                // 统计点击事件
                try {
                    val sub = ""
                    if (!"yyfy_leftbutton".isBlank()) {
                        try {
                            if (CommonAppConfig.isDebug) {
                                Logger.i("BaiduStatManager", "onEvent->yyfy_leftbutton, sub=$sub")
                            }
                            val applicationContext = CommonAppConfig.application.applicationContext
                            // A failure here is swallowed by the empty catch, so EventReporter
                            // still gets the event.
                            StatService.onEvent(applicationContext, "yyfy_leftbutton", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventReporter.onEvent("yyfy_leftbutton", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                onTransButtonClick(true)
            }
        })
        // Right record button: the same reporting as the left button, then
        // onTransButtonClick(false).
        mView.actVoiceTransRlRecordStartTo.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                // 统计点击事件
                try {
                    val sub = ""
                    if (!"yyfy_rightbutton".isBlank()) {
                        try {
                            if (CommonAppConfig.isDebug) {
                                Logger.i("BaiduStatManager", "onEvent->yyfy_rightbutton, sub=$sub")
                            }
                            val applicationContext = CommonAppConfig.application.applicationContext
                            StatService.onEvent(applicationContext, "yyfy_rightbutton", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventReporter.onEvent("yyfy_rightbutton", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                onTransButtonClick(false)
            }
        })
        // Swaps the two languages. Nothing happens while recording, when either language is unset,
        // or when both are equal.
        mView.actTranslateRlSwitch.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                if (isRecording) return
                val fromLanguage = transViewModel.fromLanguage.value
                val toLanguage = transViewModel.toLanguage.value
                if (fromLanguage != null && toLanguage != null && fromLanguage != toLanguage) {
                    transViewModel.setFromLanguage(toLanguage)
                    transViewModel.setToLanguage(fromLanguage)
                }
            }
        })

        mView.actVoiceTransRlBottomTrial.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                // Opens VIP recharge with this screen's source tag.
                VipRechargeActivity.start(this@VoiceTransActivity, "voice_trans_tip_yyfy_db")
            }
        })

        mView.actTranslateRlFromLanguage.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                if (isRecording) {
                    return
                }
                // Type 0 makes the dialog edit the source language.
                showLanguageDialog(TRANS_FROM_LANGUAGE_TYPE)
            }
        })

        mView.actTranslateRlToLanguage.setOnClickListener(object : DebounceClickListener() {
            override fun doClick(v: View) {
                if (isRecording) {
                    return
                }
                // Any type other than TRANS_FROM_LANGUAGE_TYPE makes the dialog edit the target
                // language.
                showLanguageDialog(1)
            }
        })

        // Defaults to the first two LANGUAGE entries, so that list needs at least two items.
        transViewModel.setFromLanguage(TransManager.LANGUAGE[0])
        transViewModel.setToLanguage(TransManager.LANGUAGE[1])

        // Starts with an empty list that TransListObserver fills.
        transAdapter = TransFileAdapter(this, arrayListOf())
        mView.actTranslateRv.layoutManager = LinearLayoutManager(this)
        mView.actTranslateRv.adapter = transAdapter

        // item点击展开或收起全文
        transAdapter?.itemClickListener = object : OnItemClickListener {
            // Does nothing, apart from a toast, while either side's "complete" label is shown;
            // applyRecordStatus shows that label during recording. Otherwise the tapped item's
            // expanded flag flips and every other item collapses.
            override fun onItemClick(view: View, position: Int) {
                //是否在录音状态或正在识别状态
                val isRecordingLayoutVisible = mView.actVoiceTransTvRecordCompleteFrom.visibility == View.VISIBLE
                val isRecognizing = mView.actVoiceTransTvRecordCompleteTo.visibility == View.VISIBLE
                if (isRecordingLayoutVisible || isRecognizing) {
                    ToastUtils.show("正在翻译，请稍后")
                    return
                }
                if (transAdapter != null) {
                    val data = transAdapter?.dataList
                    if (data != null && data.isNotEmpty()) {
                        // 先收起已展开的，再展开新点击的项
                        val s = data.size
                        // Walks the indices from 0 to s-1. With s = 3 and position = 1, item 1
                        // toggles and items 0 and 2 collapse, so at most one item is ever
                        // expanded.
                        if (s > 0) {
                            var l = 0
                            while (true) {
                                val position1 = l++
                                if (position1 == position) {
                                    data[position1].isExpanded = !data[position1].isExpanded
                                } else {
                                    data[position1].isExpanded = false
                                }
                                if (position1 == (s - 1)) {
                                    break
                                }
                            }
                        }
                        // The whole list is refreshed because two rows may have changed.
                        transAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        if (transAdapter != null) {
            transAdapter?.itemActionListener = TransItemActionListener(this)
        }

        // Handles the long-press menu of a history item. The menu is dismissed before any action
        // runs, and nothing happens once the activity is gone or when the file is null.
        transAdapter?.menuClickListener = object : TransFileAdapter.OnMenuClickListener {
            override fun onMenuClick(menu: TransItemMenu, file: TransFile?) {
                if (!isActivityAlive()) return
                if (file == null) return
                transAdapter?.dismissMenu()
                when (menu) {
                    TransItemMenu.COPY_TRANS_TEXT -> {
                        val transText = file.transText
                        if (!transText.isNullOrEmpty()) {
                            // Copies only when the translated text is not empty; otherwise no
                            // toast appears.
                            AppHelper.copyText(this@VoiceTransActivity, file.transText)
                            ToastUtils.show("已复制译文")
                        }
                    }
                    TransItemMenu.EDIT_TRANS_TEXT -> {
                        // The item id and source text are saved for onActivityResult. The source
                        // text goes to TransEditActivity through TransManager.editingText, and
                        // request code 53031 is the one onActivityResult checks.
                        editTargetText = file.id
                        editSourceText = file.sourceText
                        TransManager.editingText = file.sourceText
                        startActivityForResult(Intent(this@VoiceTransActivity, TransEditActivity::class.java), 53031)
                    }
                    // Deletes the row by id on the calling thread. runCatching swallows database
                    // errors, and the toast appears even when the id is empty or the delete fails.
                    TransItemMenu.DELETE_TRANS_TEXT -> {
                        val id = file.id
                        if (!id.isNullOrEmpty()) {
                            kotlin.runCatching {
                                AppAudioDatabase.getInstance().transFileDao().deleteById(id)
                            }
                        }
                        ToastUtils.show("已删除")
                    }
                    TransItemMenu.FULL_SCREEN -> {
                        val text = file.transText
                        // Returns without a dialog when the translated text is empty.
                        if (!isActivityAlive() || text.isNullOrEmpty()) return
                        val fullScreenDialog = TransFullScreenDialog(text)
                        fullScreenDialog.setCancelOutside(true)
                        fullScreenDialog.show(supportFragmentManager, "trans_full")
                    }
                    else -> {}
                }
            }

        }

        // The same PressTouchListener is attached to six buttons.
        mView.actVoiceTransRlTrans.setOnTouchListener(touchListener)
        mView.actTranslateRlToLanguage.setOnTouchListener(touchListener)
        mView.actVoiceTransRlRecordingAsr.setOnTouchListener(touchListener)
        mView.actVoiceTransRlRecordStartFrom.setOnTouchListener(touchListener)
        mView.actVoiceTransRlRecordStartTo.setOnTouchListener(touchListener)
        mView.actVoiceTransRlBottomTrial.setOnTouchListener(touchListener)

        recordTimer = RecordTimer()

        // Runs on every timer tick. VIP users get periodic usage reports and a maximum duration;
        // other users get a 60-second trial countdown that ends in the trial dialog.
        recordTimer?.listener = object : RecordTimer.OnTimeListener {
            override fun onTime(text: String, seconds: Long) {
                if (isVipUser) {
                    currentSeconds = seconds
                    // Example: last report at second 11 with an interval of 7; the tick at second
                    // 18 gives a period of 7 ≥ 7, so 7 seconds are reported.
                    val currentPeriod = currentSeconds - lastReportSeconds
                    if (currentPeriod >= reportIntervalSeconds) {

                        // Reports the period in seconds and the length of the text heard in it. A
                        // null pendingReportContent counts as length 0.
                        vipDosageManager.reportUsage(
                            12,
                            currentPeriod.toInt(),
                            pendingReportContent?.length ?: 0,
                            0
                        )
                        lastReportSeconds = currentSeconds
                        if (reportIntervalSeconds < 60L) {
                            reportIntervalSeconds += 1L
                        }
                        Logger.d(logTag, "this report seconds--->$currentPeriod")
                        Logger.d(logTag, "this report content--->$pendingReportContent")
                        pendingReportContent = null
                    }

                    // Default limit of 600 seconds. A stored value of 0 or less turns the limit
                    // off. With 600 and lastLimitSeconds 0, the tick at second 600 ends the
                    // session.
                    val maxDuration = PreferenceStore.getLong("extra_audio_trans_max_duration_key", 600L)
                    if (maxDuration > 0L && abs(seconds - lastLimitSeconds) >= maxDuration) {
                        lastLimitSeconds = seconds

                        // Switching to pause only when not already paused keeps applyRecordStatus
                        // from stopping the recorder twice.
                        if (recordStatus != RecordStatus.STATUS_PAUSE) {
                            recordStatus = RecordStatus.STATUS_PAUSE
                            applyRecordStatus()
                        }
                        recordTimer?.stop()
                        lastLimitSeconds = 0L
                        isRecording = false
                        recordFinished = true
                        recordStatus = RecordStatus.STATUS_NONE
                        resetRecordingView()
                        // Translates what the recognizer left in the edit box. Blank text ends in
                        // startTranslate's "not recognized" toast.
                        val editText: String? = mView.actVoiceTransEditContainer.text?.toString()?.trim()

                        startTranslate(editText)
                    }

                } else {
                    // Countdown: at second 45, remainSeconds is 15, so "15秒" is shown. Past 60
                    // seconds, resetTrialHint restores the default hint.
                    if (seconds <= 60L) {
                        val remainSeconds = 60 - seconds
                        // 显示录音60秒倒计时文案
                        mView.actVoiceTransTvBottomTrialDesc.text = resources?.getString(R.string.trial_real_recording_desc_text2)
                        // 显示当前剩余录音时间
                        mView.actVoiceTransTvBottomTrialTime.text = remainSeconds.toString() + "秒"
                    } else {
                        resetTrialHint()
                    }

                    // From second 60 on, the duration is stored on the record view model,
                    // recording pauses and the timer stops. The trial-end dialog is shown only
                    // while the activity is alive; RecordCompleteCallback handles its result.
                    if (seconds >= 60L) {
                        recordViewModel.recordDuration.j(seconds)
                        if (recordStatus != RecordStatus.STATUS_PAUSE) {
                            recordStatus = RecordStatus.STATUS_PAUSE
                            applyRecordStatus()
                        }
                        recordTimer?.stop()

                        if (isActivityAlive()) {
                            val title1 = getString(R.string.dialog_common_tip_record_complete)
                            val btnTxt = getString(R.string.dialog_common_tip_confirm_real_recording)
                            vipTrialManager.showTrialEndDialog(
                                12,
                                this@VoiceTransActivity,
                                RecordCompleteCallback(this@VoiceTransActivity),
                                title1,
                                btnTxt
                            )
                        }
                    }
                }
            }
        }

        // Starting layout: the trial bar is visible; the list, empty view, recording panel and
        // loading view are hidden.
        lastLimitSeconds = 0L
        mView.actVoiceTransLlBottomTrial.visibility = View.VISIBLE
        mView.actTranslateLlEmpty.visibility = View.GONE
        mView.actTranslateRv.visibility = View.GONE
        mView.actVoiceTransRlRecordingAsr.visibility = View.GONE
        mView.actVoiceTransLlLoading.visibility = View.GONE

        transViewModel.loadTransList()
        // Saved before the first tick, so the timer branch matches the user's state. Non-VIP users
        // also get a trial check right away.
        isVipUser = UserManager.isVip()
        if (!isVipUser) {
            vipTrialManager.checkTrial(12, TrialStartCallback(this))
        }
    }

    /**
     * Copies the speech SDK's asset data; success or failure is only logged.
     */
    override fun copyAssetsData() {
        try {
            val isCopyDone = CommonUtils.copyAssetsData(this)
            if (isCopyDone) {
                Log.d(logTag, "copy assets data done")
            } else {
                Log.d(logTag, "copy assets failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getRootTargetView(): View {
        return mView.actTranslateStatusView
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * Shared by both record buttons, where isLeft tells the side. Offline use shows a toast. A tap
     * on the other side while one side is recording shows "translating". A tap while recording
     * stops the session. Otherwise a new session starts through the VIP dosage check or the trial
     * check, and both callbacks receive isLeft.
     */
    fun onTransButtonClick(isLeft: Boolean) {
        editTargetText = null
        editSourceText = null
        transViewModel.audioPlayer.stop()
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show("请连接网络")
        } else {
            val isFromTranslating = mView.actVoiceTransTvRecordCompleteFrom.visibility == View.VISIBLE
            val isToTranslating = mView.actVoiceTransTvRecordCompleteTo.visibility == View.VISIBLE
            // && binds tighter than ||: the tap is refused when the left side is recording and the
            // right button is pressed, or the reverse.
            if (isFromTranslating && !isLeft || isToTranslating && isLeft) {
                ToastUtils.show("正在翻译...")
            } else {
                lastSourceText = null
                lastTargetText = null
                if (isRecording) {
                    vipTrialManager.stopTrial(12)
                    if (isRecording) {
                        lastLimitSeconds = 0L
                        isRecording = false
                        // The translation starts only on a change into pause. If the status is
                        // already paused, the flags are cleared and nothing is translated.
                        if (recordStatus != RecordStatus.STATUS_PAUSE) {
                            recordStatus = RecordStatus.STATUS_PAUSE
                            recordFinished = true
                            applyRecordStatus()
                            restartTranslate()
                        }
                    }
                } else {
                    // Clears the state of the previous session and logs the record tap before the
                    // permission-gated checks.
                    isTranslating = false
                    resetConvertCount()
                    Logger.d("StatisticsManager", "onClickEvent->yyfy_lybutton")
                    try {
                        StatAgent.onEvent("yyfy_lybutton", null)
                    } catch (e: Throwable) {
                        Logger.e("Utils.runSafety", e)
                    }
                    RecordClickTracker.markClicked(true)
                    if (UserManager.isVip()) {
                        vipDosageManager.checkDosage(12, DosageCheckCallback(this, isLeft))
                    } else {
                        vipTrialManager.checkTrial(12, TrialCheckCallback(this, isLeft, "vip_tip_dialog_yyfy"))
                    }
                }
            }
        }
    }

    /**
     * Called when the recognizer finishes a sentence. The text is appended to the full text, the
     * report buffer and partialText, then the combined text is posted as the final result. A null
     * sentence is ignored.
     */
    fun onSentenceEnd(sentence: AsrSentence?) {
        if (sentence == null) return
        finalText += sentence.text
        // Starting from "" is needed because adding a string to a null String? in Kotlin puts
        // "null" at the front.
        if (pendingReportContent.isNullOrEmpty()) {
            pendingReportContent = ""
        }
        pendingReportContent = pendingReportContent + sentence.text
        partialText += sentence.text
        transcriberText.setContent(partialText)
        sentenceText = ""
        recordViewModel.finalTranscriber.j(transcriberText)
        if (!sentences.contains(sentence)) {
            sentences.add(sentence)
        }
    }

    /**
     * Called while a sentence is still changing. It shows the finished text followed by the
     * current fragment and posts it as partial. The fragment is not kept, so the next update
     * replaces it.
     */
    fun onSentenceChanged(sentence: AsrSentence?) {
        if (sentence == null) return
        sentenceText = sentence.text
        Log.e(logTag, "sentence:" + sentence.text)
        transcriberText.setContent(partialText + sentenceText)
        recordViewModel.partialTranscriber.j(transcriberText)
    }

    /**
     * Shows a copy of LANGUAGE with the current choice marked. That choice must be set, or the !!
     * throws. LanguageSelectListener gets the type, so it knows which side to update.
     */
    fun showLanguageDialog(type: Int) {
        if (!isActivityAlive()) return
        val list = ArrayList<TransLanguage>()
        list.clear()
        list.addAll(TransManager.LANGUAGE)
        val language = if (type == TRANS_FROM_LANGUAGE_TYPE) {
            transViewModel.fromLanguage.value
        } else {
            transViewModel.toLanguage.value
        }
        val dialog = TransLanguageDialog(language!!, list)
        dialog.setCancelOutside(true)
        dialog.setLanguageSelectListener(LanguageSelectListener(type, this))
        dialog.show(supportFragmentManager, "language_select")
    }

    fun checkRecordPermission(isLeft: Boolean) {
        // The edit box is cleared before the connectivity check, so an offline attempt still drops
        // the old text.
        mView.actVoiceTransEditContainer.setText("")
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show("请连接网络")
        } else {
            val helper = permissionHelper
            val callback = RecordPermissionCallback(this, isLeft)
            // The request goes through the helper's host; RecordPermissionCallback keeps isLeft
            // for after the user answers.
            PermissionUtils.request(helper.host, PermissionHelper.PERMISSIONS, PermissionCallbackWrapper(callback))
        }
    }

    /**
     * A language that is not set counts as unsupported.
     */
    fun isRecordLanguageSupported(): Boolean {
        // With fromLeftToRight true, ASR support is checked on the source language; otherwise it
        // is checked on the target language.
        val language = if (fromLeftToRight) {
            transViewModel.fromLanguage.value
        } else {
            transViewModel.toLanguage.value
        }
        return language != null && language.isAsrSupported()
    }

    /**
     * All recognition state is cleared first, even on the early returns, so a refused attempt
     * still drops the old text. Then a loading dialog replaces any earlier one, the record buttons
     * are reset, and the text is sent with codes ordered by direction.
     */
    fun startTranslate(text: String?) {
        transcriberText.setContent("")
        mView.actVoiceTransEditContainer.setText("")
        finalText = ""
        partialText = ""
        sentenceText = ""
        sentences.clear()
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        if (text.isNullOrEmpty()) {
            editTargetText = null
            ToastUtils.show("未识别到内容，请再说一次!")
            return
        }
        if (isActivityAlive()) {
            if (loadingDialog != null) {
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = null
            }
            loadingDialog = CommonLoadingDialog()
            loadingDialog?.setCancelOutside(false)
            loadingDialog?.setContent("正在翻译...")
            loadingDialog?.show(supportFragmentManager, "translating")
        }
        resetRecordingView()
        val from = transViewModel.fromLanguage.value
        val fromCode = from?.code
        val targetCode = transViewModel.toLanguage.value?.code
        // With languages A to B and fromLeftToRight false, the call is translate(text, B, A), so
        // the text is treated as language B.
        if (!fromLeftToRight) {
            transViewModel.translate(text, targetCode, fromCode)
        } else {
            transViewModel.translate(text, fromCode, targetCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the edit request with result code 53032. The text is translated only when
        // it is non-empty and differs from the source saved in editSourceText; unchanged text does
        // nothing.
        if (requestCode == 53031 && resultCode == 53032) {
            val editText = TransManager.editingText

            if (!editText.isNullOrEmpty() && editText != editSourceText) {
                startTranslate(editText)
            }

        }
    }

    /**
     * Listener for the TTS engine. A successful synthesis saves the audio and reports convertCount
     * as usage; an error goes to errorMessage.
     */
    private val ttsListener = object : TtsEngine.Callback {
        override fun onProgress(progress: Int) {
        }

        override fun onSuccess(audioId: String?, transAudio: String?) {
            Logger.d(logTag, "tts onSuccess $audioId---->$transAudio")
            // Saves the audio first, then reports the conversion count as the fourth usage
            // argument and resets it to zero.
            transViewModel.saveTransAudio(audioId, transAudio)
            Logger.d(logTag, "this report times save--->$convertCount")
            vipDosageManager.reportUsage(
                12,
                0,
                0,
                convertCount
            )
            resetConvertCount()
        }

        override fun onConvertReport(length: Int, count: Int) {
            Logger.d("VoiceTransActivity", "tts onConvertReport length:$length---$count")
            // Replaces the count instead of adding to it, so only the latest report reaches
            // onSuccess.
            convertCount = count
        }

        override fun onError(code: Int, message: String?) {
            Logger.d(logTag, "tts onError code $code,,,$message")
            transViewModel.errorMessage.j("tts failed")
        }

        override fun onSynthesizeStart() {
            Logger.d(logTag, "tts onSynthesizeStart 准备开始合成")
        }


        override fun onFileSaved(destFilePath: String) {
        }

    }

    private var isTranslating = false
    private var ttsEngine: TtsEngine? = null
    /**
     * Conversion count from the latest TTS report. It is reset after each successful synthesis and
     * at every new session.
     */
    private var convertCount = 0
    override fun onResume() {
        super.onResume()
        //重新加载翻译记录
        recordViewModel.reloadTransRecords()
        // Checked again on each resume, so a VIP status change made while the activity was paused
        // is seen by the next timer tick.
        isVipUser = UserManager.isVip()
        // Posts ResumeRunnable with this activity, so it runs after onResume returns.
        postRunnable(ResumeRunnable(this))
    }

    /**
     * dismissAllowingStateLoss avoids the exception thrown when a dialog is dismissed after the
     * state has been saved. Nothing happens once the activity is gone.
     */
    fun dismissLoadingDialog() {
        if (!isActivityAlive()) return
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Created in initViews; null before that, so every use checks it.
     */
    private var recordTimer: RecordTimer? = null

    /**
     * Applies recordStatus. STATUS_START starts a new recording, shows the recording panel and
     * starts the timer from zero. STATUS_PAUSE stops the recorder and the timer. STATUS_STOP
     * resumes recording and keeps the elapsed time. Other values change nothing.
     */
    fun applyRecordStatus() {
        when (recordStatus) {
            RecordStatus.STATUS_START -> {
                try {
                    mView.actVoiceTransEditContainer.setText("")
                    audioPath = AppHelper.createAudioPath()
                    // A failed start shows a toast, clears isRecording and returns before the
                    // recording layout below is shown.
                    recordingManager.startRecording(audioPath)
                } catch (e: Exception) {
                    ToastUtils.show("录音失败!")
                    isRecording = false
                    return
                }

                mView.actVoiceTransRlRecordingAsr.visibility = View.VISIBLE
                mView.actVoiceTransLottie.repeatCount = LottieDrawable.INFINITE
                mView.actVoiceTransLottie.setImageAssetsFolder(animationImagesFolder)
                mView.actVoiceTransLottie.setAnimation(animationFile)
                mView.actVoiceTransLottie.i()
                // The side being recorded shows its "complete" label; the other side keeps its
                // start button. onTransButtonClick and the list item click read these labels.
                if (fromLeftToRight) {
                    mView.actVoiceTransIvRecordStartFrom.visibility = View.GONE
                    mView.actVoiceTransTvRecordStartFrom.visibility = View.GONE
                    mView.actVoiceTransTvRecordCompleteFrom.visibility = View.VISIBLE
                    mView.actVoiceTransIvRecordStartTo.visibility = View.VISIBLE
                    mView.actVoiceTransTvRecordStartTo.visibility = View.VISIBLE
                    mView.actVoiceTransTvRecordCompleteTo.visibility = View.GONE
                } else {
                    mView.actVoiceTransIvRecordStartFrom.visibility = View.VISIBLE
                    mView.actVoiceTransTvRecordStartFrom.visibility = View.VISIBLE
                    mView.actVoiceTransTvRecordCompleteFrom.visibility = View.GONE
                    mView.actVoiceTransIvRecordStartTo.visibility = View.GONE
                    mView.actVoiceTransTvRecordStartTo.visibility = View.GONE
                    mView.actVoiceTransTvRecordCompleteTo.visibility = View.VISIBLE
                }
                val firstTimer = recordTimer
                if (firstTimer != null) {
                    firstTimer.baseTime = SystemClock.elapsedRealtime()
                    firstTimer.updateTick(firstTimer.baseTime)
                }
                val secondTimer = recordTimer
                if (secondTimer != null) {
                    secondTimer.baseTime = SystemClock.elapsedRealtime()
                    secondTimer.updateTick(SystemClock.elapsedRealtime())
                }
                // If there is no timer, the method returns here, with the recording already
                // started.
                val timer = recordTimer ?: return
                timer.isRunning = true
                timer.refresh()
            }
            RecordStatus.STATUS_PAUSE -> {
                isRecording = false
                recordingManager.stopRecording()
                recordTimer?.stop()
            }
            RecordStatus.STATUS_STOP -> {
                isRecording = true
                recordingManager.resumeRecording(null)
                val timer = recordTimer ?: return
                // Moving the base back by the elapsed time lets counting go on: with 20000 ms
                // elapsed, the timer restarts at 20 seconds, not at zero.
                timer.baseTime = SystemClock.elapsedRealtime() - timer.elapsedTime
                timer.updateTick(SystemClock.elapsedRealtime())
                timer.isRunning = true
                timer.refresh()
            }
            else -> {}
        }
    }


    //重新翻译
    fun restartTranslate() {
        // Ends recording and translates the trimmed edit-box text. recordStatus is reset to none,
        // so the next tap starts a new session.
        resetTrialHint()
        recordStatus = RecordStatus.STATUS_NONE

        resetRecordingView()
        val editText: String? = mView.actVoiceTransEditContainer.text?.toString()?.trim()
        startTranslate(editText)
    }

    fun resetTrialHint() {
        // "60秒" matches the 60-second trial limit applied in the timer callback.
        mView.actVoiceTransTvBottomTrialDesc.text = resources?.getString(R.string.trial_real_recording_desc_text1)
        mView.actVoiceTransTvBottomTrialTime.text = "60秒"
    }

    fun resetConvertCount() {
        Logger.d(logTag, "reset resetVipConvertAliTimes")
        convertCount = 0
    }

    /**
     * Puts both sides back to their start buttons and hides the recording panel. Called before
     * each translation and whenever recording ends.
     */
    fun resetRecordingView() {
        // 重置录音相关状态，再回到正常的翻译界面
        // 隐藏录音按钮
        mView.actVoiceTransRlRecordingAsr.visibility = View.GONE
        // 停止动画
        mView.actVoiceTransLottie.c()
        mView.actVoiceTransIvRecordStartFrom.visibility = View.VISIBLE
        mView.actVoiceTransTvRecordStartFrom.visibility = View.VISIBLE
        mView.actVoiceTransTvRecordCompleteFrom.visibility = View.GONE
        mView.actVoiceTransIvRecordStartTo.visibility = View.VISIBLE
        mView.actVoiceTransTvRecordStartTo.visibility = View.VISIBLE
        mView.actVoiceTransTvRecordCompleteTo.visibility = View.GONE
    }

    companion object {
        /**
         * The target-language button passes the literal 1, which showLanguageDialog treats as the
         * target side.
         */
        const val TRANS_FROM_LANGUAGE_TYPE = 0

        /**
         * Starts this activity; a null context is ignored.
         */
        @JvmStatic
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, VoiceTransActivity::class.java))
            }
        }
    }
}
