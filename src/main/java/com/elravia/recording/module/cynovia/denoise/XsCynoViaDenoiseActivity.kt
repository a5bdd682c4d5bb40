/*
 * Lists audio entries held by a view model and lets the user import audio or run denoising on an
 * entry. initViews wires the click handlers, the list adapter and the LiveData observers, then
 * shows the loading state. onPostLayout and successful import events from RxBus call loadEntities,
 * whose result switches the screen to either the list or the empty view. startDenoise checks the
 * path and format, cancels any current job and starts a new one behind a progress dialog. Progress
 * updates refresh that dialog, and saveResult closes it, either moving to the file tab or showing
 * a failure toast.
 */
package com.elravia.recording.module.cynovia.denoise

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.list.AudioRecordAdapter
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import density.DensityUtils
import app.eventbus.RxBus
import app.audio.listener.AudioEntityListener
import app.media.importer.MediaFormatHelper
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.AudioDenoiseBinding
import cynovia.denoise.viewmodel.CynoViaDenoiseViewModel
import widget.DividerDecoration

/**
 * Description: 音频降噪
 */
class XsCynoViaDenoiseActivity : KiiBaseActivity<AudioDenoiseBinding>() {
    /** 音频Adapter */
    private var adapter: AudioRecordAdapter? = null

    /** 加载Dialog */
    private var loadingDialog: XsRecordLoadingDialog? = null

    /** 视图模型 */
    private val viewModel by viewModels<CynoViaDenoiseViewModel>()

    /** 展示音频列表 */
    private fun showList() {
        // showList, showEmptyState and showProgressState each make exactly one of the three views
        // visible, so the screen is always in one state.
        binding.viewLoading.isVisible = false
        binding.viewEmpty.isVisible = false
        binding.recyclerView.isVisible = true
    }

    /** 展示空态视图 */
    private fun showEmptyState() {
        binding.viewLoading.isVisible = false
        binding.viewEmpty.isVisible = true
        binding.recyclerView.isVisible = false
    }

    /** 展示降噪弹窗 */
    private fun showLoadingDialog() {
        // Dismissing first means repeated calls replace the dialog instead of stacking a second
        // one.
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            // Taps outside do not close the dialog; it goes away through dismissLoadingDialog,
            // which runs when saveResult arrives or a new dialog is shown.
            setCancelOutside(false)
        }
        loadingDialog?.setShowDesc("努力降噪中...")
        loadingDialog?.show(supportFragmentManager, "denoise_dialog")
    }

    /** 展示加载中 */
    private fun showProgressState() {
        binding.viewLoading.isVisible = true
        binding.viewEmpty.isVisible = false
        binding.recyclerView.isVisible = false
    }

    /** 关闭加载对话框 */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the field makes the progress observer's safe call a no-op once the dialog is
        // gone.
        loadingDialog = null
    }

    /** 关闭当前页面 */
    private fun closeActivity() {
        finish()
    }

    /** 开始降噪 */
    private fun startDenoise(entity: XsrdAudioEntity?) {
        // The safe call folds a null entity and a null or empty path into the same rejection.
        if (entity?.filePath.isNullOrEmpty()) {
            ToastUtils.showLongToast("音频资源异常~")
            return
        }

        // 不支持的音频格式
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(entity?.filePath)
        if (!MediaFormatHelper.isConvertibleAudioFormat(audioFormat)) {
            ToastUtils.showLongToast("暂不支持该格式，请将格式转换为MP3/WAV/ACC后再降噪~")
            return
        }

        // Any running job is cancelled before the new path is submitted; if denoisePath returns
        // false, no dialog is shown and only a failure toast appears.
        viewModel.cancelDenoise()
        val enqueued = viewModel.denoisePath(entity?.filePath)
        if (enqueued) {
            showLoadingDialog()
        } else {
            ToastUtils.showLongToast("音频降噪失败~")
        }
    }

    override fun onPostLayout() {
        // 首次加载音频列表
        viewModel.loadEntities()
    }

    override fun onAfterBinding() {
        // Only non-null events that report success trigger a reload; failed imports leave the list
        // as it is.
        RxBus.register(this, XsAudioImportEvent::class.java) { event ->
            if (event != null && event.isSuccess()) {
                viewModel.loadEntities()
            }
        }
    }

    override fun isLightStatusBar(): Boolean = true
    override fun getStatusBarView(): View = binding.audioDenoiseStatusBar
    override fun createBinding(inflater: LayoutInflater) = AudioDenoiseBinding.inflate(inflater)

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        // 顶部返回
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(view: View?) {
                closeActivity()
            }

        })

        // 导入音频
        binding.importView.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(view: View?) {
                // The header import button and the empty-state button both open the same import
                // screen with the AUDIO_DENOISE type.
                XsAudioImportActivity.start(this@XsCynoViaDenoiseActivity, XsrdFuncType.AUDIO_DENOISE)
            }

        })

        // 空态
        binding.viewEmpty.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.viewEmpty.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.viewEmpty.setEmptyButtonText("导入音频")
        binding.viewEmpty.setRetryButtonListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(view: View?) {
                XsAudioImportActivity.start(this@XsCynoViaDenoiseActivity, XsrdFuncType.AUDIO_DENOISE)
            }

        })

        // 音频列表
        adapter = AudioRecordAdapter(this)
        adapter?.label = "立即降噪"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration = DividerDecoration(this)
        decoration.setMargins(DensityUtils.dp2px(16).toInt(), DensityUtils.dp2px(16).toInt())
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = adapter
        // onAudioShared passes the entity straight to enqueueDenoise, skipping the path and format
        // checks, while onAudioRenamed goes through startDenoise with those checks.
        adapter?.listener = object : AudioEntityListener {

            override fun onAudioShared(entity: XsrdAudioEntity?) {
                viewModel.enqueueDenoise(entity)
            }

            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                startDenoise(entity)
            }

        }
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {

            override fun accept(position: Int): Boolean {
                // The filter's answer for a position is whatever removeEntity returns for that
                // item, including when getItem yields null.
                val entity = adapter?.getItem(position)
                return viewModel.removeEntity(entity)
            }

        })


        /*************************************** 数据观察 ***************************************/
        viewModel.denoiseResult.observe(this) {
            // Any denoiseResult emission redraws the whole list, which is why initViews suppresses
            // the NotifyDataSetChanged lint.
            adapter?.notifyDataSetChanged()
        }
        // 音频列表
        viewModel.entities.observe(this) { entities ->
            if (entities.isNullOrEmpty()) {
                showEmptyState()
            } else {
                showList()
                // The adapter gets a new mutable copy, not the LiveData's own list.
                adapter?.setItems(entities.toMutableList())
            }
        }
        // 降噪结果
        viewModel.saveResult.observe(this) { success ->
            dismissLoadingDialog()
            // The value is nullable, and null is treated the same as false. On success the user is
            // sent to the file tab and this screen finishes.
            if (success == true) {
                ToastUtils.showLongToast("音频降噪成功~")
                XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE)
                closeActivity()
            } else {
                ToastUtils.showLongToast("音频降噪失败~")
            }
        }
        // 降噪进度
        viewModel.progress.observe(this) { process ->
            loadingDialog?.refreshPercent(process)
        }

        // 显示加载中
        showProgressState()
    }

    /**
     * Cancels any running denoise job when the screen releases its resources.
     */
    override fun onReleaseResources() {
        // 取消降噪
        viewModel.cancelDenoise()
    }

}
