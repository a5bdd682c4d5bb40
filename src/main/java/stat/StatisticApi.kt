/*
 * Declares the statistics endpoints as a Retrofit interface and keeps one lazily created
 * implementation in its companion. Each @POST carries an absolute URL, which Retrofit uses instead
 * of the client's base URL. Registration, log checks and log upload return RxJava Observables,
 * while event reporting returns a Call that the caller executes synchronously.
 */
package stat

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import app.http2.ApiClient
import com.zalnevan.statistic.http.objects.RegisterDeviceResult
import com.zalnevan.statistic.http.objects.ReportStatEventResult
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.Call

interface StatisticApi {

    companion object {
        private const val REPORT_EVENT_URL = "https://stats.example/api/event/report"
        private const val REGISTER_DEVICE_URL = "https://stats.example/api/device/register"

        @Volatile
        private var service: StatisticApi? = null
        fun api(): StatisticApi = getService()
        fun getService(): StatisticApi {
            // The fast path reads the volatile field without locking; the second check inside
            // synchronized stops concurrent first callers from creating two services.
            service?.let { return it }
            return synchronized(this) {
                return service ?: ApiClient.instance
                        .createService(StatisticApi::class.java).also {
                            service = it
                        }
            }
        }
    }


    /**
     * 注册设备
     */
    @FormUrlEncoded
    @POST(value = REGISTER_DEVICE_URL)
    fun registerDevice(@FieldMap params: Map<String, String>
    ): Observable<RegisterDeviceResult>


    /**
     * 上报事件
     */
    @FormUrlEncoded
    @POST(REPORT_EVENT_URL)
    fun reportEvent(@FieldMap params: Map<String, String>
    ): Call<ReportStatEventResult>



    /**
     * 检查日志
     */
    @FormUrlEncoded
    @POST(value = "https://stats.example/api/logs/check")
    fun checkLogs(@FieldMap params: Map<String, String>): Observable<WKAutoLogCheckResult>

    /**
     * 上传日志
     */
    @POST(value = "https://stats.example/api/logs/upload")
    fun uploadLogs(@Body body: RequestBody): Observable<WKAutoLogUploadStatus>
}
