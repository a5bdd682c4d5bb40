/*
 * Shows a question-and-answer page whose HTML text comes from QaViewModel, switching between a
 * loading, an error and a content view as results arrive. It also has a log-export button that
 * appears only after five rapid taps on the header. Loading starts in onPostLayout and again from
 * the error view's retry button, and each published result reaches onQAResultChanged. Export takes
 * two presses that share state through exported and exportedFile: the first press zips the log
 * directory behind a modal dialog, and a later press shares that zip through the WeChat SDK or the
 * system chooser. Storage permissions are checked before export, and when missing they are only
 * requested, so the user must press export again.
 */
package com.elravia.recording.home.module.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import click.DebouncedClickListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DeviceInfo
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.remoted.objects.XsrdQAResult
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import com.elravia.recording.usual.widget.XsrdCommonTipsDialog
import app.recording.binding.ProblemsActivityBinding
import storage.FileDirs
import app.recording.utils.StringUtil
import app.info.AppLogger
import threading.ThreadUtils
import app.viewmodel.QaViewModel
import java.io.File

/**
 * 常见问题解答页面。
 */
class XsrdProblemsActivity : KiiBaseActivity<ProblemsActivityBinding>() {

    override fun createBinding(inflater: LayoutInflater): ProblemsActivityBinding =
        ProblemsActivityBinding.inflate(inflater)
    /**
     * Obtained through viewModels, so it is scoped to this activity and keeps its state across
     * configuration changes.
     */
    private val viewModel by viewModels<QaViewModel>()
    /**
     * Time of the previous header tap; together with clickCount it is used only by
     * handleSecretClick.
     */
    private var lastClickTime = 0L
    private var clickCount = 0
    /**
     * Set together with exported, and only on a successful export; after that, export presses
     * reuse this zip instead of packing again.
     */
    private var exportedFile: File? = null
    /**
     * The packing dialog currently shown, kept so onExportResult or the next showExportDialog can
     * dismiss it.
     */
    private var loadingDialog: XsrdCommonTipsDialog? = null
    private var exported = false

    // 动态请求权限
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            onPermissionResult(map)
        }

    override fun initViews() {

        binding.problemsHeader.setOnClickListener {
            handleSecretClick()
        }

        binding.problemsBack.setOnClickListener(object : DebouncedClickListener() {
            override fun performClick(v: View?) = closePage()
        })

        // Retry switches back to the loading view before reloading, so the next result again
        // decides between the error and content views.
        binding.problemsErrorView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun performClick(v: View?) {
                showContentState()
                viewModel.loadQaResult()
            }
        })

        // Each QA result published by the view model is routed to onQAResultChanged.
        viewModel.getQaResult().observe(this, this::onQAResultChanged)

        binding.problemsExportButton.setOnClickListener(object : DebouncedClickListener() {
            override fun performClick(v: View?) {
                // Export needs both read and write storage permission; without them this press
                // only asks for them and does nothing else.
                if (!hasStoragePermissions()) {
                    requestStoragePermission()
                    return
                }
                exportLog()
            }
        })

        // Starts in the loading view; the request itself is made later in onPostLayout.
        showContentState()
    }

    override fun onPostLayout() {
        viewModel.loadQaResult()
    }

    override fun getStatusBarView(): View {
        return binding.problemsStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Taps at 0, 200, 400, 600 and 800 ms give counts 1 to 5 and reveal the export button, after
     * which the count resets to 0. Any gap over 300 ms restarts the count at 1.
     */
    private fun handleSecretClick() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > 300) {
            clickCount = 1
        } else {
            clickCount++
            if (clickCount >= 5) {
                binding.problemsExportButton.visibility = View.VISIBLE
                clickCount = 0
            }
        }
        lastClickTime = current
    }

    private fun closePage() {
        finish()
    }


    /**
     * Hides the loading and error views and shows the content view; called when a non-empty result
     * arrives.
     */
    private fun showLoadingState() {
        binding.problemsLoadingView.visibility = View.GONE
        binding.problemsErrorView.visibility = View.GONE
        binding.problemsContentView.visibility = View.VISIBLE
    }

    /**
     * Shows only the error view with its retry button.
     */
    private fun showErrorState() {
        binding.problemsLoadingView.visibility = View.GONE
        binding.problemsErrorView.visibility = View.VISIBLE
        binding.problemsContentView.visibility = View.GONE
    }

    /**
     * Shows only the loading view; used at start and before each retry.
     */
    private fun showContentState() {
        binding.problemsLoadingView.visibility = View.VISIBLE
        binding.problemsErrorView.visibility = View.GONE
        binding.problemsContentView.visibility = View.GONE
    }

    private fun onQAResultChanged(result: XsrdQAResult?) {
        // A null result and a result with null or empty text both lead to the error view.
        if (result?.qaHtmlText.isNullOrEmpty()) {
            showErrorState()
        } else {
            showLoadingState()
            binding.problemsQaText.text = StringUtil.toHtml(result?.qaHtmlText)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun exportLog() {
        // After a successful export, the press shares the stored zip and returns; otherwise it
        // packs the logs again.
        if (exported) {
            exportedFile?.let {
                shareLogToWeChat(it)
                return
            }
        }

        showExportDialog()
        // The zip produced by exportLogFile, possibly null, is handed to onExportResult.
        ThreadUtils.runAsync({
            exportLogFile()
        }) { file ->
            onExportResult(file)
        }
    }

    private fun exportLogFile(): File? {
        // Compresses the app's log directory; a null return is treated as a failed export.
        return AppLogger.zipLogs(FileDirs.getLogDir(this))
    }

    /**
     * Always dismisses the packing dialog first. It then either shows failure on the button text
     * or stores the zip so the next press shares it.
     */
    private fun onExportResult(file: File?) {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
        if (null == file) {
            binding.problemsExportButton.text = "导出失败"
            ToastUtils.showToast("导出失败，请重试~~")
        } else {
            exported = true
            exportedFile = file
            binding.problemsExportButton.text = "导出日志"
            ToastUtils.showToast("打包成功，再次点击可导出日志~")
        }
    }

    private fun onPermissionResult(map: Map<String, Boolean>) {
        // Both permissions must be granted for the success message; neither branch starts the
        // export.
        if (map[Manifest.permission.READ_EXTERNAL_STORAGE] == true
            && map[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
        ) {
            ToastUtils.showToast("权限获取成功，请再次导出日志看看")
        } else {
            ToastUtils.showToast("权限获取失败~~")
        }
    }

    private fun shareLogToWeChat(zip: File?) {
        if (null == zip || !zip.exists()) {
            ToastUtils.showToast("分享失败")
            return
        }

        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // The system share sheet is used instead when the WeChat app is missing or the device runs
        // above Android 10 (API 29).
        if (!api.isWXAppInstalled || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            shareZipFile(zip)
            return
        }

        // Any exception while building or sending the WeChat request is caught by runCatching and
        // dropped, with no message shown.
        runCatching {
            val obj = WXFileObject().apply {
                filePath = zip.absolutePath
            }
            val msg = WXMediaMessage(obj).apply {
                title = zip.name
                mediaTagName = "日志信息"
                messageExt = "${DeviceInfo.getAppInfo(this@XsrdProblemsActivity)}" +
                        "收集的专用于排查调试问题的信息。"
            }
            val req = SendMessageToWX.Req().apply {
                // The current time in milliseconds serves as the request's transaction id.
                transaction = System.currentTimeMillis().toString()
                message = msg
                // Targets a chat session as the destination of the shared file.
                scene = SendMessageToWX.Req.WXSceneSession
            }
            api.registerApp("YOUR_WECHAT_APP_ID")
            api.sendReq(req)
        }
    }

    /**
     * True only when read and write external storage permissions are both granted.
     */
    private fun hasStoragePermissions(): Boolean {
        val checkReadPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val checkWritePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return checkReadPermission == PackageManager.PERMISSION_GRANTED
                && checkWritePermission == PackageManager.PERMISSION_GRANTED
    }

    private fun requestStoragePermission() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    private fun showExportDialog() {
        // Any earlier dialog is dismissed first, so at most one packing dialog is tracked.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null

        XsrdCommonTipsDialog().apply {
            // Tapping outside does not close it; onExportResult dismisses it when packing ends.
            setCancelOutside(false)
            setContentString("正在打包日志，请稍后~~")
            setContentGravity(Gravity.CENTER)
        }.also {
            loadingDialog = it
        }.show(supportFragmentManager, "export_dialog")
    }

    private fun shareZipFile(zip: File) {
        runCatching {
            // The zip is exposed through a content URI from the app's file provider rather than as
            // a raw file path.
            val uri = RecordStoreFileProvider.getFileUri(this, zip)
            val intent = Intent(Intent.ACTION_SEND).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "application/zip"
                setDataAndType(uri, "application/zip")
                putExtra(Intent.EXTRA_STREAM, uri)
            }
            // Read access is granted to each app that can handle the share intent, in addition to
            // the flag set on the intent itself.
            val resInfoList = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(intent, "导出日志文件"))
        }.onFailure {
            it.printStackTrace()
            ToastUtils.showToast("分享失败")
        }
    }
}
