/*
 * Declares three feedback endpoints as a Retrofit interface and hands out one service built from
 * it through ApiClient. The two list calls post their params as form fields and emit a
 * FeedbackContentResult; submit sends multipart parts and emits the reply as a JSONObject.
 */
package feedbackapi

import app.http2.ApiClient
import com.zalnevan.feedback.objects.FeedbackContentResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Feedback requests on the program's server. */
object FeedbackApiClient {

    interface FeedbackApi {
        @FormUrlEncoded
        @POST("/api/feedback/list")
        fun fetchFeedbackList(@FieldMap params: Map<String, String>): Observable<FeedbackContentResult>

        @FormUrlEncoded
        @POST("/api/feedback/mine")
        fun fetchMyFeedback(@FieldMap params: Map<String, String>): Observable<FeedbackContentResult>

        @Multipart
        @POST("/api/feedback/submit")
        fun submitFeedback(@Part parts: List<MultipartBody.Part>): Observable<JSONObject>
    }

    /**
     * Built on the first obtainService call, then reused by every later one.
     */
    private val service: FeedbackApi by lazy { ApiClient.createService(FeedbackApi::class.java) }

    fun obtainService(): FeedbackApi = service
}
