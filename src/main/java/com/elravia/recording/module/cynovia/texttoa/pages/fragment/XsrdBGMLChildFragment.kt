/*
 * Shows the background-music list for one tab, picked by mMediaScanType, and keeps all choose and
 * play state in the activity-scoped BgMusicViewModel, which sibling fragments in the same activity
 * can share. onViewInitialized wires the adapter, sets up the empty view, registers three
 * observers and then shows the loading view. Row taps come back through the BgmListener methods
 * into the view model. The view model's LiveData then trigger adapter refreshes. setMediaScanType
 * must be called before the state observer fires, or the tab lookup uses -1.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.lanvitro.BgmMusicAdapter
import app.torronor.BgMusicViewModel
import app.recording.binding.BgmChooseFragmentBinding
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.AppResources
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import widget.DividerDecoration

/**
 * 选择背景音乐的child fragment
 *
 */
class XsrdBGMLChildFragment: KiiBaseFragment<BgmChooseFragmentBinding>(), BgmMusicAdapter.BgmListener {
    private var mAdapter: BgmMusicAdapter? = null
    private val mViewModel: BgMusicViewModel by activityViewModels()
    /**
     * Stays -1 until setMediaScanType runs; findTab is keyed by this value.
     */
    private var mMediaScanType: Int = -1

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * Two separate states are tracked: "choose" maps to isSelectedMusic/selectMusic, and "playing"
     * maps to isSelected/select.
     */
    override fun isThisChoose(music: XsrdBGMusic?): Boolean {
        return mViewModel.isSelectedMusic(music)
    }

    override fun isThisPlaying(music: XsrdBGMusic?): Boolean {
        return mViewModel.isSelected(music)
    }

    override fun onChooseAction(music: XsrdBGMusic?) {
        mViewModel.selectMusic(music)
    }

    override fun onPlayAction(music: XsrdBGMusic?) {
        mViewModel.select(music)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        mAdapter = BgmMusicAdapter(requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        binding.recyclerView.adapter = mAdapter
        mAdapter?.setListener(this)

        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(AppResources.mipmap.xs_audio_common_empty_image)
        binding.emptyView.setEmptyDesc("暂无音频")


        // The adapter asks isThisChoose and isThisPlaying for each row, so any change to either
        // state redraws the whole list.
        mViewModel.selectionChanged.observe(this) {
            mAdapter?.notifyDataSetChanged()
        }
        mViewModel.playing.observe(this) {
            mAdapter?.notifyDataSetChanged()
        }
        // Each state emission reloads the items from this tab's page state; if findTab returns
        // null, the adapter receives null items.
        mViewModel.state.observe(this) {
            val adapter = mAdapter
            if (adapter != null) {
                val pageState = mViewModel.findTab(mMediaScanType)
                adapter.setItems(pageState?.items?.toMutableList())
            }
            // If the list is empty and the state value is 3, no view is switched, so the loading
            // view stays visible. A null adapter falls through to the content view.
            if (adapter != null && adapter.itemCount == 0) {
                if (it == null || it != 3) {
                    showEmptyView()
                }
            } else {
                showContentView()
            }
        }

        // The fragment starts in loading state until a state emission switches it.
        showLoadingView()
    }


    fun setMediaScanType(type: Int) {
        this.mMediaScanType = type
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): BgmChooseFragmentBinding {
        return BgmChooseFragmentBinding.inflate(inflater, container, attachToRoot)
    }
}
