/*
 * Lazily creates and caches two Retrofit service interfaces. XsRecordApi is built with ApiClient's
 * createService and uses relative paths. BaiduApi is built with createRawService, and its methods
 * carry absolute URLs. Each getter uses double-checked locking on this object, and the @Volatile
 * fields let a service built on one thread be seen by other threads. Every call returns an RxJava
 * Observable. Each endpoint marked @AccountCheck also takes an accountId query parameter.
 */
package app.remote

import app.annotation.AccountCheck
import app.http2.ApiClient
import com.elravia.recording.module.remoted.objects.XsrdAccessToken
import com.elravia.recording.module.remoted.objects.XsrdBGMusicResult
import com.elravia.recording.module.remoted.objects.XsrdBaiOcrResult
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import com.elravia.recording.module.remoted.objects.XsrdBannerResult
import com.elravia.recording.module.remoted.objects.XsrdOrderRecordResult
import com.elravia.recording.module.remoted.objects.XsrdQAResult
import com.elravia.recording.module.remoted.objects.XsrdSoundEffectResult
import com.elravia.recording.module.remoted.objects.XsrdTextTemplateResult
import com.elravia.recording.module.remoted.objects.XsrdTrailResult
import com.elravia.recording.module.remoted.objects.XsrdTrailStatus
import com.elravia.recording.module.remoted.objects.XsrdUsageStatus
import com.elravia.recording.module.remoted.objects.XsrdUsageUpload
import com.elravia.recording.module.remoted.objects.XsrdWordResult
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable

object XsRecordRemoteService {

    @Volatile
    private var api: XsRecordApi? = null
    @Volatile
    private var baiduApi: BaiduApi? = null

    /**
     * The fast path reads the field without locking. The second null check inside synchronized
     * stops two threads that both saw null from each building a service.
     */
    fun getBaiduApi(): BaiduApi {
        if (baiduApi != null) {
            return baiduApi!!
        }

        synchronized(this) {
            if (baiduApi == null) {
                baiduApi = ApiClient.instance.createRawService(BaiduApi::class.java)
            }
        }
        return baiduApi!!
    }

    /**
     * Same double-checked pattern as getBaiduApi, but built with createService instead of
     * createRawService.
     */
    fun getApi(): XsRecordApi {
        if (api != null) {
            return api!!
        }

        synchronized(this) {
            if (api == null) {
                api = ApiClient.instance.createService(XsRecordApi::class.java)
            }
        }
        return api!!
    }

    /**
     * Paths start with a slash, so Retrofit resolves them against the host of the base URL that
     * ApiClient configures.
     */
    interface XsRecordApi {

        @FormUrlEncoded
        @POST("/api/vip/order/invoice/submit")
        fun submitInvoice(@FieldMap params: Map<String, String>): Observable<JSONObject>

        /**
         * Sends no body. accountId goes in the query string even though this is a POST.
         */
        @POST("/api/v2/baidu/token")
        @AccountCheck
        fun getBaiduToken(@Query("accountId") accountId: String?): Observable<XsrdAccessToken>

        @FormUrlEncoded
        @POST("/api/dosage/v2/query")
        @AccountCheck
        fun queryUsage(@Query("accountId") accountId: String?,
                @FieldMap params: Map<String, String>): Observable<XsrdUsageStatus>

        @FormUrlEncoded
        @POST("/api/dosage/v2/report")
        @AccountCheck
        fun reportUsage(@Query("accountId") accountId: String?,
                @FieldMap params: Map<String, String>): Observable<XsrdUsageUpload>

        @POST("/api/v2/aliyun/token")
        @AccountCheck
        fun getAliyunToken(@Query("accountId") accountId: String?): Observable<XsrdAccessToken>

        @FormUrlEncoded
        @POST("/api/trial/query")
        fun queryTrial(@FieldMap params: Map<String, String>): Observable<XsrdTrailResult>

        @POST("/api/trial/reset")
        fun resetTrial(): Observable<XsrdTrailStatus>

        @FormUrlEncoded
        @POST("/api/trial/report")
        fun reportTrial(@FieldMap params: Map<String, String>): Observable<XsrdTrailStatus>

        @POST("/api/t2a/templates")
        fun getTextTemplates(): Observable<XsrdTextTemplateResult?>

        @POST("/api/t2a/sounds")
        fun getSoundEffects(): Observable<XsrdSoundEffectResult?>

        @POST("/api/t2a/music/by-cat")
        fun getBgMusic(): Observable<XsrdBGMusicResult?>

        /**
         * The caller builds the RequestBody, including its content type, and it is sent unchanged.
         */
        @POST("/api/doc/str2docx")
        @AccountCheck
        fun convertDocx(@Query("accountId") accountId: String?, @Body body: RequestBody): Observable<XsrdWordResult>

        @POST("/api/qa")
        fun getQa(): Observable<XsrdQAResult>

        @POST("/api/operations/banners")
        fun getBanners(): Observable<XsrdBannerResult?>

        @POST("/api/vip/order/records")
        @AccountCheck
        fun getOrderRecords(@Query("accountId") accountId: String?): Observable<XsrdOrderRecordResult>
    }

    /**
     * Absolute URLs in these annotations replace the client's base URL, so these requests go
     * straight to Baidu's hosts.
     */
    interface BaiduApi {
        @FormUrlEncoded
        @POST("https://fanyi-api.baidu.com/api/trans/vip/translate")
        fun translate(@FieldMap params: Map<String, String>): Observable<XsrdBaiTransResult>

        /**
         * token is sent as the access_token query parameter, and body carries the request content.
         */
        @POST("https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic")
        fun recognizeText(@Query("access_token") token: String, @Body body: RequestBody): Observable<XsrdBaiOcrResult>
    }
}
