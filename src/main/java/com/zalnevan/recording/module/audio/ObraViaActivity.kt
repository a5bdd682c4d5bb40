/*
 * Shows a list of audio files for speech-to-text conversion and lets the user import audio, play
 * it, open results or start a conversion. onViewInitialized connects the view-model LiveData to
 * observer classes, sets the click handlers, configures the RecyclerView adapter, shows the
 * loading layout and then calls load(). A tap on an item goes through a series of gates: the file
 * must exist, converted files open the result screen, and unconverted ones need network, then VIP
 * or trial approval, before the scene picker appears. Picking a scene releases the executor and
 * reloads the list. onResume refreshes the list and re-reads the VIP flag that the tap handler
 * checks.
 */
package com.zalnevan.recording.module.audio

import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.audio.executor.ObraViaExecutor
import com.zalnevan.recording.module.audioimport.AudioImportActivity
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import core.app.recording.base.adapter.AudioListDataSource
import core.app.recording.base.util.FileUtils
import core.app.recording.databinding.ActivityAudioToTextBinding
import core.app.recording.feature.convert.viewmodel.ToTextViewModel
import core.app.recording.feature.trial.VipTrialManager
import core.app.recording.page.audio.AudioImportManager
import core.app.recording.page.audio.AudioPlayer
import core.app.recording.page.permission.PermissionHelper
import core.app.recording.page.permission.PermissionRequest
import core.app.recording.page.record.UsageRecorder
import core.app.recording.page.scene.SceneProvider
import core.app.recording.page.totext.ConvertResultObserver
import core.app.recording.page.totext.DbAudioChangedSubscriber
import core.app.recording.page.totext.DeleteResultObserver
import core.app.recording.page.totext.FileListObserver
import core.app.recording.page.totext.OperateSuccessSubscriber
import core.app.recording.page.totext.RecordingStateObserver
import core.app.recording.page.totext.RenameResultObserver
import core.app.recording.page.totext.TrialDialogCallback
import core.app.recording.page.totext.WorkerCallback
import core.app.recording.page.totext.adapter.AudioToTextAdapter
import core.app.recording.page.totext.manager.AudioToTextSceneManager
import core.app.recording.page.totext.manager.TextResultHolder
import core.app.recording.page.totext.manager.TextResultManager
import core.app.recording.page.totext.viewmodel.TextResultViewModel
import core.app.recording.page.vip.VipManager
import core.app.stats.EventReporter
import core.common.kit.click.SafeClickListener
import core.common.kit.event.RxEventBus
import core.common.kit.log.Logger
import core.common.kit.permission.PermissionUtils
import core.common.kit.res.ResourceUtils
import core.common.kit.ui.activity.ActivityUtils
import core.common.kit.utils.ActivityNavigator
import core.common.kit.utils.NetworkUtils
import core.common.kit.utils.ToastUtils
import core.common.kit.utils.runSafety

/**
 * des 音频转文字页面
 */
class ObraViaActivity : KiiBaseActivity<ViewBinding>() {

    private val TAG = "ObraViaActivity"

    /**
     * Player created on the first long-press in itemOperate and reused after that; it stays null
     * until then, which is why every use is null-checked. Item taps stop it when it is playing.
     */
    private var conversionTask: AudioPlayer? = null
    private var adapter: AudioToTextAdapter? = null

    // 文件选择
    private var selectedFile: AudioFile? = null

    /**
     * Starts as the "audio" scene from SceneProvider and is replaced whenever the scene picker
     * reports a selection; performDataRelease clears it.
     */
    private var selectedScene: SceneData? = null

    // VIP状态
    private var isVip: Boolean = false

    /**
     * Supplies loadingState, which RecordingStateObserver watches, and load(), which is called as
     * the last step of onViewInitialized.
     */
    private val viewModel: TextResultViewModel by viewModels()

    /**
     * Source of the file list plus the delete, rename and convert results. It is reloaded after a
     * scene change and refreshed on every onResume.
     */
    private val resultViewModel: ToTextViewModel by viewModels()


    // 权限请求
    private val permissionHelper by lazy { PermissionHelper(this) }

    private val audioImportManager by lazy { AudioImportManager() }

    // 音频处理
    private val obraViaExecutor by lazy { ObraViaExecutor(this) }

    private val textResultManager by lazy { TextResultManager() }

    // 试用和场景管理
    private val vipTrialManager by lazy { VipTrialManager() }
    /**
     * Its listener is assigned in onViewInitialized. It is shown directly for VIP users and
     * through VipTrialCallback for non-VIP users whose trial is granted.
     */
    private val obraViaSceneManager by lazy { AudioToTextSceneManager() }

    /**
     * Because obraViaExecutor is lazy, touching it here creates it if it was never used. The
     * player is released only if it exists, and both selections are dropped.
     */
    override fun performDataRelease() {
        runSafety {
            obraViaExecutor.release()
            conversionTask?.release()
            selectedFile = null
            selectedScene = null
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding =
        ActivityAudioToTextBinding.inflate(layoutInflater)

    /**
     * Both subscriptions use this activity as the owner, and each subscriber object gets the
     * activity so it can act on it.
     */
    override fun registerEvents() {
        RxEventBus.subscribe(this, DBAudioChangedEvent::class.java, DbAudioChangedSubscriber(this))
        RxEventBus.subscribe(this, OperateSuccessEvent::class.java, OperateSuccessSubscriber(this))
    }

    /**
     * These thin accessors return the view models and executor that the listeners and observers
     * use.
     */
    private fun getRecordingViewModel() = viewModel

    private fun getResultViewModel() = resultViewModel

    private fun getObraViaExecutor() = obraViaExecutor

    /**
     * The observers are attached before load() runs at the end, so the loading state and file list
     * it produces reach RecordingStateObserver and FileListObserver.
     */
    override fun onViewInitialized() {
        getRecordingViewModel().loadingState.observe(this, RecordingStateObserver(this))
        getResultViewModel().fileList.observe(this, FileListObserver(this))
        getResultViewModel().deleteResult.observe(this, DeleteResultObserver(this))
        getResultViewModel().renameResult.observe(this, RenameResultObserver(this))
        getResultViewModel().convertResult.observe(this, ConvertResultObserver(this));
        obraViaSceneManager.listener =
            object : AudioToTextSceneManager.SceneChangeListener {
                override fun onSceneSelect(sceneData: SceneData) {
                    Logger.d(TAG, "onSceneSelect scene")
                    selectedScene = sceneData
                    // The executor is released only when it was already initialized, so a scene
                    // change never creates it just to throw it away. The list is reloaded
                    // afterwards.
                    if (getObraViaExecutor().isInitialized) {
                        getObraViaExecutor().release()
                    }
                    getResultViewModel().reload()
                }
            }

        (binding as ActivityAudioToTextBinding).actObraViaIvBack.setOnClickListener(BackClickListener())

        (binding as ActivityAudioToTextBinding).actObraViaImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                val helper = getPermissionHelper(this@ObraViaActivity)
                val callback = ImportPermissionCallback(this@ObraViaActivity)
                // Asks for the storage permissions; ImportPermissionCallback then checks the
                // result and opens the import screen.
                PermissionUtils.requestPermissions(helper.activity, PermissionUtils.STORAGE_PERMISSIONS, PermissionRequest(callback))
            }
        })
        (binding as ActivityAudioToTextBinding).actObraViaTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                val helper = getPermissionHelper(this@ObraViaActivity)
                val callback = TitleImportPermissionCallback(this@ObraViaActivity)
                // The title-bar import button follows the same permission flow, but its result
                // goes to TitleImportPermissionCallback.
                PermissionUtils.requestPermissions(helper.activity, PermissionUtils.STORAGE_PERMISSIONS, PermissionRequest(callback))
            }
        })
        (binding as ActivityAudioToTextBinding).actObraViaRlBottomTrial.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // The bottom trial banner, which is visible only to non-VIP users, opens the
                // recharge screen with its own source tag.
                VipRechargeActivity.startFromPay(
                    this@ObraViaActivity,
                    "audio_convert_ypzx_db"
                )
            }
        })
        // 初始化Adapter
        adapter = AudioToTextAdapter(
            this, ArrayList()
        )
        // 初始化RecyclerView
        (binding as ActivityAudioToTextBinding).actObraViaRv.layoutManager = LinearLayoutManager(this)
        ((binding as ActivityAudioToTextBinding).actObraViaRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        (binding as ActivityAudioToTextBinding).actObraViaRv.adapter = adapter
        // A plain item click skips the network, VIP and conversion checks. It stops playback,
        // rejects missing files, stores the file in TextResultHolder and opens
        // NonVipTextResultActivity.
        adapter?.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int
            ) {
                adapter?.getItem(position)?.let {
                    if (conversionTask != null && conversionTask!!.isPlaying) {
                        conversionTask!!.stop()
                    }
                    if (!FileUtils.isFileExist(it.filePath)) {
                        ToastUtils.show("")
                        return
                    }
                    TextResultHolder.selectedFile = it
                    NonVipTextResultActivity.launch(this@ObraViaActivity)
                }
            }
        }

        adapter?.actionListener = object : AudioToTextAdapter.ActionListener {
            override fun onItemClick(
                item: AudioFile?,
                position: Int
            ) {
                // Logs and reports the click and records usage before any checks, so even taps on
                // missing files are counted.
                Logger.d("StatisticsManager", "onClickEvent->" + "")
                runSafety {
                    EventReporter.report("", null)
                }
                UsageRecorder.record(true)
                if (!FileUtils.isFileExist(item?.filePath)) {
                    ToastUtils.show("")
                    return
                }
                // Playback stops only after the file is confirmed to exist, so a tap on a missing
                // file leaves the current audio playing.
                if (conversionTask != null && conversionTask!!.isPlaying) {
                    conversionTask!!.stop()
                }
                selectedFile = item
                if (item == null) {
                    return
                }
                // 判断是否已经转换
                if (item.isConvert) {
                    // 记录选中的文件
                    TextResultHolder.selectedFile = item
                    // Files that are already converted go straight to TextResultActivity, with no
                    // network or VIP check.
                    ActivityNavigator.start(this@ObraViaActivity, TextResultActivity::class.java)
                    return
                }
                // The network check applies only to files that still need converting.
                if (!NetworkUtils.isNetworkAvailable(this@ObraViaActivity)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }

                // 时长超过60s时需二次确认
                var isTrial = false
                // The duration is in milliseconds. For example, 45000 ms is not above 60000, so
                // isTrial is true and a granted trial opens the scene picker; 90000 ms gives
                // false, and a granted trial shows the trial-limit dialog instead.
                if (item.duration > 60 * 1000) {
                    isTrial = false
                } else {
                    isTrial = true
                }
                // VIP状态检查
                if (!isVip) {
                    // The trial result arrives in VipTrialCallback, which carries the
                    // duration-based flag; VIP users skip it and see the scene picker directly.
                    vipTrialManager.requestTrial(2, VipTrialCallback(isTrial, this@ObraViaActivity))
                } else {
                    obraViaSceneManager.show(this@ObraViaActivity)
                }
            }

            override fun onLongPress(item: AudioFile?, position: Int) {
                itemOperate(
                    position
                )
            }
        }

        // Sets the default scene before the first load, so a conversion has a scene even if the
        // picker is never used.
        selectedScene = (SceneProvider.getScene("audio"))
        // 初始化加载UI
        (binding as ActivityAudioToTextBinding).actObraViaLlLoading.visibility = android.view.View.VISIBLE
        (binding as ActivityAudioToTextBinding).rlObraViaRlEmpty.visibility = android.view.View.GONE
        (binding as ActivityAudioToTextBinding).actObraViaRv.visibility = android.view.View.GONE
        // The loading layout is made visible and the empty view and list are hidden just before
        // this call; the observers switch them once data arrives.
        getRecordingViewModel().load()
    }

    /**
     * Toggles playback for the long-pressed row. If the row's file is playing, it stops; otherwise
     * any other playback stops and this file plays with its position, so at most one file plays
     * through this player.
     */
    fun itemOperate(pos: Int) {
        val file = adapter?.getItem(pos) ?: return
        // Does nothing when isFullScreenAllowed returns false.
        if (!isFullScreenAllowed()) return
        if (conversionTask == null) {
            // WorkerCallback gets the activity so player events can update this screen.
            conversionTask = AudioPlayer(WorkerCallback(this@ObraViaActivity))
        }
        // The item's own isPlaying flag decides between stop and play, not the player's state.
        if (file.isPlaying) {
            conversionTask?.stop()
        } else {
            if (conversionTask != null && conversionTask!!.isPlaying) {
                conversionTask!!.stop()
            }
            conversionTask?.play(file, pos)
        }
    }

    override fun getStatusBarView(): View? {
        return (binding as ActivityAudioToTextBinding).actObraViaStatusView
    }

    /**
     * Finishes whatever activity ActivityUtils reports as the top one.
     */
    class BackClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            ActivityUtils.finishTopActivity()
        }
    }

    /**
     * Ignores the title argument and checks the storage permission again through the activity's
     * helper; on success it opens AudioImportActivity with the audio-to-text source tag.
     */
    class ImportPermissionCallback internal constructor(private val activity: ObraViaActivity) :
        PermissionHelper.PermissionResultListener {
        override fun onPermissionResult(title: String) {
            if (getPermissionHelper(activity).hasStoragePermission()) {
                // 进入导入音频
                AudioImportActivity.start(activity, "intent_source_from_audio_to_text")
            } else {
                ToastUtils.show("请手动开启存储权限")
            }
        }
    }

    /**
     * Behaves the same as ImportPermissionCallback, kept as a separate class for the title-bar
     * button.
     */
    class TitleImportPermissionCallback internal constructor(private val activity: ObraViaActivity) :
        PermissionHelper.PermissionResultListener {
        override fun onPermissionResult(title: String) {
            if (getPermissionHelper(activity).hasStoragePermission()) {
                // 进入导入音频
                AudioImportActivity.start(activity, "intent_source_from_audio_to_text")
            } else {
                ToastUtils.show("请手动开启存储权限")
            }
        }
    }

    /**
     * Remembers whether the file is short enough (at most 60 s) for a direct trial, and keeps the
     * activity so it can reach its managers once the trial check finishes.
     */
    class VipTrialCallback internal constructor(
        private val trial: Boolean,
        activity: ObraViaActivity
    ) :
        VipTrialManager.VipTrialResultListener {
        private val activity: ObraViaActivity

        init {
            this.activity = activity
        }

        /**
         * When isVip is false, it opens the recharge screen. When it is true, short files open the
         * scene picker and longer files show the second trial-limit confirmation dialog, which is
         * skipped entirely when full screen is not allowed; resultCode is not read.
         */
        override fun onResult(isVip: Boolean, resultCode: Int) {
            if (isVip) {
                if (trial) {
                    activity.obraViaSceneManager.show(activity)
                } else {
                    // 音频转文字超过60s仅开放二次试用提示
                    if (!activity.isFullScreenAllowed()) return
                    activity.vipTrialManager.showDialog(
                        2,
                        activity,
                        TrialDialogCallback(activity),
                        activity.getString(R.string.dialog_common_tip_trial_limit),
                        activity.getString(R.string.dialog_common_tip_confirm_audio_to_text)
                    )
                }
            } else {
                VipRechargeActivity.startFromPay(
                    activity,
                    ""
                )
            }
        }

    }

    /**
     * The VIP flag is re-read on every resume, so a purchase made on the recharge screen takes
     * effect when the user returns: the trial banner hides and taps skip the trial request.
     */
    override fun onResume() {
        super.onResume()
        getResultViewModel().refresh()
        isVip = VipManager.isVip()
        if (!isVip) {
            (binding as ActivityAudioToTextBinding).actObraViaRlBottomTrial.visibility = View.VISIBLE
        } else {
            (binding as ActivityAudioToTextBinding).actObraViaRlBottomTrial.visibility = View.GONE
        }
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Returns the activity's lazily created PermissionHelper, which the click handlers and
         * permission callbacks share.
         */
        fun getPermissionHelper(activity: ObraViaActivity) = activity.permissionHelper
    }


}
