package com.zalnevan.uc.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountStorage
import app.usercenter.api.AccountApi
import app.usercenter2.UserCenterManager
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import request.RequestCallback
import java.io.File

/** The logged-in user's profile, and the nickname and avatar changes made on the profile page. */
class ProfileViewModel : ViewModel() {

    private val profile = MutableLiveData<AccountProfile?>(AccountStorage.getProfile())

    val profileData: LiveData<AccountProfile?> get() = profile

    val currentProfile: AccountProfile? get() = profile.value

    fun updateNickname(name: String?) {
        if (name.isNullOrBlank()) {
            ToastUtils.showToast("昵称不能为空")
            return
        }
        AccountApi.updateNickname(name, object : RequestCallback<JBUserCommonResult> {
            override fun onSuccess(result: JBUserCommonResult) {
                reload { UserCenterManager.notifyProfileChanged(it) }
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                ToastUtils.showToast(AccountStorage.getErrorMessage(e, type) ?: "昵称修改失败")
            }
        })
    }

    fun uploadAvatar(file: File) {
        AccountApi.uploadAvatar(file, object : RequestCallback<JBUserAvatarResult> {
            override fun onSuccess(result: JBUserAvatarResult) {
                reload { UserCenterManager.notifyProfileRefreshed(it) }
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                ToastUtils.showToast(AccountStorage.getErrorMessage(e, type) ?: "头像修改失败")
            }
        })
    }

    /** Loads the profile again from the server, publishes it and stores it through [notify]. */
    private fun reload(notify: (AccountProfile) -> Unit) {
        AccountApi.fetchProfileById(object : RequestCallback<AccountProfile> {
            override fun onSuccess(result: AccountProfile) {
                notify(result)
                profile.value = result
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {}
        })
    }
}
