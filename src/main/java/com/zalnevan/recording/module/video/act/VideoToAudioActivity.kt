/*
 * Lists videos supplied by a VideoViewModel and converts a chosen one into an MP3 audio file.
 * initViews registers the LiveData observers and event-bus subscribers, wires the buttons and the
 * list, and then starts loadVideos with only the loading view shown. A conversion request first
 * asks for storage permission, then runs a usage check and several file and path checks. It then
 * either calls displayTip, which shows a blocking loading dialog and hands the output path to
 * viewModel.convertAudio, or opens the trial-limit dialog. isVip is refreshed in onResume, and the
 * single loadingDialog is shared by displayTip, dismissLoadingDialog and releaseResources.
 */
package com.zalnevan.recording.module.video.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.recording.common.rxevent.DBVideoChangedEvent
import com.zalnevan.recording.common.rxevent.VideoImportSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.ffmpeg.AudioFormat
import com.zalnevan.recording.module.video.play.VideoPlayActivity
import com.zalnevan.recording.module.video.videoimport.act.VideoImportActivity
import com.zalnevan.recording.module.video.videoimport.data.VideoFile
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import io.paperdb.R as PaperR
import shared.app.main.business.trial.VipTrialManager
import shared.app.main.common.adapter.AudioListDataSource
import shared.app.main.common.file.FileUtils
import shared.app.main.common.path.PathValidator
import shared.app.main.databinding.ActivityVideoToAudioBinding
import shared.app.main.module.audio.AudioImportManager
import shared.app.main.module.member.VipManager
import shared.app.main.module.permission.PermissionHelper
import shared.app.main.module.permission.PermissionRequest
import shared.app.main.module.video.convert.model.VideoViewModel
import shared.app.main.module.video.list.ConvertResultObserver
import shared.app.main.module.video.list.DBVideoChangedSubscriber
import shared.app.main.module.video.list.ErrorEventObserver
import shared.app.main.module.video.list.LoadingStateObserver
import shared.app.main.module.video.list.VideoImportSuccessSubscriber
import shared.app.main.module.video.list.VideoListAdapter
import shared.app.main.module.video.list.VideoListObserver
import shared.app.main.module.video.list.VipTrialCallback
import shared.app.main.module.vip.dosage.VipDosageManager
import shared.kit.core.app.stack.ActivityUtils
import shared.kit.core.click.SafeClickListener
import shared.kit.core.event.RxEventBus
import shared.kit.core.log.Logger
import shared.kit.core.permission.PermissionUtils
import shared.kit.core.util.ActivityNavigator
import shared.kit.core.util.ToastUtils

/**
 * Screen for converting video to audio; the binding comes from inflateBinding and the status bar
 * view from getStatusBarView.
 */
class VideoToAudioActivity : KiiBaseActivity<ActivityVideoToAudioBinding>() {

    private val viewModel: VideoViewModel by viewModels()
    private lateinit var adapter: VideoListAdapter
    /**
     * Refreshed from VipManager on every onResume; the convert flow reads it to decide whether
     * videos longer than 60 seconds skip the trial dialog.
     */
    private var isVip = false
    /**
     * Assigned only after the usage check passes, and cleared in releaseResources.
     */
    private var currentVideoFile: VideoFile? = null
    /**
     * At most one dialog is held here; displayTip dismisses any earlier one before it creates a
     * new one.
     */
    private var loadingDialog: CommonLoadingDialog? = null

    /**
     * The helpers are lazy, so each is built on first access rather than when the activity is
     * constructed.
     */
    private val mPermissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
    private val mAudioImportManager: AudioImportManager by lazy { AudioImportManager() }
    private val mVipTrialManager: VipTrialManager by lazy { VipTrialManager() }
    private val mVipDosageManager: VipDosageManager by lazy { VipDosageManager() }

    override fun getStatusBarView(): View? {
        return binding.actVideoToAudioStatusView
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityVideoToAudioBinding {
        return ActivityVideoToAudioBinding.inflate(inflater)
    }

    override fun registerEvents() {
        // Both subscriptions are registered with this activity as owner, and each subscriber is
        // given the activity itself.
        RxEventBus.subscribe(this, DBVideoChangedEvent::class.java, DBVideoChangedSubscriber(this))
        RxEventBus.subscribe(this, VideoImportSuccessEvent::class.java, VideoImportSuccessSubscriber(this))
    }

    override fun initViews() {
        // These observers use the activity as lifecycle owner, so LiveData delivers updates only
        // while it is started.
        viewModel.videoList.observe(this, VideoListObserver(this))
        viewModel.loadingState.observe(this, LoadingStateObserver(this))
        viewModel.convertResult.observe(this, ConvertResultObserver(this))
        viewModel.errorEvent.observe(this, ErrorEventObserver(this))

        binding.actVideoToAudioIvBack.setOnClickListener(TitleBackClickListener())
        binding.actVideoToAudioImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // 先检查存储权限
                val helper = mPermissionHelper
                // onGranted does not open the import page on the callback alone; it also requires
                // mPermissionHelper.hasPermission() and otherwise shows a toast asking for storage
                // access to be enabled manually.
                val listener = object : PermissionHelper.PermissionResultListener {
                    override fun onGranted(permission: String?) {
                        // 检查系统权限是否已经获取
                        if (mPermissionHelper.hasPermission()) {
                            // 存储权限获取成功后，打开视频导入页面
                            VideoImportActivity.start(this@VideoToAudioActivity, "intent_source_from_audio_to_text")
                        } else {
                            ToastUtils.show("请手动开启存储权限")
                        }
                    }
                }
                // The request is made through the helper's activity, with the listener wrapped in
                // a PermissionRequest.
                PermissionUtils.requestPermissions(helper.activity, PermissionUtils.STORAGE_PERMISSIONS, PermissionRequest(listener))
            }
        })
        // The title import button runs the same permission-then-import flow as the import button
        // above.
        binding.actVideoToAudioTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // 先检查存储权限
                val helper = mPermissionHelper
                val listener = object : PermissionHelper.PermissionResultListener {
                    override fun onGranted(permission: String?) {
                        // 检查系统权限是否已经获取
                        if (mPermissionHelper.hasPermission()) {
                            // 存储权限获取成功后，打开视频导入页面
                            VideoImportActivity.start(this@VideoToAudioActivity, "intent_source_from_audio_to_text")
                        } else {
                            ToastUtils.show("请手动开启存储权限")
                        }
                    }
                }
                PermissionUtils.requestPermissions(helper.activity, PermissionUtils.STORAGE_PERMISSIONS, PermissionRequest(listener))
            }
        })
        // The trial banner opens the recharge screen with its own source tag; onResume shows it
        // only to non-VIP users.
        binding.actVideoToAudioRlBottomTrial.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // 开通会员界面
                VipRechargeActivity.startFromPay(this@VideoToAudioActivity, "video_to_audio_spzx_db")
            }
        })
        // 初始化RecyclerView
        adapter = VideoListAdapter(this, mutableListOf())
        // The adapter starts empty. Change animations are turned off on the next line, so the
        // notifyDataSetChanged in onResume redraws rows without the change cross-fade.
        binding.actVideoToAudioRv.layoutManager = LinearLayoutManager(this)
        (binding.actVideoToAudioRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.actVideoToAudioRv.adapter = adapter
        // 设置点击事件
        adapter.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item for the position ends the click without any message.
                val videoFile = adapter.getItem(position) ?: return
                // 检查文件是否存在
                if (!FileUtils.isFileValid(videoFile.filePath)) {
                    ToastUtils.show("视频资源异常!")
                    return
                }
                // 打开视频播放页面
                if (!isFinishing && FileUtils.isFileValid(videoFile.filePath)) {
                    // The player receives the path and display name under the extras "video_path"
                    // and "video_name".
                    val videoName = videoFile.fileName
                    val videoPath = videoFile.filePath
                    val intent = Intent(this@VideoToAudioActivity, VideoPlayActivity::class.java)
                    intent.putExtra("video_path", videoPath)
                    intent.putExtra("video_name", videoName)
                    ActivityNavigator.startActivitySafely(this@VideoToAudioActivity, intent)
                    // A fade transition replaces the default activity animation for the player.
                    overridePendingTransition(PaperR.anim.abc_fade_in, PaperR.anim.abc_fade_out)
                }
            }
        }
        // 设置转换按钮点击事件
        adapter.onConvertListener = object : VideoListAdapter.OnConvertListener {
            // Conversion always asks for storage permission first, even when it was granted
            // earlier; every later step runs inside the permission and usage callbacks.
            override fun onConvert(videoFile: VideoFile?, position: Int) {
                val helper = mPermissionHelper
                val listener = object : PermissionHelper.PermissionResultListener {
                    override fun onGranted(permission: String?) {
                        // 检查系统权限是否已经获取
                        if (mPermissionHelper.hasPermission()) {
                            // 检查会员用量
                            mVipDosageManager.checkDosage(17, object : VipDosageManager.ConvertDosageCallback {
                                // Only isLimit is used here: a limited result shows the
                                // monthly-limit toast and stops, while type and isExpand are
                                // ignored.
                                override fun onResult(type: Int, isLimit: Boolean, isExpand: Boolean) {
                                    if (isLimit) {
                                        ToastUtils.show("您当月使用量已达上限，暂不可用")
                                        return
                                    }
                                    // 设置当前转换的文件
                                    currentVideoFile = videoFile
                                    // videoPath is null when videoFile is null; that case is
                                    // already stopped by the duration check, because the duration
                                    // falls back to 0.
                                    val videoPath = videoFile?.filePath

                                    // 检查视频时长
                                    val duration = videoFile?.duration ?: 0L
                                    // Durations are in milliseconds. A 500 ms clip, or a missing
                                    // file that yields 0L, is rejected as an invalid resource.
                                    if (duration < 1000L) {
                                        ToastUtils.show("视频资源异常!")
                                        return
                                    }

                                    // 检查文件是否存在
                                    if (!FileUtils.isFileValid(videoPath)) {
                                        ToastUtils.show("视频资源异常!")
                                        return
                                    }

                                    // 获取预计输出的音频文件名
                                    val name = FileUtils.getOutputPrefix(videoPath)
                                    // The output file name is built from this prefix, so a null or
                                    // empty prefix stops the conversion.
                                    if (name == null || name.isEmpty()) {
                                        ToastUtils.show("视频资源异常!")
                                        return
                                    }
                                    // 路径验证
                                    val outputDir = FileUtils.getParentPath(videoPath)
                                    // The output is checked against the video's parent directory,
                                    // and a storage root must also exist before anything is
                                    // written.
                                    if (!PathValidator.isValidPath(outputDir)) {
                                        ToastUtils.showError("视频资源异常!")
                                        return
                                    }
                                    if (FileUtils.getStorageRoot() == null) {
                                        ToastUtils.show("存储路径出错!")
                                        return
                                    }
                                    // 检查会员状态和转换限制
                                    if (isVip || duration <= 60L * 1000L) {
                                        // VIP users, or any video up to 60,000 ms, convert right
                                        // away. A 45,000 ms clip from a non-VIP user converts,
                                        // while a 90,000 ms one goes to the trial dialog below.
                                        displayTip(videoFile, name)
                                        return
                                    }
                                    // 显示试用期提示和确认弹窗
                                    if (isActivityAlive()) {
                                        val tipMsg = getString(R.string.dialog_common_tip_trial_limit)
                                        val forwardMsg = getString(R.string.dialog_common_tip_confirm_audio_to_text)
                                        // The trial-limit dialog gets the tip and confirm strings,
                                        // and VipTrialCallback receives its outcome.
                                        mVipTrialManager.showTrialLimit(17, this@VideoToAudioActivity, VipTrialCallback(this@VideoToAudioActivity), tipMsg, forwardMsg)
                                    }
                                }
                            })
                        } else {
                            ToastUtils.show("请手动开启存储权限")
                        }
                    }
                }
                PermissionUtils.requestPermissions(helper.activity, PermissionUtils.STORAGE_PERMISSIONS, PermissionRequest(listener))
            }
        }
        // Until the first list result arrives, only the loading view is visible; the list and the
        // empty view stay hidden.
        binding.actVideoToAudioLlLoading.visibility = View.VISIBLE
        binding.rlVideoToAudioRlEmpty.visibility = View.GONE
        binding.actVideoToAudioRv.visibility = View.GONE
        // 加载视频文件
        viewModel.loadVideos()
    }

    /**
     * Shows a blocking progress dialog, builds the MP3 output path from the prefix, and starts the
     * conversion; the dialog is skipped if the activity is no longer alive, but conversion still
     * proceeds.
     */
    private fun displayTip(videoFile: VideoFile?, name: String) {
        if (isActivityAlive()) {
            // Dismissing the previous dialog with state loss allowed avoids stacking two dialogs,
            // and avoids a failure if state was already saved.
            if (loadingDialog != null) {
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = null
            }
            loadingDialog = CommonLoadingDialog()
            loadingDialog?.setContent("正在转换中...")
            // A tap outside cannot close the dialog, so the user cannot leave it while the
            // conversion runs.
            loadingDialog?.setCancelOutside(false)
            loadingDialog?.show(supportFragmentManager, "video_to_audio_loading")
        }

        // 获取音频存储路径
        val suffix = AudioFormat.MP3.suffix
        // For a prefix "clip", path is "clip" followed by the MP3 format's suffix.
        val path = name + suffix
        // preparePaths returns a pair; only its second element becomes the conversion output.
        val outputPaths = FileUtils.preparePaths(FileUtils.resolvePath(name + suffix), path, null)

        // If either element of the pair is empty, the dialog is closed and no conversion is
        // started.
        if (outputPaths.first.isEmpty() || outputPaths.second.isEmpty()) {
            // 文件保存异常
            dismissLoadingDialog()
            ToastUtils.show("存储路径异常!")
            return
        }

        // 开始转换
        viewModel.convertAudio(videoFile, outputPaths.second, 12)
    }

    /**
     * The dialog is dismissed only while the activity is alive; otherwise the reference is kept as
     * it is.
     */
    private fun dismissLoadingDialog() {
        if (!isActivityAlive()) return
        if (loadingDialog != null) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * A nested listener class holding no activity reference; it closes the screen through
     * ActivityUtils.finishCurrent().
     */
    class TitleBackClickListener : SafeClickListener() {
        override fun onSafeClick(v: View?) {
            ActivityUtils.finishCurrent()
        }
    }

    override fun onResume() {
        super.onResume()
        // The status is re-read on every resume, so a purchase made in VipRechargeActivity takes
        // effect when the user returns.
        isVip = VipManager.isVip()
        if (!isVip) {
            binding.actVideoToAudioRlBottomTrial.visibility = View.VISIBLE
        } else {
            binding.actVideoToAudioRlBottomTrial.visibility = View.GONE
        }
        // The guard keeps an adapter that initViews has not yet set from throwing
        // UninitializedPropertyAccessException; the redraw lets rows reflect the new VIP status.
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Any Throwable raised during cleanup is logged under the "Utils.runSafety" tag instead of
     * propagating.
     */
    override fun releaseResources() {
        try {
            dismissLoadingDialog()
            currentVideoFile = null
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    /**
     * Returning true marks this screen's status bar colour as constant for KiiBaseActivity.
     */
    override fun isConstantStatusbarColor(): Boolean {
        return true
    }
}
