/*
 * Holds account state. On login it stores the profile, token and account id, and it removes them
 * on logout or on a 401 response. Each event is passed on to the registered listeners. Login,
 * logout and clearing go to UserLoginListener instances. Profile events go to LoginStateListener
 * instances after the profile is saved to AccountProfileCache. Display values and stop or resume
 * calls go to an optional AuthListener delegate, falling back to false or null when none is set.
 */
package app.usercenter2

import account.token.AccountTokenStore
import lifecycle.ActivityStack
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppEntry
import app.profile.AccountProfileCache
import app.usercenter.UserCenterFacade
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import resource.BitmapLoader
import account.AccountStorage
import support.DelayedScheduler
import java.util.concurrent.TimeUnit

object UserCenterManager {

    val loginListeners = mutableListOf<UserLoginListener>()
    val profileListeners = mutableListOf<LoginStateListener>()

    /**
     * While this is null, isDelegateEnabled is false, and nickname, avatarUrl and iconDrawable are
     * null.
     */
    var delegate: AuthListener? = null
    val isDelegateEnabled: Boolean get() { return delegate?.isEnabled() ?: false }
    val nickname: String? get() { return delegate?.nickname() }
    val avatarUrl: String? get() { return delegate?.avatarUrl() }
    val iconDrawable: Drawable? get() {
        val resId = delegate?.getAppIconRes()
        // A missing or non-positive resource id means there is no icon, so BitmapLoader is never
        // asked for id 0.
        if (resId != null && resId > 0) {
            return BitmapLoader.getDrawable(resId)
        }
        return null
    }

    fun addLoginListener(listener: UserLoginListener?) {
        // Listeners keep their insertion order, and a duplicate (by equals) is ignored.
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners += listener
        }
    }

    fun removeLoginListener(listener: UserLoginListener?) {
        if (listener != null) {
            loginListeners -= listener
        }
    }

    fun addProfileListener(listener: LoginStateListener?) {
        if (listener != null && !profileListeners.contains(listener)) {
            profileListeners += listener
        }
    }

    fun removeProfileListener(listener: LoginStateListener?) {
        if (listener != null) {
            profileListeners -= listener
        }
    }

    fun notifyLogin(
        accountProfile: AccountProfile,
        token: AccountToken,
        options: Bundle? = null
    ) {
        // The profile, token and account id are all stored before any listener runs, so listeners
        // can read them back.
        AccountProfileCache.instance.saveProfile(accountProfile.userId, accountProfile)
        AccountTokenStore.saveToken(accountProfile.userId, token)
        AccountStorage.saveAccountId(accountProfile.userId)
        if (loginListeners.isNotEmpty()) {
            for (listener in loginListeners) {
                listener.onUserLogin(accountProfile, token, options)
            }
        }
    }

    fun handleHttpException(e: BaseHttpException, type: HttpExceptionType) {
        when(type) {
            HttpExceptionType.EX_STD_HTTP_TYPE -> {
                when (e.statusCode) {
                    // Only a standard HTTP exception with status 401 clears the account. Other
                    // statuses and exception types are ignored.
                    401 -> {
                        clearAccount()
                        if (e.errorCode == 10009) {
                            // For errorCode 10009, the offline dialog is also scheduled one second
                            // later. showOfflineDialogIfActive ignores the argument it receives.
                            DelayedScheduler.schedule(1, TimeUnit.SECONDS) { showOfflineDialogIfActive(it) }
                        }
                    }
                }
            }
            else -> { }
        }
    }

    /** 强制用户退出登录（登录态失效），回调方法：[UserLoginListener.onAccountCleared] */
    fun clearAccount() {
        // The id is read before AccountStorage.clear runs, because the token and profile are
        // removed under that id.
        val userId = AccountStorage.getAccountId()
        AccountTokenStore.removeToken(userId)
        AccountProfileCache.instance.removeProfile(userId)
        AccountStorage.clear()

        if (loginListeners.isNotEmpty()) {
            for (listener in loginListeners) {
                listener.onAccountCleared()
            }
        }
    }

    /** 用户主动退出登录 */
    fun logout() {
        // Same cleanup as clearAccount. Only the listener callback differs, so listeners can tell
        // a user logout from a forced one.
        val userId = AccountStorage.getAccountId()
        AccountTokenStore.removeToken(userId)
        AccountProfileCache.instance.removeProfile(userId)
        AccountStorage.clear()

        if (loginListeners.isNotEmpty()) {
            for (listener in loginListeners) {
                listener.onLogout()
            }
        }
    }

    /**
     * All four notifyProfile methods save the profile under its own userId, which is null when the
     * profile is null. They differ only in which LoginStateListener callback runs.
     */
    fun notifyProfileChanged(profile: AccountProfile?) {
        AccountProfileCache.instance.saveProfile(profile?.userId, profile)
        if (profileListeners.isNotEmpty()) {
            for (listener in profileListeners) {
                listener.onProfileChanged(profile)
            }
        }
    }

    fun notifyProfileRefreshed(profile: AccountProfile?) {
        AccountProfileCache.instance.saveProfile(profile?.userId, profile)
        if (profileListeners.isNotEmpty()) {
            for (listener in profileListeners) {
                listener.onProfileRefreshed(profile)
            }
        }
    }

    fun notifyProfileSynced(profile: AccountProfile?) {
        AccountProfileCache.instance.saveProfile(profile?.userId, profile)
        if (profileListeners.isNotEmpty()) {
            for (listener in profileListeners) {
                listener.onProfileSynced(profile)
            }
        }
    }

    fun notifyProfileUpdated(profile: AccountProfile?) {
        AccountProfileCache.instance.saveProfile(profile?.userId, profile)
        if (profileListeners.isNotEmpty()) {
            for (listener in profileListeners) {
                listener.onProfileUpdated(profile)
            }
        }
    }

    fun openLoginPage(view: View?) {
        // The view is ignored, and login starts from the application context.
        UserCenterFacade.startDefaultLogin(AppEntry.getAppContext())
    }

    fun showOfflineDialogIfActive(result: Boolean?) {
        // Only a FragmentActivity at the top of the stack gets the dialog, since showing it needs
        // a supportFragmentManager. Otherwise nothing happens.
        val activity = ActivityStack.getTopActivity()
        if (activity != null && activity is FragmentActivity) {
            showOfflineDialog(activity)
        }
    }

    fun showOfflineDialog(activity: FragmentActivity) {
        // A finishing activity is skipped, so the dialog never appears on a closing screen.
        if (activity.isFinishing) {
            return
        }

        JBUserCommonDialog().apply {
            // Touching outside does not dismiss the dialog, and its positive button opens the
            // login page.
            setCancelOutside(false)
            setTitleString(BitmapLoader.getString(R.string.jbuser_offline_dialog_title_string))
            setContentString(BitmapLoader.getString(R.string.jbuser_offline_dialog_content_string))
            setPositiveString(BitmapLoader.getString(R.string.jbuser_offline_dialog_confirm_string))
            setPositiveClickListener { view: View? ->
                openLoginPage(view)
            }
        }.show(activity.supportFragmentManager, "offline_dialog")
    }

    fun stopDelegate() {
        // Both calls do nothing when no delegate is set.
        delegate?.stop()
    }
    fun resumeDelegate() {
        delegate?.resume()
    }

}
