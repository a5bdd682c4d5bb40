package app.usercenter

import android.content.Context
import android.os.Bundle
import app.usercenter2.AccountListener
import app.usercenter2.AuthListener
import app.usercenter2.LoginCallback
import app.usercenter2.LoginStateListener
import app.usercenter2.UserCenterManager
import app.usercenter2.UserLoginListener
import com.zalnevan.uc.login.JBUserCenterLoginManager
import com.zalnevan.uc.phone.JBUserCenterBindPhoneActivity
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ActivityUtils
import account.AccountDeviceStore
import account.AccountSession
import account.AccountStorage

/**
 * Gives a single entry point over account storage, the session, the device store and
 * `UserCenterManager`. Queries read the stored profile, setters forward to `AccountStorage`, and
 * listener methods forward to `UserCenterManager`. The login-type checks compare `loginType` with
 * fixed strings and return false when no profile is stored. Page launchers do nothing when logged
 * out, while the login starters skip the flow when already logged in and report success to the
 * callback at once. Several members are plain aliases of others.
 */
object UserCenterFacade {

    fun isLoggedIn(): Boolean {
        // Login state comes only from `AccountStorage`, not from whether a profile is present.
        return AccountStorage.isLoggedIn()
    }

    // 判断是否为密码登录账号
    fun isPasswordAccount(): Boolean {
        // With no stored profile the comparison is null == "passwd", which gives false; the three
        // checks below behave the same way.
        return getProfile()?.loginType == "passwd"
    }

    // 判断是否为微信账号
    fun isWechatAccount(): Boolean {
        return getProfile()?.loginType == "wechat"
    }

    // 判断是否为手机号账号
    fun isSmsAccount(): Boolean {
        return getProfile()?.loginType == "sms"
    }

    // 判断是否为本机一键登录账号
    fun isOnekeyAccount(): Boolean {
        return getProfile()?.loginType == "onekey"
    }

    fun isVerified(): Boolean {
        // True only when `userWeChatBound` equals 1; a missing profile or any other value gives
        // false.
        return getProfile()?.userWeChatBound == 1
    }

    fun hasNickname(): Boolean {
        // A missing profile makes `userNick` null, `isNullOrEmpty` then gives true, and the method
        // returns false.
        return !getProfile()?.userNick.isNullOrEmpty()
    }

    fun getProfile(): AccountProfile? {
        return AccountStorage.getProfile()
    }

    fun getToken(): String? {
        // Returns the stored account id; `LogUploadManager` sends this value as `user_id`.
        return AccountStorage.getAccountId()
    }

    /**
     * The user id goes to the session and the token to the device store; when the token is
     * omitted, null is written.
     */
    fun saveAccount(userId: String?, accessToken: String? = null) {
        AccountSession.setUserId(userId)
        AccountDeviceStore.accessToken = accessToken
    }

    /**
     * The default is true, so a call with no argument enables the setting; the two setters below
     * follow the same rule.
     */
    fun setNotifyEnabled(enable: Boolean = true) {
        AccountStorage.setNotifyEnabled(enable)
    }

    fun setSyncEnabled(enable: Boolean = true) {
        AccountStorage.setSyncEnabled(enable)
    }

    fun setPersistEnabled(enable: Boolean = true) {
        AccountStorage.setPersistEnabled(enable)
    }

    fun addLoginListener(loginListener: UserLoginListener?) {
        UserCenterManager.addLoginListener(loginListener)
    }

    fun removeLoginListener(loginListener: UserLoginListener?) {
        UserCenterManager.removeLoginListener(loginListener)
    }

    /**
     * Alias of `addLoginListener`; `removeCallback` likewise forwards to `removeLoginListener`.
     */
    fun addCallback(loginListener: UserLoginListener?) = addLoginListener(loginListener)

    fun removeCallback(loginListener: UserLoginListener?) = removeLoginListener(loginListener)

    fun addProfileListener(profileListener: LoginStateListener?) {
        UserCenterManager.addProfileListener(profileListener)
    }

    fun removeProfileListener(profileListener: LoginStateListener?) {
        UserCenterManager.removeProfileListener(profileListener)
    }

    fun onError(e: BaseHttpException, type: HttpExceptionType) {
        // Lets callers route HTTP failures into the user-center handling in `UserCenterManager`.
        UserCenterManager.handleHttpException(e, type)
    }

    // 启动资料信息页面
    fun startProfileActivity(context: Context?, showLogout: Boolean = false, showRevoke: Boolean = false) {
        // When logged out nothing opens, and the caller gets no signal.
        if (isLoggedIn()) {
            JBUserCenterProfileActivity.start(context, showRevoke, showLogout)
        }
    }

    // 启动绑定手机号页面
    fun startBindPhone(context: Context?) {
        if (isLoggedIn()) {
            ActivityUtils.startActivity(context, JBUserCenterBindPhoneActivity::class.java)
        }
    }

    // 启动注销账号页面
    fun startRevokeActivity(context: Context?) {
        if (isLoggedIn()) {
            ActivityUtils.startActivity(context, JBUserCenterRevokeActivity::class.java)
        }
    }

    /**
     * Alias of `setDelegate`.
     */
    fun registerAuthListener(delegate: AuthListener?) = setDelegate(delegate)

    fun setDelegate(delegate: AuthListener?) {
        // Assigns the single `delegate` property of `UserCenterManager`; passing null assigns
        // null.
        UserCenterManager.delegate = delegate
    }

    // 默认登录方案
    fun startDefaultLogin(
        context: Context?,
        extra: Bundle? = null,
        resultCallback: LoginCallback? = null
    ) {
        // The check happens here, so the login manager is never asked to start a flow for a
        // signed-in user.
        if (!isLoggedIn()) {
            JBUserCenterLoginManager.startLogin(context, extra, resultCallback)
        } else {
            // 当前已经登录，直接返回登录结果
            resultCallback?.onResult(true, "当前已登录")
        }
    }

    // 启动本机一键登录
    fun startAuthLogin(
        context: Context?,
        extra: Bundle? = null,
        resultCallback: LoginCallback? = null
    ) {
        if (!isLoggedIn()) {
            JBUserCenterLoginManager.loginWithOneKey(context, extra, resultCallback)
        } else {
            // 当前已经登录，直接返回登录结果
            resultCallback?.onResult(true, "当前已登录")
        }
    }

    // 启动手机验证码登录
    fun startAccountLogin(
        phoneNumber: String?,
        smsCode: String?,
        extra: Bundle? = null,
        resultCallback: LoginCallback? = null
    ) {
        if (!isLoggedIn()) {
            // The phone number and code pass through unchanged, including nulls.
            JBUserCenterLoginManager.loginBySms(phoneNumber, smsCode, extra, resultCallback)
        } else {
            // 当前已经登录，直接返回登录结果
            resultCallback?.onResult(true, "当前已登录")
        }
    }

    // 处理微信回调
    fun processWechatResp(resp: BaseResp?): Boolean {
        // Returns the session's boolean result unchanged; `handleWechatResponse` is an alias.
        return AccountSession.processWechatResp(resp)
    }

    fun handleWechatResponse(resp: BaseResp?): Boolean = processWechatResp(resp)
    
    fun addProfileObserver(account: AccountListener?) {
        // Profile observers register with `AccountStorage`, unlike profile listeners, which go to
        // `UserCenterManager`.
        AccountStorage.addProfileObserver(account)
    }

}
