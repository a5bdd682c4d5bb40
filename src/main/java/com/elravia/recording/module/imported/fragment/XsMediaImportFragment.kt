/*
 * Base screen for a media import tab that switches one layout between a loading indicator, an
 * empty view with a button, a tips list and the content list. Each show method sets all four
 * visibilities so that exactly one is visible. Subclasses fill the content list, call these
 * methods from their own state handling, and may override getEmptyViewDesc and shouldShowTipsView.
 * The caller sets the scan type and a RecordingStateListener. The scan type feeds the tips
 * decision, and the listener receives the empty button's clicks.
 */
package com.elravia.recording.module.imported.fragment

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.paging.PageState
import app.recording.callback.RecordingStateListener
import app.recording.binding.MediaImportBinding2
import com.dordenia.common.app.KiiBaseFragment
import click.DebouncedClickListener
import jallalor.TipsImageAdapter

/**
 * 文件导入Fragment，内含 EmptyView & LoadingView & RecyclerView，用于进度状态管理和页面内容展示。
 *
 */
open class XsMediaImportFragment : KiiBaseFragment<MediaImportBinding2>() {

    /**
     * Stays -1 until setMediaScanType is called; read by showEmptyView through
     * PageState.isValidState and by subclasses to pick their data.
     */
    var mMediaScanType: Int = -1
    private var mMediaTipsAdapter: TipsImageAdapter? = null
    /**
     * May stay null, in which case the empty button's click does nothing.
     */
    private var mMediaImportControl: RecordingStateListener? = null

    override fun onViewInitialized(view: View) {
        binding.mediaImportLoadingView.loadingText = "正在扫描..."

        binding.mediaImportEmptyView.emptyButtonVisible = true
        // Only the first label; showEmptyView rewrites it on every call according to API level.
        binding.mediaImportEmptyView.emptyButtonText = "点击刷新"
        binding.mediaImportEmptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // This uses the same API split as showEmptyView, so the action matches the label.
                // From Q (API 29) the import label goes with onRecordingStopped; below Q the
                // refresh label goes with onRecordingStarted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mMediaImportControl?.onRecordingStopped()
                } else {
                    mMediaImportControl?.onRecordingStarted()
                }
            }

        })

        // The tips list is always set up here; only showEmptyView decides whether it is shown.
        mMediaTipsAdapter = TipsImageAdapter(requireContext())
        binding.mediaImportTipsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.mediaImportTipsRecyclerView.adapter = mMediaTipsAdapter
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): MediaImportBinding2 {
        return MediaImportBinding2.inflate(inflater, parent, attachToParent)
    }

    fun setMediaScanType(type: Int) {
        mMediaScanType = type
    }

    fun setMediaImportControl(callback: RecordingStateListener?) {
        mMediaImportControl = callback
    }

    /**
     * Returning false makes showEmptyView always show the empty view instead of tips.
     */
    open fun shouldShowTipsView(): Boolean {
        return true
    }

    open fun getEmptyViewDesc(): String {
        return "暂无数据"
    }

    fun showEmptyView() {
        binding.mediaImportLoadingView.visibility = View.GONE
        // Tips replace the empty view only when all three conditions hold. For example, API 30
        // with a scan type that isValidState accepts shows tips, while API 29 always takes the
        // else branch because R is API 30.
        if (shouldShowTipsView()
            && PageState.isValidState(mMediaScanType)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ) {
            binding.mediaImportEmptyView.visibility = View.GONE
            binding.mediaImportTipsRecyclerView.visibility = View.VISIBLE
        } else {
            binding.mediaImportEmptyView.visibility = View.VISIBLE
            // API 30 and above also reach this branch when an earlier condition fails, so they get
            // the restriction text too; getEmptyViewDesc is used only below Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.mediaImportEmptyView.emptyDesc = "因系统限制，当前无法获取相应文件，您可以尝试通过系统导入文件~"
                binding.mediaImportEmptyView.emptyButtonText = "点击导入"
            } else {
                binding.mediaImportEmptyView.emptyDesc = getEmptyViewDesc()
                binding.mediaImportEmptyView.emptyButtonText = "点击刷新"
            }
            binding.mediaImportTipsRecyclerView.visibility = View.GONE
        }
        // The content list is hidden in both branches, so the empty or tips view is the only one
        // left visible.
        binding.mediaImportContentRecyclerView.visibility = View.GONE
    }

    fun showContentView() {
        binding.mediaImportLoadingView.visibility = View.GONE
        binding.mediaImportEmptyView.visibility = View.GONE
        binding.mediaImportTipsRecyclerView.visibility = View.GONE
        binding.mediaImportContentRecyclerView.visibility = View.VISIBLE
    }

    fun showLoadingView() {
        binding.mediaImportLoadingView.visibility = View.VISIBLE
        binding.mediaImportEmptyView.visibility = View.GONE
        binding.mediaImportTipsRecyclerView.visibility = View.GONE
        binding.mediaImportContentRecyclerView.visibility = View.GONE
    }
}
