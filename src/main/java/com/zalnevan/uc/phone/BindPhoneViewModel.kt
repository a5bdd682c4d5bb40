/*
 * Backs a phone-binding screen. requestSmsCode publishes the server's code id, or null on failure,
 * on smsCodeLiveData. bindPhone sends the number, random value and typed code with the stored
 * access token, sets bindSuccessLiveData to true or false and shows a matching toast. The profile
 * LiveData starts from AccountStorage's stored profile and changes only when reloadProfile reads
 * it again, so a successful bind does not refresh it on its own.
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
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import request.RequestCallback
import resource.BitmapLoader

class BindPhoneViewModel : ViewModel() {
    private val smsCodeResult = MutableLiveData<String?>()
    private val bindSuccess = MutableLiveData<Boolean>()
    /**
     * Snapshot taken from storage when the ViewModel is created.
     */
    private val profile: MutableLiveData<AccountProfile?> =
        MutableLiveData<AccountProfile?>(AccountStorage.getProfile())

    val bindSuccessLiveData: LiveData<Boolean>
        get() = bindSuccess

    val profileLiveData: LiveData<AccountProfile?>
        get() = profile

    fun bindPhone(phoneNumber: String?, random: String?, inputSmsCode: String) {
        AccountApi.bindPhone(
            AccountStorage.getAccessToken(),
            phoneNumber,
            random,
            inputSmsCode,
            object : RequestCallback<JBUserCommonResult> {
                override fun onSuccess(result: JBUserCommonResult) {
                    // A reply that arrives can still report a refused bind, so isSuccess decides
                    // which value and toast are used.
                    if (result.isSuccess) {
                        bindSuccess.value = true
                        ToastUtils.showSuccessToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_bind_phone_success_tips
                            )
                        )
                    } else {
                        bindSuccess.value = false
                        ToastUtils.showFailureToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_bind_phone_failure_tips
                            )
                        )
                    }
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    // Prefers the mapped error message and falls back to the generic bind-failure
                    // text when it is null.
                    val message = AccountStorage.getErrorMessage(e, type)
                    if (message != null) {
                        ToastUtils.showFailureToast(message)
                    } else {
                        ToastUtils.showFailureToast(
                            BitmapLoader.getString(
                                R.string.jbuser_login_bind_phone_failure_tips
                            )
                        )
                    }
                    // False is set for both refused replies and failed requests, so observers
                    // cannot tell the two apart from the value alone.
                    bindSuccess.value = false
                }
            })
    }

    val profileValue: AccountProfile?
        get() = profile.value

    fun reloadProfile() {
        // Replaces the cached profile and notifies observers with whatever storage holds now.
        profile.value = AccountStorage.getProfile()
    }

    val smsCodeLiveData: LiveData<String?>
        get() = smsCodeResult

    fun requestSmsCode(phoneNumber: String, random: String, ticket: String) {
        AccountApi.requestSmsCode(
            phoneNumber,
            random,
            ticket,
            object : RequestCallback<JBUserSmsCodeResult> {
                override fun onSuccess(result: JBUserSmsCodeResult) {
                    smsCodeResult.value = result.smsCodeId
                }

                override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                    // The failure is neither logged nor shown here; null is the only signal.
                    smsCodeResult.value = null
                }
            })
    }
}
