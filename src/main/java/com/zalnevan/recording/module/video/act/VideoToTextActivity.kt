/*
 * Lists video files and starts a video-to-text job for a chosen one, after checks on storage
 * permission, network, the file itself and subscription or trial status. initViews binds the
 * LiveData of two activity-scoped view models (import and text) to observer classes built with
 * this activity, wires the import, playback and per-item click handlers, and ends by showing the
 * loading view and calling loadTexts. onResume re-reads isVip, which the item action reads later,
 * so the gate always uses the status from the latest resume. selectedVideo, selectedScene and
 * pendingIndex are public, mutable and shared with the helper classes that receive this activity,
 * and resetState clears them and releases the executor.
 */
package com.zalnevan.recording.module.video.act

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zalnevan.recording.common.rxevent.DBVideoChangedEvent
import com.zalnevan.recording.common.rxevent.VideoImportSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.audio.executor.ObraViaExecutor
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.video.play.VideoPlayActivity
import com.zalnevan.recording.module.video.videoimport.act.VideoImportActivity
import com.zalnevan.recording.module.video.videoimport.data.VideoFile
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import core.app.recorder.base.adapter.AudioListDataSource
import core.app.recorder.base.utils.FileUtils
import core.app.recorder.databinding.ActivityVideoToTextBinding
import core.app.recorder.data.model.convert.ToTextViewModel
import core.app.recorder.data.vip.VipTrialManager
import core.app.recorder.module.scene.SceneProvider
import core.app.recorder.module.audio.scene.AudioToTextSceneManager
import core.app.recorder.module.account.VipManager
import core.app.recorder.module.audioimport.AudioImportManager
import core.app.recorder.module.flag.ClickFlagManager
import core.app.recorder.module.video.act.DbVideoChangedHandler
import core.app.recorder.module.video.act.DosageCallback
import core.app.recorder.module.video.act.ImportErrorObserver
import core.app.recorder.module.video.act.ImportProgressObserver
import core.app.recorder.module.video.act.ImportStateObserver
import core.app.recorder.module.video.act.PermissionCheckTask
import core.app.recorder.module.video.act.TextDoneObserver
import core.app.recorder.module.video.act.TextErrorObserver
import core.app.recorder.module.video.act.TextProgressObserver
import core.app.recorder.module.video.act.TextStateObserver
import core.app.recorder.module.video.act.TrialConfirmAction
import core.app.recorder.module.video.act.VideoImportSuccessHandler
import core.app.recorder.module.video.data.viewmodel.VideoViewModel
import core.app.recorder.module.video.act.adapter.VideoToTextAdapter
import core.app.recorder.module.vip.dosage.VipDosageManager
import core.app.recorder.module.permission.PermissionHelper
import core.app.stats.StatisticsManager
import core.common.kit.click.SafeClickListener
import core.common.kit.event.RxEventBus
import core.common.kit.log.Logger
import core.common.kit.res.ResourceUtils
import core.common.kit.utils.NetworkUtils
import core.common.kit.utils.ToastUtils

class VideoToTextActivity : KiiBaseActivity() {
    val TAG = "VideoToTextActivity"

    /**
     * 选择的视频文件
     */
    var selectedVideo: VideoFile? = null

    var selectedAudio: AudioFile? = null

    /**
     * 选择的场景
     */
    var selectedScene: SceneData? = null

    /**
     * Set back to 0 at the start of every item action and in resetState.
     */
    var pendingIndex: Int = 0

    /**
     * 是否为订阅用户
     */
    var isVip: Boolean = false

    /**
     * The lazy members are built on first access, so obraViaExecutor is first created by whichever
     * of the scene listener, initViews or resetState touches it first.
     */
    val permissionHelper by lazy { PermissionHelper(this) }
    val audioImportManager by lazy { AudioImportManager() }
    val obraViaExecutor by lazy { ObraViaExecutor(this) }
    /**
     * Both view models come from viewModels(), so they are scoped to this activity and survive
     * configuration changes, unlike the lazy managers.
     */
    val importViewModel by viewModels<ToTextViewModel>()
    val vipTrialManager by lazy { VipTrialManager() }
    val obraViaSceneManager by lazy { AudioToTextSceneManager() }
    val vipDosageManager by lazy { VipDosageManager() }
    val textViewModel by viewModels<VideoViewModel>()

    /**
     * 列表显示
     */
    var adapter: VideoToTextAdapter? = null

    /**
     * Depends on the private viewBinding cast, so inflateBinding must have produced the binding
     * first.
     */
    override fun getStatusView(): View {
        return viewBinding.actVideoToTextStatusView
    }

    /**
     * Only cleared in dismissLoadingDialog.
     */
    var loadingDialog: CommonLoadingDialog? = null

    /**
     * 复写inflateBinding
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Must stay ActivityVideoToTextBinding, because the private viewBinding getter casts
        // binding to this type and any other type fails on first use.
        return ActivityVideoToTextBinding.inflate(inflater)
    }

    /**
     * 注册RxEvents
     */
    override fun registerRxEvents() {
        // Both subscriptions name this activity as owner, and each handler is built with the
        // activity so it can act on its fields and views.
        RxEventBus.subscribe(
            this@VideoToTextActivity,
            DBVideoChangedEvent::class.java,
            DbVideoChangedHandler(this)
        )
        RxEventBus.subscribe(
            this@VideoToTextActivity,
            VideoImportSuccessEvent::class.java,
            VideoImportSuccessHandler(this)
        )
    }

    /**
     * 初始化控件
     */
    override fun initViews() {
        // 导入部分
        importViewModel.stateData.observe(this, ImportStateObserver(this))
        // Each observer is bound with this activity as lifecycle owner, so LiveData delivers only
        // while it is started and drops the observer on destroy.
        importViewModel.errorData.observe(this, ImportErrorObserver(this))
        importViewModel.progressData.observe(this, ImportProgressObserver(this))

        // 文本处理
        textViewModel.textStateData.observe(this, TextStateObserver(this))
        textViewModel.textErrorData.observe(this, TextErrorObserver(this))
        textViewModel.textProgressData.observe(this, TextProgressObserver(this))
        textViewModel.textDoneData.observe(this, TextDoneObserver(this))

        // 场景切换
        obraViaSceneManager.sceneChangeListener = object :
                AudioToTextSceneManager.SceneChangeListener {
            // Stores the new scene, releases the executor only when it reports itself initialized,
            // then reloads the import file list; reading obraViaExecutor here can itself create it
            // through lazy.
            override fun onSceneChange(scene: SceneData) {
                selectedScene = scene
                if (obraViaExecutor.isInitialized) {
                    obraViaExecutor.release()
                }
                importViewModel.loadFiles()
            }
        }
        // 返回
        viewBinding.actVideoToTextIvBack.setOnClickListener(BackClickListener())
        // 中间导入
        viewBinding.actVideoToTextImport.setOnClickListener(object : SafeClickListener() {
            // Grant state is checked again with hasPermission inside the callback instead of
            // trusting it; only then is VideoImportActivity started with the same source tag the
            // title button uses.
            override fun onSingleClick(v: View) {
                permissionHelper.doActionWithStoragePermission(
                    object : PermissionHelper.PermissionResultListener {
                        override fun onResult(permission: String) {
                            if (permissionHelper.hasPermission()) {
                                VideoImportActivity.start(this@VideoToTextActivity, "intent_source_from_audio_to_text")
                            } else {
                                ToastUtils.show("请手动开启存储权限")
                            }
                        }
                    })
            }
        })
        // 标题栏导入
        viewBinding.actVideoToTextTitleImport.setOnClickListener(object : SafeClickListener() {
            // Same flow as the centre import button, with the same source tag and the same toast
            // on refusal.
            override fun onSingleClick(v: View) {
                permissionHelper.doActionWithStoragePermission(object :
                    PermissionHelper.PermissionResultListener {
                    override fun onResult(permission: String) {
                        if (permissionHelper.hasPermission()) {
                            VideoImportActivity.start(this@VideoToTextActivity, "intent_source_from_audio_to_text")
                        } else {
                            ToastUtils.show("请手动开启存储权限")
                        }
                    }
                })
            }
        })
        // 列表显示
        adapter = VideoToTextAdapter(this@VideoToTextActivity, mutableListOf())
        // Change animations are turned off so rows updated in place are redrawn without the
        // cross-fade; the cast assumes the RecyclerView still has its DefaultItemAnimator.
        viewBinding.actVideoToTextRv.layoutManager = LinearLayoutManager(this@VideoToTextActivity)
        (viewBinding.actVideoToTextRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        viewBinding.actVideoToTextRv.adapter = adapter
        // A row click plays the file: a null item is ignored, and a file missing on disk shows a
        // toast and returns before VideoPlayActivity is started.
        adapter?.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.let { flowAdapter ->
                    val item = flowAdapter.getItem(position) as VideoFile?
                    if (item != null) {
                        if (!FileUtils.isFileExists(item.filePath)) {
                            ToastUtils.show("")
                            return
                        }
                        VideoPlayActivity.start(item.fileName, item.filePath, this@VideoToTextActivity)
                    }
                }
            }
        }
        adapter?.itemActionListener = object :
            VideoToTextAdapter.OnItemActionListener {
            // Gates a conversion in order: permission, network, duration of at least 1000 ms, file
            // on disk, then subscriber or trial path; each failure shows a toast and stops.
            override fun onItemAction(file: VideoFile?, action: Int) {
                this@VideoToTextActivity.pendingIndex = 0
                if (0 == 0) {
                    Logger.d("StatisticsManager", "onClickEvent->" + "")
                    try {
                        StatisticsManager.onClickEvent("", null)
                    } catch (e: Throwable) {
                        Logger.e("Utils.runSafety", e)
                    }
                }
                // The click flag is set before the permission request, so it is set even when a
                // later check rejects the action.
                ClickFlagManager.setClicked(true)
                permissionHelper.doActionWithStoragePermission(object : PermissionHelper.PermissionResultListener {
                    override fun onResult(permission: String) {
                        if (!permissionHelper.hasPermission()) {
                            ToastUtils.show("请手动开启存储权限")
                            return
                        }
                        // selectedVideo is stored once permission is confirmed and before the
                        // network and file checks, so it stays set even if those checks fail.
                        this@VideoToTextActivity.selectedVideo = file
                        if (!NetworkUtils.isConnected(this@VideoToTextActivity)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                        } else {
                            // A null file or duration becomes 0 and so fails the 1000 ms check;
                            // for example 800 ms is rejected and 1000 ms passes.
                            val duration = file?.duration ?: 0L
                            if (duration < 1000) {
                                ToastUtils.show("")
                            } else if (!FileUtils.isFileExists(file?.filePath)) {
                                ToastUtils.show("")
                            } else {
                                // One minute inclusive: 60000 ms counts as shorter, 60001 ms does
                                // not.
                                val isShorter = duration <= 60000L
                                // isVip holds the value read in the last onResume.
                                if (this@VideoToTextActivity.isVip) {
                                    consumeVipDosage(this@VideoToTextActivity)
                                } else {
                                    // For non-subscribers, a granted trial consumes dosage
                                    // directly for short videos and shows the trial-limit dialog
                                    // for longer ones; a refused trial opens the recharge page.
                                    // Code 16 is the same value passed to showTrialDialog and
                                    // consume.
                                    vipTrialManager.requestTrial(
                                        16,
                                        object : VipTrialManager.VipTrialResultListener {
                                            override fun onVipResult(isTrial: Boolean, status: Int) {
                                                if (isTrial) {
                                                    if (isShorter) {
                                                        consumeVipDosage(this@VideoToTextActivity)
                                                    } else {
                                                        // The dialog is shown only while the activity is
                                                        // alive, since this result arrives through a
                                                        // callback.
                                                        if (this@VideoToTextActivity.isAlive()) {
                                                            val trialLimitText: String =
                                                                resources.getString(R.string.dialog_common_tip_trial_limit)
                                                            val confirmText: String =
                                                                resources.getString(R.string.dialog_common_tip_confirm_audio_to_text)
                                                            vipTrialManager.showTrialDialog(
                                                                16,
                                                                this@VideoToTextActivity,
                                                                TrialConfirmAction(this@VideoToTextActivity),
                                                                trialLimitText,
                                                                confirmText
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    VipRechargeActivity.startFromPay(this@VideoToTextActivity, "")
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    }
                })
            }
        }
        // Opens recharge with its own source tag; onResume shows this banner only to
        // non-subscribers.
        viewBinding.actVideoToTextRlBottomTrial.setOnClickListener(object : SafeClickListener() {
            override fun onSingleClick(v: View) {
                VipRechargeActivity.startFromPay(this@VideoToTextActivity, "video_to_text_ypzx_db")
            }
        })
        obraViaExecutor.isCallbackReusable = false
        // Initial scene; the scene listener can replace it, and resetState sets it to null, not
        // back to this value.
        this.selectedScene = SceneProvider.getScene("video")
        // Loading shows while both the empty view and the list stay hidden until the text results
        // come in through the observers bound above.
        viewBinding.actVideoToTextLlLoading.visibility = View.VISIBLE
        viewBinding.rlVideoToTextRlEmpty.visibility = View.GONE
        viewBinding.actVideoToTextRv.visibility = View.GONE
        textViewModel.loadTexts()
    }

    /**
     * Returns silently when the activity is no longer alive; otherwise the task is posted and runs
     * later, not inside this call.
     */
    fun runAfterPermissionCheck(taskId: Int) {
        if (!isAlive()) return
        postRunnable(PermissionCheckTask(this@VideoToTextActivity, taskId))
    }

    /**
     * A nested class that holds no activity reference; it finishes whatever Activity the clicked
     * view's context is, and does nothing if that context is not an Activity.
     */
    class BackClickListener : SafeClickListener() {
        override fun onSingleClick(view: View) {
            (view.context as? Activity)?.finish()
        }
    }
    override fun onResume() {
        super.onResume()
        // Status is read again on each resume, so a purchase made on the recharge page applies
        // when the user comes back.
        isVip = VipManager.isVip()
        importViewModel.refresh()
        // Rebinds every row after the status and import refresh.
        adapter?.run { notifyDataSetChanged() }
        if (!isVip) {
            viewBinding.actVideoToTextRlBottomTrial.visibility = View.VISIBLE
        } else {
            viewBinding.actVideoToTextRlBottomTrial.visibility = View.GONE
        }
    }

    /**
     * All steps share one try, so if an early step throws, the later fields are not cleared; for
     * example a failing release leaves selectedVideo set.
     */
    override fun resetState() {
        try {
          dismissLoadingDialog()
          obraViaExecutor.release()
          selectedVideo = null
          selectedScene = null
          pendingIndex = 0
        } catch (e: Throwable) {
          Logger.e("Utils.runSafety", e)
        }
    }

    override fun useImmersiveStatusBar(): Boolean {
        return true
    }

    /**
     * Does nothing when the activity is not alive, leaving the reference in place; otherwise it
     * dismisses while allowing state loss, so it does not throw after onSaveInstanceState, and
     * nulls the field so a repeat call is a no-op.
     */
    fun dismissLoadingDialog() {
        if (!isAlive()) return
        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Casts the base class binding on every access; see inflateBinding.
     */
    private val viewBinding: ActivityVideoToTextBinding
        get() = binding as ActivityVideoToTextBinding

    private companion object {
        /**
         * Shared by the subscriber path and the short-video trial path; DosageCallback is given
         * the activity to handle the outcome of consuming with code 16.
         */
        fun consumeVipDosage(activity: VideoToTextActivity) {
            activity.vipDosageManager.consume(16, DosageCallback(activity))
        }
    }
}
