/*
 * Shows a list of audio entities from AudioSplitViewModel2 in a RecyclerView and lets the user
 * import audio or open an entity's split page. Loading starts in onPostLayout, and an RxBus
 * import-success event triggers a reload. The split-entities LiveData switches the screen between
 * the list and the empty view, and the item-status LiveData redraws every row. Row removal is
 * decided per index by the view model through the adapter filter, and pending work is cancelled
 * through cancelAll on release.
 */
package com.elravia.recording.module.cynovia.split

import app.recording.adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.AudioSplitViewModel2
import app.recording.binding.RecordAudioSplitBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import app.eventbus.RxBus
import app.audio.listener.AudioEntityListener
import app.recording.list.AudioRecordAdapter
import density.DensityUtils
import widget.DividerDecoration

class XsrdCynoViaSplitActivity : KiiBaseActivity<RecordAudioSplitBinding>() {

    val viewModel by viewModels<AudioSplitViewModel2>()
    private var adapter: AudioRecordAdapter? = null

    override fun createBinding(inflater: LayoutInflater): RecordAudioSplitBinding {
        return RecordAudioSplitBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.audioSplitStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onAfterBinding() {
        // The registration is keyed to this activity; null events and failed imports are ignored,
        // so only a successful import reloads the list.
        RxBus.register(this, XsAudioImportEvent::class.java) { event ->
            if (event != null && event.isSuccess) {
                viewModel.loadEntities()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.audioSplitTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View) {
                finishActivity()
            }
        })
        binding.audioSplitImportView.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(v: View) {
                // The import screen is told the AUDIO_SPLIT function type, and the empty view's
                // button below opens it the same way.
                XsAudioImportActivity.start(this@XsrdCynoViaSplitActivity, XsrdFuncType.AUDIO_SPLIT)
            }
        })
        binding.audioSplitEmptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.audioSplitEmptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.audioSplitEmptyView.setEmptyButtonText("导入音频")
        binding.audioSplitEmptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onClick(v: View) {
                XsAudioImportActivity.start(this@XsrdCynoViaSplitActivity, XsrdFuncType.AUDIO_SPLIT)
            }
        })
        // The label is set on each row's action button, so every entity offers the split action.
        adapter = AudioRecordAdapter(this).apply { label = "立即分割" }
        binding.audioSplitRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.audioSplitRecyclerView.addItemDecoration(
            DividerDecoration(this).apply {
                setMargins(DensityUtils.dpToPx(16).toInt(), DensityUtils.dpToPx(16).toInt())
            },
        )
        binding.audioSplitRecyclerView.adapter = adapter
        // The rename callback opens the split page for the entity, and the delete callback hands
        // the entity to submitEntity on the view model.
        adapter?.listener = object : AudioEntityListener {
            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                openSplitPage(entity)
            }

            override fun onAudioDeleted(entity: XsrdAudioEntity?) {
                viewModel.submitEntity(entity)
            }
        }
        // For each index, the adapter's item is passed to tryRemoveEntity, and its Boolean result
        // becomes the filter's answer for that row.
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(index: Int): Boolean {
                return viewModel.tryRemoveEntity(adapter?.getItem(index))
            }
        })

        // Any status emission redraws all rows, since no changed position is passed on.
        viewModel.getItemStatusLiveData().observe(this) { pair ->
            adapter?.notifyDataSetChanged()
        }

        // A null or empty list calls showListState, which reveals the empty view. Otherwise
        // showLoading reveals the RecyclerView before the adapter gets a mutable copy of the list.
        viewModel.getSplitEntitiesLiveData().observe(this) { entities ->
            if (entities.isNullOrEmpty()) {
                showListState()
            } else {
                showLoading()
                adapter?.setItems(entities.toMutableList())
            }
        }
        // Until the first LiveData emission, only the loading view is visible.
        showEmptyState()
    }

    override fun onPostLayout() {
        viewModel.loadEntities()
    }

    override fun onReleaseResources() {
        viewModel.cancelAll()
    }

    fun finishActivity() {
        finish()
    }

    private fun openSplitPage(entity: XsrdAudioEntity?) {
        // A null entity is ignored; otherwise the split page is opened by the entity's recordId.
        val existEntity = entity ?: return
        XsrdAudioDoSplitActivity.Launcher.start(this, existEntity.recordId)
    }

    private fun showLoading() {
        // Hides the loading and empty views and shows the list.
        binding.audioSplitLoadingView.visibility = View.GONE
        binding.audioSplitEmptyView.visibility = View.GONE
        binding.audioSplitRecyclerView.visibility = View.VISIBLE
    }

    private fun showListState() {
        binding.audioSplitLoadingView.visibility = View.GONE
        // Hides the loading view and the list and shows the empty view with its import button.
        binding.audioSplitEmptyView.visibility = View.VISIBLE
        binding.audioSplitRecyclerView.visibility = View.GONE
    }

    private fun showEmptyState() {
        // Shows only the loading view, which is the initial screen state.
        binding.audioSplitLoadingView.visibility = View.VISIBLE
        binding.audioSplitEmptyView.visibility = View.GONE
        binding.audioSplitRecyclerView.visibility = View.GONE
    }

}
