/*
 * Screen for merging several imported audios into one WAV file, with a list to pick audios and a
 * drag-to-reorder list of the picks. AudioMergeViewModel holds the shared state: both adapters
 * send their actions to it, and the numbered list shows its selected audios. Data comes back
 * through LiveData: loadAudios (after layout and after each successful import event) fills the
 * main list, selection changes refresh both lists and the sort label, and merge progress and
 * success drive the loading dialog and the final navigation. startMerge checks the selection,
 * starts the merge in the view model and shows the progress dialog.
 */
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

    /**
     * Obtained with viewModels, so it is scoped to this activity.
     */
    private val viewModel by viewModels<AudioMergeViewModel>()
    /**
     * Attached to the reorder list; dragging starts only from a long click, set up below.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private var audioListAdapter: AudioListAdapter? = null
    private var sortListAdapter: NumberedAudioAdapter? = null
    private var loadingDialog: XsRecordLoadingDialog? = null

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                closePage()
            }
        })
        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(this@XsCynoViaMergeActivity, XsrdFuncType.AUDIO_MERGE)
            }
        })
        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.emptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.emptyView.setEmptyButtonText("导入音频")
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(this@XsCynoViaMergeActivity, XsrdFuncType.AUDIO_MERGE)
            }
        })
        // The view model receives item actions as the listener, and reports the selection changes
        // they cause through getSelectionChanged.
        audioListAdapter = AudioListAdapter(this)
        audioListAdapter?.setActionListener(viewModel)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerDecoration(this).apply {
            setMargins(DensityUtils.dpToPx(16).toInt(), DensityUtils.dpToPx(16).toInt())
        })
        binding.recyclerView.adapter = audioListAdapter
        // This callback hands the entity to viewModel.removeAudio; the list refreshes through the
        // view model's LiveData.
        audioListAdapter?.setClickListener(object : AudioEntityListener {
            override fun onAudioShared(entity: XsrdAudioEntity?) {
                viewModel.removeAudio(entity)
            }
        })
        // Whether a row can be selected is decided by viewModel.canSelect for the item at that
        // position when the filter runs.
        audioListAdapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(position: Int): Boolean {
                return viewModel.canSelect(audioListAdapter?.getItem(position))
            }
        })

        binding.resortRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.resortRecyclerView.addItemDecoration(DividerDecoration(this).apply {
            // No divider is drawn under the last numbered item.
            drawLastItem = false
        })
        sortListAdapter = NumberedAudioAdapter(this)
        sortListAdapter?.setActionListener(viewModel)
        binding.resortRecyclerView.adapter = sortListAdapter

        // AudioSwipeCallback works directly on sortListAdapter, so moves made by dragging change
        // that adapter's items.
        itemTouchHelper =  ItemTouchHelper(AudioSwipeCallback(sortListAdapter))
        itemTouchHelper?.attachToRecyclerView(binding.resortRecyclerView)

        // Set only once here; later selection changes only call notifyDataSetChanged on this
        // adapter and never call setItems again.
        sortListAdapter?.setItems(viewModel.getSelectedAudios())

        sortListAdapter?.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener{
            override fun onItemLongClick(view: View, position: Int, holder: RecyclerView.ViewHolder) {
                  itemTouchHelper?.startDrag(holder)
            }

        })

        viewModel.getSelectionChanged().observe(this) { selectionChanged-> resetAdapters(selectionChanged) }

        viewModel.getMergeResult().observe(this) { pair -> onPairChanged(pair) }

        viewModel.getAudioList().observe(this) { list -> onAudioListChanged(list) }

        // A null value counts as failure, because only an exact true reaches the success branch.
        viewModel.getMergeSuccess().observe(this) { success -> onMergeFinished(success == true) }

        viewModel.getMergeProgress().observe(this) { progress -> onMergeProgress(progress) }

        binding.resortView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The panel does not open while nothing is selected; updateSortLabel also closes
                // it when the selection becomes empty.
                if (viewModel.getSelectedAudios().size <= 0) return
                if (binding.resortContainer.visibility == View.VISIBLE) {
                    binding.resortContainer.visibility = View.GONE
                    binding.resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
                } else {
                    AnalyticsHelper.trackEvent("audiohebing_newpaixu")
                    binding.resortContainer.visibility = View.VISIBLE
                    binding.resortArrow.setImageResource(R.mipmap.nav_ic_arrow_up)
                }
            }
        })
        binding.resortSpaceView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                binding.resortContainer.visibility = View.GONE
                binding.resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
            }
        })
        binding.startButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                startMerge()
            }
        })
        // The spinner stays until the first audio list arrives and onAudioListChanged swaps it for
        // the list or the empty state.
        showLoading()
    }

    /**
     * Audios are loaded only after the first layout, so the initial state is the loading view.
     */
    override fun onPostLayout() {
        viewModel.loadAudios()
    }

    override fun getStatusBarView(): View {
        return binding.statusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onAfterBinding() {
        // A successful import reloads the audio list through onImportEvent.
        RxBus.register(this, XsAudioImportEvent::class.java) { event -> onImportEvent(event) }
    }

    override fun onReleaseResources() {
        // startMerge calls the same method, just before it merges.
        viewModel.reloadSelection()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSortLabel() {
        // The label shows the selection count, e.g. with 3 selected audios the count in brackets
        // is 3.
        binding.resortView.text = "重新排序（" + viewModel.getSelectedAudios().size + "）"
        if (viewModel.getSelectedAudios().size <= 0) {
            binding.resortContainer.visibility = View.GONE
            binding.resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
        }
    }

    private fun startMerge() {
        // Only entities with a non-empty path are merged and counted; e.g. three selected audios
        // of 1000, 2000 and 3000 where the last has no path give two files and totalDuration 3000.
        val files: MutableList<String> = ArrayList()
        var totalDuration = 0L
        for (audio in viewModel.getSelectedAudios()) {
            if (!audio.filePath.isNullOrEmpty()) {
                files.add(audio.filePath!!)
                totalDuration += audio.duration
            }
        }
        // The check counts usable paths, not selected items, so two selections where one has no
        // path are rejected.
        if (files.size < 2) {
            ToastUtils.showToast("请选择至少2个音频~")
            return
        }
        // reloadSelection runs before mergeFiles, after the file list and duration have been
        // copied out of the selection.
        viewModel.reloadSelection()
        binding.resortContainer.visibility = View.GONE
        binding.resortArrow.setImageResource(R.mipmap.nav_ic_arrow_down)
        // The boolean only says whether the merge started; the final result arrives later through
        // getMergeSuccess, which closes this dialog.
        val mergedFile = viewModel.mergeFiles(files, totalDuration, XsrdAudioFormat.WAV)
        if (mergedFile) showMergeDialog() else ToastUtils.showToast("音频合并失败~")
    }

    private fun showList() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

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

    private fun showMergeDialog() {
        // Closing any earlier dialog first keeps at most one merge dialog on screen.
        dismissMergeDialog()
        loadingDialog = XsRecordLoadingDialog()
        // Touches outside the dialog do not close it while merging.
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setShowDesc("正在合并...")
        loadingDialog?.show(supportFragmentManager, "merge_dialog")
    }

    private fun dismissMergeDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun onAudioListChanged(audios: MutableList<XsrdAudioEntity?>?) {
        // Both a null list and an empty list show the empty view with the import button.
        if (null == audios || audios.isEmpty()) {
            showEmptyState()
            return
        }
        showList()
        audioListAdapter?.setItems(audios)
    }

    private fun onMergeFinished(success: Boolean) {
        // The dialog is closed on both outcomes; success also opens the home file tab and finishes
        // this screen.
        dismissMergeDialog()
        if (success) {
            ToastUtils.showToast("音频合并成功~")
            XsrdTabPageActivity.start(this@XsCynoViaMergeActivity, XsHomeTabTypes.TAB_TYPE_FILE)
            closePage()
        } else {
            ToastUtils.showToast("音频合并失败~")
        }
    }

    private fun onPairChanged(audioSelection: Pair<XsrdAudioEntity?, Boolean?>?) {
        // The pair is ignored; the whole list is redrawn so every row picks up its new selection
        // state.
        audioListAdapter?.notifyDataSetChanged()
    }

    private fun resetAdapters(selectionChanged: Boolean?) {
        // The flag is ignored; both lists are redrawn, and the label count and panel state are
        // updated.
        audioListAdapter?.notifyDataSetChanged()
        sortListAdapter?.notifyDataSetChanged()
        updateSortLabel()
    }

    private fun onMergeProgress(progress: Float?) {
        // With no dialog showing, the safe call skips the whole call, including the progress
        // argument.
        loadingDialog?.refreshPercent(progress!!)
    }

    private fun onImportEvent(event: XsAudioImportEvent?) {
        // Null events and failed imports leave the list as it is.
        if (event == null) return
        if (event.isSuccess()) {
            viewModel.loadAudios()
        }
    }

    override fun createBinding(inflater: LayoutInflater): AudioMergeBinding {
        return AudioMergeBinding.inflate(inflater)
    }

    /**
     * Used by the back button and after a successful merge.
     */
    private fun closePage() {
        this@XsCynoViaMergeActivity.finish()
    }


}
