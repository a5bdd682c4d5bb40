/*
 * Screen that lists imported videos and extracts the audio from one of them. The list comes from
 * the view model's video LiveData, and its observer switches between the loading, empty and list
 * views. The list is reloaded after the first layout, after a successful import event on RxBus and
 * after a successful save. Tapping a video checks its path, the 60-second limit for non-VIP users
 * and a usage quota, in that order, and only then asks the view model to extract. Extraction
 * progress and its result arrive through LiveData, which update and then close a progress dialog
 * that cannot be cancelled.
 */
package com.elravia.recording.module.cynovia.vtoaudio

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.ActivityVideoToAudioBinding
import app.recording.list.VideoRecordAdapter
import app.eventbus.RxBus
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.imported.XsVideoImportActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsVideoImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import click.DebouncedClickListener
import density.DensityUtils
import recording.videoaudio.RecordVideoToAudioViewModel
import usage.RecordUsageManager
import widget.DividerDecoration

/**
 * 视频转音频
 */
class XsrdVideoToAudioActivity : KiiBaseActivity<ActivityVideoToAudioBinding>() {

    /**
     * Non-null only while the dialog is open; its onDismiss sets it back to null, so repeated taps
     * never stack a second dialog.
     */
    private var trailLimitDialog: XsRecordTrailLimitDialog? = null
    /**
     * Extraction progress dialog; it is closed only by the extraction-result observer or when a
     * new one replaces it.
     */
    private var denoiseDialog: XsRecordLoadingDialog? = null
    /**
     * Opened by an item's action callback and closed in onResume, so it lasts until the screen is
     * resumed again.
     */
    private var importLoadingDialog: XsRecordLoadingDialog? = null

    /**
     * viewModels ties the view model to this activity, so its LiveData survives configuration
     * changes.
     */
    private val viewModel by viewModels<RecordVideoToAudioViewModel>()
    private var videoAdapter: VideoRecordAdapter? = null

    override fun createBinding(inflater: LayoutInflater): ActivityVideoToAudioBinding {
        return ActivityVideoToAudioBinding.inflate(inflater)
    }

    override fun isLightStatusBar(): Boolean = true
    override fun getStatusBarView(): View {
        return mBinding.statusBar
    }

    override fun onAfterBinding() {
        // Only an event whose isSuccess is true triggers a reload; a null event or a failed import
        // is ignored.
        RxBus.register(this, XsVideoImportEvent::class.java) { event ->
            if (event?.isSuccess == true) {
                viewModel.loadVideoList()
            }
        }
    }
    override fun initViews() {
        // 返回按钮
        mBinding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finishActivity()
            }
        })
        // 导入按钮
        mBinding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                XsVideoImportActivity.start(this@XsrdVideoToAudioActivity, XsrdFuncType.VIDEO_TO_AUDIO)
            }
        })
        // 空页面点击
        mBinding.emptyView.setEmptyImage(R.mipmap.video_common_empty_video)
        mBinding.emptyView.setEmptyDesc("暂无视频，快去导入吧~~")
        mBinding.emptyView.setEmptyButtonText("导入视频")
        mBinding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                XsVideoImportActivity.start(this@XsrdVideoToAudioActivity, XsrdFuncType.VIDEO_TO_AUDIO)
            }
        })
        // 列表
        videoAdapter = VideoRecordAdapter(this)
        videoAdapter?.label = "转成语音"
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.addItemDecoration(DividerDecoration(this).apply {
            // Both margins are 16dp converted to whole pixels.
            setMargins(DensityUtils.dpToPx(16).toInt(), DensityUtils.dpToPx(16).toInt())
        })
        mBinding.recyclerView.adapter = videoAdapter
        videoAdapter?.listener = object : VideoRecordAdapter.VideoActionListener {
            override fun onItemClick(entity: XsrdVideoEntity?) {
                handleVideoClick(entity)
            }

            override fun onItemAction(entity: XsrdVideoEntity?) {
                // The entity is not used here; this only shows a loading dialog that the user can
                // cancel.
                showImportDialog()
            }
        }
        videoAdapter?.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener {
           override fun onItemLongClick(view: View, position: Int, viewHolder: RecyclerView.ViewHolder) {
               // videoAdapter is nullable, so the entity may be null; showDeleteConfirmDialog
               // returns early in that case.
               val videoEntity = videoAdapter?.getItem(position)
               showDeleteConfirmDialog(videoEntity)
            }
        })
        // 视频
        viewModel.getVideoList().observe(this) { videoList ->
            if (videoList?.isNotEmpty() == true) {
                // A null or empty list only switches to the empty view; items already in the
                // adapter are left as they are.
                showListState()
                videoAdapter?.setItems(videoList.toMutableList())
            } else {
                showEmptyState()
            }
        }
        // 音频提取成功
        viewModel.getExtractSuccess().observe(this) { success ->
            dismissDenoiseDialog()
            // The progress dialog is already closed for both outcomes; on success the app jumps to
            // the file tab and this screen finishes.
            if (success) {
                ToastUtils.showToast("语音提取成功~")
                XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE)
                finishActivity()
            } else {
                ToastUtils.showToast("语音提取失败~")
            }
        }
        viewModel.getSaveResult().observe(this) { success ->
            if (success) {
                // Reloads only when the save succeeded; a failed save changes nothing on screen.
                viewModel.loadVideoList()
            }
        }
        // 提取语音进度
        viewModel.getExtractProgress().observe(this) { progressValue ->
            denoiseDialog?.refreshPercent(progressValue)
        }
        // 非会员提示，点击开通会员
        mBinding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                XsrdVipChargeActivity.start(this@XsrdVideoToAudioActivity, "video_to_audio_spzx_db")
            }
        })
        VipManager.vipInfoLiveData.observe(this) {
            updateVipViewVisibility()
        }
        // Called once directly as well, so the banner is set correctly even before the VIP
        // LiveData emits.
        updateVipViewVisibility()
        // The loading view stays until the list observer runs after the load started in
        // onPostLayout.
        showLoadingState()
    }

    override fun onPostLayout() {
        // The first load starts after layout, so the observer registered in initViews is already
        // in place.
        viewModel.loadVideoList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the import screen, so a leftover import
        // dialog is closed.
        dismissImportDialog()
    }

    private fun handleVideoClick(entity: XsrdVideoEntity?) {
        val videoPath = entity?.filePath
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast("视频资源异常~")
            return
        }
        // A missing duration counts as 0 and always passes the limit. With a non-VIP user, 60000
        // ms is allowed but 60001 ms opens the trial-limit dialog.
        val entityDur = entity?.duration ?: 0
        if (entityDur > 60 * 1000 && !VipManager.isVipValid()) {
            showTrailLimitDialog()
            return
        }
        // The usage check completes through a callback, and extraction starts only inside it when
        // the result is true.
        RecordUsageManager.queryUsageStatus(XsrdFuncType.VIDEO_TO_AUDIO) { res ->
            if (res) {
                // 执行视频转语音
                var extractRes = viewModel.extractAudio(entity)
                // extractAudio reports whether extraction started; the progress dialog is shown
                // only then, and progress and the result come through the LiveData observers.
                if (extractRes) {
                    showDenoiseDialog()
                } else {
                    ToastUtils.showToast("语音提取失败~")
                }
            } else {
                // A false result only shows a toast; no extraction is attempted.
                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
            }
        }
    }

    private fun updateVipViewVisibility() {
        if (VipManager.isVipValid()) {
            mBinding.novipTipsContainer.visibility = View.GONE
        } else {
            mBinding.novipTipsContainer.visibility = View.VISIBLE
        }
    }

    // 删除的二次提示
    private fun showDeleteConfirmDialog(entity: XsrdVideoEntity?) {
        // A null entity, for example from a failed getItem, ends here without showing a dialog.
        if (entity == null) {
            return
        }
        val dialog = XsrdCommonUsualDialog()
        dialog.setContentString("是否删除视频\"" + entity.fileName + "\"？")
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                // Only confirming deletes the video; dismissing the dialog leaves it untouched.
                viewModel.deleteVideoAsync(entity)
            }
        })
        dialog.show(supportFragmentManager, "delete_confirm")
    }

    private fun showTrailLimitDialog() {
        // While a dialog is already referenced, further calls do nothing.
        if (trailLimitDialog == null) {
            trailLimitDialog = XsRecordTrailLimitDialog()
            trailLimitDialog?.setTitleString("试用限制")
            trailLimitDialog?.setContentString("非会员转换时长不能超过60秒，开通会员不限时长")
            trailLimitDialog?.setConfirmString("立即开通")
            trailLimitDialog?.setListener(object : XsRecordTrailLimitDialog.TrailLimitListener {
                override fun onDismiss() {
                    trailLimitDialog = null
                }

                override fun onConfirm() {
                    // Confirming opens the charge screen with its own source string, which differs
                    // from the banner's.
                    XsrdVipChargeActivity.start(this@XsrdVideoToAudioActivity, "video_to_audio_xztk")
                }

            })
            trailLimitDialog?.show(supportFragmentManager, "trail_tips")
        }
    }

    private fun showImportDialog() {
        // Any earlier import dialog is closed first, so the field never loses track of a dialog
        // that is still showing.
        dismissImportDialog()
        importLoadingDialog = XsRecordLoadingDialog()
        // This dialog can be closed by tapping outside it, unlike the extraction dialog.
        importLoadingDialog?.setCancelOutside(true)
        importLoadingDialog?.setShowDesc("请稍后...")
        importLoadingDialog?.show(supportFragmentManager, "import_dialog")
    }

    private fun dismissImportDialog() {
        importLoadingDialog?.dismiss()
        importLoadingDialog = null
    }

    private fun showDenoiseDialog() {
        // Replaces any existing progress dialog, so repeated extractions show a single dialog.
        dismissDenoiseDialog()
        denoiseDialog = XsRecordLoadingDialog()
        // The dialog cannot be cancelled; only the extraction-result observer closes it, or a new
        // extraction replaces it.
        denoiseDialog?.setCancelOutside(false)
        denoiseDialog?.setShowDesc("努力提取中...")
        denoiseDialog?.show(supportFragmentManager, "denoise_dialog")
    }

    private fun dismissDenoiseDialog() {
        denoiseDialog?.dismiss()
        denoiseDialog = null
    }

    /**
     * Each of the three state methods leaves exactly one of the loading view, empty view and list
     * visible.
     */
    private fun showEmptyState() {
        mBinding.loadingView.visibility = View.GONE
        mBinding.emptyView.visibility = View.VISIBLE
        mBinding.recyclerView.visibility = View.GONE
    }
    private fun showLoadingState() {
        mBinding.loadingView.visibility = View.VISIBLE
        mBinding.emptyView.visibility = View.GONE
        mBinding.recyclerView.visibility = View.GONE
    }
    private fun showListState() {
        mBinding.loadingView.visibility = View.GONE
        mBinding.emptyView.visibility = View.GONE
        mBinding.recyclerView.visibility = View.VISIBLE
    }
    /**
     * Shared by the back button and the successful-extraction path.
     */
    private fun finishActivity() {
        finish()
    }
}
