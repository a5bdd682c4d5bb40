/*
 * Lists the video files of one import type, picked by setVideoImportType, and lets the user play
 * or import each one. Results come from a VideoImportViewModel scoped to the activity. When
 * scanState is 1 the fragment shows a spinner. When it is 2, the fragment finds its own type in
 * videoImportTypes and shows either the list or an empty view. On Android 11 and above, the empty
 * view for types 1 to 4 shows a guide list instead, and its last item opens the customer service
 * screen. An import tap runs validity and duration checks, then prepareImport, then importVideo.
 */
package com.zalnevan.recording.module.video.videoimport.fragment

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalnevan.recording.common.widget.SafeLinearLayoutManager
import com.zalnevan.recording.module.about.CustomerWXActivity
import com.zalnevan.recording.module.video.play.VideoPlayActivity
import com.zalnevan.recording.module.video.videoimport.data.VideoFile
import com.dordenia.common.app.KiiBaseFragment
import com.elravia.recording.R

import shared.recording.app.base.adapter.AudioListDataSource
import shared.recording.app.base.limit.VideoLimitUtils
import shared.recording.app.base.file.FileUtils
import shared.recording.app.databinding.FragmentVideoImportBinding
import shared.recording.app.module.imports.tip.ImportTipAdapter
import shared.recording.app.module.video.videoimport.adapter.VideoFileAdapter
import shared.recording.app.module.video.videoimport.viewmodel.VideoImportViewModel
import shared.common.foundation.log.Logger
import shared.common.foundation.util.ActivityNavigator
import shared.common.foundation.util.ToastUtils

internal class VideoImportFragment : KiiBaseFragment<FragmentVideoImportBinding>() {

    /**
     * This instance is shared with the host activity and any other fragment that uses
     * activityViewModels. Scan results therefore arrive here without this fragment starting a
     * scan.
     */
    private val mVideoImportViewModel: VideoImportViewModel by activityViewModels()

    private val TAG = "VideoImportFragment"

    private var mVideoFileAdapter: VideoFileAdapter? = null

    /**
     * Call this before scanState reaches 2. Otherwise mVideoImportType stays -1, the lookup finds
     * only a type numbered -1, and the empty view appears.
     */
    fun setVideoImportType(videoImportType: Int) {
        this.mVideoImportType = videoImportType
    }

    /**
     * -1 means no type has been set yet.
     */
    private var mVideoImportType = -1

    override fun onViewInitialized(view: View) {
        // The adapter starts with no data. refreshWithScanComplete gives it its list later.
        mVideoFileAdapter = VideoFileAdapter(requireContext(), null)
        binding.videoImportRecyclerView.layoutManager = SafeLinearLayoutManager(requireContext())
        binding.videoImportRecyclerView.adapter = mVideoFileAdapter

        // This only redraws the current rows. Swapping the adapter's list is left to
        // refreshWithScanComplete.
        mVideoImportViewModel.videoFileChanged.observe(this) {
            mVideoFileAdapter?.notifyDataSetChanged()
        }

        // 1：显示加载中，2：扫描完成后刷新
        mVideoImportViewModel.scanState.observe(this) { getScanStateChanged ->
            Logger.d(TAG, "getScanStateChanged: $getScanStateChanged")
            // Any value other than 1 or 2 leaves the visible views as they are.
            if (getScanStateChanged == 1) {
                showLoadingView()
            } else if (getScanStateChanged == 2) {
                Logger.d(TAG, "getScanStateChanged2: $getScanStateChanged")
                refreshWithScanComplete()
            }
        }

        mVideoFileAdapter?.onImportClickListener = object :
            VideoFileAdapter.OnImportClickListener {
            override fun onImportClick(videoFile: VideoFile?, position: Int) {
                // The checks run in order, first validity and then the duration limit. Either
                // failure shows a toast and stops before any import work begins.
                if (!mVideoImportViewModel.isFileValid(videoFile)) {
                    ToastUtils.show("视频资源异常!")
                    return
                }

                if (!VideoLimitUtils.isWithinLimit(videoFile!!.duration)) {
                    ToastUtils.show("视频文件时长不能超过5小时!")
                    return;
                }

                // prepareImport gets the activity before importVideo is called with the file, and
                // the code keeps this order.
                mVideoImportViewModel.prepareImport(requireActivity())
                mVideoImportViewModel.importVideo(videoFile)
            }
        }

        mVideoFileAdapter?.onItemClickListener = object :
            AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item at this position ends the tap without a message.
                val videoFile = mVideoFileAdapter?.getItem(position)
                if (videoFile == null) {
                    return
                }
                if (!mVideoImportViewModel.isFileValid(videoFile)) {
                    ToastUtils.show("视频资源异常!")
                    return
                }

                val activity = requireActivity()
                // A finishing activity or a missing file also stops the tap, but quietly, with no
                // toast, unlike the invalid-file case.
                if (activity.isFinishing || !FileUtils.exists(videoFile.filePath)) {
                    return
                }
                val audioName: String? = videoFile.fileName
                val audioPath: String? = videoFile.filePath

                val intent = Intent(
                    activity,
                    VideoPlayActivity::class.java
                )
                intent.putExtra("video_path", audioPath)
                intent.putExtra("video_name", audioName)
                ActivityNavigator.start(activity, intent)
                // The fade is applied right after the launch, so it replaces the default
                // transition for this one start.
                activity.overridePendingTransition(
                    R.anim.abc_fade_in,
                    R.anim.abc_fade_out
                )

            }
        }

    }

    /**
     *  扫描完成后刷新界面状态
     */
    private fun refreshWithScanComplete() {
        val videoImportTypes = mVideoImportViewModel.videoImportTypes
        // find returns the first type whose number matches. For example, with mVideoImportType 2
        // and types [1, 2], the files of type 2 are shown. No match, a null list and an empty list
        // all lead to the empty view.
        val videoImportType = videoImportTypes.find { it.type == mVideoImportType }



        val files: List<VideoFile>? =
            videoImportType?.videoFiles

        Logger.d(TAG, "refreshWithScanComplete: type: $videoImportType,,,${files?.size}")

        if (null == files || files.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
            mVideoFileAdapter?.let {
                // The adapter takes the list reference as it is, then redraws everything.
                it.videoFiles = files
                it.notifyDataSetChanged()
            }
        }



    }

    /**
     * This, showEmptyView and showLoadingView switch the same three views, and each leaves exactly
     * one of them visible.
     */
    private fun showContentView() {
        Logger.d(TAG, "showContentView")
        binding.apply {
            videoImportLoading.visibility = View.GONE
            videoImportEmpty.visibility = View.GONE
            videoImportRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun showEmptyView() {
        Logger.d(TAG, "showEmptyView")
        binding.apply {
            videoImportLoading.visibility = View.GONE
            videoImportEmpty.visibility = View.VISIBLE
            videoImportRecyclerView.visibility = View.GONE
        }

        // Build.VERSION_CODES.R is API 30. Type 3 on API 30 shows the guide list. Type 5, or any
        // type on API 29, shows the plain empty layout.
        var videoViewType = mVideoImportType
        // Android 11 及以上，这几种导入类型展示导入指引
        if ((videoViewType == 1
                    || videoViewType == 2
                    || videoViewType == 3
                    || videoViewType == 4)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ) {
            binding.videoImportEmptyLlEmpty.visibility = View.GONE
            binding.videoImportEmptyLlRTip.visibility = View.VISIBLE
            showImportTipView()
        } else {
            binding.videoImportEmptyLlEmpty.visibility = View.VISIBLE
            binding.videoImportEmptyLlRTip.visibility = View.GONE
        }

    }


    private fun showImportTipView() {
        Logger.d(TAG, "showImportTipView")
        // The seven guide images go in this order, at positions 0 to 6, so the last one is at
        // position 6.
        val data1: MutableList<Int> = ArrayList()

        data1.add(R.mipmap.icon_import_guide_android_11_import_0)
        data1.add(R.mipmap.icon_import_guide_android_11_import_1)
        data1.add(R.mipmap.icon_import_guide_android_11_import_2)
        data1.add(R.mipmap.icon_import_guide_android_11_import_3)
        data1.add(R.mipmap.icon_import_guide_android_11_import_4)
        data1.add(R.mipmap.icon_import_guide_android_11_import_5)
        data1.add(R.mipmap.icon_import_guide_android_11_import_6)
        val adapter = ImportTipAdapter(requireContext(), data1)
        binding.videoImportEmptyTipRv.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.videoImportEmptyTipRv.setAdapter(adapter)
        // The listener holds a reference to this fragment so it can reach the activity when
        // tapped.
        adapter.onItemClickListener = CustomerServiceClickListener(adapter, this)
    }


    internal class CustomerServiceClickListener(
        val adapter: ImportTipAdapter,
        val activity: VideoImportFragment,
    ) :
        AudioListDataSource.OnItemClickListener {

        override fun onItemClick(view: View, position: Int) {
            // 点击最后一条时打开客服页面
            if (position != 0 && position == adapter.itemCount - 1) {
                ActivityNavigator.startActivity(activity.requireActivity(), CustomerWXActivity::class.java)
            }
        }
    }


    private fun showLoadingView() {
        binding.videoImportLoading.visibility = View.VISIBLE
        binding.videoImportEmpty.visibility = View.GONE
        binding.videoImportRecyclerView.visibility = View.GONE
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentVideoImportBinding {
        // The base class calls this to build the binding that the other methods use through
        // binding.
        return FragmentVideoImportBinding.inflate(inflater, parent, attachToParent)
    }

}
