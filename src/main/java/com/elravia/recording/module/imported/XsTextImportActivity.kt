/*
 * Screen that lets the user choose a plain-text file to import and returns it to the caller as
 * activity result extras. After layout it checks storage permissions, then asks the view model to
 * scan for files and shows the results in a list. Loading, empty and content states are shown by
 * switching the visibility of three views. On Android 10 and later the empty view offers the
 * system picker instead of a rescan, and a picked Uri is returned only if its type is text/plain.
 * A chosen file or Uri ends the screen with RESULT_OK, while back or the title button ends it with
 * RESULT_CANCELED.
 */
package com.elravia.recording.module.imported

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.TextImportBinding
import app.recording.callback.MediaActionListener
import click.DebouncedClickListener
import com.zalnevan.permission.JBPermissionTips
import com.zalnevan.permission.PermissionHelper
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import jallalor.FileListAdapter
import app.imagepick.ImagePickContract
import permissions.PermissionChecker
import app.audio.imported.TextImportViewModel
import widget.DividerDecoration
import java.io.File

class XsTextImportActivity : KiiBaseActivity<TextImportBinding>() {

    companion object {
        /**
         * Holds the absolute path of a file chosen from the list, and is null when the result came
         * from the picker.
         */
        const val EXTRA_TEXT_FILE: String = "extra_text_file"
        /**
         * Holds the picker Uri as a string, and is null when a list file was chosen.
         */
        const val EXTRA_TEXT_URI: String = "extra_text_uri"
    }

    /**
     * Created in initViews; the safe calls make later list updates do nothing if it is still null.
     */
    private var adapter: FileListAdapter? = null

    val viewModel: TextImportViewModel by viewModels()

    /**
     * Registered as a field initializer, so it exists before the activity starts; every picker
     * result goes to onFilePicked.
     */
    private val pickFileLauncher = registerForActivityResult(ImagePickContract()) { this.onFilePicked(it) }

    private val permissionRequester: PermissionHelper = PermissionHelper(this)

    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun initViews() {
        binding.textImportTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                setResult(RESULT_CANCELED)
                this@XsTextImportActivity.onCloseClicked()
            }
        })

        // 空视图
        binding.textImportEmptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.textImportEmptyView.setEmptyButtonVisible(true)
        binding.textImportEmptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                // The button's meaning depends on the version. From Android 10 it opens the system
                // picker, matching the "import" text set in showEmptyState. Below that it re-runs
                // the permission check and the scan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this@XsTextImportActivity.onPickFileClicked()
                    return
                }
                this@XsTextImportActivity.onRecheckPermissionClicked()
            }
        })

        // viewModel
        viewModel.scanResult().observe(this) {
            this.handleFileListUpdate(it)
        }

        // 列表视图
        adapter = FileListAdapter(this)
        binding.textImportResultView.setLayoutManager(LinearLayoutManager(this))
        binding.textImportResultView.addItemDecoration(DividerDecoration(this))
        binding.textImportResultView.setAdapter(adapter)
        adapter?.listener = object : MediaActionListener {
            override fun onFileSelected(file: File?) {
                this@XsTextImportActivity.onFileChosen(file, null)
            }
        }

        // The loading view stays up until a non-empty list or a finished empty scan arrives.
        showLoadingState()
    }

    override fun onPostLayout() {
        checkStoragePermission()
    }

    override fun getStatusBarView(): View {
        return binding.textImportStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater): TextImportBinding {
        return TextImportBinding.inflate(inflater)
    }

    fun onFileChosen(file: File?, uri: Uri?) {
        this.setResultAndFinish(file, uri)
    }

    /**
     * Runs the scan whether permission was granted or denied. After a denial the scan may find
     * nothing and end in the empty state.
     */
    fun onPermissionResult() {
        loadTextFiles()
    }

    fun onCloseClicked() {
        finishActivity()
    }

    private fun checkStoragePermission() {
        // Both read and write permissions must already be held to skip the request.
        if (!PermissionChecker.hasPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            requestStoragePermission()
            return
        }
        loadTextFiles()
    }

    private fun requestStoragePermission() {
        // Both outcomes lead to onPermissionResult, so the screen never stays stuck waiting on the
        // permission prompt.
        permissionRequester.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                this@XsTextImportActivity.onPermissionResult()
            }

            override fun onDenied(deniedList: MutableList<String?>) {
                this@XsTextImportActivity.onPermissionResult()
            }
        })

        val tip: JBPermissionTips = JBPermissionTips()
        tip.setPermissions(
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        tip.setTitle("存储")
        tip.setDescription("用于访问您设备上的文本文件，以便您选择及导入。")
        permissionRequester.request(listOf(tip))
    }

    private fun recheckStoragePermission() {
        this.checkStoragePermission()
    }

    private fun loadTextFiles() {
        // Shows the title spinner, which handleFileListUpdate hides once a pair with first true
        // arrives.
        binding.textImportTitleLoading.visibility = View.VISIBLE
        viewModel.loadFiles()
    }

    fun setResultAndFinish(file: File?, uri: Uri?) {
        // A null file together with a null Uri means nothing was chosen, giving RESULT_CANCELED.
        // Otherwise the unused extra is put as null; for example, a list pick sets EXTRA_TEXT_FILE
        // and leaves EXTRA_TEXT_URI null.
        if (file == null && uri == null) {
            setResult(RESULT_CANCELED)
        } else {
            val intent: Intent = Intent()
            intent.putExtra(EXTRA_TEXT_FILE, file?.absolutePath)
            intent.putExtra(EXTRA_TEXT_URI, uri?.toString())
            setResult(RESULT_OK, intent)
        }
        finishActivity()
    }

    fun finishActivity() {
        finish()
    }

    private fun launchFilePicker() {
        // Requests text/plain, but onFilePicked still checks the resolved type itself.
        pickFileLauncher.launch("text/plain")
    }

    fun onFilePicked(uri: Uri?) {
        // A dismissed picker (null) or any type other than exactly text/plain leaves the screen
        // open with no result set.
        if (uri == null) {
            return
        }
        val mimeType = contentResolver?.getType(uri)
        if ("text/plain" == mimeType) {
            setResultAndFinish(null, uri)
        }
    }

    fun onPickFileClicked() {
        launchFilePicker()
    }

    fun onRecheckPermissionClicked() {
        this.recheckStoragePermission()
    }

    fun handleFileListUpdate(uiState: Pair<Boolean, List<File>?>?) {
        // first means the scan has finished, and only then is the title spinner hidden. A null
        // uiState throws here.
        if (uiState!!.first) {
            binding.textImportTitleLoading.visibility = View.GONE
        }
        // A null or empty list clears the items. The empty view appears only once the scan has
        // finished, so an interim empty update keeps the loading view.
        if (uiState.second == null || uiState.second!!.isEmpty()) {
            adapter?.clearItems()
            if (uiState.first) {
                showEmptyState()
            }
            return
        }
        // Any non-empty list is shown at once, even while first is false, so items appear before
        // the scan finishes.
        showContentList()
        adapter?.setItems(uiState.second?.toMutableList())
    }

    private fun showLoadingState() {
        binding.textImportLoadingView.visibility = View.VISIBLE
        binding.textImportResultView.visibility = View.GONE
        binding.textImportEmptyView.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.textImportLoadingView.visibility = View.GONE
        binding.textImportResultView.visibility = View.GONE
        binding.textImportEmptyView.visibility = View.VISIBLE
        // From Android 10 the empty view invites a system import. The retry handler in initViews
        // branches on the same version check, so the text and the action stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 因系统限制，当前无法获取相应文件，您可以尝试通过系统导入文件~
            binding.textImportEmptyView.setEmptyDesc("因系统限制，当前无法获取相应文件，您可以尝试通过系统导入文件~")
            binding.textImportEmptyView.setEmptyButtonText("点击导入")
            return
        }
        // Below Android 10 the button rescans instead.
        binding.textImportEmptyView.setEmptyDesc("暂未找到资源")
        binding.textImportEmptyView.setEmptyButtonText("点击刷新")
    }

    private fun showContentList() {
        binding.textImportLoadingView.visibility = View.GONE
        binding.textImportResultView.visibility = View.VISIBLE
        binding.textImportEmptyView.visibility = View.GONE
    }
}
