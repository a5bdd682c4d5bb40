/*
 * Drives a live record-and-transcribe screen. A tap on the record button moves `status` through a
 * fixed cycle, and `updateRecordingUi` turns each status into calls on `RecordingManager`, the
 * timer, the noise reducer and the wave view. Transcriber callbacks are posted to the UI thread,
 * where `onSentenceEnd` and `onSentencePartial` build the shown text in `transcriberText` and push
 * it through `RecordViewModel` LiveData to the observers registered in `initViews`. The timer's
 * `onTick` applies the limits: VIP sessions report usage in growing segments and pause at a stored
 * split length, while other sessions stop at 60 and offer the trial dialog. `saveRecording`
 * pauses, converts the PCM capture to MP3 and saves it with the edited text through an Rx chain.
 */
package com.zalnevan.recording.module.record.recording

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.AudioRecord
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import com.alibaba.idst.nui.CommonUtils
import com.baidu.mobstat.StatService
import com.zalnevan.recording.common.widget.CommonConfirmDialog
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.ali.data.AsrXScene
import com.zalnevan.recording.module.ali.data.AsrXXScene
import com.zalnevan.recording.module.ali.data.AsrXXXScene
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.record.RecordStatus
import com.zalnevan.recording.module.record.recording.bean.AsrSentence
import com.zalnevan.recording.module.record.recording.bean.TranscriberText
import com.zalnevan.recording.module.record.recording.widget.RecordVoiceWaveView
import com.zalnevan.recording.module.record.recording.widget.SingleRecordTipDialog
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import lib.common.core.AppGlobals
import lib.common.core.app.helper.ActivityUtils
import lib.common.core.click.SafeClickListener
import lib.common.core.json.gson.GsonUtils
import lib.common.core.log.Logger
import lib.common.core.permission.PermissionUtils
import lib.common.core.storage.SpProvider
import lib.common.core.util.DensityUtils
import lib.common.core.util.NetworkUtils
import lib.common.core.util.ToastUtils
import lib.recording.app.base.date.DateUtils
import lib.recording.app.base.file.FileUtils
import lib.recording.app.component.trial.VipTrialManager
import lib.recording.app.databinding.ActivityRealTimeRecordingBinding
import lib.recording.app.module.audio.Mp3Converter
import lib.recording.app.module.permission.PermissionCallback
import lib.recording.app.module.permission.PermissionHelper
import lib.recording.app.module.record.NoiseReducer
import lib.recording.app.module.record.realtime.DurationObserver
import lib.recording.app.module.record.realtime.FinalTextObserver
import lib.recording.app.module.record.realtime.PartialTextObserver
import lib.recording.app.module.record.realtime.RecordingManager
import lib.recording.app.module.record.realtime.SentenceEndTask
import lib.recording.app.module.record.realtime.SentencePartialTask
import lib.recording.app.module.record.realtime.SingleRecordCancelListener
import lib.recording.app.module.record.realtime.SingleRecordConfirmListener
import lib.recording.app.module.record.realtime.StartRecordingAction
import lib.recording.app.module.record.realtime.StateObserver
import lib.recording.app.module.record.realtime.TrialDialogListener
import lib.recording.app.module.record.realtime.VolumeObserver
import lib.recording.app.module.record.realtime.VolumeTask
import lib.recording.app.module.record.realtime.scene.picker.SceneDialog
import lib.recording.app.module.record.realtime.scene.picker.SceneDialogBuilder
import lib.recording.app.module.record.realtime.timer.RecordTimer
import lib.recording.app.module.record.realtime.transcriber.TranscriberListener
import lib.recording.app.module.record.realtime.viewmodel.RecordViewModel
import lib.recording.app.module.record.realtime.viewmodel.SaveErrorConsumer
import lib.recording.app.module.record.realtime.viewmodel.SaveObservable
import lib.recording.app.module.record.realtime.viewmodel.SaveSuccessConsumer
import lib.recording.app.module.scene.SceneListTypeToken
import lib.recording.app.module.scene.SceneProvider
import lib.recording.app.module.statistics.EventTracker
import lib.recording.app.module.statistics.StatTracker
import lib.recording.app.module.vip.VipManager
import lib.recording.app.module.vipmanager.VipDialogManager
import lib.recording.app.module.vipmanager.dosage.VipDosageManager
import lib.recording.stat.StatHelper
import java.io.File

/**
 * Keeps all recording state in public fields so the companion functions, and the tasks and
 * listeners built with this activity, can read and change it. Set `status` before calling
 * `updateRecordingUi`, since that method only reads it.
 */
class RealTimeRecordingActivity : KiiBaseActivity() {
    val logTag = "RealTimeRecordingAct"

    // 状态
    var status: RecordStatus = RecordStatus.STATUS_NONE
    /**
     * Lazy, so the helper is only built when `onRecordClick` first requests permissions; its
     * context is what `requestPermissions` receives.
     */
    val permissionHelperLazy = lazy { PermissionHelper(this) }

    // 录音转写相关变量
    var transcriberStarted: Boolean = false
    /**
     * The scene now in use: `initViews` loads it from `SceneProvider`, and `SceneSelectListener`
     * replaces and persists it. Its `option1`..`option3` indices preselect the picker in
     * `showAsrScene`.
     */
    var sceneData: SceneData? = null
    // 场景数据
    var scenes: ArrayList<AsrXScene> = ArrayList()
    /**
     * Indexed in parallel with `scenes`: `secondScenes[i]` holds the items of `scenes[i]`, and
     * `thirdScenes[i][j]` holds the items of `scenes[i].items[j]`. The three lists are passed
     * together to the picker's `setData`.
     */
    var secondScenes: ArrayList<ArrayList<AsrXXScene>> = ArrayList()
    var thirdScenes: ArrayList<ArrayList<ArrayList<AsrXXXScene>>> = ArrayList()


    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityRealTimeRecordingBinding.inflate(inflater)
    }

    override fun statusBarView(): View? {
        return bindingOf(this).actRealTimeRecordingStatusView
    }

    /**
     * A false copy result or an exception is only logged, so the screen still opens without the
     * copied assets.
     */
    override fun initData() {
        // 加载阿里语音识别数据
        try {
            val bRet: Boolean = CommonUtils.copyAssetsData(this@RealTimeRecordingActivity)
            if (bRet) {
                Log.d(logTag, "copy assets data done")
            } else {
                Log.d(logTag, "copy assets failed")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // The linear interpolator keeps the rotation at a constant speed, with no easing at the
        // start or end of each turn.
        rotateAnimation = AnimationUtils.loadAnimation(this@RealTimeRecordingActivity, R.anim.anim_scene_rotate)
        rotateAnimation?.interpolator = LinearInterpolator()
    }

    override fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * Wires the screen once: ViewModel observers, click handlers, and the `RecordTimer` listener
     * that enforces the VIP and trial limits. It then disables editing, clears leftover PCM files
     * and zeroes the three timing counters so a session starts from 0.
     */
    override fun initViews() {
        // Each observer gets this activity, so LiveData updates from the ViewModel reach the views
        // tied to this screen.
        recordViewModel.durationData.observe(this, DurationObserver(this))
        recordViewModel.stateData.observe(this, StateObserver(this))
        recordViewModel.volumeData.observe(this, VolumeObserver(this))
        recordViewModel.partialTextData.observe(this, PartialTextObserver(this))
        recordViewModel.finalTextData.observe(this, FinalTextObserver(this))

        // The back icon and the back key both go through `confirmExit`, so leaving always pauses
        // first and may ask about unsaved text.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                confirmExit()
            }
        })

        // Copying is VIP-only; other users get the VIP dialog instead. Text that is empty after
        // trimming copies nothing and shows no toast.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Event logging sits inside two `catch (Throwable)` blocks, so a failing
                // statistics call cannot stop the copy action below.
                val eventId = "ssyzz_copytext"
                val sub = ""
                try {
                    if (!eventId.isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(eventId, sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }

                if (!VipManager.isVip()) {
                    vipDialogManagerLazy.value.show(this@RealTimeRecordingActivity, "vip_tip_dialog_ssly_fzwz")
                } else {
                    // The text comes from the edit box, not the transcriber buffers, so edits made
                    // while paused are what get copied.
                    val text: String? = bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.text?.toString()?.trim()
                    if (!text.isNullOrEmpty()) {
                        FileUtils.copyText(this@RealTimeRecordingActivity, text)
                        ToastUtils.show("文字已复制")
                    }
                }
            }
        })

        // Save logs its event the same guarded way, then hands off to `saveRecording`, which
        // pauses recording before doing anything else.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                val eventId = "ssyzz_save"
                val sub = ""
                try {
                    if (!eventId.isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(eventId, sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                saveRecording(this@RealTimeRecordingActivity)
            }
        })

        // 录音（实时转写）时长
        recordTimer = RecordTimer()
        // Called on each timer tick. It shows the time, then applies the VIP or trial rules below;
        // both are keyed on `delta`, the elapsed count passed by `RecordTimer`.
        recordTimer?.setListener(object : RecordTimer.TimerListener {
            @SuppressLint("SetTextI18n")
            override fun onTick(time: String, delta: Long) {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvTimer.text = time

                // `isVip` is refreshed only in `onResume`, so a change of VIP state takes effect
                // at the next resume, not during a tick.
                if (isVip) {
                    // `lastElapsed` keeps the latest `delta` so `saveRecording` can report the
                    // part of a segment that has not yet been reported.
                    lastElapsed = delta
                    var recordDeltaTime: Long = delta - segmentStart

                    // Usage is reported in segments whose length grows by 1 after each report, up
                    // to 60. Example: with `reportInterval` 5 and `segmentStart` 0, delta 5
                    // reports 5, then sets `segmentStart` to 5 and the interval to 6; the next
                    // report comes at delta 11 with 6.
                    if (recordDeltaTime >= reportInterval) {
                        vipDosageManagerLazy.value.report(1, recordDeltaTime.toInt(), 0, 0)
                        segmentStart = delta

                        if (reportInterval < 60L) {
                            reportInterval += 1L
                        }

                        Logger.debug(logTag, "this report seconds--->$recordDeltaTime")
                        Logger.debug(logTag, "this report content--->$segmentText")
                        segmentText = null
                    }

                    // The split length comes from preferences, with a default of 18000; a value of
                    // 0 or less turns splitting off. Example with 18000 and `singleRecordStart` 0:
                    // at delta 18000 the gap reaches the length, so recording pauses and the tip
                    // dialog opens.
                    val splitTime: Int = SpProvider.getInt("extra_single_recording_dur_key", 18000)
                    if (splitTime > 0) {
                        // `abs` makes the check fire on a gap of `splitTime` in either direction
                        // between `delta` and `singleRecordStart`.
                        if (abs(delta - singleRecordStart) >= splitTime) {
                            Logger.debug(logTag, "singleRecordTime222--->$delta")
                            // `singleRecordStart` moves to the current delta, so the next split is
                            // measured from here.
                            singleRecordStart = delta
                            if (status != RecordStatus.STATUS_PAUSE) {
                                status = RecordStatus.STATUS_PAUSE
                                updateRecordingUi()
                            }
                            // The timer is paused again even when `status` was already PAUSE,
                            // because `updateRecordingUi` only pauses it when the status actually
                            // changes here.
                            recordTimer?.pause()

                            // The dialog receives the delta at which the split happened. Its
                            // buttons are handled by `SingleRecordCancelListener` and
                            // `SingleRecordConfirmListener`, which both get this activity.
                            val recordDelta: Long = singleRecordStart
                            // 弹窗提示单片达到最大录制时长，重新开始新录制
                            if (isActivityAlive()) {
                                val dialog =
                                    SingleRecordTipDialog(recordDelta)
                                dialog.setCancelOutside(false)
                                dialog.setNegativeClickListener(SingleRecordCancelListener(this@RealTimeRecordingActivity))
                                dialog.setPositiveClickListener(SingleRecordConfirmListener(this@RealTimeRecordingActivity))
                                dialog.show(supportFragmentManager, "single_record_tip")
                            }
                        }
                    }
                } else {

                    // Trial countdown: at delta 45 the label shows 15 left. Past 60 the labels go
                    // back to their defaults through `resetTrialText`.
                    if (delta <= 60L) {
                        val leftSec: Long = 60 - delta
                        bindingOf(this@RealTimeRecordingActivity).actTextToAudioTvBottomTrialDesc.text = resources?.getString(R.string.trial_real_recording_desc_text2)
                        bindingOf(this@RealTimeRecordingActivity).actTextToAudioTvBottomTrialTime.text = "" + leftSec + "秒"
                    } else {
                        resetTrialText()
                    }

                    // At 60 the trial ends: `delta` is stored in `elapsedData` so later record
                    // taps see the limit, recording pauses and the completion dialog opens. At
                    // exactly 60 the countdown above also runs, so the label shows 0.
                    if (delta >= 60L) {
                        recordViewModel.elapsedData.value = delta

                        // As at the split above, `updateRecordingUi` runs only on a status change,
                        // and the timer is paused directly either way.
                        if (status != RecordStatus.STATUS_PAUSE) {
                            status = RecordStatus.STATUS_PAUSE
                            updateRecordingUi()
                        }
                        recordTimer?.pause()
                        showCompleteDialog(this@RealTimeRecordingActivity)
                    }
                }
            }
        })

        // Record button. VIP users always toggle. Other users toggle only while `elapsedData` is
        // below 60; past it, the tap just pauses and reopens the completion dialog.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingLlRecordStatus.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                val isVip: Boolean = VipManager.isVip()
                // A missing `elapsedData` value counts as 0, so a fresh trial session can start.
                val trialElapsed: Long = recordViewModel.elapsedData.value ?: 0L
                if (isVip) {
                    onRecordClick(this@RealTimeRecordingActivity)
                } else if (trialElapsed >= 60L) {
                    if (status != RecordStatus.STATUS_PAUSE) {
                        status = RecordStatus.STATUS_PAUSE
                        updateRecordingUi()
                    }
                    showCompleteDialog(this@RealTimeRecordingActivity)
                } else {
                    onRecordClick(this@RealTimeRecordingActivity)
                }
            }
        })

        // The noise toggle flips the flag even when no `AudioRecord` exists yet;
        // `updateRecordingUi` reads the flag when recording starts. With a live record, the
        // reducer is switched on that record's audio session right away.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvNoise.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isActivityAlive()) {
                    val eventId = "ssyzz_audiojz"
                    val sub = ""
                    try {
                        if (!eventId.isBlank()) {
                            try {
                                if (AppGlobals.debug) {
                                    Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                                }
                                StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                            } catch (e: Throwable) {
                            }
                        }
                        EventTracker.onEvent(eventId, sub)
                    } catch (e: Throwable) {
                        Logger.error("Utils.runSafety", e)
                    }

                    // Unlike the other buttons, this uses a plain click listener, and it only acts
                    // while the activity is alive.
                    noiseEnabled = !noiseEnabled
                    val audioRecord: AudioRecord? = recordingManager.getAudioRecord()
                    if (audioRecord != null) {
                        noiseReducer.setEnabled(noiseEnabled, audioRecord.audioSessionId)
                    }
                    if (noiseEnabled) {
                        ToastUtils.show("智能降噪已开启")
                        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvNoise.setImageResource(R.mipmap.icon_jiangzao_on)
                    } else {
                        ToastUtils.show("智能降噪已关闭")
                        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvNoise.setImageResource(R.mipmap.icon_jiangzao_off)
                    }
                }
            }
        })

        // The bottom trial bar opens the VIP purchase screen, passing its source key.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottomTrial.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                VipRechargeActivity.startFromPay(
                    this@RealTimeRecordingActivity,
                    "vip_tip_dialog_ssly_db"
                )
            }
        })

        // Opens the picker with no linkage and with restart off, so a new choice resets the
        // transcriber instead of toggling the record state.
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingLlScene.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                try {
                    showAsrScene(false, false)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
            }
        })

        // When no scene is stored, the label shows an empty string.
        sceneData = SceneProvider.getScene()
        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvScene.text = sceneData?.name ?: ""

        bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = false
        // Leftover PCM files are deleted before any new recording begins on this screen.
        recordingManager.deletePcmFiles()
        // These three counters feed usage reports and split checks, and all start from 0 for each
        // screen instance.
        lastElapsed = 0L
        segmentStart = 0L
        singleRecordStart = 0L
    }

    /**
     * `recordingManager.destroy` has its own try, so its failure does not skip the resets that
     * follow. Any other failure ends the teardown and is logged.
     */
    override fun onPerformDestroy() {
        try {
            dismissLoading()

            recordedText = null
            pendingText = null
            try {
                recordingManager.destroy()
            } catch (e: Throwable) {
                Logger.error("Utils.runSafety", e)
            }
            resetTrialText()

            status = RecordStatus.STATUS_NONE
            // The timer is released so it stops calling the tick listener above.
            recordTimer?.release()

            bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.isRecording = false
            transcriberStarted = false
            segmentText = null
            lastElapsed = 0L
            segmentStart = 0L
            singleRecordStart = 0L
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }
    }

    /**
     * Re-reads VIP state on each resume. VIP users get the record tip and a 130dp bottom area with
     * the trial bar hidden; other users get the trial bar in a 156dp bottom area.
     */
    override fun onResume() {
        super.onResume()

        // The ViewModel refresh runs before the VIP check on every resume.
        recordViewModel.refresh()
        isVip = VipManager.isVip()
        if (isVip) {
            bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvRecordTip.visibility = View.VISIBLE
        } else {
            bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvRecordTip.visibility = View.GONE
        }

        try {
            val layoutParams1: RelativeLayout.LayoutParams =
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottom.layoutParams as RelativeLayout.LayoutParams

            val layoutParams2: RelativeLayout.LayoutParams =
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottomRecord.layoutParams as RelativeLayout.LayoutParams

            val layoutParams3: RelativeLayout.LayoutParams =
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlContent.layoutParams as RelativeLayout.LayoutParams

            if (isVip) {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottomTrial.visibility = View.GONE
                layoutParams1.height = DensityUtils.dp2px(130f).toInt()
            } else {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottomTrial.visibility = View.VISIBLE
                layoutParams1.height = DensityUtils.dp2px(156f).toInt()
            }

            // The changed params are assigned back so the new height takes effect.
            bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingRlBottom.layoutParams = layoutParams1
        } catch (e: Throwable) {
            Logger.error("Utils.runSafety", e)
        }

        // Scenes load once per activity: from `SceneProvider.cachedScenes`, else from JSON stored
        // in preferences, else none. Whatever is found, including null, is written back to the
        // cache.
        if (scenes.isEmpty()) {
            var data: List<AsrXScene>? = SceneProvider.cachedScenes
            if (data.isNullOrEmpty()) {
                val json: String? = SpProvider.getString("sp_asr_scene_key", null)
                if (json.isNullOrEmpty()) {
                    data = null
                } else {
                    try {
                        // Unparseable JSON is logged and yields no scenes instead of failing the
                        // resume.
                        data = GsonUtils.instance().fromJson<List<AsrXScene>>(json, SceneListTypeToken().type)
                    } catch (e: Throwable) {
                        Logger.error("Utils.runSafety", e)
                        data = null
                    }
                }
                SceneProvider.cachedScenes = data
            }
            val scenesList: List<AsrXScene>? = data

            if (scenesList != null) {
                scenes = scenesList as ArrayList<AsrXScene>
                if (scenes.isNotEmpty()) {
                    // 初始化二级、三级数据
                    if (scenes.size > 0) {
                        // Example: scenes [A] where A has items [B], and B has items [C, D], gives
                        // `secondScenes` [[B]] and `thirdScenes` [[[C, D]]].
                        for (i in 0 until scenes.size) {

                            val xData: ArrayList<AsrXXScene> = ArrayList()
                            val yData: ArrayList<ArrayList<AsrXXXScene>> = ArrayList()
                            // A top-level scene with no items adds empty lists to secondScenes and
                            // thirdScenes.
                            if (!scenes[i].items.isNullOrEmpty()) {
                                for (j in 0 until scenes[i].items.size) {
                                    xData.add(scenes[i].items[j])
                                    val zData: ArrayList<AsrXXXScene> = ArrayList()
                                    zData.addAll(scenes[i].items[j].items)
                                    yData.add(zData)
                                }
                            }
                            // One entry per top-level scene is added to both lists, so their
                            // indices stay aligned with `scenes`.
                            secondScenes.add(xData)
                            thirdScenes.add(yData)
                        }
                    }
                }
            }
        }
    }

    // 录音转写
    val recordingManagerLazy = lazy { RecordingManager() }
    /**
     * Lazy getter: the manager is created on first use, which can be the `deletePcmFiles` call in
     * `initViews`.
     */
    val recordingManager: RecordingManager
        get() = recordingManagerLazy.value

    // 语音转写界面回调
    val handler: Handler = Handler(Looper.myLooper()!!)
    // 智能降噪
    var noiseEnabled: Boolean = true
    /**
     * Created on first use, either by the noise toggle or when recording starts with noise
     * reduction on.
     */
    val noiseReducerLazy = lazy { NoiseReducer() }
    val noiseReducer: NoiseReducer
        get() = noiseReducerLazy.value

    /**
     * Starts the transcriber at most once until `transcriberStarted` is cleared;
     * `SceneSelectListener` clears it so the next call starts a fresh one. If `startTranscriber`
     * returns false, the flag stays false and the next call tries again.
     */
    fun initTranscriber() {
        if (!transcriberStarted) {
            transcriberStarted = recordingManager.startTranscriber(this@RealTimeRecordingActivity, handler, null, false)
            // The listener is set whenever a start is attempted. Each callback is posted through
            // `runOnUiThread`, so the tasks that update text and volume run on the UI thread.
            recordingManager.setTranscriberListener(object : TranscriberListener {
                override fun onSentenceEnd(asrSentence: AsrSentence?) {
                    runOnUiThread(SentenceEndTask(this, this@RealTimeRecordingActivity, asrSentence))
                }

                override fun onSentencePartial(asrSentence: AsrSentence?) {
                    Logger.debug(logTag, "initTranscriber asrSentence")
                    runOnUiThread(SentencePartialTask(this, this@RealTimeRecordingActivity, asrSentence))
                }

                override fun onVolume(volume: Double) {
                    runOnUiThread(VolumeTask(this, this@RealTimeRecordingActivity, volume))
                }
            })
        }
    }

    /**
     * Applies the current status. NONE and READY show the tip and keep editing off; START begins a
     * new recording; PAUSE and RESUME pause or continue it. The caller sets `status` first, and
     * this method never changes it.
     */
    fun updateRecordingUi() {
        when (status) {
            RecordStatus.STATUS_NONE -> {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingLlTip.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = false
            }
            RecordStatus.STATUS_READY -> {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingLlTip.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = false
            }
            // Only START and PAUSE log a statistics event; RESUME does not.
            RecordStatus.STATUS_START -> {
                val eventId = "ssyzz_beginaudio"
                val sub = ""
                try {
                    if (!eventId.isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(eventId, sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingLlTip.visibility = View.GONE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = true

                // The title is built from the start time to the millisecond, so each START names a
                // new recording. RESUME passes the same title again.
                val millis: Long = System.currentTimeMillis()
                startTimeMillis = millis
                recordTitle = "实时音转字" + DateUtils.format(millis, "yyyyMMddHHmmssSSS")

                // A failure to start only shows a toast. Noise reduction attaches to the new
                // AudioRecord session when one exists and noise reduction is on.
                try {
                    recordingManager.startRecording(recordTitle)
                    val record: AudioRecord? = recordingManager.getAudioRecord()
                    if (record != null && noiseEnabled) {
                        noiseReducer.start(record.audioSessionId)
                    }
                } catch (e: Exception) {
                    ToastUtils.show("录音失败!")
                }

                // Trial tracking starts with each new recording, whatever the VIP state.
                vipTrialManagerLazy.value.startTrial(1)

                // The timer is reset and based on `elapsedRealtime` before starting, so its count
                // begins at this START.
                recordTimer?.reset()
                recordTimer?.setBaseTime(SystemClock.elapsedRealtime())
                recordTimer?.start()

                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.setVoiceType(RecordVoiceWaveView.EnVoiceType.RECORD_AND_TRANSLATE)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.isRecording = true
                // `moveOffset` returns to 0 so the wave view draws from its start for the new
                // recording.
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.moveOffset = 0
            }
            // PAUSE keeps the text editable and puts the cursor after the trimmed text, so the
            // user can correct the transcript while paused.
            RecordStatus.STATUS_PAUSE -> {
                val eventId = "ssyzz_zantingaudio"
                val sub = ""
                try {
                    if (!eventId.isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.info("BaiduStatManager", "onEvent->$eventId, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, eventId, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(eventId, sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvRecordStatus.setImageResource(R.mipmap.icon_record_play_bg)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = true
                // The trimmed length is never longer than the full text, so the selection index
                // stays within the text.
                var edText: String = ""
                if (bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.text != null) {
                    edText = bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.text.toString().trim()
                }

                try {
                    bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.requestFocus()
                    bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.setSelection(edText.length)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }

                // The manager and the timer are paused together, so the recorded audio and the
                // shown time stop at the same point.
                recordingManager.pause()
                recordTimer?.pause()

                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.isRecording = false
            }
            RecordStatus.STATUS_RESUME -> {
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingIvRecordStatus.setImageResource(R.mipmap.icon_record_pause_bg)
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvCopy.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingTvSave.visibility = View.VISIBLE
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.isEnabled = true
                // The title set at START is passed again, so resumed audio goes with the same
                // recording name.
                recordingManager.resume(recordTitle)
                recordTimer?.resume()
                bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingWavView.isRecording = true
            }
        }
    }

    /**
     * The ViewModel is scoped to this activity's store and shared with the observers registered in
     * `initViews`.
     */
    val recordViewModelLazy = ViewModelLazy(RecordViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    val recordViewModel: RecordViewModel by recordViewModelLazy
    /**
     * Set at each START; it is the same millisecond value used in `recordTitle`.
     */
    var startTimeMillis: Long = 0L
    /**
     * Last tick delta seen by a VIP session; `saveRecording` reports `lastElapsed - segmentStart`
     * and then zeroes it.
     */
    var lastElapsed: Long = 0L
    // 实时语音转写结果
    var transcriberText: TranscriberText = TranscriberText()
    /**
     * Gets every finished sentence, with no line breaks added.
     */
    var finalText: String = ""
    /**
     * The displayed form of the finished text, with a line break after each run of at least 200
     * characters of `pendingText`.
     */
    var committedText: String = ""
    /**
     * The unfinished sentence shown after `committedText`; it is replaced by each partial result
     * and cleared when a sentence ends.
     */
    var partialText: String = ""
    /**
     * Each finished sentence is kept once, checked with `contains`.
     */
    val sentences: ArrayList<AsrSentence> = ArrayList()
    /**
     * Counts the characters since the last inserted line break. It becomes null after a break and
     * restarts as empty on the next sentence.
     */
    var pendingText: String? = ""
    // 录音标题
    var recordTitle: String = ""
    // 保存路径
    var savedPath: String? = ""
    // 实时语音转写结果
    var recordedText: String? = ""

    // 去VIP弹窗
    val vipDialogManagerLazy = lazy { VipDialogManager() }
    // 试用弹窗
    val vipTrialManagerLazy = lazy { VipTrialManager() }
    /**
     * Loaded in `initData` with a linear interpolator.
     */
    var rotateAnimation: Animation? = null

    // vip相关变量
    var isVip: Boolean = false
    // 分段上报时用的变量
    val vipDosageManagerLazy = lazy { VipDosageManager() }
    /**
     * Length of the next usage segment. It starts at 5, grows by 1 per report and is capped at 60.
     * Nothing in this class resets it, so it keeps its value across saves.
     */
    var reportInterval: Long = 5L
    /**
     * Created in `initViews` and released in `onPerformDestroy`; the `?.` calls do nothing while
     * it is null.
     */
    var recordTimer: RecordTimer? = null
    /**
     * Delta at which the current split segment began; it is compared with the stored split length
     * on each tick.
     */
    var singleRecordStart: Long = 0L
    /**
     * Delta at which the current usage segment began.
     */
    var segmentStart: Long = 0L
    /**
     * Sentences transcribed since the last usage report; logged with each report and then cleared.
     */
    var segmentText: String? = null


    /**
     * Restores the default trial labels, which show before the countdown and again after 60.
     */
    fun resetTrialText() {
        bindingOf(this@RealTimeRecordingActivity).actTextToAudioTvBottomTrialDesc.text = resources?.getString(R.string.trial_real_recording_desc_text1)
        bindingOf(this@RealTimeRecordingActivity).actTextToAudioTvBottomTrialTime.text = "60秒"
    }

    /**
     * Pauses an active recording before asking. With no text the screen closes at once. Confirming
     * deletes the file at `savedPath` when it is set; if the immediate delete fails, deletion at
     * JVM exit is requested instead.
     */
    fun confirmExit() {
        if (status == RecordStatus.STATUS_START || status == RecordStatus.STATUS_PAUSE || status == RecordStatus.STATUS_RESUME) {
            status = RecordStatus.STATUS_PAUSE
            updateRecordingUi()
        }

        val text: String? = bindingOf(this@RealTimeRecordingActivity).actRealTimeRecordingEditContainer.text?.toString()?.trim()
        if (!text.isNullOrEmpty()) {
            val dialog = CommonConfirmDialog()
            dialog.setContent("当前录音未保存，确定要退出吗？")
            dialog.setOnCommonDialogListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    val path: String? = savedPath
                    if (path != null) {
                        try {
                            val file: File = File(path)
                            if (!file.delete()) {
                                file.deleteOnExit()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    ActivityUtils.finish(this@RealTimeRecordingActivity)
                }
            })
            dialog.show(supportFragmentManager, "tip_save")

        } else {
            ActivityUtils.finish(this@RealTimeRecordingActivity)
        }
    }

    /**
     * The back key goes through `confirmExit` and is consumed, so the system never finishes the
     * activity directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * At most one loading dialog is held. Showing a new one replaces the previous one, and
     * dismissing clears the field; both do nothing once the activity is no longer alive.
     */
    var loadingDialog: CommonLoadingDialog? = null
    fun showLoadingDialog() {
        if (!isActivityAlive()) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
        // Taps outside the dialog do not close it, so it stays up until `dismissLoading` is
        // called.
        loadingDialog = CommonLoadingDialog()
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setContent("正在保存")
        loadingDialog?.show(supportFragmentManager, "recording")
    }

    fun dismissLoading() {
        if (!isActivityAlive()) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }


    /**
     * Returns silently when no scenes have loaded. `showSecond` becomes the builder's linkage, and
     * `showThird` becomes the listener's restart flag. The current scene's indices preselect the
     * picker, or 0 each when there is no scene.
     */
    fun showAsrScene(showSecond: Boolean, showThird: Boolean) {
        if (scenes.isEmpty()) {
            return
        }

        val listener = SceneSelectListener(showThird, this@RealTimeRecordingActivity)

        val dialogBuilder = SceneDialogBuilder(1)
        dialogBuilder.context = this@RealTimeRecordingActivity
        dialogBuilder.pickerListener = listener
        dialogBuilder.titleSize = 13
        dialogBuilder.option1 = sceneData?.option1 ?: DEFAULT_INT
        dialogBuilder.option2 = sceneData?.option2 ?: DEFAULT_INT
        dialogBuilder.option3 = sceneData?.option3 ?: DEFAULT_INT
        dialogBuilder.textAlign = 0
        dialogBuilder.dividerColor = Color.parseColor("#1B86FE")
        dialogBuilder.contentSize = 15
        dialogBuilder.lineSpace = 2.5f
        dialogBuilder.cyclic = true
        dialogBuilder.linkage = showSecond

        val sceneDialog = SceneDialog<Any>(dialogBuilder)
        // The three lists are passed together so a selection's indices map straight back into them
        // in `SceneSelectListener`.
        sceneDialog.setData(scenes, secondScenes, thirdScenes)
        sceneDialog.show()
    }

    companion object {
        /**
         * Fallback picker index used when no scene is stored.
         */
        const val DEFAULT_INT: Int = 0

        // 录音开始/暂停点击回调
        @JvmStatic
        fun onRecordClick(activity: RealTimeRecordingActivity) {
            // Only a tap from NONE or READY, the start of a session, is counted as a start for
            // statistics.
            if (activity.status == RecordStatus.STATUS_NONE || activity.status == RecordStatus.STATUS_READY) {
                Logger.debug("StatisticsManager", "onClickEvent->" + "sszx_lybutton")
                try {
                    StatHelper.onEvent("sszx_lybutton", null)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                StatTracker.setStarted(true)
            }

            // Without a network connection, the tap ends with a toast. Otherwise permissions are
            // requested, and `StartRecordingAction` for this activity is handed to the callback.
            if (!(NetworkUtils.isConnected(activity))) {
                ToastUtils.show("请连接网络")
                return
            } else {
                PermissionUtils.requestPermissions(
                    activity.permissionHelperLazy.value.context,
                    PermissionHelper.PERMISSIONS,
                    PermissionCallback(
                        StartRecordingAction(activity)
                    )
                )
            }
        }

        // 录音文字保存
        @JvmStatic
        fun saveRecording(activity: RealTimeRecordingActivity) {
            // Recording is paused before saving, so the audio and text stop changing during
            // conversion.
            if (activity.status != RecordStatus.STATUS_PAUSE) {
                activity.status = RecordStatus.STATUS_PAUSE
                activity.updateRecordingUi()
            }

            // `recordedText` and `recordTitle` gate the save. The title is set in the START branch
            // of `updateRecordingUi`, so it stays empty until a recording has started.
            if (!activity.recordedText.isNullOrEmpty()) {
                val title: String = activity.recordTitle
                if (title.isNotEmpty()) {
                    // The text is read now, before the async conversion, so edits made afterwards
                    // are not saved.
                    var text: String? = bindingOf(activity).actRealTimeRecordingEditContainer.text?.toString()?.trim()
                    val fileName: String = activity.recordingManager.createFileName()
                    // `savedPath` keeps the file name so `confirmExit` can delete it if the user
                    // leaves.
                    activity.savedPath = fileName
                    try {
                        // The final usage report covers the segment since the last report, e.g.
                        // `lastElapsed` 47 with `segmentStart` 42 reports 5. The counters are
                        // reset even if the conversion later fails.
                        val delta: Long = activity.lastElapsed - activity.segmentStart
                        activity.vipDosageManagerLazy.value.report(1, delta.toInt(), 0, 0)

                        Logger.debug(activity.logTag, "this report seconds save--->$delta")
                        Logger.debug(activity.logTag, "this report content save--->" + activity.segmentText)
                        activity.segmentText = null
                        activity.lastElapsed = 0L
                        activity.segmentStart = 0L
                        activity.singleRecordStart = 0L

                        val folderPath: String = activity.recordingManager.getFolderPath()
                        // The loading dialog appears only when the folder exists and the name is
                        // not empty; otherwise only a toast is shown.
                        if (FileUtils.exists(folderPath) && fileName.isNotEmpty()) {
                            activity.showLoadingDialog()

                            val mp3Path = Mp3Converter.outputPath(folderPath, fileName)

                            // Conversion callback. On success, the PCM is deleted and the save
                            // runs on an io thread. On failure, the loading dialog is dismissed on
                            // the UI thread.
                            Mp3Converter.convert(mp3Path) { success ->
                                if (success) {
                                    Logger.debug(activity.logTag, "pcmToMp3 onFinish")
                                    Mp3Converter.deletePcm(fileName)
                                    val viewModel = activity.recordViewModel
                                    // `isDuring` and `resultP` are passed to both `SaveObservable`
                                    // and `SaveSuccessConsumer`, linking the save step to its
                                    // result handler.
                                    val isDuring: Ref.BooleanRef = Ref.BooleanRef()
                                    val resultP = Ref.ObjectRef<Any>()

                                    if (!title.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
                                        val saveFile = File(fileName)
                                        // A missing file after conversion is reported through the
                                        // ViewModel instead of a toast.
                                        if (!FileUtils.exists(fileName)) {
                                            viewModel.postError("保存失败")
                                        } else {
                                            val recordTarget = 1
                                            val checkedText = text
                                            val onSubscribe = SaveObservable(resultP, recordTarget, title, saveFile, fileName, checkedText, isDuring)

                                            val onNext = SaveSuccessConsumer(isDuring, viewModel, resultP)
                                            val onError = SaveErrorConsumer(viewModel)
                                            // `subscribeOn(io)` runs the `SaveObservable` work off
                                            // the main thread, and `observeOn(main)` delivers
                                            // success and error to the UI thread.
                                            ObservableCreate(onSubscribe)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                                        }
                                    } else {
                                        viewModel.postError("保存失败")
                                    }
                                } else {
                                    Logger.debug(activity.logTag, "pcmToMp3 onError")
                                    activity.runOnUiThread { activity.dismissLoading() }
                                    ToastUtils.show("保存失败")
                                }
                            }
                        } else {
                            ToastUtils.show("保存失败!")
                        }
                    } catch (e: Exception) {
                        ToastUtils.show("保存失败")
                    }
                } else {
                    ToastUtils.show("文件名不能为空")
                }
            } else {
                ToastUtils.show("请确认已录音")
            }
        }

        @JvmStatic
        fun bindingOf(activity: RealTimeRecordingActivity): ActivityRealTimeRecordingBinding {
            // Casts the base class's binding; the cast holds because `inflateBinding` returns this
            // type.
            return activity.binding as ActivityRealTimeRecordingBinding
        }

        /**
         * Shows the trial completion dialog only while the activity is alive; exceptions are only
         * printed.
         */
        @JvmStatic
        fun showCompleteDialog(activity: RealTimeRecordingActivity) {
            try {
                if (activity.isActivityAlive()) {
                    val title = activity.getString(R.string.dialog_common_tip_record_complete)
                    val confirm = activity.getString(R.string.dialog_common_tip_confirm_real_recording)
                    activity.vipTrialManagerLazy.value.showDialog(1, activity, TrialDialogListener(activity), title, confirm)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 切换录音状态并刷新界面
        @JvmStatic
        fun toggleRecordStatus(activity: RealTimeRecordingActivity) {
            // `initTranscriber` runs before the status change, so a transcriber start is attempted
            // before recording begins or resumes.
            activity.initTranscriber()

            // Cycle: NONE or READY goes to START, START to PAUSE, PAUSE to RESUME and RESUME to
            // PAUSE. After the first start, the button alternates between PAUSE and RESUME.
            val status: RecordStatus = when (activity.status) {
                RecordStatus.STATUS_NONE, RecordStatus.STATUS_READY -> RecordStatus.STATUS_START
                RecordStatus.STATUS_START -> RecordStatus.STATUS_PAUSE
                RecordStatus.STATUS_PAUSE -> RecordStatus.STATUS_RESUME
                RecordStatus.STATUS_RESUME -> RecordStatus.STATUS_PAUSE
            }
            activity.status = status
            activity.updateRecordingUi()
        }

        /**
         * Appends a finished sentence to every text buffer, inserts line breaks and posts the
         * committed text; a null sentence changes nothing.
         */
        @JvmStatic
        fun onSentenceEnd(activity: RealTimeRecordingActivity, sentence: AsrSentence?) {
            if (null != sentence) {

                Log.e("TranscriberSentenceEnd", "asrSentence:" + sentence.text)
                activity.finalText = activity.finalText + sentence.text
                // A null `String?` would concatenate as the word "null", so an empty buffer is set
                // to "" before appending.
                if (activity.segmentText.isNullOrEmpty()) {
                    activity.segmentText = ""
                }

                activity.segmentText = activity.segmentText + sentence.text

                if (activity.pendingText.isNullOrEmpty()) {
                    activity.pendingText = ""
                }
                activity.pendingText = activity.pendingText + sentence.text

                activity.committedText = activity.committedText + sentence.text
                // 每累计200字换行
                if (activity.pendingText != null) {
                    // Example: `pendingText` at 190 plus a 15-character sentence makes 205, so a
                    // line break is added after that sentence and `pendingText` is cleared.
                    if (activity.pendingText!!.length >= 200) {
                        activity.pendingText = null
                        activity.committedText = activity.committedText + "\r\n"
                    }
                }

                activity.transcriberText.text = activity.committedText
                // The finished sentence now lives in `committedText`, so the partial buffer is
                // cleared.
                activity.partialText = ""
                // The same `TranscriberText` instance is changed and posted each time.
                activity.recordViewModel.finalTextData.value = activity.transcriberText

                if (!activity.sentences.contains(sentence)) {
                    activity.sentences.add(sentence)
                }
            }
        }

        /**
         * Shows `committedText` followed by the current partial. Each partial replaces the
         * previous one: partials "he" then "hello" end as `committedText` plus "hello".
         */
        @JvmStatic
        fun onSentencePartial(activity: RealTimeRecordingActivity, sentence: AsrSentence?) {
            if (null != sentence) {
                activity.partialText = sentence.text
                Log.e(activity.logTag, "sentence:" + sentence.text)
                activity.transcriberText.text = activity.committedText + activity.partialText
                activity.recordViewModel.partialTextData.value = activity.transcriberText
            }
        }
    }
}
