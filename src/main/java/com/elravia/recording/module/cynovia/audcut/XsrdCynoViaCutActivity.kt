/*
 * Shows a list of audio entities for cutting and switches between loading, empty and list states
 * according to the observed audio list. initViews wires the back and import buttons, the empty
 * view, and an AudioRecordAdapter. The adapter's listener callbacks either open the cut screen for
 * an entity or toggle its selection in AudioCutViewModel2, and its filter asks that same view
 * model whether a row is selected. Each click event from the view model redraws the whole list.
 * Loading starts in onPostLayout and runs again whenever a successful XsAudioImportEvent arrives
 * on RxBus, and the selection is cleared in onReleaseResources.
 */
package com.elravia.recording.module.cynovia.audcut

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.listener.AudioEntityListener
import app.cut.viewmodel.AudioCutViewModel2
import app.eventbus.RxBus
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.list.AudioRecordAdapter
import app.recording.binding.AudioCutBinding2
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import click.DebouncedClickListener
import density.DensityUtils
import widget.DividerDecoration

class XsrdCynoViaCutActivity : KiiBaseActivity<AudioCutBinding2>() {

    private val viewModel by viewModels<AudioCutViewModel2>()

    /**
     * Holds the adapter instance built in initViews and stays null until then.
     */
    private var adapter: AudioRecordAdapter? = null

    override fun createBinding(inflater: LayoutInflater): AudioCutBinding2 {
        return AudioCutBinding2.inflate(inflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                closePage()
            }
        })

        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The import button here and the empty view's button both open the import screen
                // with the AUDIO_CUT function type, so either path starts the same import.
                XsAudioImportActivity.start(this@XsrdCynoViaCutActivity, XsrdFuncType.AUDIO_CUT)
            }
        })

        binding.emptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.emptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.emptyView.setEmptyButtonText("导入音频")
        binding.emptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(this@XsrdCynoViaCutActivity, XsrdFuncType.AUDIO_CUT)
            }
        })

        val audioShareAdapter = AudioRecordAdapter(this).apply {
            label = "立即裁剪"
        }
        adapter = audioShareAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerDecoration(this)
        // The same 16 dp value in pixels is used as both margins of the divider.
        val divideWidth = DensityUtils.dpToPx(16).toInt()
        divider.setMargins(divideWidth, divideWidth)
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = audioShareAdapter
        audioShareAdapter.listener = object : AudioEntityListener {
            override fun onAudioDeleted(entity: XsrdAudioEntity?) {
                super.onAudioDeleted(entity)
            }

            // On this screen this callback starts cutting rather than renaming: the row action
            // goes to startAudioCut.
            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                startAudioCut(entity)
            }

            // Toggles the entity's selection in the view model; rows are redrawn only when the
            // view model's click event fires and notifyDataSetChanged runs.
            override fun onAudioShared(entity: XsrdAudioEntity?) {
                viewModel.toggleSelection(entity)
            }
        }
        audioShareAdapter.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            // Selection state for the item at each position is read from the view model, not kept
            // by the adapter.
            override fun accept(position: Int): Boolean {
                return viewModel.isSelected(
                    audioShareAdapter.getItem(position)
                )
            }
        })

        viewModel.getClickEvent().observe(this) {
            audioShareAdapter.notifyDataSetChanged()
        }
        // A null or empty list shows the empty view and leaves the adapter's previous items
        // untouched; a non-empty list shows the list and hands the adapter a new mutable copy.
        viewModel.getAudioList().observe(this) { audios ->
            when {
                audios.isNullOrEmpty() -> showEmptyState()
                else -> {
                    showListState()
                    audioShareAdapter.setItems(audios.toMutableList())
                }
            }
        }
        // The loading view stays visible until getAudioList emits a value.
        showLoadingState()
    }

    /**
     * Loading is requested after layout rather than in initViews, and again from the import event
     * handler registered in onAfterBinding.
     */
    override fun onPostLayout() {
        viewModel.loadEntities()
    }

    override fun getStatusBarView(): View = binding.audioCutStatusBar

    override fun isLightStatusBar(): Boolean = true

    override fun onAfterBinding() {
        RxBus.instance.register(this, XsAudioImportEvent::class.java) {
            // Only an event with isSuccess true reloads; a null event or a failed import leaves
            // the list as it is.
            if (it?.isSuccess == true) {
                viewModel.loadEntities()
            }
        }
    }

    override fun onReleaseResources() {
        // Drops any selected entities held by the view model when this screen releases its
        // resources.
        viewModel.clearSelection()
    }

    /**
     * Each of the three state methods makes exactly one of the loading view, empty view and
     * recycler view visible.
     */
    private fun showEmptyState() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showLoadingState() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showListState() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun closePage() {
        finish()
    }

    private fun startAudioCut(audio: XsrdAudioEntity?) {
        // A null entity is ignored; otherwise only its recordId is passed to the cut activity.
        if (audio == null) return
        XsrdAudioDoCutActivity.start(this, audio.recordId)
    }
}
