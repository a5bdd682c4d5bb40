/*
 * Shows the audio list for one scan type inside the import screen, driven by the activity-scoped
 * AudioImportViewModel. The view model's import state picks between the base class's loading view,
 * an intermediate refresh and a final refresh. Both refreshes pull items for mMediaScanType
 * through findSourceTab. Row taps go to selectAudio, the adapter's filter defers to toggleAudio,
 * and the adapter listener's onAudioDeleted is forwarded to importAudio. Any checkedChanges
 * emission redraws every row.
 */
package com.elravia.recording.module.imported.fragment

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.audio.imported.AudioImportViewModel
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.callback.MediaActionListener
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import density.dp2px as dp
import jallalor.AudioListAdapter
import widget.DividerDecoration

class XsAudioImportFragment : XsMediaImportFragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type gets
     * the same instance and state.
     */
    private val mViewModel by activityViewModels<AudioImportViewModel>()
    private var mMediaAdapter: AudioListAdapter? = null

    /**
     * The base class uses this text only below Android Q; from Q on, showEmptyView writes its own
     * message instead.
     */
    override fun getEmptyViewDesc(): String {
        return "暂无音频"
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)

        binding.mediaImportEmptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)

        mMediaAdapter = AudioListAdapter(requireContext())
        binding.mediaImportContentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.mediaImportContentRecyclerView.addItemDecoration(
            DividerDecoration(requireContext()).apply {
                setMargins(16.dp().toInt(), 16.dp().toInt())
            }
        )
        binding.mediaImportContentRecyclerView.adapter = mMediaAdapter
        mMediaAdapter?.listener = object : MediaActionListener {

            override fun onAudioDeleted(audioEntity: XsrdAudioEntity?) {
                // The adapter's delete callback is passed straight to importAudio with the entity
                // unchanged, including null.
                mViewModel.importAudio(audioEntity)
            }
        }

        // 1: loading, 3: refresh, 2: scan complete
        mViewModel.importState().observe(this, Observer<Int> {
            // Values other than 1, 2 and 3 fall through, leaving whichever view is showing
            // unchanged.
            when (it) {
                1 -> {
                    showLoadingView()
                }
                3 -> {
                    refreshWithScanRefresh()
                }
                2 -> {
                    refreshWithScanComplete()
                }
            }
        })
        mMediaAdapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(i: Int): Boolean {
                val audioEntity = mMediaAdapter?.getItem(i)
                // Whether a position passes the filter is exactly what toggleAudio returns; a null
                // entity from getItem is passed on as is.
                return mViewModel.toggleAudio(audioEntity)
            }
        })
        mMediaAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                val audioEntity = mMediaAdapter?.getItem(i)
                mViewModel.selectAudio(audioEntity)
            }
        })
        // Whatever the pair holds, every row is rebound, which is why the method suppresses the
        // notifyDataSetChanged lint warning.
        mViewModel.checkedChanges().observe(this, Observer<Pair<*, *>?> {
            mMediaAdapter?.notifyDataSetChanged()
        })
    }

    private fun refreshWithScanRefresh() {
        val tab = mViewModel.findSourceTab(mMediaScanType)
        val datas: List<XsrdAudioEntity>? = tab?.items
        // An intermediate refresh with no items returns early, so the loading view stays up; for
        // example state 3 with zero items keeps loading, while state 2 with zero items shows the
        // empty view.
        if (datas == null || datas.isEmpty()) {
            return
        }
        showContentView()
        // A new mutable copy is handed to the adapter, so it does not share the tab's list.
        mMediaAdapter?.setItems(datas.toMutableList())
    }

    private fun refreshWithScanComplete() {
        val tab = mViewModel.findSourceTab(mMediaScanType)
        val datas: List<XsrdAudioEntity>? = tab?.items
        if (datas == null || datas.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
            mMediaAdapter?.setItems(datas.toMutableList())
        }
    }
}
