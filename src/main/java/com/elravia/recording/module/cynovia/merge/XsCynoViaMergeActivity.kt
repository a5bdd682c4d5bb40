package com.elravia.recording.module.cynovia.merge

import app.recording.adapter.BaseRecyclerAdapter
import app.analytics.AnalyticsHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audiolist.AudioListAdapter
import app.audiolist.AudioSwipeCallback
import app.audiolist.NumberedAudioAdapter
import app.recording.binding.AudioMergeBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import click.DebouncedClickListener
import density.DensityUtils
import app.eventbus.RxBus
import app.audio.listener.AudioEntityListener
import recording.merge.AudioMergeViewModel
import widget.DividerDecoration

class XsCynoViaMergeActivity : KiiBaseActivity<AudioMergeBinding>() {

    private val viewModel by viewModels<AudioMergeViewModel>()
    private var itemTouchHelper: ItemTouchHelper? = null

    private var audioListAdapter: AudioListAdapter? = null
    private var sortListAdapter: NumberedAudioAdapter? = null
    private var loadingDialog: XsRecordLoadingDialog? = null

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initViews() {
        getBinding().titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                closePage()
            }
        })
        getBinding().importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(this@XsCynoViaMergeActivity, XsrdFuncType.AUDIO_MERGE)
            }
        })
        getBinding().emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        getBinding().emptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        getBinding().emptyView.setEmptyButtonText("导入音频")
        getBinding().emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(this@XsCynoViaMergeActivity, XsrdFuncType.AUDIO_MERGE)
            }
        })
        audioListAdapter = AudioListAdapter(this)
        audioListAdapter?.setActionListener(viewModel)

        getBinding().recyclerView.layoutManager = LinearLayoutManager(this)
        getBinding().recyclerView.addItemDecoration(DividerDecoration(this).apply {
            setMargins(DensityUtils.dpToPx(16).toInt(), DensityUtils.dpToPx(16).toInt())
        })
        getBinding().recyclerView.adapter = audioListAdapter
        audioListAdapter?.setAudioListener(object : AudioEntityListener {
            override fun onSelectClick(entity: XsrdAudioEntity?) {
                viewModel.toggleSelection(entity)
            }
        })
        audioListAdapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(position: Int): Boolean {
                // Which rows can be selected is decided by the view model.
                return viewModel.canSelect(audioListAdapter?.getItem(position))
            }
        })

        getBinding().resortRecyclerView.layoutManager = LinearLayoutManager(this)
        getBinding().resortRecyclerView.addItemDecoration(DividerDecoration(this).apply {
            setDrawLastItem(false)
        })
        sortListAdapter = NumberedAudioAdapter(this)
        sortListAdapter?.setActionListener(viewModel)
        getBinding().resortRecyclerView.adapter = sortListAdapter

        // Reordering the selection works by dragging. The long-click listener below starts the
        // drag, and AudioSwipeCallback handles the moves.
        itemTouchHelper =  ItemTouchHelper(AudioSwipeCallback(sortListAdapter))
        itemTouchHelper?.attachToRecyclerView(getBinding().resortRecyclerView)

        // The sort list is set from the selection only here. Later changes are shown through the
        // notify calls in resetAdapters, not by calling setItems again.
        sortListAdapter?.setItems(viewModel.selectedAudios)

        sortListAdapter?.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener{
            override fun onItemLongClick(view: View, position: Int, holder: RecyclerView.ViewHolder) {
                  itemTouchHelper?.startDrag(holder)
            }

        })

        viewModel.selectionChanged.observe(this) { selectionChanged-> resetAdapters(selectionChanged) }

        viewModel.mergeResult.observe(this) { pair -> onPairChanged(pair) }

        viewModel.audioList.observe(this) { list -> onAudioListChanged(list) }

        viewModel.mergeSuccess.observe(this) { success -> onMergeFinished(success) }

        viewModel.mergeProgress.observe(this) { progress -> onMergeProgress(progress) }

        getBinding().resortView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The reorder panel cannot open while nothing is selected.
                if (viewModel.selectedAudios.size <= 0) return
                if (getBinding().resortContainer.visibility == View.VISIBLE) {
                    getBinding().resortContainer.visibility = View.GONE
                    getBinding().resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
                } else {
                    AnalyticsHelper.trackEvent("audiohebing_newpaixu")
                    getBinding().resortContainer.visibility = View.VISIBLE
                    getBinding().resortArrow.setImageResource(R.mipmap.nav_ic_arrow_up)
                }
            }
        })
        getBinding().resortSpaceView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                getBinding().resortContainer.visibility = View.GONE
                getBinding().resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
            }
        })
        getBinding().startButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                startMerge()
            }
        })
        // Stays in the loading state until the first audioList value arrives. loadAudios runs
        // after layout in onPostLayout.
        showLoading()
    }

    override fun onPostLayout() {
        viewModel.loadAudios()
    }

    override fun getStatusBarView(): View {
        return getBinding().audioMergeStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onAfterBinding() {
        RxBus.register(this, XsAudioImportEvent::class.java) { event -> onImportEvent(event) }
    }

    override fun onReleaseResources() {
        // Resets the selection when this page releases its resources.
        viewModel.reloadSelection()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSortLabel() {
        getBinding().resortView.text = "重新排序（" + viewModel.selectedAudios.size + "）"
        // Collapses the reorder panel once the selection becomes empty, so no empty sort list
        // stays open.
        if (viewModel.selectedAudios.size <= 0) {
            getBinding().resortContainer.visibility = View.GONE
            getBinding().resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
        }
    }

    /**
     * Skips entries with a null or empty path, and their durations are not counted. For example,
     * three selected audios where one has no path and the others last 1000 and 2000 give two files
     * and a total of 3000. At least two usable files are required.
     */
    private fun startMerge() {
        val files: MutableList<String> = ArrayList()
        var totalDuration = 0L
        for (audio in viewModel.selectedAudios) {
            if (!audio.filePath.isNullOrEmpty()) {
                files.add(audio.filePath!!)
                totalDuration += audio.duration
            }
        }
        if (files.size < 2) {
            ToastUtils.showToast("请选择至少2个音频~")
            return
        }
        // Clears the selection before merging. The paths and total are already copied into local
        // values, so the merge input is unaffected.
        viewModel.reloadSelection()
        getBinding().resortContainer.visibility = View.GONE
        getBinding().resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
        // Always merges to WAV. A true return only opens the progress dialog. The final outcome
        // arrives through mergeSuccess in onMergeFinished, which closes the dialog.
        val mergedFile = viewModel.mergeFiles(files, totalDuration, XsrdAudioFormat.WAV)
        if (mergedFile) showMergeDialog() else ToastUtils.showToast("音频合并失败~")
    }

    private fun showList() {
        getBinding().loadingView.visibility = View.GONE
        getBinding().emptyView.visibility = View.GONE
        getBinding().recyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        getBinding().loadingView.visibility = View.GONE
        getBinding().emptyView.visibility = View.VISIBLE
        getBinding().recyclerView.visibility = View.GONE
    }

    private fun showLoading() {
        getBinding().loadingView.visibility = View.VISIBLE
        getBinding().emptyView.visibility = View.GONE
        getBinding().recyclerView.visibility = View.GONE
    }

    private fun showMergeDialog() {
        // Closes any earlier dialog, so at most one merge dialog is referenced and shown.
        dismissMergeDialog()
        loadingDialog = XsRecordLoadingDialog()
        // Tapping outside cannot close the dialog while a merge is running.
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setShowDesc("正在合并...")
        loadingDialog?.show(supportFragmentManager, "merge_dialog")
    }

    private fun dismissMergeDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun onAudioListChanged(audios: MutableList<XsrdAudioEntity?>?) {
        // A null or empty list shows the empty view, which offers import instead of the list.
        if (null == audios || audios.isEmpty()) {
            showEmptyState()
            return
        }
        showList()
        audioListAdapter?.setItems(audios)
    }

    private fun onMergeFinished(success: Boolean) {
        dismissMergeDialog()
        if (success) {
            ToastUtils.showToast("音频合并成功~")
            // On success, opens the file tab and closes this page. On failure, the user stays here
            // with a toast.
            XsrdTabPageActivity.start(this@XsCynoViaMergeActivity, XsHomeTabTypes.TAB_TYPE_FILE)
            closePage()
        } else {
            ToastUtils.showToast("音频合并失败~")
        }
    }

    private fun onPairChanged(audioSelection: Pair<XsrdAudioEntity?, Boolean?>?) {
        audioListAdapter?.notifyDataSetChanged()
    }

    private fun resetAdapters(selectionChanged: Boolean?) {
        audioListAdapter?.notifyDataSetChanged()
        sortListAdapter?.notifyDataSetChanged()
        updateSortLabel()
    }

    private fun onMergeProgress(progress: Float?) {
        // Does nothing when no merge dialog is showing.
        loadingDialog?.refreshPercent(progress!!)
    }

    private fun onImportEvent(event: XsAudioImportEvent?) {
        // Only a successful import reloads the list.
        if (event == null) return
        if (event.isSuccess()) {
            viewModel.loadAudios()
        }
    }

    override fun createBinding(inflater: LayoutInflater): AudioMergeBinding {
        return AudioMergeBinding.inflate(inflater)
    }

    private fun closePage() {
        this@XsCynoViaMergeActivity.finish()
    }


}
