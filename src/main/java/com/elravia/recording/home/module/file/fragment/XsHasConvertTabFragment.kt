/*
 * Shows the audio entities from the view model's favoriteFiles stream in a RecyclerView and
 * switches between loading, empty and list panes. onViewInitialized registers the list observer,
 * styles the empty pane, builds the list and adapter, wires the adapter callbacks, and then
 * registers observers for selection, progress and the operation results. It ends by showing the
 * loading pane, and the first list emission replaces it. Selection lives in the shared view model:
 * the share callback toggles it, the filter reads it for each row, and every selectionEvents
 * emission redraws the whole list.
 */
package com.elravia.recording.home.module.file.fragment

import recording.adapter.AudioViewAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.FileNotConvertBinding
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.AppResources
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import density.DensityUtils
import app.audio.listener.AudioEntityListener
import app.recording.adapter.BaseRecyclerAdapter
import widget.DividerDecoration

class XsHasConvertTabFragment : XsBasicConvertTabFragment<FileNotConvertBinding>() {

    /**
     * Assigned in onViewInitialized and null until then, which is why every use goes through a
     * safe call.
     */
    private var mAdapter: AudioViewAdapter? = null


    /**
     * Gives the base class its binding; the loadingView, emptyView and recyclerView of this
     * binding are what the pane helpers toggle.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): FileNotConvertBinding {
        return FileNotConvertBinding.inflate(inflater, container, attach)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewInitialized(view: View) {
        // A null or empty list shows the empty pane. Any other list is copied into a mutable list
        // for the adapter, so three entities give the list pane with three rows.
        mViewModel.favoriteFiles.observe(this, object: Observer<List<XsrdAudioEntity>> {
            override fun onChanged(p0: List<XsrdAudioEntity>?) {
                if(p0.isNullOrEmpty()){
                    showEmptyView()
                }else{
                    showContentView()
                    mAdapter?.setItems(p0.toMutableList())
                }
            }
        })

        // The empty pane hides its button, clears its description and shows the shared empty-audio
        // image.
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.emptyDesc = ""
        binding.emptyView.setEmptyImage(AppResources.mipmap.xs_audio_common_empty_image)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The divider is not drawn under the last row and is inset 12 dp on each side, converted
        // to pixels and truncated to Int.
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()).apply {
            this.drawLastItem = false
            this.setMargins(DensityUtils.dpToPx(12).toInt(), DensityUtils.dpToPx(12).toInt())
        })

        mAdapter = AudioViewAdapter(requireContext())
        binding.recyclerView.adapter = mAdapter

        // Adapter callbacks map to fragment actions: delete opens the inherited more-action
        // dialog, rename opens the entity's detail screen, and share toggles the entity's
        // selection in the view model.
        mAdapter?.setListener(object : AudioEntityListener {
            override fun onAudioDeleted(entity: XsrdAudioEntity?) {
                showAudioMoreActionDialog(entity)

            }

            override fun onAudioRenamed(entity: XsrdAudioEntity?) {
                entity?.openDetail(context)
            }

            override fun onAudioShared(entity: XsrdAudioEntity?) {
                mViewModel.toggleSelection(entity)
            }
        })

        // Asks the view model whether the entity at this position is selected; a null item from
        // getItem is passed straight to isSelected.
        mAdapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(pos: Int): Boolean {
                return mViewModel.isSelected(mAdapter?.getItem(pos))
            }
        })

        // Opens the detail screen for the tapped row's entity and does nothing if the position
        // yields no item.
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                val audio = mAdapter?.getItem(pos)
                audio?.openDetail(context)
            }
        })

        // Any selection change redraws every row so the filter runs again; the emitted pair itself
        // is not read.
        mViewModel.selectionEvents.observe(this, object : Observer<Pair<XsrdAudioEntity?, Boolean>> {
            override fun onChanged(it: Pair<XsrdAudioEntity?, Boolean>?) {
                mAdapter?.notifyDataSetChanged()
            }
        })

        // Null progress values are ignored; other values update the inherited loading dialog if
        // one is showing.
        mViewModel.getProgressData().observe(this, object : Observer<Float?> {
            override fun onChanged(p0: Float?) {
                p0?.let {
                    mLoadingDialog?.refreshPercent(it)
                }
            }
        })

        // Rename and delete results each raise a toast whatever the success flag or entity in the
        // pair.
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

        // Closes the loading dialog before branching on the success flag; a null pair takes the
        // failure branch.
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

        // Starts in the loading pane; the favoriteFiles observer later switches to the empty or
        // list pane.
        showLoadingView()
    }

    /**
     * Each of the three pane helpers makes exactly one of loading, empty and list visible and sets
     * the other two to GONE.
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
}
