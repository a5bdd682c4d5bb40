/*
 * Runs the in-app upgrade flow for one FragmentActivity. It asks AppUpgradeService for the latest
 * release and compares that release's version code with the installed one. When the release is
 * newer, it shows an AppCheckUpgradeDialog that offers to install or download the package. A
 * package already on disk whose MD5 matches the response is installed directly. Otherwise the
 * package is downloaded through DownloadManager under an MD5-based name, checked again, and then
 * installed. The checking flag and downloadSubscription together block overlapping work, showTips
 * decides whether toasts appear, and callback.onFinish tells the caller that the flow has ended
 * without going on to an install.
 */
package app.upgrade

import androidx.fragment.app.FragmentActivity
import lifecycle.ActivityStack
import app.download.BgmDownloadTask
import app.download.DownloadListener
import app.http2.Cancellable
import app.http2.DownloadManager
import storage.FileDirs
import app.upgrade.service.AppUpgradeService
import app.upgrade.service.AppUpgradeService.UpgradeCallback
import resource.BitmapLoader
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.AppInstallUtils
import com.dordenia.common.utils.CryptoUtils as FileHashUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.SafeParser
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.widget.LoadingToast
import com.elravia.recording.R
import com.elravia.recording.module.upgrade.objects.XsrdUpgradeResponse
import com.elravia.recording.module.upgrade.widgets.AppCheckUpgradeDialog
import java.io.File

class AppUpgradeChecker(private val mFragmentActivity: FragmentActivity) {

    /**
     * 是否显示提示框
     */
    var showTips: Boolean = false

    /**
     * 检查结束回调
     */
    var callback: ActivityHooks? = null

    /**
     * 检查更新提示
     */
    private var loadingToast: LoadingToast? = null
    /**
     * Clearing the reference after dismissing lets a later check replace the toast without leaving
     * the old one on screen.
     */
    private fun dismissLoadingToast() {
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null
    }

    /**
     * 更新提示框
     */
    private var upgradeDialog: AppCheckUpgradeDialog? = null
    /**
     * Dismissing and nulling here keeps at most one upgrade dialog referenced by this checker.
     */
    private fun dismissUpgradeDialog() {
        upgradeDialog?.dismissAllowingStateLoss()
        upgradeDialog = null
    }

    /**
     * 检查更新包
     */
    private var checking: Boolean = false

    /**
     * 下载更新包
     */
    private var downloadSubscription: Cancellable? = null

    /**
     * 是否忙
     */
    private fun isBusy() : Boolean {
        // Because && binds tighter than ||, this reads as checking OR (a subscription exists AND
        // it is not cancelled), so a finished download that nulled downloadSubscription no longer
        // counts as busy.
        return checking || downloadSubscription != null
                && !downloadSubscription!!.isCancelled()
    }

    /**
     * 检查更新
     */
    fun checkUpdate() {
        // A manual check (showTips true) always queries the server, while a silent check runs only
        // when UpgradeStatus reports an update available; in both cases nothing new starts while
        // busy.
        if (!isBusy() && (showTips || UpgradeStatus.isUpdateAvailable())) {
            if (showTips) {
                dismissLoadingToast()
                loadingToast = ToastUtils.showLoadingToast(mFragmentActivity,
                    BitmapLoader.getString(R.string.xsrd_upgrade_checking_update_tips)
                )
            }
            // Set before the request so that a second checkUpdate during the request falls into
            // the else branch.
            checking = true
            AppUpgradeService.checkUpgrade(object: UpgradeCallback {
                override fun onError(message: String?) {
                    dismissLoadingToast()
                    processResponse(null)
                    // The flag is cleared only after processResponse, so a dialog is already
                    // showing by the time another check can start.
                    checking = false
                }

                override fun onSuccess(response: XsrdUpgradeResponse) {
                    dismissLoadingToast()
                    processResponse(response)
                    checking = false
                }

            })
        } else {
            // This branch covers both "busy" and "silent with no pending update"; onFinish still
            // fires so the caller is not left waiting.
            if (showTips) {
                ToastUtils.showShortResToast(R.string.xsrd_upgrade_checking_update_wait)
            }
            callback?.onFinish()
        }
    }

    private fun processResponse(response: XsrdUpgradeResponse?) {
        // A null response comes from the error path and is treated the same as "no update": the
        // status is reset and the flow ends.
        if (response == null || !response.isUpdateFlag() || !response.hasFileUrl()) {
            UpgradeStatus.setUpdateAvailable(false)
            if (showTips) {
                ToastUtils.showShortResToast(R.string.xsrd_upgrade_current_is_latest_version)
            }
            callback?.onFinish()
            return
        }

        // 检查version code
        val upgradeVersion = SafeParser.parseInt(response.versionCode)
        val currentVersion = AppInfoUtils.getVersionCode(mFragmentActivity)
        // For example, a server versionCode of "120" against an installed 118 shows the dialog,
        // while 118 against 118 reports the latest version.
        if (upgradeVersion > currentVersion) {
            UpgradeStatus.setUpdateAvailable(true)
            // The result of isPackageDownloaded decides whether the dialog offers an immediate
            // install or a download.
            showUpgradeDialog(response, isPackageDownloaded(response))
        } else {
            UpgradeStatus.setUpdateAvailable(false)
            if (showTips) {
                ToastUtils.showShortResToast(R.string.xsrd_upgrade_current_is_latest_version)
            }
            callback?.onFinish()
        }
    }

    private fun showUpgradeDialog(response: XsrdUpgradeResponse, appHasDownloaded: Boolean) {
        dismissUpgradeDialog()
        upgradeDialog = AppCheckUpgradeDialog().apply {
            setAppCheckUpgradeResponse(response)
            setAppHasDownloaded(appHasDownloaded)
            setCancelOutside(false)
            // The listener holds the checker explicitly because DialogListener is a nested class,
            // not an inner one.
            setCheckUpgradeListener(DialogListener(appHasDownloaded, response, this@AppUpgradeChecker))
        }.also {
            it.show(mFragmentActivity.supportFragmentManager, "update_tips")
        }
    }

    /**
     * As a nested class it can still call the outer class's private installOrDownload, since
     * Kotlin allows nested classes to reach private members of their enclosing class.
     */
    class DialogListener(private val appHasDownloaded: Boolean,
                         private val response: XsrdUpgradeResponse,
                         private val checker: AppUpgradeChecker): AppCheckUpgradeDialog.UpgradeListener {

        override fun onConfirm(confirmed: Boolean) {
            // For an optional update that is already downloaded, onFinish fires before the install
            // starts; in the download path, onFinish comes later only if the download or the hash
            // check fails.
            if (appHasDownloaded) {
                if (!response.isForceUpdate()) {
                    checker.callback?.onFinish()
                }
            }
            checker.installOrDownload(response, appHasDownloaded)
        }

        override fun onCancel() {
            // Cancelling an optional update ends the flow and records the dismissal; cancelling a
            // forced update exits the whole app.
            if (!response.isForceUpdate()) {
                // 非强制更新
                checker.callback?.onFinish()
                UpgradeStatus.markDismissed()
            } else {
                // 强制更新，直接退出App
                ActivityStack.exitApp()
            }
        }
    }

    private fun installOrDownload(response: XsrdUpgradeResponse, appHasDownloaded: Boolean) {
        if (appHasDownloaded) {
            AppInstallUtils.installApk(mFragmentActivity, getApkFile(response))
        } else {
            startDownload(response)
        }
    }

    /**
     * 下载升级包
     */
    private fun startDownload(response: XsrdUpgradeResponse) {
        // Prevents a second concurrent download, for example when confirm is tapped twice, while a
        // live subscription exists.
        if (downloadSubscription != null && !downloadSubscription!!.isCancelled()) {
            return
        }

        val downloadListener: DownloadListener = object : DownloadListener {

            override fun onProgress(current: Long, total: Long) {
                // Progress is pushed only while the dialog is shown; the download itself continues
                // regardless.
                if (upgradeDialog == null || !upgradeDialog!!.isDialogActive()) {
                    return
                }

                // For example, 512 of 1024 bytes gives 0.5f.
                val progress: Float = 1f * current / total
                upgradeDialog?.refreshProgressViewStatus(progress)
            }

            override fun onComplete(downloadFile: File) {
                // Cleared first so that isBusy turns false before install or error handling runs.
                downloadSubscription = null
                if (upgradeDialog != null && upgradeDialog!!.isDialogActive()) {
                    upgradeDialog?.refreshViewStatusWithDownloadComplete()
                }

                val apkHash = FileHashUtils.getFileMd5(downloadFile.absolutePath)
                // If the hash does not match, the file is deleted so that isPackageDownloaded will
                // not later treat a bad file as ready to install.
                if (apkHash.equals(response.fileMd5, ignoreCase = true)) {
                    AppInstallUtils.installApk(mFragmentActivity, downloadFile)
                } else {
                    dismissUpgradeDialog()
                    callback?.onFinish()

                    FileUtils.delete(downloadFile)
                    ToastUtils.showShortResToast(R.string.xsrd_upgrade_failed_tips)
                }
            }

            override fun onError(message: String?) {
                downloadSubscription = null
                dismissUpgradeDialog()
                callback?.onFinish()
                ToastUtils.showShortResToast(R.string.xsrd_upgrade_failed_tips)
            }
        }
        // The download uses the same MD5-based file name that getApkFile and isPackageDownloaded
        // later look for.
        val downloadTask = BgmDownloadTask(response.fileUrl, buildApkFileName(response),
            downloadListener, StorageDirType.UPDATE)
        downloadSubscription = DownloadManager.startDownload(downloadTask)
    }

    private fun isPackageDownloaded(response: XsrdUpgradeResponse) : Boolean {
        val downloadFile = getApkFile(response)
        // A directory or a missing path counts as not downloaded; an existing file counts only if
        // its MD5 matches the response.
        return if (downloadFile.exists() && downloadFile.isFile) {
            val apkHash = FileHashUtils.getFileMd5(downloadFile.absolutePath)
            apkHash.equals(response.fileMd5, ignoreCase = true)
        } else {
            false
        }
    }

    /**
     * 以MD5命名的APK文件名
     */
    private fun buildApkFileName(response: XsrdUpgradeResponse): String {
        // When fileMd5 is null a fixed fallback name is used, for example "abc123" becomes
        // "abc123.apk".
        return (response.fileMd5 ?: "aspire") + ".apk"
    }

    /**
     * 下载的APK文件
     */
    private fun getApkFile(response: XsrdUpgradeResponse): File {
        val apkFile = File(FileDirs.getApkDir(mFragmentActivity),
            buildApkFileName(response))
        return apkFile
    }

}
