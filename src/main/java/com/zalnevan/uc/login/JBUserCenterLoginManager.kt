/*
 * Routes a login request through one of several paths and reports a single outcome to the caller's
 * listener. startLogin tries one-key login first, then either a WeChat dialog or the phone-number
 * login page, depending on UserCenterManager.isDelegateEnabled; loginWithOneKey and loginBySms
 * enter narrower paths. The helpers and the dialog report back through loginCallback, which maps
 * result codes onto finishLogin, and finishLogin clears the stored listener and extras. The object
 * holds one listener at a time, so a new start call replaces any listener still waiting.
 */
package com.zalnevan.uc.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppEntry
import auth.AuthUiConfigImpl
import com.dordenia.common.utils.ActivityUtils
import app.usercenter2.LoginCallback as LoginResultListener
import app.usercenter2.UserCenterManager

internal object JBUserCenterLoginManager {

    /**
     * Extras of the current attempt, reused when code 3 or the "sms" type reopens the login page;
     * cleared by finishLogin.
     */
    private var extraBundle: Bundle? = null
    private var resultCallback: LoginResultListener? = null

    private val loginCallback = object : LoginCallback {

        // Code 3 keeps the attempt open and falls back to the login page, leaving resultCallback
        // in place; every other code ends the attempt, and only 0 counts as success, so codes 1
        // and 2 both arrive as failures.
        override fun onLoginResult(code: Int, message: String?) {
            // 一键登录失败
            if (code == 3) {
                startLoginActivity(AppEntry.getAppContext(), extraBundle)
                return
            }
            finishLogin(code == 0, message)
        }

        override fun onLoginType(type: String?): Boolean {
            return loginByType(type)
        }
    }

    private val wechatHelper: WechatLoginPresenter = WechatLoginPresenter().apply {
        setCallback(loginCallback)
    }

    private val oneKeyHelper: OneKeyLoginHelper = OneKeyLoginHelper().apply {
        setLoginCallback(loginCallback)
    }

    private val smsHelper: SmsLoginHelper = SmsLoginHelper().apply {
        setLoginCallback(loginCallback)
    }

    fun startLogin(context: Context?, extra: Bundle?, callback: LoginResultListener?) {
        resultCallback = callback
        extraBundle = extra
        val started = oneKeyHelper.startOneKeyLogin(context, extra, AuthUiConfigImpl())
        if (started) {
            return
        }
        if (UserCenterManager.isDelegateEnabled) {
            if (context is FragmentActivity) {
                val dialog = JBUserCenterWechatDialog()
                dialog.setExtraBundle(extraBundle)
                dialog.setLoginCallback(loginCallback)
                dialog.setCancelOutside(false)
                dialog.show(context.supportFragmentManager, "wechat_login")
            } else {
                // Without a FragmentActivity the dialog cannot be shown, so the attempt ends at
                // once with the default failure text.
                finishLogin(false, null)
            }
        } else {
            startLoginActivity(context, extra)
        }
    }

    // 打开登录页（手机号登录）
    private fun startLoginActivity(context: Context?, extra: Bundle?) {
        val ctx = context ?: AppEntry.getAppContext()
        val intent = Intent(ctx, JBUserCenterLoginActivity::class.java)
        if (extra != null) {
            intent.putExtras(extra)
        }
        ActivityUtils.startActivity(ctx, intent)
    }

    // 一键登录
    fun loginWithOneKey(context: Context?, extra: Bundle?, callback: LoginResultListener?) {
        resultCallback = callback
        extraBundle = extra
        val started = oneKeyHelper.startOneKeyLogin(context, extra, AuthUiConfigImpl())
        if (!started) {
            // Where one-key login cannot start, the login page (phone number) opens instead.
            startLoginActivity(context, extra)
        }
    }

    fun loginBySms(phoneNumber: String?, smsCode: String?, extra: Bundle?, callback: LoginResultListener?) {
        resultCallback = callback
        extraBundle = extra
        val started = smsHelper.tryLogin(phoneNumber, smsCode, extra)
        // tryLogin declines a null or empty number or code without sending a request, and the
        // attempt ends with the default "用户取消" text.
        if (!started) {
            finishLogin(false)
        }
    }

    /**
     * A null message is replaced by a default, so finishLogin(false) yields "用户取消". Clearing
     * afterwards means a later result from the same attempt reaches no listener.
     */
    fun finishLogin(success: Boolean, message: String? = null) {
        val finalMsg = message ?: if (success) {
            "登录成功"
        } else {
            "用户取消"
        }
        resultCallback?.onResult(success, finalMsg)
        resultCallback = null
        extraBundle = null
    }

    /**
     * A true result makes OneKeyLoginHelper mark its store as logged in; "wechat" returns whatever
     * restoreState reports, "sms" always returns true, and any other type returns false.
     */
    private fun loginByType(type: String?): Boolean {
        if (type == "wechat") {
            return wechatHelper.restoreState(extraBundle)
        }
        if (type == "sms") {
            startLoginActivity(AppEntry.getAppContext(), extraBundle)
            return true
        }
        return false
    }

}
