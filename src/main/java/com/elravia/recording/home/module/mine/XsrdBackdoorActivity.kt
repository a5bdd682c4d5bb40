/*
 * Builds a debug screen that shows version, channel, Android ID, OAID, device ID and whether the
 * installed signing fingerprint equals certSignature, and offers copy, trial reset, log export and
 * file browsing actions. Log export is gated by permissions: the export button either requests
 * both storage permissions through permissionLauncher or calls exportLogs, which writes the log
 * off the main thread and then updates the view. The exported flag and exportedLogFile are set
 * together on success, so a later export tap shares the cached file instead of exporting again.
 * Sharing goes to WeChat when it is installed and the SDK is Q or lower, otherwise through a
 * system chooser carrying a zip stream.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.DebugTapCounter
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.remoted.objects.XsrdTrailStatus
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import com.elravia.recording.usual.widget.XsrdCommonTipsDialog
import app.recording.binding.RecordBackdoorBinding
import device.DeviceIdManager
import threading.ThreadUtils
import app.info.AppLogger
import remote.RemoteApiClient
import remote.ResultCallback
import storage.FileDirs
import usage.FuncTrailManager
import usage.RecordUsageManager
import click.DebouncedClickListener
import java.io.File

class XsrdBackdoorActivity : KiiBaseActivity<RecordBackdoorBinding>() {

    /**
     * Export progress dialog, kept so it can be dismissed when the export finishes, when a new one
     * replaces it, or when resources are released.
     */
    private var tipsDialog: XsrdCommonTipsDialog? = null

    /**
     * Becomes true only after a successful export and is never reset here, so every later export
     * tap takes the share path while exportedLogFile is set.
     */
    private var exported: Boolean = false
    private var exportedLogFile: File? = null

    // Expected signing certificate fingerprint, compared against the installed one
    private val certSignature = "92:17:97:A4:1A:0E:D1:08:51:C8:8D:0F:74:39:8D:43:EC:43:78:5C"

    /**
     * Both read and write must come back true, so a granted read with a denied write still counts
     * as failure. The launcher does not start the export itself, which is why the success toast
     * asks the user to export again.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { it ->
        val r = it[Manifest.permission.READ_EXTERNAL_STORAGE] == true
                && it[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true
        if (r) {
            ToastUtils.showShortToast("权限获取成功，请再次导出日志看看")
        } else {
            ToastUtils.showShortToast("权限获取失败~~")
        }
    }

    override fun createBinding(inflater: LayoutInflater): RecordBackdoorBinding {
        return RecordBackdoorBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View = binding.backdoorStatusBar

    override fun isLightStatusBar(): Boolean = true

    /**
     * Drops the export dialog so it does not outlive the screen.
     */
    override fun onReleaseResources() {
        super.onReleaseResources()
        tipsDialog?.dismissAllowingStateLoss()
        tipsDialog = null
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.backdoorTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        // Falls back to the literal 未知 when no version name is returned.
        binding.backdoorVersionName.text = AppInfoUtils.getVersionName(this) ?: "未知"
        binding.backdoorVersionCode.text = AppInfoUtils.getVersionCode(this).toString()
        binding.backdoorChannelValue.text = AppInfoUtils.getChannel(this)

        // Each raw tap goes straight to DebugTapCounter with no debounce, so fast repeated taps
        // all count.
        binding.backdoorFileExplore.setOnClickListener {
            DebugTapCounter.onDebugToggleTap()
        }
        binding.backdoorDebugToastSwitch.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Outside test channels the toggle does nothing and shows no message, unlike the
                // reset button below, which shows a refusal toast.
                if (isTestChannel()) {
                    RecordUsageManager.toggleToastEnabled()
                }
            }
        })

        binding.backdoorAndroidId.text = AppInfoUtils.getAndroidId(this)
        // The ID is read again at click time rather than taken from the displayed text, and
        // nothing is copied when it is null or empty; the OAID and device ID rows below follow the
        // same pattern.
        binding.backdoorAndroidIdContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val androidId = AppInfoUtils.getAndroidId(this@XsrdBackdoorActivity)
                if (!androidId.isNullOrEmpty()) {
                    AppInfoUtils.copyToClipboard(this@XsrdBackdoorActivity, androidId)
                    ToastUtils.showShortToast("已复制到剪切板")
                }
            }
        })
        binding.backdoorOaidCode.text = AppInfoUtils.getOaid()
        binding.backdoorOaidCodeContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val oaid = AppInfoUtils.getOaid()
                if (!oaid.isNullOrEmpty()) {
                    AppInfoUtils.copyToClipboard(this@XsrdBackdoorActivity, oaid)
                    ToastUtils.showShortToast("已复制到剪切板")
                }
            }
        })
        binding.backdoorDeviceId.text = DeviceIdManager.getDeviceId()
        binding.backdoorDeviceIdContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val deviceId = DeviceIdManager.getDeviceId()
                if (!deviceId.isNullOrEmpty()) {
                    AppInfoUtils.copyToClipboard(this@XsrdBackdoorActivity, deviceId)
                    ToastUtils.showShortToast("已复制到剪切板")
                }
            }
        })

        binding.backdoorResetTrail.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                if (isTestChannel()) {
                    resetTrialCount()
                } else {
                    ToastUtils.showShortToast("禁止重置~")
                }
            }
        })

        binding.backdoorExportLogger.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The first tap without both permissions only starts the request; the export runs
                // on a later tap once they are granted.
                if (hasStoragePermissions()) {
                    exportLogs()
                } else {
                    requestStoragePermissions()
                }
            }
        })

        binding.backdoorOpenFiles.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityUtils.startActivity(this@XsrdBackdoorActivity, XsrdFileExploreActivity::class.java)
            }
        })

        // The comparison is plain string equality, so any difference in letter case or separators
        // shows false, followed by the raw signature in brackets.
        val signature = AppInfoUtils.getSignature(this)
        binding.backdoorSignatureView.text = "${certSignature == signature} => [$signature]"
    }

    /**
     * The returned status is not read; success only triggers FuncTrailManager.prepareAllFuncTypes
     * and a toast, failure only a toast.
     */
    private fun resetTrialCount() {
        val callback = object : ResultCallback<XsrdTrailStatus> {
            override fun onSuccess(data: XsrdTrailStatus) {
                FuncTrailManager.prepareAllFuncTypes()
                ToastUtils.showShortToast("重置试用次数成功~")
            }

            override fun onFailure(code: Int, message: String?) {
                ToastUtils.showShortToast("重置试用次数失败~")
            }
        }
        RemoteApiClient.resetTrialCount(callback)
    }

    // Only test channels may use the debug-only actions
    private fun isTestChannel(): Boolean {
        // The check is a case-insensitive substring match, so for example a channel named
        // GFTest_01 qualifies through gftest.
        val channel = AppInfoUtils.getChannel(this)
        return channel.contains("gftest", true) || channel.contains("UMENG_CHANNEL_VALUE", true)
    }

    @SuppressLint("SetTextI18n")
    private fun exportLogs() {
        // With a cached file the method shares it and returns from exportLogs; if exportedLogFile
        // is null the apply block is skipped and a fresh export runs.
        if (exported) {
            exportedLogFile?.apply {
                shareLogFile(this)
                return
            }
        }
        // The dialog is shown before the background work starts and is dismissed in mainTask
        // whether or not a file came back.
        showExportDialog()
        // threadTask writes the log into the directory from FileDirs.getLogDir; mainTask receives
        // the resulting file, or null, and updates the dialog and views.
        ThreadUtils.executeAsync(threadTask = {
            AppLogger.exportLogFile(FileDirs.getLogDir(this))
        }, mainTask = { file ->
            tipsDialog?.dismissAllowingStateLoss()
            tipsDialog = null
            binding.backdoorLoggerDetail.isVisible = true
            if (file == null) {
                // A failure leaves exported false, so the next tap retries the export.
                binding.backdoorLoggerDetail.text = "导出失败，请重试~~"
            } else {
                // The path text promises sharing on tap, but sharing here is reached by tapping
                // the export button again, which now goes to shareLogFile.
                exported = true
                exportedLogFile = file
                val filePath = file.absolutePath
                binding.backdoorLoggerDetail.text = buildString {
                    append("---------------------------------\n")
                    append("导出成功>>>>>点击我可以发送给好友^V^\n")
                    append("日志路径：$filePath\n")
                    append("---------------------------------")
                }
                ToastUtils.showShortToast("导出成功")
            }
        })
    }

    /**
     * Both permissions must be granted; either one missing sends the caller to
     * requestStoragePermissions.
     */
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestStoragePermissions() {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionLauncher.launch(permissions)
    }

    /**
     * Any earlier dialog is dismissed first, so at most one export dialog is tracked;
     * setCancelOutside(false) keeps outside taps from closing it.
     */
    private fun showExportDialog() {
        tipsDialog?.dismissAllowingStateLoss()
        tipsDialog = null
        val dialog = XsrdCommonTipsDialog()
        dialog.setCancelOutside(false)
        dialog.setContentString("正在导出日志，请稍后~~")
        dialog.setContentGravity(Gravity.CENTER)
        tipsDialog = dialog
        dialog.show(supportFragmentManager, "export_dialog")
    }

    /**
     * The cached file may have been removed since the export, so its existence is checked again
     * before any share attempt.
     */
    private fun shareLogFile(logFile: File?) {
        if (logFile == null || !logFile.exists()) {
            ToastUtils.showShortToast("分享失败")
            return
        }
        val appId = "WECHAT_APP_ID_PLACEHOLDER"
        val wxapi = WXAPIFactory.createWXAPI(this, appId)
        // For example, on API 30 this is false even with WeChat installed, so the file goes to
        // shareZipFile.
        val hasApp = wxapi.isWXAppInstalled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        if (hasApp) {
            // Errors while building or sending the WeChat request are caught and ignored, with no
            // toast and no fallback to the chooser.
            try {
                val wxFileObject = WXFileObject()
                wxFileObject.setFilePath(logFile.absolutePath)
                val wxMediaMessage = WXMediaMessage(wxFileObject)
                wxMediaMessage.title = logFile.name
                wxMediaMessage.mediaTagName = "日志信息"
                wxMediaMessage.messageExt = "${AppInfoUtils.getAppName(this@XsrdBackdoorActivity)}收集的专用于排查调试问题的信息。"
                // The transaction is tagged with the current time in milliseconds, and
                // WXSceneSession targets a chat session.
                val sendMessage = SendMessageToWX.Req().apply {
                    this.transaction = System.currentTimeMillis().toString()
                    this.message = wxMediaMessage
                    this.scene = SendMessageToWX.Req.WXSceneSession
                }
                wxapi.registerApp(appId)
                wxapi.sendReq(sendMessage)
            } catch (ignore: Throwable) {
            }
        } else {
            shareZipFile(logFile)
        }
    }

    private fun shareZipFile(logFile: File?) {
        try {
            // A null file makes the !! throw inside the try, which ends in the failure toast
            // below.
            val dataUri = RecordStoreFileProvider.getFileUri(this, logFile!!)
            val shareIntent = Intent(Intent.ACTION_SEND)
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the provider URI carried
            // by this intent.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.type = "application/zip"
            shareIntent.setDataAndType(dataUri, "application/zip")
            shareIntent.putExtra(Intent.EXTRA_STREAM, dataUri)
            // Read access is also granted to every package that can handle the send intent, so
            // whichever one the user picks can open the URI.
            val resInfoList = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resInfo in resInfoList) {
                val packageName = resInfo.activityInfo.packageName
                grantUriPermission(packageName, dataUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "导出日志文件"))
        } catch (e: Throwable) {
            e.printStackTrace()
            ToastUtils.showShortToast("导出失败")
        }
    }
}
