/*
 * Lets the user browse the folders under the parent of the record directory and export a file they
 * tap. Every navigation route sets currentDir and then calls loadDirectory: the file list, the
 * path strip, the root button, the title back button and the system back key. loadDirectory
 * refreshes the path strip and asks the view model for that directory's contents. The LiveData
 * observer registered in initViews passes each result to onFilesLoaded. Tapping a file calls
 * shareToWeChat, which sends the file through the WeChat SDK or falls back to the system chooser
 * in shareViaChooser.
 */
package com.elravia.recording.home.module.mine

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recording.binding.FileExploreBinding
import app.ui.adapter.FileExplorerAdapter
import app.ui.adapter.PathAdapter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DeviceInfo
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import click.DebouncedClickListener
import app.viewmodel.FileListViewModel
import storage.FileDirs
import java.io.File
import java.nio.file.Files

class XsrdFileExploreActivity : KiiBaseActivity<FileExploreBinding>() {

    private val viewModel: FileListViewModel by viewModels()

    private var fileAdapter: FileExplorerAdapter? = null
    private var pathAdapter: PathAdapter? = null

    /**
     * The directory now on screen; every click handler that changes it calls loadDirectory
     * straight after.
     */
    private var currentDir: File? = null
    /**
     * Top of browsing: navigateUp closes the screen once currentDir equals it, and each load
     * passes it to the path strip.
     */
    private var rootDir: File? = null

    override fun createBinding(inflater: LayoutInflater): FileExploreBinding {
        return FileExploreBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.fileExploreStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onReadArguments(bundle: Bundle?) {
        // Browsing starts at the parent of the record directory, not the directory itself; rootDir
        // is null if recordDirectory returns null or has no parent.
        rootDir = FileDirs.recordDirectory(this)?.parentFile
        currentDir = rootDir
    }

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                navigateUp()
            }
        })

        binding.emptyView.setEmptyDesc("没有文件")
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(R.mipmap.file_explore_empty)

        fileAdapter = FileExplorerAdapter(this)
        // Rows that arrive without their own layout params get full width and content height.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.recyclerView.adapter = fileAdapter
        fileAdapter?.setOnFileExplorerClickListener(object : FileExplorerAdapter.OnFileExplorerClickListener {
            override fun onFileClick(file: File) {
                shareToWeChat(file)
            }

            override fun onDirectoryClick(directory: File) {
                currentDir = directory
                loadDirectory(currentDir)
            }
        })

        pathAdapter = PathAdapter(this)
        binding.indicatorView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.indicatorView.adapter = pathAdapter
        pathAdapter?.setOnDirectoryClickListener(object : PathAdapter.OnDirectoryClickListener {
            override fun onDirectoryClick(directory: File) {
                currentDir = directory
                loadDirectory(currentDir)
            }
        })

        binding.rootDirectory.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                currentDir = rootDir
                loadDirectory(currentDir)
            }
        })

        // Every list the view model posts, reloads included, goes to onFilesLoaded while this
        // activity is at least started.
        viewModel.getFileList().observe(this@XsrdFileExploreActivity) { files ->
            onFilesLoaded(files)
        }
    }

    override fun onPostLayout() {
        // Loads the starting directory the first time; after that, loads come only from
        // navigation.
        loadDirectory(currentDir)
    }

    fun closeScreen() {
        finish()
    }

    /**
     * A null or deleted file only shows the failure toast.
     */
    fun shareToWeChat(file: File?) {
        if (file !== null && file.exists()) {
            val appId = "YOUR_WECHAT_APP_ID"
            val api = WXAPIFactory.createWXAPI(this, appId)
            // 未安装微信或 Android 10 以上时使用系统分享
            if (!api.isWXAppInstalled ||  Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                shareViaChooser(file)
                return
            }

            // Exceptions while building or sending the request are caught and dropped without a
            // toast.
            runCatching {
                val wxFileObject = WXFileObject()
                wxFileObject.filePath = file.absolutePath

                val wxMediaMessage = WXMediaMessage(wxFileObject)
                wxMediaMessage.title = file.name
                wxMediaMessage.mediaTagName = "文件"
                wxMediaMessage.messageExt =
                    "${DeviceInfo.appName(this)}相关文件，主要用于排查问题或恢复工作。"

                val req = SendMessageToWX.Req()
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = System.currentTimeMillis().toString()
                req.message = wxMediaMessage
                req.scene = SendMessageToWX.Req.WXSceneSession

                // The app id is registered with the API object just before the request is sent.
                api.registerApp(appId)
                api.sendReq(req)
            }
        } else {
            ToastUtils.show("导出失败")
        }
    }

    /**
     * Shares the file as a FileProvider URI in an ACTION_SEND chooser; any exception prints its
     * stack trace and shows the failure toast.
     */
    fun shareViaChooser(originFile: File) {
        runCatching {
            // 获取文件的URI（通过FileProvider）
            val uri = RecordStoreFileProvider.getFileUri(this, originFile)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                setFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )

                // 设置MIME类型（根据实际文件类型调整）
                val mimeType =  when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        Files.probeContentType(originFile.toPath())
                    }
                    else -> {
                        MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(originFile.extension)
                    }
                }
                type = mimeType
                setDataAndType(uri, mimeType)

                // 添加文件URI
                putExtra(Intent.EXTRA_STREAM, uri)

                // 临时授权
                val resInfoList = packageManager.queryIntentActivities(
                    this,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }

            val chooserIntent = Intent.createChooser(shareIntent, "导出")
            startActivity(chooserIntent)
        }.onFailure {
            it.printStackTrace()
            ToastUtils.show("导出失败")
        }
    }

    /**
     * The path strip updates at once; the file list updates later, when the view model posts to
     * the observer.
     */
    fun loadDirectory(directory: File?) {
        pathAdapter?.submitPath(directory, rootDir)
        viewModel.loadFiles(directory)
    }

    /**
     * Goes up one level per call. With root /r and current /r/a/b: first /r/a, then /r, then the
     * screen closes. File equality compares path names, so this stops only on the exact rootDir
     * path.
     */
    fun navigateUp() {
        if (currentDir == rootDir) {
            closeScreen()
            return
        }

        val parent = currentDir?.parentFile
        // Null means currentDir is null, or the file-system top was reached without meeting
        // rootDir; either way the screen closes.
        if (parent == null) {
            closeScreen()
            return
        }
        currentDir = parent
        loadDirectory(parent)
    }

    /**
     * System back walks up the tree like the title button instead of closing at once.
     */
    override fun onBackPressed() {
        navigateUp()
    }

    private fun showFileList() {
        binding.emptyView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding.emptyView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * Null and empty lists both show the empty view; a non-empty list is copied into a mutable
     * list for the adapter.
     */
    private fun onFilesLoaded(files: List<File>?) {
        if (files == null || files.isEmpty()) {
            showEmptyState()
        } else{
            showFileList()
            fileAdapter?.setItems(files.toMutableList())
        }
    }
}
