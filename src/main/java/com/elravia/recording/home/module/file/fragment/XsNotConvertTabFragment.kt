/*
 * Lists the audio entities from the view model's otherFiles stream and lets the user start
 * audio-to-text conversion on one of them. Setup mirrors the other tab: it registers observers,
 * styles the empty pane, builds the list and adapter, wires selection through the view model, and
 * starts in the loading pane. Here the adapter's rename callback runs dealWithAudioTransAction
 * instead. That method checks file path, network, VIP or tag status, and then a duration-capped
 * trial. showConvertSceneDialog picks a scene, and startToTransAudioFile checks usage and asks the
 * view model to transcribe. The transcribe LiveData then closes the loading dialog and, on
 * success, opens the entity's detail screen.
 */
package com.elravia.recording.home.module.file.fragment

import app.recording.account.VipManager
import recording.adapter.AudioConvertAdapter
import app.analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.FileNotConvertBinding
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.AppResources
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import density.DensityUtils
import app.audio.listener.AudioEntityListener
import app.recording.adapter.BaseRecyclerAdapter
import app.scene.SceneRepository
import usage.FuncTrailManager
import usage.RecordUsageManager
import widget.DividerDecoration

class XsNotConvertTabFragment : XsBasicConvertTabFragment<FileNotConvertBinding>() {

    /**
     * Assigned in onViewInitialized; safe calls cover the time before that assignment.
     */
    private var mAdapter: AudioConvertAdapter? = null


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): FileNotConvertBinding {
        return FileNotConvertBinding.inflate(inflater, container, attach)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        // A null or empty list shows the empty pane; otherwise the adapter gets a mutable copy of
        // the list.
        mViewModel.otherFiles.observe(this, object: Observer<List<XsrdAudioEntity>> {
            override fun onChanged(p0: List<XsrdAudioEntity>?) {
                if(p0.isNullOrEmpty()){
                    showEmptyView()
                }else{
                    showContentView()
                    mAdapter?.setItems(p0.toMutableList())
                }
            }
        })

        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.emptyDesc = ""
        binding.emptyView.setEmptyImage(AppResources.mipmap.xs_audio_common_empty_image)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()).apply {
            this.drawLastItem = false
            this.setMargins(DensityUtils.dpToPx(12).toInt(), DensityUtils.dpToPx(12).toInt())
        })

        mAdapter = AudioConvertAdapter(requireContext())
        binding.recyclerView.adapter = mAdapter

        // Delete opens the inherited more-action dialog, rename starts the conversion flow, and
        // share toggles selection in the view model.
        mAdapter?.setListener(object : AudioEntityListener {
            override fun onAudioDeleted(entity: XsrdAudioEntity?) {
                showAudioMoreActionDialog(entity)

            }

            // Logs an analytics event and then enters the conversion checks only for a non-null
            // entity.
            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                AnalyticsHelper.trackEvent("")
                entity?.let { dealWithAudioTransAction(it) }
            }

            override fun onAudioShared(entity: XsrdAudioEntity?) {
                mViewModel.toggleSelection(entity)
            }
        })

        // A row counts as accepted when the view model reports its entity as selected; a null item
        // is passed through as is.
        mAdapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(pos: Int): Boolean {
                return mViewModel.isSelected(mAdapter?.getItem(pos))
            }
        })

        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                val audio = mAdapter?.getItem(pos)
                audio?.openDetail(context)
            }
        })

        // Redraws all rows on any selection change so the filter is evaluated again.
        mViewModel.selectionEvents.observe(this, object : Observer<Pair<XsrdAudioEntity?, Boolean>> {
            override fun onChanged(it: Pair<XsrdAudioEntity?, Boolean>?) {
                mAdapter?.notifyDataSetChanged()
            }
        })

        // Handles the result of startTranscribe. The loading dialog is closed even for a null
        // result. A true first value shows a toast and opens the entity's detail screen. On
        // failure the message in third is shown if it is non-empty, otherwise a fallback toast, so
        // (false, audio, null) takes the fallback.
        mViewModel.getTranscribeLiveData().observe(this, object : Observer<Triple<Boolean, XsrdAudioEntity, String?>> {
            override fun onChanged(result: Triple<Boolean, XsrdAudioEntity, String?>?) {
                dismissLoadingDialog()

                if(result != null) {
                    if(result.first) {
                        ToastUtils.showToast("")
                        result.second?.openDetail(context)
                    } else {

                        if(!result.third.isNullOrEmpty()) {
                            ToastUtils.showToast(result.third)
                        } else {
                            ToastUtils.showToast("")
                        }
                    }
                }
            }
        })


        // Forwards non-null progress values to the loading dialog opened by startToTransAudioFile.
        mViewModel.getProgressData().observe(this, object : Observer<Float?> {
            override fun onChanged(p0: Float?) {
                p0?.let {
                    mLoadingDialog?.refreshPercent(it)
                }
            }
        })

        // Rename and delete results raise a toast without reading the pair.
        mViewModel.getRenameResults().observe(this, object : Observer<Pair<Boolean, XsrdAudioEntity>> {
            override fun onChanged(p0: Pair<Boolean, XsrdAudioEntity>?) {
                ToastUtils.showToast("")
            }
        })

        mViewModel.getDeleteResults().observe(this, object : Observer<Pair<Boolean, XsrdAudioEntity>> {
            override fun onChanged(p0: Pair<Boolean, XsrdAudioEntity>?) {
                ToastUtils.showToast("")
            }
        })

        // A null pair or a false flag takes the failure toast, after the loading dialog has been
        // closed.
        mViewModel.getCreatedResults().observe(this, object : Observer<Pair<Boolean, XsrdAudioEntity>> {
            override fun onChanged(p0: Pair<Boolean, XsrdAudioEntity>?) {
                dismissLoadingDialog()
                if(p0?.first == true) {
                    ToastUtils.showToast("")
                } else {
                    ToastUtils.showToast("")
                }
            }
        })

        // Starts in the loading pane until otherFiles emits.
        showLoadingView()
    }

    /**
     * Each pane helper leaves exactly one of loading, empty and list visible.
     */
    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }


    /**
     * Checks run in order. A missing or empty file path stops silently. No network shows the
     * offline toast. A valid VIP, or an entity whose isTagNone is true, goes straight to scene
     * selection. Otherwise the trial manager decides in a callback.
     */
    private fun dealWithAudioTransAction(audio: XsrdAudioEntity) {
        if(audio.filePath.isNullOrEmpty()) {
            return
        }

        if(!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShortResToast(AppResources.string.xsrd_network_offline)
            return
        }

        if(VipManager.isVipValid() || audio.isTagNone()) {
            showConvertSceneDialog(audio)
            return
        }

        // Duration is in milliseconds, so the cap is 60 * 1000 = 60000. A 75000 ms recording gets
        // the VIP tips dialog, while exactly 60000 ms passes the strict comparison. A refused
        // trial opens the VIP charge screen instead.
        FuncTrailManager.checkTrailAvailable(XsrdFuncType.AUDIO_TO_TEXT) { isAllowed ->
            if(isAllowed) {
                // Trial conversions are limited to 60 seconds of audio
                if(audio.duration > 60 * 1000) {
                    showVipTipsDialog()
                } else {
                    showConvertSceneDialog(audio)
                }
            } else {
                XsrdVipChargeActivity.start(context, "")
            }
        }

    }

    /**
     * Shows the trial-limit dialog under the tag vip_trail_dialog. Confirming opens the VIP charge
     * screen, and dismissing only runs the listener's default behaviour.
     */
    private fun showVipTipsDialog() {
        val dialog = XsRecordTrailLimitDialog()
        dialog.titleString = ""
        dialog.contentString = "\u975e\u4f1a\u5458\u8f6c\u6362\u65f6\u957f\u4e0d\u80fd\u8d85\u8fc760\u79d2\uff0c\u5f00\u901a\u4f1a\u5458\u4e0d\u9650\u65f6\u957f"
        dialog.listener = (object : XsRecordTrailLimitDialog.Listener {

            override fun onDismiss() {
                super.onDismiss()
            }
            override fun onConfirm() {
                XsrdVipChargeActivity.start(context, "")
            }
        })
        dialog.show(childFragmentManager, "vip_trail_dialog")
    }

    /**
     * Skips the picker when SceneRepository's no-more-tips setting is on or the entity is
     * isTagNone, and uses the stored convert scene. Otherwise the scene chosen in the dialog is
     * passed on; returning the Unit result just ends the method early.
     */
    private fun showConvertSceneDialog(audio: XsrdAudioEntity) {
        if(SceneRepository.isConvertNoMoreTips() || audio.isTagNone()) {
            return startToTransAudioFile(audio, SceneRepository.getConvertScene())
        }

        val dialog = XsrdConvertSceneDialog()
        dialog.setOnSelectListener(object : XsrdConvertSceneDialog.OnSelectListener {
            override fun onSelect(sceneData: XsrdYunSceneData) {
                startToTransAudioFile(audio, sceneData)
            }
        })
        dialog.show(childFragmentManager, "convert_select_dialog")
    }

    /**
     * Clears the list selection before the usage check. The loading dialog opens only when usage
     * is allowed and startTranscribe returns true, and the transcribe observer closes it. A
     * refused usage or a false start each show a toast and open no dialog.
     */
    private fun startToTransAudioFile(audio: XsrdAudioEntity, scene: XsrdYunSceneData) {
        mViewModel.clearSelection()
        RecordUsageManager.queryUsageStatus(XsrdFuncType.AUDIO_TO_TEXT) { isCanUsage ->
            if(isCanUsage) {
                val result = mViewModel.startTranscribe(audio, scene)
                if(result) {
                    showLoadingDialog()
                } else {
                    ToastUtils.showToast("")
                }
            } else {
                ToastUtils.showToast("")
            }
        }
    }
}
