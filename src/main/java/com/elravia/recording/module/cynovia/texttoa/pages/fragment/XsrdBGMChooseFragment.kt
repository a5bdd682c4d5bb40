/*
 * Shows one background-music category as a list and routes choose and play actions to a
 * BgMusicViewModel that is scoped to the host activity. The host sets the category before the view
 * is built. The adapter then receives that category's music and uses this fragment as its
 * listener. Selection and play state live in the view model rather than in the fragment. Any
 * change in either LiveData makes the whole list rebind.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.AppResources
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.remoted.objects.XsrdBGMusicCategory
import app.recording.binding.BgmChooseFragmentBinding
import app.lanvitro.BgmMusicAdapter
import app.torronor.BgMusicViewModel
import widget.DividerDecoration

class XsrdBGMChooseFragment : KiiBaseFragment<BgmChooseFragmentBinding>(), BgmMusicAdapter.BgmListener {
    private var mBGMCategory: XsrdBGMusicCategory? = null
    private var mAdapter: BgmMusicAdapter? = null
    private val mViewModel: BgMusicViewModel by activityViewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): BgmChooseFragmentBinding {
        return BgmChooseFragmentBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * This must be called before onViewInitialized, because the items and the empty state are read
     * only there.
     */
    fun setBGMCategory(category: XsrdBGMusicCategory?) {
        this.mBGMCategory = category
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        mAdapter = BgmMusicAdapter(requireContext())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext()
            )
        )
        binding.recyclerView.adapter = mAdapter

        // A null category or null data is passed to the adapter as null; the empty-view check
        // below covers the same cases.
        mAdapter?.setItems(mBGMCategory?.data)
        mAdapter?.setListener(this)

        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(AppResources.mipmap.xs_audio_common_empty_voice)
        binding.emptyView.setEmptyDesc("还没有记录哦，快去体验吧")
        if (mBGMCategory?.data.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }

        // Both observers rebind every row, so each row can query isThisChoose and isThisPlaying
        // again through the listener.
        mViewModel.selectionChanged.observe(this) { _: Boolean? ->
            mAdapter?.notifyDataSetChanged()
        }

        mViewModel.playing.observe(this) { _: Boolean? ->
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun isThisChoose(music: XsrdBGMusic?): Boolean {
        return mViewModel.isSelectedMusic(music)
    }

    /**
     * This delegates to the view model's isSelected, which is separate from the isSelectedMusic
     * check used for choosing.
     */
    override fun isThisPlaying(music: XsrdBGMusic?): Boolean {
        return mViewModel.isSelected(music)
    }

    override fun onChooseAction(music: XsrdBGMusic?) {
        mViewModel.selectMusic(music)
    }

    override fun onPlayAction(music: XsrdBGMusic?) {
        mViewModel.select(music)
    }
}
