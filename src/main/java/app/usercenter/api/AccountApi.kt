package app.usercenter.api

import account.AccountStorage
import account.token.AccountTokenStore
import app.http2.ResultObserver
import app.usercenter.UserCenterFacade
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import request.RequestCallback
import java.io.File

/**
 * User-centre requests behind the login, phone, profile and revoke pages. Requests run on the IO
 * scheduler; callbacks arrive on the main thread. Calls for the logged-in account carry its id,
 * and AccountTokenInterceptor turns it into the Authorization header.
 */
object AccountApi {

    private fun api() = UserCenterService.api()

    private fun accountId(): String = AccountStorage.getAccountId() ?: ""

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> Observable<*>.request(callback: RequestCallback<T>?) {
        (this as Observable<T>).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<T>() {
                override fun onNext(t: T) {
                    callback?.onSuccess(t)
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    UserCenterFacade.onError(e, type)
                    callback?.onFailure(e, type)
                }
            })
    }

    fun requestSmsCode(phone: String?, random: String?, ticket: String?, callback: RequestCallback<JBUserSmsCodeResult>?) =
        api().requestSmsCode(mutableMapOf("phone" to phone, "randstr" to random, "ticket" to ticket)).request(callback)

    /** Logs in with the code sent for the sms code id. */
    fun verifySmsCode(smsCodeId: String?, smsCode: String?, callback: RequestCallback<AccountToken>?) =
        api().loginSms(mutableMapOf("sms_code_id" to (smsCodeId ?: ""), "sms_code" to (smsCode ?: ""))).request(callback)

    /** Logs in with a phone number and the code it received. */
    fun loginWithPhone(phone: String?, smsCode: String?, callback: RequestCallback<AccountToken>?) =
        api().loginSms(mutableMapOf("phone" to (phone ?: ""), "sms_code" to (smsCode ?: ""))).request(callback)

    /** One-key login: trades the carrier token for an account token. */
    fun exchangeToken(carrierToken: String?, callback: RequestCallback<AccountToken>?) =
        api().loginOnekey(mutableMapOf("token" to (carrierToken ?: ""))).request(callback)

    /** WeChat login: trades the auth code for an account token. */
    fun requestAccessToken(code: String?, callback: RequestCallback<AccountToken>?) =
        api().loginWechat(mutableMapOf("code" to code)).request(callback)

    fun fetchProfile(token: AccountToken, callback: RequestCallback<AccountProfile>?) =
        api().getProfileByToken(AccountTokenStore.buildAuthHeader(token)).request(callback)

    fun requestProfile(token: AccountToken, callback: RequestCallback<AccountProfile>?) = fetchProfile(token, callback)

    fun fetchProfileById(callback: RequestCallback<AccountProfile>?) =
        api().getProfileById(accountId()).request(callback)

    /** Binds (or changes) the phone number; the stored token of the account authorizes it. */
    fun bindPhone(accessToken: String?, phone: String?, smsCodeId: String?, smsCode: String?, callback: RequestCallback<JBUserCommonResult>?) =
        api().bindPhone(accountId(), mutableMapOf("phone" to (phone ?: ""), "sms_code_id" to (smsCodeId ?: ""), "sms_code" to (smsCode ?: "")))
            .request(callback)

    fun updateNickname(nickname: String?, callback: RequestCallback<JBUserCommonResult>?) =
        api().updateNickname(accountId(), mutableMapOf("nickname" to nickname)).request(callback)

    fun uploadAvatar(file: File, callback: RequestCallback<JBUserAvatarResult>?) =
        api().uploadAvatar(accountId(), MultipartBody.Part.createFormData("avatar", file.name,
            file.asRequestBody("image/*".toMediaTypeOrNull()))).request(callback)

    fun logout(callback: RequestCallback<JBUserCommonResult>?) = api().logout(accountId()).request(callback)

    fun revoke(smsCodeId: String?, smsCode: String?, callback: RequestCallback<JBUserCommonResult>?) =
        api().revokeAuth(accountId(), mutableMapOf("sms_code_id" to smsCodeId, "sms_code" to smsCode)).request(callback)
}
