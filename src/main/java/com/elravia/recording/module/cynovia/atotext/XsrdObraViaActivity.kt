/*
 * Lists audio entities and turns a chosen one into text. The adapter's callbacks feed
 * convertEntity, which checks the file path, the network and VIP or trial status.
 * chooseSceneAndConvert then picks a scene, and convertWithScene checks usage, refreshes auth and
 * starts transcription in the view model. Results come back through view model LiveData: the audio
 * list switches between loading, empty and list states, while progress and transcription results
 * drive a single loading dialog. An import success event on RxBus reloads the list.
 */
package com.elravia.recording.module.cynovia.atotext

import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import obravia.RecordObraViaViewModel
import app.recording.binding.AtotextBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import density.DensityUtils
import app.eventbus.RxBus
import app.recording.list.AudioRecordAdapter
import app.audio.listener.AudioEntityListener
import app.scene.AuthTokenManager
import app.scene.SceneRepository
import usage.FuncTrailManager
import usage.RecordUsageManager
import widget.DividerDecoration

class XsrdObraViaActivity : KiiBaseActivity<AtotextBinding>() {

    /**
     * The viewModels delegate is scoped to this activity and resolves on first access, so
     * viewModel cannot be read before the activity is attached to its application.
     */
    private val viewModelDelegate = viewModels<RecordObraViaViewModel>()
    val viewModel: RecordObraViaViewModel
        get() = viewModelDelegate.value
    private var adapter: AudioRecordAdapter? = null
    /**
     * Holds at most one progress dialog. The progress observer writes to whichever dialog is
     * current and does nothing while this is null.
     */
    private var loadingDialog: XsRecordLoadingDialog? = null

    override fun onReleaseResources() {
        // Clears the selection so the view model does not keep it after this screen releases its
        // resources.
        viewModel.clearSelection()
    }

    override fun getStatusBarView(): View {
        return binding.atotextStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater): AtotextBinding {
        return AtotextBinding.inflate(inflater)
    }

    /**
     * The suppression covers the click-event observer, which redraws the whole list instead of
     * single rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closeActivity()
            }
        })

        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The import result does not return here as an activity result; it arrives through
                // the XsAudioImportEvent registered in onAfterBinding.
                XsAudioImportActivity.start(this@XsrdObraViaActivity, XsrdFuncType.AUDIO_FORMAT)
            }
        })

        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.emptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.emptyView.setEmptyButtonText("导入音频")
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                XsAudioImportActivity.start(this@XsrdObraViaActivity, XsrdFuncType.AUDIO_FORMAT)
            }
        })

        // Sets the action label shown on each row of the list.
        adapter = AudioRecordAdapter(this).apply {
            label = "转成文字"
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerDecoration(this).apply {
            val margin = DensityUtils.dpToPx(16).toInt()
            setMargins(margin, margin)
        })
        binding.recyclerView.adapter = adapter
        // Routes row actions: the rename callback starts a conversion for that entity, and the
        // share callback toggles its selection in the view model.
        adapter?.listener = object : AudioEntityListener {
            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                AnalyticsHelper.trackEvent("wjzx_zwzbutton")
                convertEntity(entity)
            }

            override fun onAudioShared(entity: XsrdAudioEntity?) {
                viewModel.toggleSelection(entity)
            }
        }
        // Selected state lives in the view model, not in the adapter, so the filter accepts a
        // position only when the view model reports its item as selected.
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(position: Int): Boolean {
                return viewModel.isSelected(adapter?.getItem(position))
            }
        })

        // The click event only signals a change, and a full redraw makes every row re-run the
        // selection filter.
        viewModel.getClickEvent().observe(this) {
            adapter?.notifyDataSetChanged()
        }
        // A null or empty list shows the empty view; otherwise a mutable copy replaces the
        // adapter's items.
        viewModel.getAudioList().observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                showList()
                adapter?.setItems(list.toMutableList())
            } else {
                showEmptyState()
            }
        }
        // The loading dialog is dismissed in every branch. On success the list reloads before the
        // detail opens; on failure a server message is shown when present, else a generic toast.
        viewModel.getTranscribeLiveData().observe(this) { (success, entity, msg) ->
            dismissLoadingDialog()
            if (success) {
                ToastUtils.showToast("转换成功~")
                viewModel.loadEntities()
                entity.openDetail(this)
            } else if (msg.isNullOrEmpty()) {
                ToastUtils.showToast("转换失败~")
            } else {
                ToastUtils.showToast(msg)
            }
        }
        viewModel.getProgressData().observe(this) { percent ->
            loadingDialog?.refreshPercent(percent)
        }

        // The VIP banner is refreshed on every VIP info change. The direct call below also covers
        // the case where the LiveData has no value yet.
        VipManager.vipInfoLiveData.observe(this) { refreshVipVisibility() }
        binding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                XsrdVipChargeActivity.start(
                    this@XsrdObraViaActivity,
                    "audio_convert_ypzx_db"
                )
            }
        })
        refreshVipVisibility()
        // Stays in the loading state until the audio list observer first fires.
        showLoading()
    }

    override fun onAfterBinding() {
        // Events that are null or that report failure are ignored; only a successful import
        // reloads the list.
        RxBus.register(this, XsAudioImportEvent::class.java) { event ->
            if (event?.isSuccess == true) {
                viewModel.loadEntities()
            }
        }
    }

    override fun onPostLayout() {
        // The entity list is not returned here; it arrives through the getAudioList observer set
        // up in initViews.
        AuthTokenManager.ensureAliAuth()
        viewModel.loadEntities()
    }

    /**
     * These three helpers each make exactly one of the loading, empty and list views visible.
     */
    private fun showEmptyState() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showList() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    fun closeActivity() {
        finish()
    }

    fun refreshVipVisibility() {
        val isVip = VipManager.isVipValid()
        binding.novipTipsContainer.visibility = if (isVip) View.GONE else View.VISIBLE
    }

    /**
     * The checks run in order: entity and path, then network, then VIP or trial. For a trial user,
     * a duration of 90000 is over the 60000 cap and shows the limit dialog, while 45000 goes on to
     * scene choice.
     */
    fun convertEntity(entity: XsrdAudioEntity?) {
        if (entity == null || entity.filePath.isNullOrEmpty()) {
            ToastUtils.showToast("音频资源异常~")
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showResToast(R.string.xsrd_network_offline)
            return
        }
        if (VipManager.isVipValid()) {
            chooseSceneAndConvert(entity)
        } else {
            FuncTrailManager.checkTrailAvailable(XsrdFuncType.AUDIO_TO_TEXT) { allow ->
                if (allow) {
                    // Trial users may only convert audio up to one minute long
                    if (entity.duration > 1 * 60 * 1000L) {
                        showTrialLimitDialog()
                    } else {
                        chooseSceneAndConvert(entity)
                    }
                } else {
                    // When the trial is used up, the VIP charge page opens and no conversion
                    // starts.
                    XsrdVipChargeActivity.start(this, "vip_tip_zwz_ypzx")
                }
            }
        }
    }

    /**
     * Confirming the dialog opens the VIP charge page with the same source tag as the path where
     * the trial is used up.
     */
    fun showTrialLimitDialog() {
        val dialog = XsRecordTrailLimitDialog().apply {
            titleString = "试用限制"
            contentString = "非会员转换时长不能超过60秒，开通会员不限时长"
            setListener(object : XsRecordTrailLimitDialog.Listener {
                override fun onDismiss() {
                    super.onDismiss()
                }

                override fun onConfirm() {
                    XsrdVipChargeActivity.start(
                        this@XsrdObraViaActivity,
                        "vip_tip_zwz_ypzx"
                    )
                }
            })
        }
        dialog.show(supportFragmentManager, "vip_trail_dialog")
    }

    fun chooseSceneAndConvert(audio: XsrdAudioEntity) {
        // When the user has turned off the prompt, the saved scene is used directly; otherwise
        // conversion starts only from the dialog's onSelect callback.
        if (SceneRepository.isConvertNoMoreTips()) {
            convertWithScene(audio, SceneRepository.getConvertScene())
        } else {
            XsrdConvertSceneDialog().apply {
                setOnSelectListener(object : XsrdConvertSceneDialog.OnSelectListener {
                    override fun onSelect(data: XsrdYunSceneData) {
                        convertWithScene(audio, data)
                    }
                })
            }.show(supportFragmentManager, "convert_select_dialog")
        }
    }

    /**
     * The selection is cleared first. The loading dialog appears only when auth succeeds and
     * startTranscribe returns true; either failure shows the generic failure toast, and a denied
     * usage check shows a rate-limit toast instead.
     */
    fun convertWithScene(audio: XsrdAudioEntity, sceneData: XsrdYunSceneData?) {
        viewModel.clearSelection()
        RecordUsageManager.queryUsageStatus(XsrdFuncType.AUDIO_TO_TEXT) { allow ->
            if (allow) {
                AuthTokenManager.ensureAliAuth(object : AuthTokenManager.AuthCallback {
                    override fun onResult(success: Boolean) {
                        if (success && viewModel.startTranscribe(audio, sceneData)) {
                            showLoadingDialog()
                        } else {
                            ToastUtils.showToast("转换失败~")
                        }
                    }
                })
            } else {
                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
            }
        }
    }

    private fun showLoadingDialog() {
        // Dismissing first keeps only one tracked dialog. Since it cannot be cancelled by touching
        // outside, it stays open until the transcription observer closes it.
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
            setShowDesc("正在转换...")
        }
        loadingDialog?.show(supportFragmentManager, "trans_dialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference makes later progress updates skip the closed dialog.
        loadingDialog = null
    }
}
