/*
 * Runs the video import screen. Category pages in a ViewPager2 are kept in step with a tab widget,
 * and a search box shows its results in place of that category content. On first layout the screen
 * shows the category view, checks storage permission and asks the view model to scan videos,
 * whether the permission is granted or denied. The view model's LiveData drive the loading
 * indicator, the result list and the import dialog, while the picker's progress callback drives
 * the same dialog directly. Both loading dialogs use the same fragment tag, and each is dismissed
 * before it is shown again.
 */
package com.elravia.recording.module.imported

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.audio.imported.VideoImportViewModel
import app.imagepick.ImagePickContract
import app.media.importer.MediaImporter
import app.recording.callback.MediaActionListener
import app.recording.callback.RecordingStateListener
import app.recording.binding.MediaImportBinding
import click.DebouncedClickListener
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.utils.ActivityUtils as UiUtils
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.module.imported.fragment.XsVideoImportFragment
import com.elravia.recording.module.imported.widget.XsCategoryTabWidget
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import density.dp2px
import extension.putValue
import jallalor.VideoListAdapter
import permissions.PermissionChecker
import widget.DividerDecoration

/**
 * As the RecordingStateListener, recording start re-runs the permission check and scan, and
 * recording stop opens the video picker; each category fragment gets this activity through
 * setMediaImportControl.
 */
class XsVideoImportActivity : KiiBaseActivity<MediaImportBinding>(), RecordingStateListener {

    companion object {

        const val EXTRA_FROM = "extra_from"

        /**
         * The extra is added only when funcType is non-null; onReadArguments reads it back with
         * getString and XsrdFuncType.valueOf, so it is read as the constant's name.
         */
        fun start(context: Context?, funcType: XsrdFuncType? = null) {
            val bundle = Bundle().apply {
                funcType?.let { this.putValue(EXTRA_FROM, it) }
            }
            UiUtils.startActivity(context, XsVideoImportActivity::class.java, bundle)
        }
    }

    /**
     * Non-cancellable progress dialog for an import, updated through refreshPercent;
     * dismissImportDialog clears it to null.
     */
    private var importDialog: XsRecordLoadingDialog? = null

    // 导入时的等待弹窗
    private var waitDialog: XsRecordLoadingDialog? = null

    // 列表适配器
    private var mediaAdapter: VideoListAdapter? = null

    private val viewModel by viewModels<VideoImportViewModel>()
    private val permissionHelper = PermissionHelper(this)

    /**
     * Registered as a property initializer so registration happens before the activity starts; a
     * null uri ends here with no import, otherwise the import uses viewModel.type set in
     * onReadArguments.
     */
    private val pickVideoLauncher = registerForActivityResult(ImagePickContract()) { uri ->
        if (uri == null) {
            return@registerForActivityResult
        }
        MediaImporter.importMedia(this, uri, viewModel.type) { state, percent ->
            onImportProgress(state, percent)
        }
    }

    override fun createBinding(inflater: LayoutInflater): MediaImportBinding {
        return MediaImportBinding.inflate(inflater)
    }

    /**
     * A null bundle leaves viewModel.type null, a bundle without the extra gives NONE, and a name
     * that matches no constant makes valueOf throw IllegalArgumentException.
     */
    override fun onReadArguments(bundle: Bundle?) {
        val funcType = bundle?.let {
            val funcTypeString = bundle.getString(EXTRA_FROM)
            if (funcTypeString == null) XsrdFuncType.NONE else XsrdFuncType.valueOf(funcTypeString)
        }
        viewModel.type = funcType
    }

    override fun initViews() {
        // header - start
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closeActivity()
            }
        })
        binding.titleView.text = "导入视频"
        // header - end

        binding.titleRefresh.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Refresh goes through the permission check, so every refresh ends in a new scan.
                requestStoragePermission()
            }
        })

        // 输入框 - start
        binding.searchView.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }
        binding.closeText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.searchView.setText("")
            }
        })
        // Typing never searches by itself; only the keyboard search action does, and emptying the
        // field returns to the category view.
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the trimmed field text rather than s, so text made only of spaces keeps the
            // clear button hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputString = getInputText()
                binding.closeText.visibility = if (inputString.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // Clearing the field, or leaving only spaces, drops old results and restores the
            // default category layout.
            override fun afterTextChanged(s: Editable?) {
                val inputString = s?.toString()?.trim()
                if (inputString.isNullOrEmpty()) {
                    mediaAdapter?.clearItems()
                    showEmptyView()
                }
            }
        })
        // 输入框 - end

        // 搜索结果列表 - start
        mediaAdapter = VideoListAdapter(this@XsVideoImportActivity)
        with(binding.searchResultView) {
            this.layoutManager = LinearLayoutManager(this@XsVideoImportActivity)
            this.addItemDecoration(DividerDecoration(this@XsVideoImportActivity).apply {
                this.setMargins(16.dp2px().toInt(), 16.dp2px().toInt())
            })
            this.adapter = mediaAdapter
        }
        // onVideoSaved only shows the wait dialog, which onResume later dismisses; onVideoDeleted
        // hands the entity to viewModel.selectVideo.
        mediaAdapter?.listener = object : MediaActionListener {
            override fun onVideoSaved(entity: XsrdVideoEntity?) {
                showWaitDialog()
            }

            override fun onVideoDeleted(entity: XsrdVideoEntity?) {
                viewModel.selectVideo(entity)
            }
        }
        // 搜索结果列表 - end

        // 内容分类 - start
        binding.viewPager.setAdapter(VideoImportPagerAdapter(this))
        // 内容分类 - end

        // Tab - start
        binding.categoryTab.setTabs(viewModel.tabs)
        // Tab clicks move the pager, and the page callback below moves the tab back, so swipes and
        // clicks stay in step in both directions.
        binding.categoryTab.setOnTabSelectListener(object : XsCategoryTabWidget.TabSelectListener {
            override fun onTabSelected(position: Int) {
                binding.viewPager.setCurrentItem(position)
            }
        })
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.categoryTab.setCurrentTab(position)
            }
        })
        // Tab - end

        // viewModel - start
        viewModel.videoListLiveData().observe(this) {
            updateMediaList(it)
        }
        viewModel.loadStateLiveData().observe(this) {
            onLoadStateChanged(it)
        }
        viewModel.checkResultLiveData().observe(this) {
            onImportStatusChanged(it)
        }
        // viewModel - end
    }

    /**
     * Sets the default layout first, then starts the permission check that leads to the first
     * scan.
     */
    override fun onPostLayout() {
        showEmptyView()
        requestStoragePermission()
    }

    override fun getStatusBarView(): View {
        return binding.mediaImportStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    private fun getInputText(): String? = binding.searchView.text?.toString()?.trim()

    /**
     * Default state: the result list and empty text are hidden, and the search box and category
     * content are shown.
     */
    fun showEmptyView() {
        binding.searchResultView.visibility = View.GONE
        binding.searchEmptyView.visibility = View.GONE
        binding.searchContainer.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.VISIBLE
    }

    /**
     * Null or empty results clear the list and show the empty text. Otherwise the trimmed keyword
     * is passed to the adapter before the items; for example, three hits for "cat" show the list
     * with keyword "cat" and hide the category content.
     */
    private fun updateMediaList(mediaList: List<XsrdVideoEntity>?) {
        if (mediaList.isNullOrEmpty()) {
            mediaAdapter?.clearItems()
            updateEmptyState(false)
        } else {
            mediaAdapter?.keyword = getInputText()
            mediaAdapter?.setItems(mediaList.toMutableList())
            updateEmptyState(true)
        }
    }

    /**
     * Any result, even an empty one, hides the category content; only showEmptyView brings it
     * back.
     */
    private fun updateEmptyState(isNotEmpty: Boolean) {
        binding.searchResultView.visibility = View.VISIBLE
        binding.searchEmptyView.visibility = if (isNotEmpty) View.GONE else View.VISIBLE
        binding.searchContainer.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.GONE
    }

    private fun startVideoScan() {
        viewModel.loadVideos()
    }

    /**
     * Returns true only for the search action, consuming it; a blank or null query is still passed
     * to searchVideos.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val inputString = getInputText()
            viewModel.searchVideos(inputString)
            UiUtils.hideKeyboard(this, binding.searchView)
            return true
        }
        return false
    }

    /**
     * 1 swaps the refresh button for the spinner, 2 swaps back and rebuilds the tabs, 3 only
     * rebuilds the tabs and leaves the spinner as it is, and null or other values are ignored.
     */
    private fun onLoadStateChanged(loadState: Int?) {
        when (loadState) {
            1 -> {
                binding.titleRefresh.visibility = View.GONE
                binding.titleLoading.visibility = View.VISIBLE
            }
            2 -> {
                binding.titleRefresh.visibility = View.VISIBLE
                binding.titleLoading.visibility = View.GONE
                binding.categoryTab.rebuildTabViews()
            }
            3 -> {
                binding.categoryTab.rebuildTabViews()
            }
        }
    }

    /**
     * 0 shows the import dialog, 1 toasts success and closes the screen, -1 toasts failure and
     * stays open, and other values are ignored.
     */
    private fun onImportStatusChanged(result: Int?) {
        when (result) {
            0 -> {
                showImportDialog()
            }
            1 -> {
                dismissImportDialog()
                ToastUtils.showToast("导入成功")
                closeActivity()
            }
            -1 -> {
                dismissImportDialog()
                ToastUtils.showToast("导入失败")
            }
        }
    }

    /**
     * If either permission is missing, the scan is started from the permission callback instead of
     * here.
     */
    private fun requestStoragePermission() {
        if (!PermissionChecker.isAllGranted(arrayOf("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            requestPermissionWithTips()
            return
        }
        startVideoScan()
    }

    private fun requestPermissionWithTips() {
        permissionHelper.setPermissionCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                startVideoScan()
            }

            // A denial still scans, so the list loads with whatever the scan can reach.
            override fun onDenied(deniedPermissions: List<String>) {
                startVideoScan()
            }
        })
        val tips = JBPermissionTips().apply {
            this.setPermissions(listOf("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"))
            this.setTitle("存储")
            this.setDescription("用于访问您设备上的视频等媒体数据，以便您选择及导入。")
        }
        permissionHelper.requestPermissions(listOf(tips))
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * State 0 opens the dialog and 1 updates its percent. State 2 ends the import: percent 1.0 or
     * more closes the screen, while for example 0.6 dismisses the dialog, shows the retry toast
     * and stays open.
     */
    private fun onImportProgress(state: Int, percent: Float) {
        when (state) {
            0 -> {
                showImportDialog()
            }
            1 -> {
                importDialog?.refreshPercent(percent)
            }
            2 -> {
                dismissImportDialog()
                if (percent >= 1F) {
                    closeActivity()
                } else {
                    ToastUtils.showToast("导入出现异常，可以尝试使用分享的方式导入~")
                }
            }
        }
    }

    /**
     * Cancellable by touching outside; it shares the "import_dialog" tag with the import dialog.
     */
    private fun showWaitDialog() {
        dismissWaitDialog()
        waitDialog = XsRecordLoadingDialog().apply {
            this.setCancelOutside(true)
        }
        waitDialog?.setShowDesc("请稍后...")
        waitDialog?.show(supportFragmentManager, "import_dialog")
    }

    /**
     * Not cancellable by touching outside, so it stays until the import reports its end.
     */
    private fun showImportDialog() {
        dismissImportDialog()
        importDialog = XsRecordLoadingDialog().apply {
            this.setCancelOutside(false)
        }
        importDialog?.setShowDesc("正在导入...")
        importDialog?.show(supportFragmentManager, "import_dialog")
    }

    private fun dismissWaitDialog() {
        waitDialog?.dismiss()
        waitDialog = null
    }

    private fun dismissImportDialog() {
        importDialog?.dismiss()
        importDialog = null
    }

    override fun onRecordingStarted() {
        requestStoragePermission()
    }

    override fun onRecordingStopped() {
        pickVideoLauncher.launch("video/*")
    }

    /**
     * Closes any wait dialog when the screen comes back to the front, so that dialog never
     * outlives a return to this activity.
     */
    override fun onResume() {
        super.onResume()
        dismissWaitDialog()
    }

    /**
     * The page count and each page's type are read from viewModel.tabs when they are asked for; a
     * position with no tab gets the page type -1.
     */
    inner class VideoImportPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return viewModel.tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            val item = viewModel.tabs.getOrNull(position)
            return XsVideoImportFragment().apply {
                this.setMediaScanType(item?.page ?: -1)
                this.setMediaImportControl(this@XsVideoImportActivity)
            }
        }
    }
}
