/*
 * Hosts the audio import screen, which browses media through pager tabs, searches through a result
 * list, and imports a file chosen in the system picker. Storage permission is checked first, and
 * the check then calls loadMedia to start the view model's import scan. The view model pushes
 * results back through LiveData: audio lists fill the search list, import states switch the title
 * spinner, and transfer results and progress drive a single shared loading dialog. A Uri from the
 * picker goes to MediaImporter, whose status and progress callbacks drive that same dialog and can
 * finish the activity.
 */
package com.elravia.recording.module.imported

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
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
import jallalor.AudioListAdapter
import app.recording.callback.MediaActionListener
import app.recording.callback.RecordingStateListener
import click.DebouncedClickListener
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.fragment.XsAudioImportFragment
import com.elravia.recording.module.imported.fragment.XsMediaImportFragment
import com.elravia.recording.module.imported.widget.XsCategoryTabWidget
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import app.recording.binding.MediaImportBinding
import density.DensityUtils.dp2px
import threading.ThreadUtils.putEnum
import app.imagepick.ImagePickContract
import app.media.importer.MediaImporter
import permissions.PermissionChecker
import app.recording.adapter.BaseRecyclerAdapter
import app.audio.imported.AudioImportViewModel
import widget.DividerDecoration

class XsAudioImportActivity : KiiBaseActivity<MediaImportBinding>(), RecordingStateListener {

    private val viewModel: AudioImportViewModel by viewModels()

    /**
     * Non-null only between showImportDialog and dismissImportDialog; the picker import and the
     * view-model transfer both use this one instance.
     */
    private var loadingDialog: XsRecordLoadingDialog? = null

    private val permissionRequester = PermissionHelper(this)

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; it is launched with a MIME type, and its result Uri is null
     * when the picker is cancelled.
     */
    private val importLauncher = registerForActivityResult<String, Uri>(ImagePickContract()) { uri ->
        onUriPicked(uri)
    }

    private var adapter: AudioListAdapter? = null

    /**
     * funcType becomes null when no bundle arrives and NONE when the bundle lacks EXTRA_FROM;
     * valueOf throws IllegalArgumentException if the stored string names no XsrdFuncType constant.
     */
    override fun onReadArguments(bundle: Bundle?) {
        val funcType = bundle?.let {
            it.getString(EXTRA_FROM)?.let { extraValue -> XsrdFuncType.valueOf(extraValue) } ?: XsrdFuncType.NONE
        }
        viewModel.funcType = funcType
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                finishActivity()
            }
        })
        binding.titleView.text = "导入音频"
        binding.titleRefresh.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                checkStoragePermission()
            }
        })
        binding.searchView.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        })
        binding.closeText.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                binding.searchView.setText("")
            }
        })
        // Search text is the switch between browse mode and result mode: clearing it, or leaving
        // only whitespace, empties the adapter and restores the browse layout.
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field rather than s, so the close button shows only when the trimmed
                // text is non-empty; for example, "  " hides it.
                binding.closeText.visibility = if (getTrimmedSearchText().isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                val inputText = s?.toString()?.trim()
                if (inputText.isNullOrEmpty()) {
                    adapter?.clearItems()
                    resetEmptyState()
                }
            }
        })

        adapter = AudioListAdapter(this)
        binding.searchResultView.layoutManager = LinearLayoutManager(this)
        binding.searchResultView.addItemDecoration(DividerDecoration(this).apply {
            setMargins(dp2px(16).toInt(), dp2px(16).toInt())
        })
        binding.searchResultView.adapter = adapter
        // The adapter's onAudioDeleted callback forwards the entity, possibly null, to
        // viewModel.importAudio.
        adapter?.listener = object : MediaActionListener {
            override fun onAudioDeleted(audioEntity: XsrdAudioEntity?) {
                viewModel.importAudio(audioEntity)
            }
        }
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            // Returns whatever viewModel.toggleAudio yields for the item at this position; getItem
            // may give null, which is passed on unchanged.
            override fun accept(position: Int): Boolean {
                val currAudio = adapter?.getItem(position)
                return viewModel.toggleAudio(currAudio)
            }
        })
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val entity = adapter?.getItem(position)
                viewModel.selectAudio(entity)
            }
        })
        // The pair's contents are ignored; any checked-state change redraws every row.
        viewModel.checkedChanges().observe(this) { pair ->
            refreshAdapter(pair)
        }

        // Page count and tabs both come from sourceTabs(), and the two listeners below keep tab
        // and page selection in step in both directions.
        binding.viewPager.adapter = MediaPagerAdapter(this)
        binding.categoryTab.setTabs(viewModel.sourceTabs())
        binding.categoryTab.setOnTabSelectListener(object : XsCategoryTabWidget.TabSelectListener {
            override fun onTabSelected(tabIndex: Int) {
                binding.viewPager.setCurrentItem(tabIndex)
            }
        })
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.categoryTab.setCurrentTab(position)
            }
        })
        viewModel.importedAudios().observe(this) { audios ->
            onMediaListChanged(audios)
        }
        viewModel.importState().observe(this) { state ->
            updateViewState(state)
        }
        viewModel.transferResult().observe(this) { result ->
            onImportResult(result)
        }
        viewModel.transferProgress().observe(this) { progress ->
            updateProgress(progress)
        }
    }

    /**
     * Each recording start re-runs the permission check, which ends in loadMedia.
     */
    override fun onRecordingStarted() {
        checkStoragePermission()
    }

    override fun onRecordingStopped() {
        importLauncher.launch("audio/*")
    }

    /**
     * Shows the browse layout before the first load so that no stale result list is visible.
     */
    override fun onPostLayout() {
        resetEmptyState()
        checkStoragePermission()
    }

    override fun onReleaseResources() {
        viewModel.clearSelection()
    }

    override fun getStatusBarView(): View = binding.mediaImportStatusBar

    override fun isLightStatusBar(): Boolean = true

    fun loadMedia() {
        viewModel.startImport()
    }

    fun isListVisible(): Boolean {
        return binding.searchResultView.visibility == View.VISIBLE
    }

    private fun getTrimmedSearchText(): String? {
        return binding.searchView.text?.toString()?.trim()
    }

    /**
     * Only the search action is consumed, by returning true; the query may be empty or null and is
     * passed on as is, and any other action falls through to default handling.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val query = getTrimmedSearchText()
            viewModel.search(query)
            ActivityUtils.hideKeyboard(this, binding.searchView)
            return true
        }
        return false
    }

    /**
     * State 1 swaps the refresh button for the spinner, 2 swaps back and rebuilds the tabs, and 3
     * only rebuilds the tabs; null or any other value changes nothing.
     */
    private fun updateViewState(integer: Int?) {
        when (integer) {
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

    private fun resetEmptyState() {
        binding.searchResultView.visibility = View.GONE
        binding.searchEmptyView.visibility = View.GONE
        binding.searchContainer.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.VISIBLE
    }

    /**
     * Both storage permissions must already be held to load directly; otherwise the request flow
     * runs first.
     */
    fun checkStoragePermission() {
        if (!PermissionChecker.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermission()
        } else {
            loadMedia()
        }
    }

    private fun requestStoragePermission() {
        // The callback is replaced on every request, and both the granted and the denied outcome
        // call loadMedia.
        permissionRequester.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                loadMedia()
            }

            override fun onDenied(permissions: List<String>) {
                loadMedia()
            }
        })
        val tips = JBPermissionTips()
        tips.setPermissions(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        tips.setTitle("存储")
        tips.setDescription("用于访问您设备上的音频等媒体数据，以便您选择及导入。")
        permissionRequester.requestWithTips(listOf(tips))
    }

    /**
     * While search results are showing, back only clears the text, and afterTextChanged then
     * restores the browse layout; a second back leaves the screen.
     */
    override fun onBackPressed() {
        if (isListVisible()) {
            binding.searchView.setText("")
        } else {
            super.onBackPressed()
        }
    }

    fun finishActivity() {
        finish()
    }

    /**
     * The parameter says whether results exist: the list is shown either way, the empty view is
     * shown only when visible is false, and the browse content is hidden.
     */
    private fun updateListVisibility(visible: Boolean) {
        binding.searchResultView.visibility = View.VISIBLE
        binding.searchEmptyView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.searchContainer.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.GONE
    }

    /**
     * The keyword is set before the items, so rows bound by setItems already see the current
     * query; a null or empty list clears the rows and shows the empty view.
     */
    private fun onMediaListChanged(entities: List<XsrdAudioEntity>?) {
        if (entities.isNullOrEmpty()) {
            adapter?.clearItems()
            updateListVisibility(false)
        } else {
            adapter?.keyword = getTrimmedSearchText()
            adapter?.setItems(entities.toMutableList())
            updateListVisibility(true)
        }
    }

    private fun updateProgress(f: Float?) {
        // Progress updates arriving before the dialog exists, or after it is dismissed, are
        // dropped.
        if (loadingDialog != null) {
            loadingDialog!!.refreshPercent(f!!)
        }
    }

    private fun refreshAdapter(indexOffset: Pair<*, *>?) {
        adapter?.notifyDataSetChanged()
    }

    // status: 0 starts the import, 1 reports progress, 2 ends it
    private fun onImportProgress(status: Int, progress: Float) {
        when (status) {
            0 -> showImportDialog()
            1 -> {
                if (loadingDialog != null) {
                    loadingDialog!!.refreshPercent(progress)
                }
            }

            2 -> {
                dismissImportDialog()
                // At the end status, a progress value of at least 1.0 counts as success; for
                // example, 0.4 keeps the screen open and shows the toast suggesting import by
                // sharing.
                if (progress >= 1.0f) {
                    finishActivity()
                } else {
                    ToastUtils.showShortToast("导入出现异常，可以尝试使用分享的方式导入~")
                }
            }
        }
    }

    /**
     * 0 opens the dialog, 1 closes it and finishes with a success toast, and -1 closes it with a
     * failure toast while the screen stays open; other values are ignored.
     */
    private fun onImportResult(integer: Int?) {
        when (integer) {
            0 -> showImportDialog()
            1 -> {
                dismissImportDialog()
                ToastUtils.showShortToast("导入成功")
                finishActivity()
            }
            -1 -> {
                dismissImportDialog()
                ToastUtils.showShortToast("导入失败")
            }
        }
    }

    private fun showImportDialog() {
        // Dismisses any earlier dialog first, so at most one dialog is ever held, and outside taps
        // cannot cancel it.
        dismissImportDialog()
        loadingDialog = XsRecordLoadingDialog()
        loadingDialog!!.setCancelOutside(false)
        if (loadingDialog != null) {
            loadingDialog!!.setShowDesc("正在导入...")
        }
        if (loadingDialog != null) {
            loadingDialog!!.show(supportFragmentManager, "import_dialog")
        }
    }

    private fun dismissImportDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        // Clearing the field makes later progress updates no-ops until a new dialog is shown.
        loadingDialog = null
    }

    private fun onUriPicked(uri: Uri?) {
        // A cancelled pick delivers null and starts nothing; the funcType read in onReadArguments
        // is passed along to the importer.
        if (uri != null) {
            MediaImporter.importMedia(this, uri, viewModel.funcType) { status, progress ->
                onImportProgress(status, progress)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): MediaImportBinding {
        return MediaImportBinding.inflate(inflater)
    }

    /**
     * Every page is a new XsAudioImportFragment given the tab's page value, or -1 when the
     * position has no tab, plus this activity as its import control.
     */
    private inner class MediaPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return viewModel.sourceTabs().size
        }

        override fun createFragment(position: Int): Fragment {
            val state = viewModel.sourceTabs().getOrNull(position)
            val fragment: XsMediaImportFragment
            fragment = XsAudioImportFragment()
            fragment.setMediaScanType(if (state != null) state.page else -1)
            fragment.setMediaImportControl(this@XsAudioImportActivity)
            return fragment
        }
    }

    companion object {
        const val EXTRA_FROM: String = "extra_from"

        /**
         * When type is null the bundle carries no EXTRA_FROM entry, so onReadArguments sets
         * funcType to NONE.
         */
        fun start(context: Context?, type: XsrdFuncType? = null) {
            val bundle = Bundle()
            type?.let {
                putEnum(bundle, EXTRA_FROM, it)
            }
            ActivityUtils.startActivity(context, XsAudioImportActivity::class.java, bundle)
        }
    }
}
