/*
 * Wraps the upgrade-check HTTP call. A lazily created Retrofit UpgradeApi posts a form to the
 * check endpoint. The request runs on the RxJava IO scheduler, and its result is delivered on the
 * Android main thread, so callers may touch UI in their callbacks. UpgradeSubscriber forwards the
 * outcome to an UpgradeCallback, and exceptions thrown while building or subscribing are reported
 * through that same callback's onError.
 */
package app.upgrade.service

import io.reactivex.rxjava3.core.Observable
import app.http2.ApiClient
import app.http2.ResultObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.elravia.recording.module.upgrade.objects.XsrdUpgradeResponse

/**
 * App升级
 *
 */
object AppUpgradeService {

    interface UpgradeApi {
        @retrofit2.http.POST("https://api.upgrade-server.example/api/apk/check-upgrade")
        @retrofit2.http.FormUrlEncoded
        fun requestUpgrade(@retrofit2.http.FieldMap params: Map<String, String>) : Observable<XsrdUpgradeResponse>
    }

    @Volatile
    private var apiService: UpgradeApi? = null

    private fun getApiService() : UpgradeApi {
        if (apiService == null) {
            synchronized(this) {
                if (apiService == null) {
                    apiService = ApiClient.createService(UpgradeApi::class.java)
                }
            }
        }
        // The value is non-null at this point because the synchronized block has assigned it if it
        // was missing.
        return apiService!!
    }

    fun checkUpgrade(callback: UpgradeCallback?) {
        try {
            val params = createParams()
            val api: Observable<XsrdUpgradeResponse> = getApiService().requestUpgrade(params)
            val subscriber = UpgradeSubscriber(callback)
            api.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        } catch (e: Throwable) {
            // This catch covers only synchronous failures; network and HTTP errors arrive
            // asynchronously through UpgradeSubscriber.onError.
            callback?.onError(e.message)
        }
    }

    private fun createParams() : Map<String, String> {
        // Returns an empty insertion-ordered map, so the posted form carries no fields.
        return linkedMapOf<String, String>().apply {

        }
    }

    /**
     * 升级结果回调
     *
     */
    interface UpgradeCallback {

        fun onSuccess(response: XsrdUpgradeResponse)

        fun onError(message: String?)
    }


    /**
     * 请求结果订阅者
     *
     */
    class UpgradeSubscriber(val callback: UpgradeCallback?): ResultObserver<XsrdUpgradeResponse>() {
        override fun onNext(t: XsrdUpgradeResponse) {
            callback?.onSuccess(t)
        }

        override fun onError(
            e: BaseHttpException,
            type: HttpExceptionType
        ) {
            // Only the exception's errorMessage is forwarded; the HttpExceptionType is dropped.
            callback?.onError(e.errorMessage)
        }
    }
}
