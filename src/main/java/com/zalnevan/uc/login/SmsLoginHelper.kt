/*
 * Logs in with a phone number and SMS code in two requests: the code is exchanged for an account
 * token, then the token fetches the profile, and only then is UserCenterManager notified and code
 * 0 reported. A failure at either step reports code 1 with a message built by
 * AccountStorage.errorMessage.
 */
package com.zalnevan.uc.login

import account.AccountStorage
import android.os.Bundle
import app.usercenter.api.AccountApi
import request.RequestCallback
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import app.usercenter2.UserCenterManager

internal class SmsLoginHelper {

    private var loginCallback: LoginCallback? = null

    fun setLoginCallback(callback: LoginCallback?) {
        loginCallback = callback
    }

    /**
     * Returns false without any request when either value is null or empty; true only means the
     * request was sent, not that login succeeded.
     */
    fun tryLogin(phoneNumber: String?, smsCode: String?, extra: Bundle?): Boolean {
        if (phoneNumber.isNullOrEmpty() || smsCode.isNullOrEmpty()) {
            return false
        }
        loginWithPhone(phoneNumber, smsCode, extra)
        return true
    }

    private fun loginWithPhone(phoneNumber: String?, smsCode: String?, extra: Bundle?) {
        AccountApi.loginWithPhone(phoneNumber, smsCode, object : RequestCallback<AccountToken> {

            override fun onSuccess(result: AccountToken) {
                fetchProfile(result, extra)
            }

            override fun onFailure(
                e: BaseHttpException,
                type: HttpExceptionType
            ) {
                val message = AccountStorage.errorMessage(e, type)
                loginCallback?.onLoginResult(1, message)
            }

        })
    }

    private fun fetchProfile(token: AccountToken, extra: Bundle?) {
        AccountApi.fetchProfile(token, SmsLoginCallback(token, extra))
    }

    /**
     * Carries the token and this attempt's extras into the profile step instead of storing them on
     * the helper, so notifyLogin gets the values of the request that produced the profile.
     */
    private inner class SmsLoginCallback(private val token: AccountToken, private val extra: Bundle?) : RequestCallback<AccountProfile> {

        override fun onSuccess(result: AccountProfile) {
            UserCenterManager.notifyLogin(result, token, extra)
            loginCallback?.onLoginResult(0)
        }

        override fun onFailure(
            e: BaseHttpException,
            type: HttpExceptionType
        ) {
            val message = AccountStorage.errorMessage(e, type)
            loginCallback?.onLoginResult(1, message)
        }

    }

}
