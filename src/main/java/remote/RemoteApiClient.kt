/*
 * Builds each request from the service objects of XsRecordRemoteService and fills in identity
 * fields from the user-center token or the device id. The resulting Observable goes to deliver,
 * which subscribes at once, so results come back only through the ResultCallback and no method
 * returns a handle to the request. On failure the error goes first to UserCenterFacade.onError and
 * then to the callback as a code and message. OCR and translation go through getBaiduApi instead
 * of getApi, and translate signs its parameters locally.
 */
package remote

import app.http2.ResultObserver
import app.remote.XsRecordRemoteService
import app.security.HostSecretManager
import app.usercenter.UserCenterFacade
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.elravia.recording.module.constant.XsrdFuncType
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
import device.DeviceIdManager
import http2.HttpConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import stats.FeatureStats
import java.security.MessageDigest

/**
 * Calls of the program's server and of the Baidu APIs. Requests run on the IO scheduler and every
 * callback arrives on the main thread.
 */
object RemoteApiClient {

    /**
     * Key under which HostSecretManager holds the translation secret; the secret is used only
     * inside the sign and is never sent as a parameter.
     */
    private const val BAIDU_TRANS_HOST = "fanyi-api.baidu.com"

    /**
     * Fetched on every call, so each request uses whatever service object XsRecordRemoteService
     * returns at that moment.
     */
    private fun api() = XsRecordRemoteService.getApi()

    /**
     * The user-center token serves as the account id; it is null when there is none, and the calls
     * that take it as an argument pass it on unchanged.
     */
    private fun accountId(): String? = UserCenterFacade.getToken()

    /**
     * The subscription is not kept, so a request always runs to its end. A null callback still
     * sends the request and only drops the outcome.
     */
    private fun <T : Any> Observable<T>.deliver(callback: ResultCallback<T>?) {
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<T>() {
                override fun onNext(t: T) {
                    callback?.onSuccess(t)
                }

                // UserCenterFacade sees every error before the caller's callback does.
                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    UserCenterFacade.onError(e, type)
                    callback?.onFailure(e.errorCode, e.errorMessage)
                }
            })
    }

    /** For the calls declared with a nullable result: an empty body arrives as a failure. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> Observable<*>.deliverNullable(callback: ResultCallback<T>?) =
        (this as Observable<T>).deliver(callback)

    /** Identity fields of the trial requests: the account when logged in, else the device. */
    private fun trialParams(funcType: XsrdFuncType): Map<String, String> = HashMap<String, String>().apply {
        // The feature code is sent as its string form; for example, a code of 3 is sent as "3".
        put("feature_code", funcType.featureCode.toString())
        val id = accountId()
        // An empty token counts as no account. Exactly one of accountId or device_no is sent, and
        // device_no becomes "" when the device id is null, so one identity key is always present.
        if (!id.isNullOrEmpty()) put("accountId", id) else put("device_no", DeviceIdManager.getDeviceId() ?: "")
    }

    fun fetchBaiToken(callback: ResultCallback<XsrdAccessToken>?) =
        api().getBaiduToken(accountId()).deliver(callback)

    fun fetchAliToken(callback: ResultCallback<XsrdAccessToken>?) =
        api().getAliyunToken(accountId()).deliver(callback)

    /**
     * Query and report build the same identity fields, so both reach the server as the same user
     * or device.
     */
    fun fetchTrail(funcType: XsrdFuncType, callback: ResultCallback<XsrdTrailResult>?) =
        api().queryTrial(trialParams(funcType)).deliver(callback)

    fun uploadTrailStatus(funcType: XsrdFuncType, callback: ResultCallback<XsrdTrailStatus>?) =
        api().reportTrial(trialParams(funcType)).deliver(callback)

    /**
     * Sends no identity fields at all.
     */
    fun resetTrialCount(callback: ResultCallback<XsrdTrailStatus>?) =
        api().resetTrial().deliver(callback)

    /**
     * Unlike the trial calls, the usage calls have no device fallback: the account id is passed as
     * is, even when null.
     */
    fun fetchUsageStatus(funcType: XsrdFuncType, callback: ResultCallback<XsrdUsageStatus>?) =
        api().queryUsage(accountId(), mapOf("feature_code" to funcType.featureCode.toString())).deliver(callback)

    /**
     * The stats are sent as the map that toAnalyticsMap produces.
     */
    fun uploadUsage(stats: FeatureStats, callback: ResultCallback<XsrdUsageUpload>?) =
        api().reportUsage(accountId(), stats.toAnalyticsMap()).deliver(callback)

    /**
     * This call and the next three go through deliverNullable; the others use deliver directly.
     */
    fun fetchTextTemplates(callback: ResultCallback<XsrdTextTemplateResult>?) =
        api().getTextTemplates().deliverNullable(callback)

    fun fetchSoundEffects(callback: ResultCallback<XsrdSoundEffectResult>?) =
        api().getSoundEffects().deliverNullable(callback)

    fun fetchBgMusic(callback: ResultCallback<XsrdBGMusicResult>?) =
        api().getBgMusic().deliverNullable(callback)

    fun fetchBanners(callback: ResultCallback<XsrdBannerResult>?) =
        api().getBanners().deliverNullable(callback)

    fun fetchQaResult(callback: ResultCallback<XsrdQAResult>?) =
        api().getQa().deliver(callback)

    fun fetchOrderRecords(callback: ResultCallback<XsrdOrderRecordResult>?) =
        api().getOrderRecords(accountId()).deliver(callback)

    /** Converts the text to a Word document on the server; the result holds its download URL. */
    fun requestWordResult(text: String?, callback: ResultCallback<XsrdWordResult>?) =
        api().convertDocx(accountId(), (text ?: "").toRequestBody("text/plain; charset=utf-8".toMediaType()))
            .deliver(callback)

    /**
     * All four fields are always sent, with "" in place of null; accountId is added only when
     * there is a token.
     */
    fun submitInvoice(orderNo: String?, title: String?, taxNumber: String?, email: String?, callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, String>()
        params["order_no"] = orderNo ?: ""
        params["invoice_title"] = title ?: ""
        params["tax_number"] = taxNumber ?: ""
        params["email"] = email ?: ""
        accountId()?.let { params["accountId"] = it }
        api().submitInvoice(params).deliver(callback)
    }

    /** Baidu general OCR: the image goes as the base64 "image" form field. */
    fun requestBaiOcr(token: String?, imageBase64: String, callback: ResultCallback<XsrdBaiOcrResult>?) =
        XsRecordRemoteService.getBaiduApi()
            .recognizeText(token ?: "", FormBody.Builder().add("image", imageBase64).build())
            .deliver(callback)

    /** Baidu text translation; sign = MD5(appid + q + salt + key), the key being the host's secret. */
    fun translate(text: String?, from: String?, to: String?, callback: ResultCallback<XsrdBaiTransResult>?) {
        // A null text is sent, and signed, as an empty query.
        val query = text ?: ""
        val appId = HttpConfig.getAppId() ?: ""
        // The salt is the current time in milliseconds, so the sign differs between calls even for
        // the same text.
        val salt = System.currentTimeMillis().toString()
        // The concatenation order matters: with appId "a", query "hi", salt "17" and secret "k",
        // the string hashed is "ahi17k".
        val sign = md5(appId + query + salt + HostSecretManager.getSecret(BAIDU_TRANS_HOST))
        // A missing source language falls back to "auto" and a missing target to "zh".
        val params = mapOf("q" to query, "from" to (from ?: "auto"), "to" to (to ?: "zh"),
            "appid" to appId, "salt" to salt, "sign" to sign)
        XsRecordRemoteService.getBaiduApi().translate(params).deliver(callback)
    }

    fun translateText(text: String?, from: String?, to: String?, callback: ResultCallback<XsrdBaiTransResult>?) =
        translate(text, from, to, callback)

    /**
     * Kotlin's toByteArray encodes as UTF-8, and "%02x" turns each byte, negative ones included,
     * into two lowercase hex digits, giving 32 characters.
     */
    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
