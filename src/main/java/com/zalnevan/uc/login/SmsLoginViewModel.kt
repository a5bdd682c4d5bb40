/*
 * Drives a two-step SMS login and exposes its outcome as LiveData. requestSmsCode asks the server
 * for a code and publishes the returned code id, or null on failure, on smsCodeLiveData.
 * verifySmsCode trades that id and the typed code for an AccountToken. loginWithToken then fetches
 * the profile with that token before announcing the login. Each end of that chain writes one Pair
 * to loginResult: true with a null message on success, or false with the mapped error text.
 */
package com.zalnevan.uc.login

import account.AccountStorage
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.api.AccountApi
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import app.info.AppLogger
import request.RequestCallback
import app.usercenter2.UserCenterManager

class SmsLoginViewModel : ViewModel() {
    /**
     * Set to the server's code id on success and to null on failure, so observers read null as a
     * failed request.
     */
    private val smsCodeResult = MutableLiveData<String?>()
    /**
     * First is whether the login finished; second is the error text, which is null on success.
     */
    private val loginResult = MutableLiveData<Pair<Boolean, String?>>()

    val smsCodeLiveData: LiveData<String?>
        get() = smsCodeResult

    /**
     * 校验短信验证码，成功后获取用户信息完成登录
     */
    fun verifySmsCode(smsCodeId: String, inputSmsCode: String, bundle: Bundle?) {
        // Success here does not finish the login: the token only starts the profile request, so
        // loginResult is written later by loginWithToken's callback.
        val callback: RequestCallback<AccountToken> = object : RequestCallback<AccountToken> {
            override fun onSuccess(result: AccountToken) {
                loginWithToken(result, bundle)
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                val message = AccountStorage.getErrorMessage(e, type)
                // A failure at this step ends the chain before any profile request is made.
                loginResult.value = Pair<Boolean, String?>(false, message)
            }
        }
        AccountApi.verifySmsCode(smsCodeId, inputSmsCode, callback)
    }

    /**
     * 请求验证码
     */
    fun requestSmsCode(phoneNumber: String, random: String, ticket: String) {
        val callback: RequestCallback<JBUserSmsCodeResult> =
            object : RequestCallback<JBUserSmsCodeResult> {
                override fun onSuccess(result: JBUserSmsCodeResult) {
                    AppLogger.info("requestVerifySmsCode", "success: ${result.smsCodeId}")
                    smsCodeResult.value = result.smsCodeId
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    AppLogger.info(
                        "requestVerifySmsCode",
                        "failed: ${e.errorCode}: ${e.errorMessage}, ${e.httpCode}: ${e.httpMessage}"
                    )
                    // Null is the only signal observers get; the error codes and messages are only
                    // logged above.
                    smsCodeResult.value = null
                }
            }
        AccountApi.requestSmsCode(phoneNumber, random, ticket, callback)
    }

    /**
     * 通知登录回调出去
     */
    fun setLoginResult(value: Pair<Boolean, String?>) {
        // Lets other code push a result into the same stream the SMS flow writes, so observers of
        // getLoginLiveData see both.
        loginResult.value = value
    }

    fun getLoginLiveData(): LiveData<Pair<Boolean, String?>> {
        return loginResult
    }

    /**
     * 根据获取的Token来处理登录
     */
    private fun loginWithToken(token: AccountToken, bundle: Bundle?) {
        val callback: RequestCallback<AccountProfile> =
            object : RequestCallback<AccountProfile> {
                override fun onSuccess(result: AccountProfile) {
                    // The login is published first, so observers of success see the new account.
                    UserCenterManager.notifyLogin(result, token, bundle)
                    loginResult.value = Pair(true, null)
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    val message = AccountStorage.getErrorMessage(e, type)
                    loginResult.value = Pair<Boolean, String?>(false, message)
                }
            }
        // The token sent with requestProfile is the one later handed to notifyLogin with the
        // profile and the caller's bundle.
        AccountApi.requestProfile(token, callback)
    }
}
