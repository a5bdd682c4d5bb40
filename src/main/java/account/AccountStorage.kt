package account

import app.profile.AccountProfileCache
import app.usercenter.api.AccountApi
import app.usercenter2.AccountListener
import app.usercenter2.UserCenterManager
import account.token.AccountTokenStore
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.zalnevan.uc.objects.JBUserCommonResult
import prefs.PrefsStore
import request.RequestCallback

/**
 * The logged-in account: its id in the preferences, its token in AccountTokenStore and its profile
 * in AccountProfileCache.
 */
object AccountStorage {

    private const val ACCOUNT_ID_KEY = "jb_uc_account_id"
    private const val FLAG_KEY_PREFIX = "jb_uc_flag_"

    fun saveAccountId(accountId: String?) {
        PrefsStore.putString(ACCOUNT_ID_KEY, accountId)
    }

    fun getAccountId(): String? = PrefsStore.getString(ACCOUNT_ID_KEY, null)?.takeIf { it.isNotEmpty() }

    fun isLoggedIn(): Boolean = !getAccountId().isNullOrEmpty()

    fun getProfile(): AccountProfile? = AccountProfileCache.instance.getProfile(getAccountId())

    fun getAccessToken(): String? = AccountTokenStore.getToken(getAccountId())?.accessToken

    fun clear() {
        PrefsStore.putString(ACCOUNT_ID_KEY, null)
    }

    /** The text to show for a failed request: a network hint, else the server's message. */
    fun getErrorMessage(e: BaseHttpException, type: HttpExceptionType): String? =
        if (type == HttpExceptionType.EX_NETWORK_TYPE) "网络连接失败，请检查网络后重试" else e.errorMessage

    fun errorMessage(e: BaseHttpException, type: HttpExceptionType): String? = getErrorMessage(e, type)

    /**
     * true logs the account out: the server is told (the request still carries the token), then
     * the local account is cleared, whatever the server answered.
     */
    fun setLogoutFlag(logout: Boolean) {
        if (!logout || !isLoggedIn()) return
        AccountApi.logout(object : RequestCallback<JBUserCommonResult> {
            override fun onSuccess(result: JBUserCommonResult) = UserCenterManager.logout()
            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) = UserCenterManager.logout()
        })
    }

    fun setNotifyEnabled(enable: Boolean) = setFlag("notify", enable)

    fun setSyncEnabled(enable: Boolean) = setFlag("sync", enable)

    fun setPersistEnabled(enable: Boolean) = setFlag("persist", enable)

    private fun setFlag(name: String, enable: Boolean) {
        PrefsStore.putString(FLAG_KEY_PREFIX + name, enable.toString())
    }

    /** Loads the profile of the logged-in account from the server and hands it to the listener. */
    fun addProfileObserver(listener: AccountListener?) {
        if (!isLoggedIn()) return
        AccountApi.fetchProfileById(object : RequestCallback<AccountProfile> {
            override fun onSuccess(result: AccountProfile) {
                UserCenterManager.notifyProfileUpdated(result)
                listener?.onProfileLoaded(result)
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                listener?.onHttpError(e, type)
            }
        })
    }
}
