/*
 * Supplies the certificate used to start the OAID SDK. startDownload queues a download of the
 * certificate into cache storage, and when it finishes the listener starts the SDK again with
 * true. loadCert prefers the cached copy from FileDirs' cache directory and falls back to the
 * asset bundled under the same file name.
 */
package oaid

import app.bootstrap.AppEntry
import app.download.BgmDownloadTask
import app.download.DownloadListener
import app.http2.DownloadManager
import app.init.OaidStarter
import storage.FileDirs
import com.dordenia.common.storage.StorageDirType
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object OaidCertManager {

    const val certUrl = "https://cdn.certhost.example/analytics/certs/app.cert.pem"
    const val certFileName = "xs_oaid_cert.pem"

    val downloadListener = CertDownloadListener

    fun startDownload() {
        // The file is requested into CACHE storage under certFileName, the same name that
        // cacheFile() resolves.
        val downloadTask = BgmDownloadTask(certUrl, certFileName, downloadListener, StorageDirType.CACHE)
        DownloadManager.startDownload(downloadTask)
    }

    // Prefer the downloaded cert, fall back to the bundled asset
    fun loadCert(): String {
        return readCachedCert() ?: readBundledCert() ?: ""
    }

    fun readBundledCert(): String {
        return try {
            val inputStream = AppEntry.getAppContext().assets.open(certFileName)
            val reader = BufferedReader(InputStreamReader(inputStream))
            val builder = StringBuilder()
            // useLines closes the reader after reading. Every line gets a trailing '\n', so CRLF
            // endings become '\n' and a file without a final newline still ends with one.
            reader.useLines { lines ->
                lines.forEach { line ->
                    builder.append(line)
                    builder.append('\n')
                }
            }
            builder.toString()
        } catch (e: Throwable) {
            ""
        }
    }

    fun readCachedCert(): String? {
        // The result is null when there is no cache directory, when the file is missing or not a
        // regular file, or when reading fails, and loadCert then falls back to the bundled asset.
        val cacheFile = cacheFile() ?: return null
        return if (cacheFile.exists() && cacheFile.isFile) {
            try {
                val inputStream = FileInputStream(cacheFile)
                val reader = BufferedReader(InputStreamReader(inputStream))
                val builder = StringBuilder()
                reader.useLines { lines ->
                    lines.forEach { line ->
                        builder.append(line)
                        builder.append('\n')
                    }
                }
                builder.toString()
            } catch (e: Throwable) {
                null
            }
        } else {
            null
        }
    }

    fun cacheFile(): File? {
        val cacheDir = FileDirs.getCacheDir(AppEntry.getAppContext()) ?: return null
        return File(cacheDir, certFileName)
    }

    object CertDownloadListener : DownloadListener {
        override fun onComplete(downloadFile: File) {
            // Runs for each completed download and passes no file content; the SDK is expected to
            // pick up the new certificate through loadCert.
            OaidStarter.initOaidSdk(AppEntry.getAppContext(), true)
        }
    }
}
