/*
 * Backs a change-phone screen that works like the binding one. requestSmsCode publishes a code id,
 * or null on failure. changePhone submits the new number with the typed code and reports the
 * outcome on changeSuccessLiveData and with a toast. The change request goes through
 * AccountApi.bindPhone with the stored access token, and the change-phone toast texts are what set
 * it apart.
 */
package com.zalnevan.uc.phone

import account.AccountStorage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.api.AccountApi
import com.zalnevan.uc.R
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.utils.ToastUtils
import request.RequestCallback
import resource.BitmapLoader

class ChangePhoneViewModel : ViewModel() {
    /**
     * Server code id after a successful request; set to null when the request fails.
     */
    private val smsCodeResult = MutableLiveData<String?>()
    /**
     * True only when the reply's isSuccess is true; false on a refused reply or a failed request.
     */
    private val changeSuccess = MutableLiveData<Boolean>()

    val changeSuccessLiveData: LiveData<Boolean>
        get() = changeSuccess

    val smsCodeLiveData: LiveData<String?>
        get() = smsCodeResult

    fun requestSmsCode(phoneNumber: String, random: String, ticket: String) {
        AccountApi.requestSmsCode(
            phoneNumber,
            random,
            ticket,
            object : RequestCallback<JBUserSmsCodeResult> {
                override fun onSuccess(result: JBUserSmsCodeResult) {
                    smsCodeResult.setValue(result.smsCodeId)
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    // Failure details are dropped; observers see only null.
                    smsCodeResult.setValue(null)
                }
            })
    }

    fun changePhone(phoneNumber: String?, random: String?, inputSmsCode: String) {
        // phoneNumber and random are nullable and passed through unchanged; the access token is
        // read from storage at call time, not when the ViewModel is created.
        AccountApi.bindPhone(
            AccountStorage.getAccessToken(),
            phoneNumber,
            random,
            inputSmsCode,
            object : RequestCallback<JBUserCommonResult> {
                override fun onSuccess(result: JBUserCommonResult) {
                    // A delivered reply can still refuse the change, so isSuccess decides the
                    // outcome.
                    if (result.isSuccess) {
                        changeSuccess.setValue(true)
                        ToastUtils.showSuccessToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_mod_phone_success_tips
                            )
                        )
                    } else {
                        changeSuccess.setValue(false)
                        ToastUtils.showFailureToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_mod_phone_failure_tips
                            )
                        )
                    }
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    // Uses the mapped message when there is one, else the generic change-failure
                    // text.
                    val message = AccountStorage.getErrorMessage(e, type)
                    if (message != null) {
                        ToastUtils.showFailureToast(message)
                    } else {
                        ToastUtils.showFailureToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_mod_phone_failure_tips
                            )
                        )
                    }
                    // Set after the toast call, and to the same false as a refused reply, so
                    // observers cannot tell the two cases apart.
                    changeSuccess.setValue(false)
                }
            })
    }
}
