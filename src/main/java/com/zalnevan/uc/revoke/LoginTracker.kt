package com.zalnevan.uc.revoke

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.api.AccountApi
import app.usercenter2.UserCenterManager
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import request.RequestCallback

/** Account revoke: the SMS code request and the revoke itself. */
class LoginTracker : ViewModel() {

    /** The sms code id of the last request, or null when it failed. */
    val smsCodeResult = MutableLiveData<String?>()
    val revokeResult = MutableLiveData<Boolean>()

    fun requestRevoke(phone: String, random: String, ticket: String) {
        AccountApi.requestSmsCode(phone, random, ticket, object : RequestCallback<JBUserSmsCodeResult> {
            override fun onSuccess(result: JBUserSmsCodeResult) {
                smsCodeResult.value = result.smsCodeId
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                smsCodeResult.value = null
            }
        })
    }

    /** A revoked account is cleared locally as well. */
    fun revokeWithSms(userId: String?, smsCodeId: String?, smsCode: String) {
        if (userId.isNullOrEmpty()) {
            revokeResult.value = false
            return
        }
        AccountApi.revoke(smsCodeId, smsCode, object : RequestCallback<JBUserCommonResult> {
            override fun onSuccess(result: JBUserCommonResult) {
                if (result.isSuccess) UserCenterManager.clearAccount()
                revokeResult.value = result.isSuccess
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                revokeResult.value = false
            }
        })
    }
}
