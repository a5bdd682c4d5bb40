/*
 * Lists the videos of one media scan tab, reading scan results from a view model shared with the
 * host activity. Once the base view is set up, the fragment attaches an adapter whose callbacks
 * pass the entity to the view model or open a waiting dialog. It then observes a load-state code
 * to switch between the loading, empty and content views. At most one waiting dialog is held, and
 * it is closed when the fragment becomes visible.
 */
package com.elravia.recording.module.imported.fragment

import jallalor.VideoListAdapter
import app.recording.callback.MediaActionListener
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import widget.DividerDecoration
import density.DensityUtils
import app.audio.imported.VideoImportViewModel
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

class XsVideoImportFragment : XsMediaImportFragment() {

  /**
   * Scoped to the activity, so sibling fragments read the same scan results.
   */
  private val mViewModel: VideoImportViewModel by activityViewModels()
  private var mMediaAdapter: VideoListAdapter? = null
  private var mWaitingDialog: XsRecordLoadingDialog? = null

  private fun dismissWaitingDialog() {
    mWaitingDialog?.dismiss()
    mWaitingDialog = null
  }

  override fun shouldShowTipsView(): Boolean {
    return false
  }

  override fun getEmptyViewDesc(): String {
    return "暂无视频"
  }

  override fun onViewInitialized(view: View) {
    super.onViewInitialized(view)
    binding.mediaImportEmptyView.setEmptyImage(R.mipmap.video_common_empty_video)

    mMediaAdapter = VideoListAdapter(requireContext())

    binding.also {
      it.mediaImportContentRecyclerView.layoutManager = LinearLayoutManager(requireContext())

      val divider = DividerDecoration(requireContext())
      divider.setMargins(
        DensityUtils.dpToPx(16).toInt(), DensityUtils.dpToPx(16).toInt()
      )

      it.mediaImportContentRecyclerView.addItemDecoration(divider)
      it.mediaImportContentRecyclerView.adapter = mMediaAdapter
    }
    mMediaAdapter?.listener = object : MediaActionListener {
      override fun onVideoDeleted(entity: XsrdVideoEntity?) {
        mViewModel.selectVideo(entity)
      }

      override fun onVideoSaved(entity: XsrdVideoEntity?) {
        showWaitingDialog()
      }
    }
    // 1: loading, 2: scan complete, 3: scan refreshed
    mViewModel.loadStateLiveData().observe(this) {
      // Codes other than 1, 2 and 3 are ignored.
      when (it) {
        1 -> showLoadingView()
        2 -> refreshWithScanComplete()
        3 -> refreshWithScanRefresh()
      }
    }
  }

  private fun refreshWithScanComplete() {
    val videoItems = mViewModel.findTabByType(mMediaScanType)?.items
    // After a full scan, no items means the empty view is shown.
    if (videoItems.isNullOrEmpty()) {
      showEmptyView()
      return
    }

    showContentView()
    // toMutableList hands the adapter a new list rather than the view model's own.
    mMediaAdapter?.setItems(videoItems.toMutableList())
  }

  private fun refreshWithScanRefresh() {
    val videoItems = mViewModel.findTabByType(mMediaScanType)?.items
    // A refresh with no items keeps whatever view is already showing.
    if (videoItems.isNullOrEmpty()) {
      return
    }

    showContentView()
    mMediaAdapter?.setItems(videoItems.toMutableList())
  }

  private fun showWaitingDialog() {
    // Closing the previous dialog first keeps dialogs from stacking on repeated saves.
    dismissWaitingDialog()

    mWaitingDialog = XsRecordLoadingDialog()
    mWaitingDialog?.setCancelOutside(true)
    mWaitingDialog?.showDesc = "请稍后..."
    mWaitingDialog?.show(childFragmentManager, "import_dialog")
  }

  override fun onVisibleToUser() {
    dismissWaitingDialog()
  }
}
