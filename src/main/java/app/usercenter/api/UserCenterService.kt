package app.usercenter.api

import app.annotation.AccountCheck
import app.http2.ApiClient
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody

internal object UserCenterService {

    /**
     * In Retrofit a full URL in a method annotation replaces the base URL configured on the
     * client.
     */
    private const val BASE_URL = "https://usercenter.example"

    interface UserCenterApi {
        /**
         * The part arrives prebuilt, so the caller sets its form name, file name and content type.
         */
        @Multipart
        @POST("$BASE_URL/api/avatar")
        @AccountCheck
        fun uploadAvatar(@Query("accountId") accountId: String, @Part filePart: MultipartBody.Part): Observable<JBUserAvatarResult>

        /**
         * Each map entry becomes one form field; Retrofit throws if a key or value is null, even
         * though the type allows nulls.
         */
        @FormUrlEncoded
        @POST("$BASE_URL/api/nickname")
        @AccountCheck
        fun updateNickname(@Query("accountId") accountId: String, @FieldMap map: MutableMap<String?, String?>): Observable<JBUserCommonResult?>

        @POST("$BASE_URL/api/logout")
        @AccountCheck
        fun logout(@Query("accountId") accountId: String): Observable<JBUserCommonResult?>

        @POST("$BASE_URL/api/user")
        fun getProfileByToken(@Header("Authorization") token: String?): Observable<AccountProfile?>

        @POST("$BASE_URL/api/user")
        @AccountCheck
        fun getProfileById(@Query("accountId") accountId: String): Observable<AccountProfile?>

        /**
         * Needs no account id, so it can be called before login, like the login endpoints below.
         */
        @FormUrlEncoded
        @POST("$BASE_URL/api/v2/sms/code")
        fun requestSmsCode(@FieldMap map: MutableMap<String?, String?>): Observable<JBUserSmsCodeResult?>

        // 用户中心 v2 版本
        @FormUrlEncoded
        @POST("$BASE_URL/api/v2/login/sms")
        fun loginSms(@FieldMap params: MutableMap<String, String>): Observable<AccountToken?>

        // 用户中心 v2 版本
        @FormUrlEncoded
        @POST("$BASE_URL/api/v2/login/uid")
        fun loginUid(@FieldMap params: Map<String?, String?>): Observable<AccountToken?>

        // 用户中心 v2 版本，一键登录
        @FormUrlEncoded
        @POST("$BASE_URL/api/v2/login/onekey")
        fun loginOnekey(@FieldMap params: MutableMap<String, String>): Observable<AccountToken?>

        @FormUrlEncoded
        @POST("$BASE_URL/api/v2/login/wechat")
        fun loginWechat(@FieldMap params: MutableMap<String?, String?>): Observable<AccountToken?>

        @FormUrlEncoded
        @POST("$BASE_URL/api/bind/wechat")
        @AccountCheck
        fun bindWechat(@Query("accountId") accountId: String, @FieldMap params: MutableMap<String?, String?>): Observable<JBUserCommonResult?>

        @POST("$BASE_URL/api/unbind/wechat")
        @AccountCheck
        fun unbindWechat(@Query("accountId") accountId: String): Observable<JBUserCommonResult?>

        @FormUrlEncoded
        @POST("$BASE_URL/api/bind/phone")
        @AccountCheck
        fun bindPhone(@Query("accountId") accountId: String, @FieldMap params: MutableMap<String, String>): Observable<JBUserCommonResult?>

        @FormUrlEncoded
        @POST("$BASE_URL/api/auth/project/revoke")
        @AccountCheck
        fun revokeAuth(@Query("accountId") accountId: String, @FieldMap map: MutableMap<String?, String?>): Observable<JBUserCommonResult?>
    }

    /**
     * Volatile makes a reader see the instance written inside the lock.
     */
    @Volatile
    private var sAccountApi: UserCenterApi? = null

    fun api(): UserCenterApi {
        // Double-checked locking: the first check skips the lock once the service exists, and the
        // second stops two threads from both creating it.
        if (sAccountApi == null) {
            synchronized(this) {
                if (sAccountApi == null) {
                    sAccountApi = ApiClient.createService(UserCenterApi::class.java)
                }
            }
        }
        // Non-null here, because the block above assigns it whenever it was null.
        return sAccountApi!!
    }
}
