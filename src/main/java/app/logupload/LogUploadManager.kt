/*
 * Runs a throttled, two-step background log upload. First it asks the statistics API whether an
 * upload is wanted, then it rotates the local log file and posts it as a multipart form. The
 * `uploading` flag and `lastUploadTime` are the shared state: `requestWkLogCheck` sets both, and
 * the two observers and the early exits clear `uploading`. Both network calls subscribe on the IO
 * scheduler and deliver results on the main scheduler, so the flag changes made in the observers
 * happen on the main thread.
 */
package app.logupload

import app.bootstrap.AppEntry
import app.http2.ResultObserver
import app.info.AppLogger
import app.usercenter.UserCenterFacade
import mainthread.MainScheduler
import schedulers.IoScheduler
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.runInBackgroundWithFinally
import device.DeviceManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import storage.FileDirs
import java.io.File
import stat.StatisticApi

object LogUploadManager {

    /**
     * File produced by the most recent rotation; it is replaced each time an upload goes ahead.
     */
    private var logFile: File? = null

    /**
     * Stays true from the moment a check is requested until the check-and-upload chain ends, and
     * `shouldUpload` refuses while it is set.
     */
    private var uploading = false
    /**
     * Set when the check is sent, not when it finishes, so the one-minute window counts from the
     * start of the previous attempt.
     */
    private var lastUploadTime = 0L

    /**
     * Deletes the current file first, then asks `AppLogger` for a fresh file in the app's log
     * directory; `startUploadLogFile` calls this off the main thread.
     */
    private fun rotateLogFile() {
        FileUtils.delete(logFile)
        logFile = AppLogger.createLogFile(FileDirs.logDir(AppEntry.getAppContext()))
    }

    private fun shouldUpload(): Boolean {
        if (uploading) {
            return false
        }
        // 1 * 60 * 1000 is 60000 ms; with the last attempt at 100000, a call at 150000 gives 50000
        // and is skipped, while a call at 160001 passes; exactly 60000 is still skipped because
        // the test is strictly greater.
        return System.currentTimeMillis() - lastUploadTime > 1 * 60 * 1000
    }

    private fun buildLogCheckParams(): Map<String, String> {
        val context = AppEntry.getAppContext()
        // Each key is always present; a null token, oaid or cid is sent as an empty string.
        val map = linkedMapOf<String, String>()
        map["user_id"] = UserCenterFacade.getToken() ?: ""
        map["oaid"] = DeviceManager.getOaid() ?: ""
        map["cid"] =  AppInfoUtils.cid(context) ?: ""
        return map
    }

    fun uploadAtBackgroundIfNecessary() {
        if (!shouldUpload()) {
            return
        }
        requestWkLogCheck()
    }

    private fun requestWkLogCheck() {
        // Both values are set before the request, so a second call made before the response
        // arrives is rejected by `shouldUpload`.
        uploading = true
        lastUploadTime = System.currentTimeMillis()
        val observer = LogCheckObserver()
        StatisticApi.api()
            .checkLogs(buildLogCheckParams())
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.main())
            .subscribe(observer)
    }

    private fun startUploadLogFile(logId: Int?) {
        // A null id means the check response carried no upload information; clearing the flag
        // keeps later attempts from being blocked.
        if (logId == null) {
            uploading = false
        } else {
            runInBackgroundWithFinally({
                rotateLogFile()
            }, {
                // This second lambda reads `logFile` only after the background rotation, and
                // starts the upload if a file exists.
                val file = logFile
                if (file != null) uploadLatestLogFile(logId, file) else uploading = false
            })
        }
    }

    private fun uploadLatestLogFile(logId: Int, file: File?) {
        // Covers a file that was never created, was removed, or is a directory.
        if (file == null || !file.exists() || !file.isFile) {
            uploading = false
            return
        }

        val requestBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaType())
        val multipartBody: MultipartBody.Builder = MultipartBody.Builder()
        multipartBody.setType(MultipartBody.FORM)
        // The form carries the `log_id` text field and the file itself under the `log` field,
        // named by its file name.
        multipartBody.addFormDataPart("log_id", logId.toString())
        multipartBody.addFormDataPart("log", file.name, requestBody)

        val observer = LogUploadObserver()
        StatisticApi.api()
            .uploadLogs(multipartBody.build())
            .subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.main())
            .subscribe(observer)
    }

    private class LogCheckObserver : ResultObserver<WKAutoLogCheckResult>() {
        override fun onNext(t: WKAutoLogCheckResult) {
            // An upload happens only when the server asks for one, and it uses the id from the
            // upload information.
            if (t.isUploadRequired()) {
                startUploadLogFile(t.getUploadInformation()?.id)
            } else {
                uploading = false
            }
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            uploading = false
        }
    }

    private class LogUploadObserver : ResultObserver<WKAutoLogUploadStatus>() {
        /**
         * Success and failure both end the chain, so either path clears `uploading` before
         * logging.
         */
        override fun onNext(t: WKAutoLogUploadStatus) {
            uploading = false
            AppLogger.log("WKLoggerAutoUploadMgr", "upload log success: ${t.status}")
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            uploading = false
            AppLogger.log("WKLoggerAutoUploadMgr", "upload log failure: ${e.errorMessage}")
        }
    }
}
