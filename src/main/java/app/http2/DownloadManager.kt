/*
 * Downloads a remote file through its own OkHttp and Retrofit stack and writes the body into one
 * of the app's storage directories. startDownload wraps the caller's progress listener in a
 * DownloadTask bound to the main looper. It then subscribes an observer to the fetch on the IO
 * scheduler and returns that observer as the handle. The file is written in the observer's onNext.
 */
package app.http2

import android.os.Handler
import android.os.Looper
import app.bootstrap.AppEntry
import app.download.BgmDownloadTask
import app.download.DownloadFiles
import app.download.DownloadProgressInterceptor
import app.download.DownloadTask
import app.download.RemoteFileService
import schedulers.IoScheduler
import storage.FileDirs
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.storage.StorageDirType
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * @description: 文件下载类
 *
 */
object DownloadManager {

    private val TIMEOUT_SECONDS = 30L

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * each call before DownloadProgressInterceptor does. Connect, read and write are each limited
     * to 30 seconds.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(createLoggingInterceptor())
        .addInterceptor(DownloadProgressInterceptor())
        .build()


    /**
     * No converter factory is added, so downloadApi methods can only use Retrofit's built-in body
     * types such as ResponseBody.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl())
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    private val downloadApi = retrofit.create(RemoteFileService::class.java)

    @Deprecated(
            message = "This fun is not necessary, please use StorageManger.getAppStorageDirectory(type) replaced",
            replaceWith = ReplaceWith("DownloadManager.getDownloadDirectory", "StorageManger.getAppStorageDirectory")
    )
    @JvmStatic
    fun getStorageDir(
        storageDirType: StorageDirType = StorageDirType.DOWNLOAD
    ): File? {
        // The when has no else branch, so a new StorageDirType must be handled both here and in
        // startDownload.
        return when(storageDirType) {
            StorageDirType.DOWNLOAD -> FileDirs.downloadDir(AppEntry.getAppContext())
            StorageDirType.UPDATE -> FileDirs.updateDir(AppEntry.getAppContext())
            StorageDirType.CACHE -> FileDirs.cacheDir(AppEntry.getAppContext())
            StorageDirType.VOICE -> FileDirs.voiceDir(AppEntry.getAppContext())
        }
    }

    fun createLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // HEADERS logs request and response headers but not bodies, so the logger does not read
        // file contents; non-debug builds log nothing.
        interceptor.level = if(AppEntry.isDebugMode()) {
            HttpLoggingInterceptor.Level.HEADERS
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        return interceptor
    }


    @JvmStatic
    fun startDownload(downloadRequest: BgmDownloadTask): Cancellable {
        val downloadEntity = DownloadTask(mainHandler, downloadRequest.getProgressListener())

        val fileDirs: File = when(downloadRequest.getStorageDirType()) {
            StorageDirType.DOWNLOAD -> FileDirs.downloadDir(AppEntry.getAppContext())
            StorageDirType.UPDATE -> FileDirs.updateDir(AppEntry.getAppContext())
            StorageDirType.CACHE -> FileDirs.cacheDir(AppEntry.getAppContext())
            StorageDirType.VOICE -> FileDirs.voiceDir(AppEntry.getAppContext())
        }
        val resultObserver = object: ResultObserver<ResponseBody>() {
            override fun onStart() {
                downloadEntity.reportStart()
            }

            override fun onNext(t: ResponseBody) {
                // An explicit file name from the request wins; otherwise a default name is derived
                // from the request URL.
                val fileName = downloadRequest.getFileName() ?: DownloadFiles.getDefaultFileName(downloadRequest.getUrl())
                DownloadFiles.saveFile(t, fileName, fileDirs, downloadEntity)
            }

            override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                downloadEntity.reportError("download error: ${e}")
            }
        }

        // Subscribing, disposal and delivery all run on the IO scheduler, so saveFile writes to
        // disk off the main thread; downloadEntity was given the main-thread Handler for its
        // reports.
        downloadApi.fetchFile(downloadRequest.getUrl())
            .subscribeOn(IoScheduler.getScheduler())
            .unsubscribeOn(IoScheduler.getScheduler())
            .observeOn(IoScheduler.getScheduler())
            .subscribe(resultObserver)

        // The caller receives the very observer subscribed above, typed as Cancellable.
        return resultObserver
    }
}
