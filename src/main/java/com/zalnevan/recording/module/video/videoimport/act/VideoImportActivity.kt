/*
 * Screen for importing videos: a row of category tabs over a ViewPager2 whose pages are
 * VideoImportFragment instances, one per entry in the view model's tab list. onInitializeView
 * observes the scan status and tab selection, fills the tabs and keeps tabs and pages in step in
 * both directions. onPerformDataRequest then starts a background scan through the view model, and
 * its results and errors go to consumers on the main thread.
 */
package com.zalnevan.recording.module.video.videoimport.act

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.zalnevan.recording.module.video.videoimport.fragment.VideoImportFragment
import com.zalnevan.recording.module.video.videoimport.widget.VideoCategoryTabLayout
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R

import com.recorder.app.databinding.VideoImportBinding
import com.recorder.app.module.video.videoimport.observer.VideoTabListObserver
import com.recorder.app.module.video.videoimport.observer.VideoTabObserver
import com.recorder.app.module.video.videoimport.viewmodel.ScanErrorConsumer
import com.recorder.app.module.video.videoimport.viewmodel.ScanResultConsumer
import com.recorder.app.module.video.videoimport.viewmodel.VideoImportViewModel
import com.recorder.app.module.video.videoimport.viewmodel.VideoScanTask
import com.common.core.app.stack.ActivityUtils
import com.common.core.click.SafeClickListener
import com.common.core.log.Logger
import com.common.core.utils.ActivityNavigator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers

class VideoImportActivity : KiiBaseActivity() {

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * A null context is ignored; the source tag travels as an intent extra under
         * intent_source_from_key.
         */
        fun start(context: Context?, sourceFrom: String) {
            context ?: return
            val intent = Intent(context, VideoImportActivity::class.java).apply {
                putExtra("intent_source_from_key", sourceFrom)
            }
            ActivityNavigator.startActivity(context, intent)
        }
    }

    /**
     * Scoped to this activity, so it survives configuration changes and is the one instance passed
     * to the observers, the scan task and the consumers.
     */
    private val viewModel: VideoImportViewModel by viewModels()
    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    override fun onPerformDestroy() {
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_video_import, null, false)
        return VideoImportBinding.bind(root)
    }

    override fun onHandleIntent(savedInstanceState: Bundle?) {
        intent?.getStringExtra("intent_source_from_key")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onInitializeView() {
        viewModel.scanStatus.observe(this, VideoTabObserver(this))
        (binding as VideoImportBinding).actVideoImportIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                ActivityUtils.finishActivity(this@VideoImportActivity)
            }
        })
        viewModel.tabSelection.observe(this, VideoTabListObserver(this))
        (binding as VideoImportBinding).actVideoImportViewPager.adapter = ImportPagerAdapter(this)
        (binding as VideoImportBinding).actVideoImportViewPager.isUserInputEnabled = true

        // Fill the category tabs and preselect the first one
        val tabLayout = (binding as VideoImportBinding).actVideoImportCategory
        // selectedIndex is fixed at 0, so the first tab is preselected whenever the list is
        // non-empty; a null or empty list leaves the tab layout untouched and only logs a warning.
        val tabData = viewModel.tabDataList
        val selectedIndex = 0
        if (tabData.isNullOrEmpty()) {
            Logger.w("tabData is null or size not match")
        } else {
            // Clearing before adding means a repeated fill replaces the tabs instead of
            // duplicating them.
            tabLayout.tabDataList.clear()
            tabLayout.tabDataList.addAll(tabData)
            if (selectedIndex in tabData.indices) {
                tabLayout.currentIndex = selectedIndex
            }
            tabLayout.notifyTabDataChanged()
        }

        (binding as VideoImportBinding).actVideoImportCategory.setOnTabSelectListener(object :
            VideoCategoryTabLayout.TabSelectListener {
            // Tab taps move the pager, and onPageSelected below moves the tab after a swipe, so
            // either control keeps the other in step.
            override fun onTabSelected(position: Int) {
                (binding as VideoImportBinding).actVideoImportViewPager.setCurrentItem(position)
            }

            override fun onTabReselected(position: Int) {
            }
        })
        (binding as VideoImportBinding).actVideoImportViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (binding as VideoImportBinding).actVideoImportCategory.setCurrentTab(position)
            }
        })
    }

    override fun onPerformDataRequest() {
        val model = viewModel
        Logger.d(model.logTag, "startScanAudioFiles: start-->" + model.scanStatus.value)
        // Status 1 marks a scan in progress and is set before subscribing, so a second call made
        // while the status is still 1 starts nothing.
        if (model.scanStatus.value != 1) {
            model.scanStatus.value = 1
            // subscribeOn applies wherever it is placed, so VideoScanTask runs on an io thread,
            // while observeOn delivers results to ScanResultConsumer and errors to
            // ScanErrorConsumer on the main thread.
            ObservableCreate(VideoScanTask(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ScanResultConsumer(model), ScanErrorConsumer(model))
        }
    }

    override fun getStatusBarView(): View {
        return (binding as VideoImportBinding).actVideoImportStatusView
    }

    inner class ImportPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * The page count follows viewModel.tabDataList, the same list the tabs are filled from, so
         * each tab index maps to the page at that position.
         */
        override fun getItemCount(): Int  = viewModel.tabDataList.size

        override fun createFragment(position: Int): Fragment {
            // A position with no tab entry passes type -1 to the fragment.
            val importType = viewModel.tabDataList.getOrNull(position)?.type ?: -1
            return VideoImportFragment().apply {
                setVideoImportType(importType)
            }
        }
    }
}
