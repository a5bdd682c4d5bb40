/*
 * Completes a WeChat login once a stored flag says one is pending. restoreState registers a
 * listener that waits for the auth code. The code is exchanged for an AccountToken, the token for
 * an AccountProfile, and the profile is announced through UserCenterManager.notifyLogin. The
 * result reaches LoginCallback as 0 on success, or as 1 with an error message on failure.
 * restoreState must run before the code arrives, and onDestroy drops the listener.
 */
package com.zalnevan.uc.login

import account.AccountSession
import account.AccountStorage
import android.os.Bundle
import app.usercenter.api.AccountApi
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import request.RequestCallback
import app.usercenter2.UserCenterManager

class WechatLoginPresenter {
    // 微信登录回调接口
    private var callback: LoginCallback? = null

    /**
     * Bundle from restoreState, read when the code arrives and carried through both requests to
     * notifyLogin.
     */
    private var savedState: Bundle? = null

    // 微信登录监听
    private val wechatListener: AccountSession.WechatAuthListener =
        object : AccountSession.WechatAuthListener {
            override fun onCodeReceived(code: String) {
                // The token request starts before the listener is removed, so one code triggers
                // one request and later codes no longer reach this presenter.
                fetchAccessToken(code, savedState)
                unregisterListener()
            }
        }

    // 恢复状态
    fun restoreState(state: Bundle?): Boolean {
        savedState = state
        // 上次未登录恢复
        val isWechatLoginState = AccountSession.getBoolean("jb_state_wechat_login")
        // When the flag is false nothing is registered, so no code is handled and the callback
        // never fires; the caller learns this from the false return value.
        if (isWechatLoginState) {
            AccountSession.addWechatAuthListener(wechatListener)
        }
        return isWechatLoginState
    }

    // 取消监听
    private fun unregisterListener() {
        AccountSession.removeWechatAuthListener(wechatListener)
    }

    // 销毁信号处理
    fun onDestroy() {
        // Only removes the listener; requests already in flight still report to callback unless it
        // is cleared with setCallback(null).
        unregisterListener()
    }

    // 设置登录回调
    fun setCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    // 获取授权access token
    private fun fetchAccessToken(code: String, bundle: Bundle?) {
        val requestCallback: RequestCallback<AccountToken> = object : RequestCallback<AccountToken> {
            override fun onSuccess(result: AccountToken) {
                // 第二步:获取用户信息
                fetchProfile(result, bundle)
            }

            override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
                val message = AccountStorage.getErrorMessage(e, type)
                // Here callback is the presenter's field, because the local is named
                // requestCallback.
                callback?.onLoginResult(1, message)
            }
        }
        AccountApi.requestAccessToken(code, requestCallback)
    }

    // 获取用户信息
    private fun fetchProfile(token: AccountToken, bundle: Bundle?) {
        // WechatProfileCallback reads presenter.callback when the reply arrives, so it reports to
        // whichever callback is set at that moment.
        val callback: RequestCallback<AccountProfile> = WechatProfileCallback(token, bundle, this)
        AccountApi.requestProfile(token, callback)
    }

    private class WechatProfileCallback(
        private val token: AccountToken,
        private val bundle: Bundle?,
        private val presenter: WechatLoginPresenter
    ) : RequestCallback<AccountProfile> {
        override fun onSuccess(result: AccountProfile) {
            // 第三步:回调给页面进行提示等相应的处理
            UserCenterManager.notifyLogin(result, token, bundle)
            // 通知微信登录回调出去
            presenter.callback?.onLoginResult(0)
        }

        override fun onFailure(e: BaseHttpException, type: HttpExceptionType) {
            val message = AccountStorage.getErrorMessage(e, type)
            presenter.callback?.onLoginResult(1, message)
        }
    }
}
