/*
 * Turns text into a file in two stages: a remote request returns a result with a download URL, and
 * that download is then copied over the output file. generate only starts this chain, and each
 * outcome reaches CompletionListener. A request failure, a download error or a missing downloaded
 * file reports false with no file.
 */
package app.recording.wordgen

import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.remoted.objects.XsrdWordResult

import app.download.BgmDownloadTask
import app.download.DownloadListener
import app.http2.DownloadManager
import app.info.AppLogger

import remote.RemoteApiClient
import remote.ResultCallback

import java.io.File

/**
 * 请求远端生成 Word 结果，并下载到输出文件
 */
class RecordWordGenerator(private val sourceText: String?, // 原始文本
                                private val outputFile: File?,
                                private val listener: CompletionListener?) {
    interface CompletionListener {
        /**
         * result keeps its null default on each failure path and is outputFile on success.
         */
        fun onComplete(success: Boolean, result: File? = null)
    }

    fun generate(): Boolean {
        // Nothing is requested without text or an output file. True means the request was sent,
        // not that the file is ready.
        if (sourceText.isNullOrEmpty() || outputFile == null) {
            return false
        }

        RemoteApiClient.requestWordResult(sourceText, object : ResultCallback<XsrdWordResult> {
            override fun onSuccess(result: XsrdWordResult) {
                downloadResult(result)
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                AppLogger.log("RecordGenerateWordHelper", "failure: $errorCode, $errorMsg")
                listener?.onComplete(false)
            }
        })
        return true

    }

    private fun downloadResult(result: XsrdWordResult) {
        // The download is named after outputFile, and a download error reaches onDownloaded as a
        // null file.
        val task = BgmDownloadTask(result.downloadUrl, outputFile?.name, object : DownloadListener {
            override fun onProgress(current: Long, total: Long) {
                AppLogger.log("RecordGenerateWordHelper", "download progress $current/$total")
            }

            override fun onComplete(srcFile: File) {
                onDownloaded(srcFile)
            }

            override fun onError(msg: String?) {
                AppLogger.log("RecordGenerateWordHelper", "download error $msg")
                onDownloaded(null)
            }
        })
        DownloadManager.startDownload(task)
    }

    private fun onDownloaded(srcFile: File?) {
        if (srcFile != null && srcFile.exists()) {
            // The old output is deleted before the copy and the downloaded file after it, so only
            // outputFile remains.
            FileUtils.delete(outputFile)
            FileUtils.copy(srcFile.absolutePath, outputFile?.absolutePath)
            FileUtils.delete(srcFile)

            listener?.onComplete(true, outputFile)
        } else {
            listener?.onComplete(false)
        }
    }

}
