/*
 * Drives the home screen: a top banner, a recent-audio list, a tools card, a VIP float, and the
 * entry points for real-time and imported speech-to-text. The view models report back through
 * LiveData observers registered in initDataChange, and each observer updates the list, opens a
 * result screen or closes a loading dialog. A tap on a recent item goes through
 * dealRecentAudioClick, which either opens the existing text result or checks network and
 * VIP/trial state before showing the scene dialog. Picking a scene calls prepare, and the prepared
 * signal then starts the executor's query. More-operation actions go to dealActionWithOperate,
 * where format conversion runs through a dialog, AudioTransformViewModel and a loading dialog held
 * in a field.
 */
package com.zalnevan.recording.home.main

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.baidu.mobstat.StatService
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.home.HomeBaseFragment
import com.zalnevan.recording.home.file.FileMoreOperateManager
import com.zalnevan.recording.home.main.widget.HomeRecentView
import com.zalnevan.recording.home.main.widget.HomeToolsCardView
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.audio.ObraViaActivity
import com.zalnevan.recording.module.audio.NonVipTextResultActivity
import com.zalnevan.recording.module.audio.TextResultActivity
import com.zalnevan.recording.module.audio.executor.ObraViaExecutor
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.coupon.CouponLimitedDialog
import com.zalnevan.recording.module.cut.AudioCutDetailActivity
import com.zalnevan.recording.module.data.bean.RecordBannerEntity
import com.zalnevan.recording.module.ffmpeg.AudioFormat
import com.zalnevan.recording.module.record.recording.RealTimeRecordingActivity
import com.zalnevan.recording.module.simult.act.SimultResultActivity
import com.zalnevan.recording.module.split.AudioSplitDetailActivity
import com.zalnevan.recording.module.trans.TranslateActivity
import com.zalnevan.recording.module.transform.AudioTransformDialog
import com.zalnevan.recording.module.transform.AudioTransformViewModel
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.elravia.recording.R

import base.ext.dp2px
import base.ext.showImageRes
import base.ext.switchTab

import shared.app.recording.audio.file.AudioFormatResolver
import shared.app.recording.audio.file.FileUtils
import shared.app.recording.databinding.FragmentHomeBinding
import shared.app.recording.home.file.convert.DBAudioFileConverter
import shared.app.recording.home.file.vm.FileViewModel
import shared.app.recording.home.file.vm.ToTextViewModel
import shared.app.recording.home.main.RecentClickRunnable
import shared.app.recording.home.main.RecentRetryRunnable
import shared.app.recording.home.main.RefreshRecentRunnable
import shared.app.recording.home.main.VipTrialManager
import shared.app.recording.home.main.VipTrialUsage
import shared.app.recording.home.main.adapter.BannerAdapter
import shared.app.recording.home.main.vm.MainViewModel
import shared.app.recording.module.audio.result.AudioToTextSceneManager
import shared.app.recording.module.audio.result.TextResultHolder
import shared.app.recording.module.audio.result.TextResultManager
import shared.app.recording.module.coupon.CouponUseUtil
import shared.app.recording.module.permission.PermissionHelper
import shared.app.recording.module.scene.SceneDataManager
import shared.app.recording.module.stat.EventTracker
import shared.app.recording.module.stat.StatEvents
import shared.app.recording.module.trans.TransManager
import shared.app.recording.module.vip.VipManager
import shared.app.ui.banner.base.BaseBannerAdapter
import shared.common.kit.AppGlobals
import shared.common.kit.click.SafeClickListener
import shared.common.kit.event.RxEventBus
import shared.common.kit.log.Logger
import shared.common.kit.permission.PermissionUtils
import shared.common.kit.res.ResourceUtils
import shared.common.kit.utils.ActivityNavigator
import shared.common.kit.utils.DensityUtils
import shared.common.kit.utils.NetworkUtils
import shared.common.kit.utils.ToastUtils

import java.io.File

class HomeFragment : HomeBaseFragment<FragmentHomeBinding>() {

    /**
     * Created on first use and shared by the recent-item trial check, the trial tip dialog and
     * actualDoTransform, which records usage for action 8.
     */
    private val mVipTrialManager: VipTrialManager by lazy { VipTrialManager() }

    /**
     * viewModels with owner { this } scopes each model to this fragment, so every observer and
     * caller here sees the same instance.
     */
    private val mMainViewModel by viewModels<MainViewModel>({ this })
    // 将音频文件转换成文本的模型
    private val mToTextViewModel by viewModels<ToTextViewModel>({ this })
    // 声音文件管理的模型
    private val mFileViewModel by viewModels<FileViewModel>({ this })

    // 更多操作
    private val mFileMoreOperateManager: FileMoreOperateManager by lazy { FileMoreOperateManager() }

    /**
     * Created in onViewInitialized and created again in onVisibleToUser if null. It is cancelled
     * on hide or when a new scene is picked while executing, and finished by the failure and
     * result observers.
     */
    var mObraViaHelper: ObraViaExecutor? = null
    /**
     * The scene passed to startQuery once the to-text model signals prepared. It starts as the
     * "audio" scene and is replaced by each choice made in the scene dialog.
     */
    private var mCurrentScene: SceneData? = null
    /**
     * Set by dealRecentAudioClick and cleared on hide. startTransToTextAction submits this field's
     * audioId, not the audioId of the file passed to it.
     */
    var mTargetAudioFile: AudioFile? = null // 正在处理的文件

    // 操作权限
    private var mPermissionHelper: PermissionHelper? = null

    // 音频格式转换的模型
    private val mAudioTransformViewModel by viewModels<AudioTransformViewModel>({ this })
    /**
     * Each field holds the loading dialog currently shown, so the matching dismiss method can
     * close it; null means none is showing.
     */
    private var mFormatLoadingDialog: CommonLoadingDialog? = null
    private var mCommonLoadingDialog: CommonLoadingDialog? = null

    private val mTextResultManager by lazy { TextResultManager() }
    private val mObraViaSceneManager by lazy { AudioToTextSceneManager() }


    private var mClickCount = 0
    private var mClickTime: Long = 0

    private val INTERVAL_CLICK_TIME = 300L

    /**
     * Created eagerly so the banner click listener can read its dataList by position.
     */
    private val mBannerAdapter = BannerAdapter()

    // 顶部状态栏区域
    private val mCalculateScrollDistance = run {
        // Scroll offset at which the status strip turns opaque: banner height minus 22dp minus the
        // status bar height. For a 1080-wide screen the banner is 1080*630/1080 = 630. With
        // dp2px(22) = 66 and a 72-pixel status bar, the threshold is 630 - 66 - 72 = 492.
        var screenWidthDP = DensityUtils.getScreenWidth()
        // banner的高度为屏幕宽度的630/1080
        val bannerViewHeight = screenWidthDP * 630 / 1080
        // 顶部滑动的距离
        val totalDistance = bannerViewHeight - dp2px(22).toInt()

        // Uses the system resources rather than a context, so this can run at field
        // initialisation. getDimensionPixelSize returns pixels, so heightResId holds a height, not
        // an id.
        val resId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val heightResId = Resources.getSystem().getDimensionPixelSize(resId)

        totalDistance - heightResId
    }
    /**
     * Tracks the strip's current state so the colour is only set on a change, not on every scroll
     * event.
     */
    private var mCurrentStatusTransparent = true

    // region fragment基本接口

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, parent, attachToParent)
    }

    override fun isStatusBarDarkMode() = true

    /**
     * The base class uses this view as the status bar area whose colour refreshStatusHolderColor
     * switches.
     */
    override fun provideStatusBarView(): View = binding.fragHomeStatusView

    override fun onRegisterEvents() {
        // Any non-null database audio change reloads the recent list. The new list arrives through
        // the recentAudioData observer in initDataChange.
        RxEventBus.subscribe(this, DBAudioChangedEvent::class.java) { event -> // 刷新列表
            if (event != null) mMainViewModel.loadRecentAudios()
        }
    }

    override fun onViewInitialized(rootView: View) {
        // Registers every view-model observer once for this view before the listeners below are
        // attached.
        initDataChange()

        // 场景选择的回调
        mObraViaSceneManager.onSceneSelectListener = object : AudioToTextSceneManager.OnSceneSelectListener {
            // Stores the chosen scene for the later startQuery and cancels a conversion still
            // executing so two do not overlap. It then asks the to-text model to prepare, and the
            // preparedData observer continues the flow.
            override fun onSceneSelected(scene: SceneData) {
                mCurrentScene = scene
                if (mObraViaHelper?.isExecuting == true) {
                    mObraViaHelper?.cancel()
                }
                mToTextViewModel.prepare()
            }
        }

        // The helper's default callback shows the coupon dialog after a permission result.
        // dealRealRecordToText passes its own callback with its request.
        mPermissionHelper = PermissionHelper(requireActivity()).also {
            it.callback = object : PermissionHelper.Callback {
                override fun onResult(s: String) {
                    showCouponObtainDialog()
                }
            }
        }

        // 更多操作点击的回调
        mFileMoreOperateManager.operateListener = object : FileMoreOperateManager.OnOperateActionListener {
            override fun onOperateAction(action: Int, audioFile: AudioFile?) {
                // Skips the action when the fragment is no longer active, since requireActivity
                // would throw once it is detached.
                if (!isActive) return

                dealActionWithOperate(requireActivity(), action, audioFile)
            }
        }

        binding.fragHomeToolsCard.setOnHomeMoreToolsListener(object : HomeToolsCardView.OnHomeMoreToolsListener {
            override fun onMoreClick() {
                // Asks the host controller to show the tools tab; nothing happens if no controller
                // is set.
                mHomeFragController?.switchTab("tab_tools")
            }

        })

        // Action 1 goes straight to toOperateDetail; the two entry buttons log their statistics
        // events first.
        binding.fragHomeIvRealTimeVoiceToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                // “实时转写”的点击
                StatEvents.onEvent("index_sszx")
                StatEvents.onUsageEvent("index_ontimeatot")
                toOperateDetail(1)
            }
        })


        binding.fragHomeIvImportVoiceToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                // “从设备导入”的点击
                StatEvents.onEvent("index_wjzx")
                StatEvents.onUsageEvent("index_daoruatot")
                toOperateDetail(2)
            }
        })

        binding.fragHomeIvClose.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                // 关闭VIP浮窗
                binding.fragHomeLlVipFloat.visibility = View.GONE
            }

        })

        // The string passed to the recharge screen identifies where the purchase came from, here
        // the home-page GIF.
        binding.fragHomeIvVipGif.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                VipRechargeActivity.start(requireContext(), "home_right_gif")
            }

        })

        // The executor is bound to the host activity, which is why it is built here and not at
        // construction.
        mObraViaHelper = ObraViaExecutor(requireActivity())

        binding.fragHomeRecentView.setOnRecentViewListener(object : HomeRecentView.OnRecentViewListener {
            // A play tap opens the more-operations dialog for that file, and its choice comes back
            // through operateListener.
            override fun onItemPlay(audioFile: AudioFile, action: Int) {
                mFileMoreOperateManager.showMoreOperateDialog(audioFile, requireActivity())
            }

            // Files whose path does not exist on disk stop here with a toast before any conversion
            // or navigation.
            override fun onItemOpen(audioFile: AudioFile?, action: Int) {
                // 跳转到转换为文字的结果页面：如果已经转换了，那么直接跳转；如果没有转换，那么执行转换
                if (!FileUtils.isFileExist(audioFile?.filePath)) {
                    ToastUtils.show("音频资源异常!")
                    return
                }
                dealRecentAudioClick(audioFile)
            }
        })

        binding.fragHomeIvTopBanner.setBannerAdapter(mBannerAdapter)
        mBannerAdapter.onItemClickListener = object : BaseBannerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // getOrNull makes a position past the current list yield nothing instead of
                // throwing.
                val bannerEntity = mBannerAdapter.dataList.getOrNull(position)
                bannerEntity?.onBannerClick(context, "sy_top_banner")
            }
        }
        // Unchecked cast: a value that is not a List becomes null and is passed to replaceData as
        // null.
        mMainViewModel.bannerData.observe(this) { entity ->
            @Suppress("UNCHECKED_CAST")
            val list = entity as? List<RecordBannerEntity>
            mBannerAdapter.replaceData(list)
        }

        // Only the vertical offsets matter; the horizontal ones are ignored.
        binding.fragHomeScrollerView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> refreshStatusHolderColor(scrollY, oldScrollY) })

        // 点击更多
        binding.homeRecentViewTvMore.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                // Sends index_morewj with an empty sub value to StatService and EventTracker.
                // Exceptions from either are caught, so the switch to the file tab below always
                // runs.
                try {
                    val sub = ""
                    if (!"index_morewj".isBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->index_morewj, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "index_morewj", sub)
                        } catch (e: Throwable) {
                            // 统计失败不影响后续流程
                        }
                    }
                    EventTracker.onEvent("index_morewj", sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                mHomeFragController?.switchTab("tab_file")
            }
        })

        // The default scene until the user picks one in the scene dialog.
        mCurrentScene = SceneDataManager.getScene("audio")

        // Initial loads: the to-text state and the top banner data, which arrives through the
        // bannerData observer.
        mToTextViewModel.refresh()
        mMainViewModel.requestBannerData()
    }

    /**
     * Scrolling down to or past the threshold makes the strip opaque; scrolling up to or below it
     * makes it transparent. Equal offsets change nothing. With a threshold of 492, moving from 480
     * to 500 sets the light grey, and moving from 500 to 490 clears it.
     */
    private fun refreshStatusHolderColor(scrollY: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY) {
            if (scrollY >= mCalculateScrollDistance) {
                if (mCurrentStatusTransparent) {
                    mCurrentStatusTransparent = false
                    binding.fragHomeStatusView.setBackgroundColor(Color.parseColor("#F4F6F9"))
                }
            }
        } else if (scrollY < oldScrollY) {
            if (scrollY <= mCalculateScrollDistance) {
                if (!mCurrentStatusTransparent) {
                    mCurrentStatusTransparent = true
                    binding.fragHomeStatusView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    /**
     * Runs each time the page becomes visible. It re-creates the executor if missing and syncs the
     * VIP float and the recent list's VIP mode with VipManager.
     */
    override fun onVisibleToUser() {
        if (mObraViaHelper == null) {
            mObraViaHelper = ObraViaExecutor(requireActivity())
        }
        if (VipManager.isVip()) {
            binding.fragHomeLlVipFloat.visibility = View.GONE
            refreshRecentViewVip(true)
        } else {
            binding.fragHomeLlVipFloat.visibility = View.VISIBLE
            refreshRecentViewVip(false)
        }
        refreshBanner()
    }

    /**
     * Hiding stops everything tied to the current interaction: conversion, playback, both loading
     * dialogs and the target file. Showing again refreshes the to-text state and the VIP float.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Skips both branches when the fragment is not active, since they touch the binding and
        // dialogs.
        if (!isActive) return
        if (hidden) {
            mObraViaHelper?.cancel()
            binding.fragHomeRecentView.stopPlay()
            dismissProgressDialog()
            dismissFormatLoadingDialog()
            mTargetAudioFile = null
        } else {
            mToTextViewModel.refresh()
            showVipFloatGifImage()
        }
    }

    /**
     * Loads the VIP float, offers the coupon dialog and requests the recent list.
     */
    override fun performDataRequest() {
        showVipFloatGifImage()
        showCouponObtainDialog()
        mMainViewModel.loadRecentAudios()
    }

    /**
     * Does nothing if the fragment is not attached; otherwise it hands the result to the
     * permission helper.
     */
    fun onFragmentPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!isAdded) return
        mPermissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // endregion

    private fun dealActionWithOperate(activity: FragmentActivity, action: Int, audioFile: AudioFile?) {
        // Action codes come from FileMoreOperateManager, and codes not listed are ignored. A null
        // file becomes null paths and a zero duration for the screens started here.
        when (action) {
            8 -> { // 格式转换
                showFormatDialog(audioFile?.filePath)
            }
            5 -> { // 音频分割
                AudioSplitDetailActivity.start(activity, audioFile?.duration ?: 0, audioFile?.filePath, audioFile?.fileName)
            }
            4 -> { // 音频剪切
                AudioCutDetailActivity.start(activity, audioFile?.duration ?: 0, audioFile?.filePath, audioFile?.fileName)
            }
            13 -> { // 读取文本后翻译
                // The dialog stays up until the textData or errorData observer in initDataChange
                // dismisses it.
                showProgressDialog()
                mFileViewModel.readText(audioFile?.textPath)
            }
            14 -> { // 分享
                FileUtils.shareFile(activity, audioFile?.filePath)
            }
            // Shares the transcript file instead of the audio file.
            15 -> {
                FileUtils.shareFile(activity, audioFile?.textPath)
            }
        }
    }

    // VIP试用进入相应功能
    private fun dealOperate(action: Int) {
        val vipInfo = VipManager.getVipResult()
        if (vipInfo != null && vipInfo.isVip()) {
            toOperateDetail(action)
        } else {
            mVipTrialManager.checkTrial(action, object : VipTrialManager.OnTrialListener {
                override fun onResult(isVipTrial: Boolean, action: Int) {
                    if (isVipTrial) {
                        toOperateDetail(action)
                    } else if (isAdded) {
                        VipTrialUsage.record(action)

                        toOperateDetail(action)
                    }
                }
            })
        }
    }


    /**
     * Only 1 (real-time transcription) and 2 (imported audio to text) do anything; other codes are
     * ignored.
     */
    private fun toOperateDetail(action: Int) {
        when (action) {
            1 -> { // “实时转写”的点击
                dealRealRecordToText()
            }
            2 -> { // “导入音频转文字”的点击
                dealVoiceToText()
            }
        }
    }


    //实时录制音频
    private fun dealRealRecordToText() {
        // A network check comes before the permission request, so an offline user never sees the
        // permission prompt.
        if (!NetworkUtils.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        // The recording screen opens only if storage permission holds when the callback runs. The
        // callback checks the helper again rather than reading the result string.
        mPermissionHelper?.requestPermissions(PermissionUtils.STORAGE_PERMISSIONS, object : PermissionHelper.Callback {
            override fun onResult(s: String) {
                if (mPermissionHelper?.hasStoragePermission() == true) {
                    ActivityNavigator.startActivity(requireContext(), RealTimeRecordingActivity::class.java)
                } else {
                    ToastUtils.show("请手动开启存储权限")
                }
            }
        })
    }

    /** 导入的音频转文字 */
    private fun dealVoiceToText() {
        if (!NetworkUtils.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
            return
        }
        ActivityNavigator.startActivity(requireActivity(), ObraViaActivity::class.java)
    }


    // 处理列表某一个文件
    private fun dealRecentAudioClick(audioFile: AudioFile?) {
        // Stored before the null check, so a null file also clears the previous target used later
        // by startTransToTextAction.
        mTargetAudioFile = audioFile

        if (audioFile == null) return
        // A file that already has a text result opens a result screen straight away; otherwise it
        // needs network and VIP or trial before the scene dialog appears.
        if (audioFile.hasTextResult()) { // 文字结果已经获取
            val activity = requireActivity()
            if (audioFile.hasTextResult()) {
                // 同声翻译的结果，跳转到同声翻译的页面, 否则跳转到文字同步页面展示
                if (16 == audioFile.sceneId) {
                    val intent = Intent(activity, SimultResultActivity::class.java)
                    // The file is handed over through a static field set before the activity
                    // starts, not through Intent extras.
                    SimultResultActivity.audioFile = audioFile
                    ActivityNavigator.startIntent(activity, intent)
                } else {
                    // Set before starting TextResultActivity, as that screen reads the file from
                    // this holder.
                    TextResultHolder.audioFile = audioFile
                    ActivityNavigator.startActivity(activity, TextResultActivity::class.java)
                }
            } else {
                TextResultHolder.audioFile = audioFile
                NonVipTextResultActivity.start(activity)
            }
        } else { // 对该音频文件进行转换
            if (!NetworkUtils.isNetworkAvailable(requireContext())) { // 判断有没有网络
                ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                return
            }
            if (!VipManager.isVip()) { // 判断是不是vip
                // Non-VIP users get a trial check for action 2, and the trial only covers files up
                // to 60000 ms. A 45 s file with a trial available opens the scene dialog, a 90 s
                // file shows the tip dialog, and with no trial the recharge page opens.
                val isTrial = audioFile.duration <= 60000L
                mVipTrialManager.checkTrial(2,
                        object : VipTrialManager.OnTrialListener {
                            override fun onResult(isVipTrial: Boolean, action: Int) {
                                if (isVipTrial) {
                                    if (isTrial) {
                                        // 时长在试用范围内
                                        mObraViaSceneManager.showSceneDialog(requireActivity())
                                    } else {
                                        showVipTipDialog(2)
                                    }
                                } else {
                                    // 拉起充值页面
                                    VipRechargeActivity.start(requireContext(), "home_recent_zwz")
                                }
                            }
                        })
            } else {
                // VIP users go straight to scene selection with no duration limit.
                mObraViaSceneManager.showSceneDialog(requireActivity())
            }
        }
    }

    private fun refreshBanner() {
        binding.fragHomeIvTopBanner.visibility = View.VISIBLE
    }

    /**
     * An empty or null list hides the recent view completely.
     */
    private fun refreshRecentView(data: List<AudioFile>?) {
        if (data == null || data.isEmpty()) {
            binding.fragHomeRecentView.visibility = View.GONE
        } else {
            binding.fragHomeRecentView.visibility = View.VISIBLE
            // If the view has no adapter yet, it becomes visible but its list is not updated.
            binding.fragHomeRecentView.recentAdapter?.let {
                it.audioList = data
                it.notifyDataSetChanged()
            }
        }
    }

    private fun refreshRecentViewVip(isVip: Boolean) {
        binding.fragHomeRecentView.setVip(isVip)
    }

    private fun dismissFormatLoadingDialog() {
        if (!isActive) return
        if (mFormatLoadingDialog != null) {
            mFormatLoadingDialog?.dismissAllowingStateLoss()
            mFormatLoadingDialog = null
        }
    }

    /**
     * Any earlier format dialog is dismissed first, so the field holds at most one. An outside tap
     * cannot close it.
     */
    private fun showFormatLoadingDialog() {
        if (!isActive) return
        if (mFormatLoadingDialog != null) {
            mFormatLoadingDialog?.dismissAllowingStateLoss()
            mFormatLoadingDialog = null
        }
        mFormatLoadingDialog = CommonLoadingDialog().apply {
            setCancelOutside(false)
        }
        mFormatLoadingDialog?.setContent("正在转换...")
        mFormatLoadingDialog?.show(requireActivity().supportFragmentManager, "format_dialog")
    }

    private fun dismissProgressDialog() {
        if (!isActive) return
        if (mCommonLoadingDialog != null) {
            mCommonLoadingDialog?.dismissAllowingStateLoss()
            mCommonLoadingDialog = null
        }
    }

    /**
     * Same pattern as the format dialog but with its own field and tag, so the two dialogs can be
     * shown and dismissed independently.
     */
    private fun showProgressDialog() {
        if (!isActive) return
        if (mCommonLoadingDialog != null) {
            mCommonLoadingDialog?.dismissAllowingStateLoss()
            mCommonLoadingDialog = null
        }
        mCommonLoadingDialog = CommonLoadingDialog().apply {
            setCancelOutside(false)
        }
        mCommonLoadingDialog?.setContent("正在读取...")
        mCommonLoadingDialog?.show(requireActivity().supportFragmentManager, "text_read")
    }

    private fun initDataChange() {
        // Unchecked cast as for the banner: a non-list value becomes null and hides the recent
        // view.
        mMainViewModel.recentAudioData.observe(this) { audios ->
            @Suppress("UNCHECKED_CAST")
            val newList = audios as? List<AudioFile>
            if (!isActive) return@observe
            refreshRecentView(newList)
        }
        mToTextViewModel.retryData.observe(this) { taskId ->
            if (!isActive) return@observe
            // Any non-empty task id from the retry channel shows the try-later toast.
            if (!taskId.isNullOrEmpty()) {
                ToastUtils.show("请稍后重试")
            }
        }
        // Continues the scene flow: starts the query for the current scene, then posts
        // RefreshRecentRunnable with a 300 ms delay.
        mToTextViewModel.preparedData.observe(this) {
            mObraViaHelper?.startQuery(mCurrentScene)
            postRunnable(RefreshRecentRunnable(this), 300)
        }
        // A failure ends the executor's run before the message is shown.
        mToTextViewModel.failureData.observe(this) { message ->
            mObraViaHelper?.finish()
            ToastUtils.show(message)
        }

        // Converts the database record into an AudioFile for the holder before opening the result
        // screen. The executor is finished even when the record is null.
        mToTextViewModel.resultData.observe(this) { audioFile ->
            // 跳到文字结果页
            if (audioFile != null) {
                TextResultHolder.audioFile = DBAudioFileConverter.toAudioFile(audioFile)
                ActivityNavigator.startActivity(context, TextResultActivity::class.java)
            }
            mObraViaHelper?.finish()
        }

        // 读取文件成功
        mFileViewModel.textData.observe(this) { text ->
            if (!isActive) return@observe
            if (text != null) {
                dismissProgressDialog()

                // The text passes to the translation screen through TransManager's static field.
                TransManager.sourceText = text
                TranslateActivity.launch(requireActivity(), "intent_source_from_result_detail")
            }
        }
        mFileViewModel.errorData.observe(this) { error ->
            if (!isActive) return@observe
            if (!error.isNullOrEmpty()) { // 读取文件失败
                dismissProgressDialog()
                ToastUtils.show(error)
            }
        }

        // Any conversion error closes the format dialog and shows the message, but only while
        // active.
        mAudioTransformViewModel.errorData.observe(this) { error ->
            if (error != null && isActive) {
                dismissFormatLoadingDialog()
                ToastUtils.show(error)
            }
        }

        // On success, the converted file's path is opened through toTextResultActivity.
        mAudioTransformViewModel.resultData.observe(this) { audioFile ->
            if (audioFile != null && isActive) {
                dismissFormatLoadingDialog()
                ToastUtils.show("格式转换成功")

                toTextResultActivity(audioFile.filePath)
            }
        }
    }

    // 跳转到文字结果详情页面
    private fun toTextResultActivity(textResult: String) {
        // Opens the result 200 ms later and checks isActive again, as the fragment may have been
        // hidden in between. The argument is the converted file path.
        postRunnable({
            if (isActive) {
                mTextResultManager.openTextResult(requireActivity(), textResult)
            }
        }, 200)
    }

    /**
     * 根据VIP状态刷新VIP浮窗和最近列表
     */
    fun showVipFloatGifImage() {
        // Does the same VIP sync as onVisibleToUser, and also loads the animated VIP image for
        // non-VIP users.
        if (!isAdded) return
        val isVip = VipManager.isVip()
        if (isVip) { // vip
            refreshRecentViewVip(true)
            binding.fragHomeLlVipFloat.visibility = View.GONE
        } else { // 非vip
            refreshRecentViewVip(false)
            binding.fragHomeLlVipFloat.visibility = View.VISIBLE
            binding.fragHomeIvVipGif.showImageRes(R.mipmap.icon_vip_float_gif)
        }
        refreshBanner()
    }

    private fun showVipTipDialog(action: Int) {
        if (!isActive) return
        // The tip text is the limit string used unchanged, with no formatting applied.
        val format = getString(R.string.dialog_common_tip_trial_limit)
        val content = format
        val btnText = getString(R.string.dialog_common_tip_confirm_audio_to_text)
        // Confirm opens the recharge page; cancel does nothing.
        mVipTrialManager.showTipDialog(action, requireActivity(), object : VipTrialManager.OnTipListener {
            override fun onConfirm(action: Int) {
                //“去解锁”的点击
                VipRechargeActivity.start(requireActivity(), "home_recent_zwz")
            }

            override fun onCancel() {
            }

        }, content, btnText)
    }

    private fun showCouponObtainDialog() {
        if (!isAdded) return

        // Users who already obtained a coupon see the coupon-use dialog, but only if not VIP.
        // Others get CouponLimitedDialog, whose button logs index_vipaddj and opens recharge.
        if (VipManager.hasObtainedCoupon()) {
            if (!VipManager.isVip()) {
                showCouponUseDialog()
            }
        } else {
            val dialog = CouponLimitedDialog()
            dialog.setCancelOutside(false)
            dialog.setPositiveClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View) {
                    if (!isActive) return
                    try {
                        val sub = ""
                        if (!"index_vipaddj".isBlank()) {
                            try {
                                if (AppGlobals.isDebug) {
                                    Logger.debug("BaiduStatManager", "onEvent->index_vipaddj, sub=$sub")
                                }
                                StatService.onEvent(AppGlobals.application.applicationContext, "index_vipaddj", sub)
                            } catch (e: Throwable) {
                                // 统计失败不影响后续流程
                            }
                        }
                        EventTracker.onEvent("index_vipaddj", sub)
                    } catch (e: Throwable) {
                        Logger.error("Utils.runSafety", e)
                    }
                    VipRechargeActivity.start(requireContext(), "home_dialog_yhq_lq")
                }

            })
            // Shown with childFragmentManager, so the dialog belongs to this fragment rather than
            // to the activity.
            dialog.show(childFragmentManager, "coupon_limited")
        }
    }

    private fun showCouponUseDialog() {
        CouponUseUtil.showCouponUseDialog(requireActivity())
    }

    private fun showFormatDialog(sourceFilePath: String?) {
        if (!FileUtils.isFileExist(sourceFilePath)) {
            ToastUtils.show("音频资源异常!")
            return
        }

        val dialog = AudioTransformDialog().apply {
            // The dialog is given the source's current format so it can be shown alongside the
            // choices.
            setCurrentAudioFormat(AudioFormatResolver.getAudioFormat(sourceFilePath))
            setAudioTransformListener(object : AudioTransformDialog.AudioTransformListener {

                override fun onFormatChosen(selectedFormat: AudioFormat?) {
                    if (selectedFormat == null) {
                        ToastUtils.show("请选择正确格式的音频")
                        return
                    }
                    // A null choice stays in the dialog with a toast; any other choice starts the
                    // conversion.
                    actualDoTransform(sourceFilePath!!, selectedFormat)
                }

            })
        }
        dialog.show(requireActivity().supportFragmentManager, "transform_dialog")
    }

    private fun actualDoTransform(sourceFilePath: String, selectedFormat: AudioFormat) {
        // Identity comparison: picking the file's current format skips conversion and reports
        // success without creating a file.
        if (AudioFormatResolver.getAudioFormat(sourceFilePath) === selectedFormat) {
            dismissFormatLoadingDialog()
            ToastUtils.show("格式转换成功")
            return
        }

        val dir = FileUtils.getRecordDir() // 获取存储的路径
        if (dir == null) {
            ToastUtils.show("存储路径出错!")
            return
        }

        // Usage for action 8 is recorded before conversion starts, so a conversion that later
        // fails still counts.
        mVipTrialManager.addUsage(8)
        val tempFileName = FileUtils.getFileNameWithoutExt(sourceFilePath) // 不带后缀的文件名称

        val fileName = FileUtils.createFileName(tempFileName)
        // Path is the record directory path, a separator, the generated name and the format
        // suffix. If createFileName turns "meeting" into "meeting_1" and the suffix is ".mp3", the
        // target is recordDirPath/meeting_1.mp3.
        val targetFilePath = (FileUtils.recordDirPath + File.separator + fileName) + selectedFormat.suffix
        // The dialog opened here is closed by the errorData or resultData observer of the
        // transform model.
        showFormatLoadingDialog()
        mAudioTransformViewModel.transform(sourceFilePath, targetFilePath)
    }

    /**
     * On success, submits the task with the target file's audioId. If this run was a retry, it
     * resets retryCount and posts RecentClickRunnable.
     */
    fun startTransToTextAction(audioFile: AudioFile) {
        mObraViaHelper?.execute(audioFile, object : ObraViaExecutor.Callback {

            override fun onSuccess(taskId: String) {
                mToTextViewModel.submit(mTargetAudioFile?.audioId, taskId)
                val code = audioFile.retryCount
                if (code != 0) {
                    audioFile.retryCount = 0
                    postRunnable(RecentClickRunnable(audioFile))
                }
            }

            override fun onFailed(errorMsg: String?) {
                mToTextViewModel.postFailure(errorMsg ?: "转换失败")

                val code = audioFile.retryCount
                // Failures retry at most twice: retryCount goes 0 to 1, then 1 to 2, and at 2 no
                // further RecentRetryRunnable is posted.
                if (code < 2) {
                    val newCode = code + 1
                    audioFile.retryCount = newCode
                    postRunnable(RecentRetryRunnable(audioFile, newCode))
                }
            }

            // Progress reports are ignored; only the final success or failure matters here.
            override fun onProgress(code: Int, taskId: String?) {
            }

        })
    }
}
