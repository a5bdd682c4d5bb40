/*
 * Lets the user browse the folder one level above the recording directory, tracking a root and a
 * current directory. Each navigation step updates the current directory and then calls
 * loadDirectory. loadDirectory rebuilds the horizontal breadcrumb list and passes the directory to
 * FileExploreViewModel, whose state ExploreStateObserver renders. Back presses and the back arrow
 * climb one level at a time and close the screen at the root. Sharing uses the WeChat SDK on
 * Android 10 and below when WeChat is installed, and a system chooser with a content URI
 * otherwise.
 */
package com.zalnevan.recording.home.mine.act

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.recording.common.provider.RecordingFileProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.app.KiiBaseActivity

import app.recorder.main.common.storage.FileUtils
import app.recorder.main.databinding.ActivityRecordFileExploreBinding
import app.recorder.main.home.mine.observer.ExploreStateObserver
import app.recorder.main.home.mine.adapter.DirectoryAdapter
import app.recorder.main.home.mine.adapter.FileExploreAdapter
import app.recorder.main.home.mine.viewmodel.FileExploreViewModel
import app.foundation.core.click.SafeClickListener
import app.foundation.core.log.Logger
import app.foundation.core.toast.ToastUtils

import java.io.File
import java.nio.file.Files

class RecordFileExploreActivity : KiiBaseActivity<ActivityRecordFileExploreBinding>() {

    /**
     * Upper bound for navigation and breadcrumbs. It is null when the recording directory cannot
     * be resolved, and then the breadcrumb list is never filled.
     */
    private var rootDirectory: File? = null
    /**
     * Directory shown now. Every click handler sets it before calling loadDirectory, so navigateUp
     * starts from the right level.
     */
    private var currentDirectory: File? = null

    private val viewModel: FileExploreViewModel by viewModels()
    private var fileAdapter: FileExploreAdapter? = null
    private var directoryAdapter: DirectoryAdapter? = null

    override fun createBinding(inflater: LayoutInflater): ActivityRecordFileExploreBinding {
        return ActivityRecordFileExploreBinding.inflate(inflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The root is the parent of the recording folder, so its sibling folders are reachable
        // too. currentDirectory starts equal to it.
        rootDirectory = FileUtils.StorageUtil.getRecordingDirectory()?.parentFile
        currentDirectory = rootDirectory
    }

    override fun initView() {
        binding.fileExploreTitleBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                navigateUp()
            }
        })

        // init file recycler view
        fileAdapter = FileExploreAdapter(this)
        // Default row params span the full list width with wrapped height, so item views fill each
        // row.
        binding.fileExploreRecyclerView.layoutManager = object : LinearLayoutManager(this@RecordFileExploreActivity) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        binding.fileExploreRecyclerView.adapter = fileAdapter
        fileAdapter?.listener = object : FileExploreAdapter.Listener {
            override fun onDirectoryClick(file: File) {
                currentDirectory = file
                loadDirectory(file)
            }

            override fun onShare(file: File) {
                shareFile(file)
            }
        }

        // init directory recycler view
        directoryAdapter = DirectoryAdapter(this)
        binding.fileExploreIndicatorView.layoutManager = LinearLayoutManager(this@RecordFileExploreActivity, RecyclerView.HORIZONTAL, false)
        binding.fileExploreIndicatorView.adapter = directoryAdapter
        directoryAdapter?.listener = object : DirectoryAdapter.Listener {
            override fun onDirectoryClick(directory: File) {
                currentDirectory = directory
                loadDirectory(directory)
            }
        }
        binding.fileExploreRootDirectory.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                currentDirectory = rootDirectory
                loadDirectory(currentDirectory)
            }
        })

        // Results of changeCurrentExploreDirectory reach the screen only through this observer,
        // which is bound to the activity's lifecycle.
        viewModel.state.observe(this, ExploreStateObserver(this))
    }

    override fun loadData() {
        loadDirectory(currentDirectory)
    }

    override fun onBackPressed() {
        navigateUp()
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun getStatusBarView(): View {
        return binding.fileExploreStatusBar
    }

    /**
     * Syncs the breadcrumb bar with item, then asks the view model to list it. The breadcrumb list
     * holds item and its ancestors below root, outermost first: with root /r and item /r/a/b it
     * becomes [/r/a, /r/a/b]. At the root the list is cleared to null. With a null item or root
     * the breadcrumbs stay as they are, but the view model call still runs with item.
     */
    fun loadDirectory(item: File?) {
        directoryAdapter?.let { adapter ->
            val rootPath = this@RecordFileExploreActivity.rootDirectory
            if (item == null || rootPath == null) {
                return@let
            }
            if (item == rootPath) {
                adapter.pathList = null
                adapter.notifyDataSetChanged()
            } else {
                val pathList = ArrayList<File>()
                pathList.add(0, item)
                var parent = item.parentFile
                // File equality compares paths, so the walk stops just below the root. For a
                // directory outside the root it climbs to the top of the path.
                while (null != parent) {
                    if (parent == rootPath) {
                        break
                    }
                    pathList.add(0, parent)
                    parent = parent.parentFile
                }
                adapter.pathList = pathList
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.changeCurrentExploreDirectory(item)
    }

    /**
     * Moves one level up. It closes the activity at the root or when there is no parent, which
     * also covers a null current directory.
     */
    fun navigateUp() {
        if (this.currentDirectory == rootDirectory) {
            finish()
            return
        }
        val parent = this.currentDirectory?.parentFile
        if (null == parent) {
            finish()
            return
        }
        currentDirectory = parent
        loadDirectory(currentDirectory)
    }

    /**
     * 分享
     */
    private fun shareFile(file: File) {
        // A file deleted since the list was shown gets an error toast and no share.
        if (!file.exists()) {
            ToastUtils.show("导出失败")
            return
        }

        // 优先使用微信原生文件分享Api;若无法使用切换为系统分享
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        var wechatOpenSdkShareSuccess = false
        // The WeChat file share is tried only on Android 10 and below with WeChat installed.
        // Otherwise the flag stays false and the system chooser below is used.
        if (api.isWXAppInstalled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            runCatching {
                wechatOpenSdkShareSuccess = true

                val fileObject = WXFileObject()
                fileObject.setFilePath(file.absolutePath)
                val message = WXMediaMessage(fileObject)
                message.title = file.name
                message.mediaTagName = "文件"
                // The app label is looked up for the message description. A lookup failure is
                // logged and leaves appName null.
                var appName: String? = null
                try {
                    val packageManager = packageManager
                    val applicationInfo: ApplicationInfo? = packageManager?.getApplicationInfo(packageName, 0)
                    if (applicationInfo != null) {
                        appName = packageManager.getApplicationLabel(applicationInfo).toString()
                    }
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                message.messageExt = appName + "相关文件，主要用于排查问题或恢复工作。"

                val req = SendMessageToWX.Req()
                // The current time in milliseconds serves as the request's transaction identifier.
                req.transaction = System.currentTimeMillis().toString()
                req.message = message
                req.scene = SendMessageToWX.Req.WXSceneSession
                api.registerApp("YOUR_WECHAT_APP_ID")
                api.sendReq(req)
            }
        }

        // System share: the file is exposed as a content URI from RecordingFileProvider instead of
        // a file path.
        if (!wechatOpenSdkShareSuccess) {
            try {
                val uri = RecordingFileProvider.getRecordingUri(this, file)
                val target = Intent(Intent.ACTION_SEND)
                target.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

                // Android 8.0 and later probe the MIME type with java.nio, and older versions
                // match the file extension. Either lookup may return null.
                val mimeType: String?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mimeType = Files.probeContentType(file.toPath())
                } else {
                    val fileExtension = file.extension
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                }
                target.type = mimeType
                target.setDataAndType(uri, mimeType)
                target.putExtra(Intent.EXTRA_STREAM, uri)
                val shareIntent = Intent.createChooser(target, "导出")
                // Every app that can handle the send intent is granted read access to the URI
                // explicitly, in addition to the grant flag on the intent.
                val resInfoList = packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)
                for (resInfo in resInfoList) {
                    grantUriPermission(resInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(shareIntent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
