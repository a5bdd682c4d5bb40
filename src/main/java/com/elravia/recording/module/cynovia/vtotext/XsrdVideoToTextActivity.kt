/*
 * Lists imported videos and turns a chosen one into text, sending the result to an audio detail
 * screen. Import events, VIP state and four view model LiveData streams drive the list, the banner
 * and the dialogs. A tap passes through checkAndConvert, chooseScene and convertWithScene before
 * the view model starts the conversion. The outcome comes back through the result stream, which
 * closes the progress dialog. Each dialog field is non-null only while its dialog is open, so
 * every dismiss path must null it.
 */
package com.elravia.recording.module.cynovia.vtotext

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsHelper
import app.eventbus.RxBus
import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.list.VideoRecordAdapter
import app.scene.AuthTokenManager
import app.scene.SceneRepository
import cynovia.vtotext.vmodel.RecordVideoToTextViewModel
import app.recording.binding.VideoToTextBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.imported.XsVideoImportActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import click.DebouncedClickListener
import density.DensityUtils
import usage.FuncTrailManager
import usage.RecordUsageManager
import widget.DividerDecoration

/**
 * The page shows the loading view from initViews until the first video list arrives, and then
 * shows either the empty view or the list.
 */
class XsrdVideoToTextActivity : KiiBaseActivity<VideoToTextBinding>() {

    /**
     * Scoped by viewModels() to this activity, so its LiveData outlives configuration changes.
     */
    val viewModel: RecordVideoToTextViewModel by viewModels()

    /**
     * Created in initViews, so it is null only before that runs.
     */
    private var adapter: VideoRecordAdapter? = null
    /**
     * Set by showConvertDialog and cleared when a conversion result arrives, so progress updates
     * reach only an open dialog.
     */
    private var convertDialog: XsRecordLoadingDialog? = null
    /**
     * Non-null while the trial limit dialog is showing, which stops repeated taps from stacking
     * copies.
     */
    private var trailLimitDialog: XsRecordTrailLimitDialog? = null
    /**
     * Opened by an item action and closed on the next resume, so it lasts only while another
     * screen is in front.
     */
    private var importDialog: XsRecordLoadingDialog? = null

    /**
     * 取消导入Loading
     */
    override fun onResume() {
        super.onResume()
        // On the first resume the field is still null, so this does nothing.
        dismissImportDialog()
    }

    // ======================================================= Create =======================================================

    override fun getStatusBarView(): View = binding.vtotStatusBar

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(inflater: LayoutInflater): VideoToTextBinding {
        return VideoToTextBinding.inflate(inflater)
    }

    override fun onAfterBinding() {
        // Only a non-null, successful import reloads the list; failed events are ignored.
        RxBus.register(this, XsVideoImportEvent::class.java) { event ->
            if (event != null && event.isSuccess) {
                viewModel.loadVideosOnce()
            }
        }
    }

    override fun initViews() {
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finishPage()
            }
        })
        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The empty view's button below opens the same import screen with the same
                // function type.
                XsVideoImportActivity.start(this@XsrdVideoToTextActivity, XsrdFuncType.VIDEO_TO_TEXT)
            }
        })

        binding.emptyView.setEmptyImage(R.mipmap.video_common_empty_video)
        binding.emptyView.setEmptyDesc("暂无视频，快去导入吧~~")
        binding.emptyView.setEmptyButtonText("导入视频")
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                XsVideoImportActivity.start(this@XsrdVideoToTextActivity, XsrdFuncType.VIDEO_TO_TEXT)
            }
        })

        // recycler view
        adapter = VideoRecordAdapter(this)
        adapter?.label = "转成文字"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerDecoration(this)
        // Both margins are 16dp converted to pixels.
        divider.setMargins(DensityUtils.dp2px(16).toInt(), DensityUtils.dp2px(16).toInt())
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter

        adapter?.listener = object : VideoRecordAdapter.VideoActionListener {
            override fun onItemClick(video: XsrdVideoEntity?) {
                // Tracked before any checks, so refused conversions are counted too.
                AnalyticsHelper.trackEvent("spzwz_zwzbutton")
                checkAndConvert(video)
            }

            override fun onItemAction(video: XsrdVideoEntity?) {
                showImportDialog()
            }
        }
        adapter?.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int, viewHolder: RecyclerView.ViewHolder) {
                // A missing position gives null, and showDeleteConfirm then returns without
                // showing anything.
                showDeleteConfirm(adapter?.getItem(position))
            }
        })

        // observe data
        viewModel.getVideosLiveData().observe(this) { list ->
            if (list.isNullOrEmpty()) {
                showEmptyState()
            } else {
                showListState()
                adapter?.setItems(list.toMutableList())
            }
        }
        // The first value is the success flag, the second is the produced audio and the third is
        // an error message. The dialog closes on either outcome.
        viewModel.getResultLiveData().observe(this) { triple ->
            dismissConvertDialog()
            val success = triple.first
            if (success) {
                ToastUtils.showToast("转换成功~")
                // The list reloads after success, and the detail screen opens only when an audio
                // was returned.
                viewModel.loadVideosOnce()
                val audio = triple.second
                audio?.openDetail(this)
            } else {
                val error = triple.third
                // A null or empty error falls back to the generic failure toast.
                if (error.isNullOrEmpty()) {
                    ToastUtils.showToast("转换失败~")
                } else {
                    ToastUtils.showToast(error)
                }
            }
        }
        viewModel.getDeleteResultLiveData().observe(this) {
            if (it) {
                // The list reloads only after a successful delete; a failed delete leaves it
                // unchanged.
                viewModel.loadVideosOnce()
            }
        }
        viewModel.getProgressLiveData().observe(this) { progress ->
            convertDialog?.refreshPercent(progress)
        }
        // 未开通会员提示
        binding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                XsrdVipChargeActivity.start(this@XsrdVideoToTextActivity, "video_to_text_ypzx_db")
            }
        })
        // Keeps the banner in step with VIP changes, and the direct call below sets it even before
        // any VIP value is posted.
        VipManager.vipInfoLiveData.observe(this) {
            updateVipEntry()
        }
        updateVipEntry()


        // Stays until the first emission from the videos LiveData replaces it.
        showLoadingState()
    }

    override fun onPostLayout() {
        // The speech token is fetched here, as on the audio to text screen, so it is ready when a
        // video is converted.
        AuthTokenManager.ensureAliAuth()
        // The first load of the list.
        viewModel.loadVideosOnce()
    }

    // ======================================================= View =======================================================

    fun finishPage() {
        finish()
    }

    private fun updateVipEntry() {
        if (VipManager.isVipValid()) {
            binding.novipTipsContainer.visibility = View.GONE
        } else {
            binding.novipTipsContainer.visibility = View.VISIBLE
        }
    }

    private fun showLoadingState() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showListState() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showConvertDialog() {
        // Closes any earlier dialog first, so only one progress dialog is ever tracked.
        dismissConvertDialog()
        convertDialog = XsRecordLoadingDialog()
        // A tap outside cannot close it, so it stays until the result observer dismisses it.
        convertDialog?.setCancelOutside(false)
        convertDialog?.setShowDesc("努力转换中...")
        convertDialog?.show(supportFragmentManager, "denoise_dialog")
    }

    private fun dismissConvertDialog() {
        convertDialog?.dismiss()
        convertDialog = null
    }


    private fun showImportDialog() {
        dismissImportDialog()

        importDialog = XsRecordLoadingDialog()
        // Unlike the conversion dialog, a tap outside closes this one.
        importDialog?.setCancelOutside(true)
        importDialog?.setShowDesc("请稍后...")
        importDialog?.show(supportFragmentManager, "import_dialog")
    }

    private fun dismissImportDialog() {
        importDialog?.dismiss()
        importDialog = null
    }

    private fun showTrailLimitDialog() {
        // While a limit dialog is open, further calls do nothing; onDismiss clears the field so a
        // later tap can open a new one.
        if (trailLimitDialog == null) {
            trailLimitDialog = XsRecordTrailLimitDialog()
            trailLimitDialog?.setTitleString("试用限制")
            trailLimitDialog?.setContentString("非会员转换时长不能超过60秒，开通会员不限时长")
            trailLimitDialog?.setConfirmString("立即开通")
            trailLimitDialog?.setListener(object : XsRecordTrailLimitDialog.Listener {
                override fun onDismiss() {
                    trailLimitDialog = null
                }

                override fun onConfirm() {
                    // 跳转到开通页
                    XsrdVipChargeActivity.start(this@XsrdVideoToTextActivity, "video_to_text_xztk")
                }
            })
            trailLimitDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    // ======================================================= Action =======================================================

    private fun showDeleteConfirm(video: XsrdVideoEntity?) {
        // A null video, such as one from a missing position, shows no dialog.
        if (video == null) return
        val dialog = XsrdCommonUsualDialog()
        dialog.setContentString("是否删除视频\"${video.fileName}\"？")
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                // The list refreshes through the delete result observer, not here.
                viewModel.deleteVideoAsync(video)
            }
        })
        dialog.show(supportFragmentManager, "delete_confirm")
    }

    fun checkAndConvert(video: XsrdVideoEntity?) {
        // Checks run in order: a usable file path, then the network, then VIP status or trial use.
        if (video == null || video.filePath.isNullOrEmpty()) {
            ToastUtils.showToast("视频资源异常~")
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showResToast(R.string.xsrd_network_offline)
            return
        }
        if (!VipManager.isVipValid()) {
            FuncTrailManager.checkTrailAvailable(XsrdFuncType.VIDEO_TO_TEXT) { permitted ->
                if (permitted) {
                    // A duration of 60000 is still allowed and 60001 opens the limit dialog,
                    // matching the 60-second limit in its text.
                    if (video.duration > 60000) {
                        showTrailLimitDialog()
                    } else {
                        chooseScene(video)
                    }
                } else {
                    // 提示开通会员
                    XsrdVipChargeActivity.start(this@XsrdVideoToTextActivity, "vip_tip_zwz_spzwz")
                }
            }
            // Without this return a non-VIP user would reach chooseScene without waiting for the
            // trial check, which continues only inside the callback.
            return
        }
        chooseScene(video)
    }

    fun chooseScene(video: XsrdVideoEntity) {
        // Once the user has chosen not to be asked again, the saved scene is used and the dialog
        // is skipped.
        if (SceneRepository.isConvertNoMoreTips) {
            convertWithScene(video, SceneRepository.convertScene)
            return
        }
        val dialog = XsrdConvertSceneDialog()
        dialog.setOnSelectListener(object : XsrdConvertSceneDialog.OnSelectListener {
            override fun onSelect(sceneData: XsrdYunSceneData) {
                convertWithScene(video, sceneData)
            }
        })
        dialog.show(supportFragmentManager, "convert_select_dialog")
    }

    fun convertWithScene(video: XsrdVideoEntity, scene: XsrdYunSceneData) {
        // Usage is checked on every conversion. The progress dialog opens only if the view model
        // accepts the job, and a refusal shows the failure toast with no dialog.
        RecordUsageManager.queryUsageStatus(XsrdFuncType.VIDEO_TO_TEXT) { isValid ->
            if (isValid) {
                if (viewModel.startConversion(video, scene)) {
                    showConvertDialog()
                } else {
                    ToastUtils.showToast("转换失败~")
                }
            } else {
                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
            }
        }
    }

}
