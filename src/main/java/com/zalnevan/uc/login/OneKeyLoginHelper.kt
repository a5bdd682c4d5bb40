/*
 * Drives carrier one-key login through AccountDeviceStore and, on success, turns the returned
 * token into an account token and then a profile. startOneKeyLogin returns false when it cannot
 * begin, letting callers fall back. Otherwise it shows a loading toast, installs the page listener
 * and starts the auth page. Results arrive through the token listener, the page listener and two
 * chained network callbacks, and are reported to loginCallback as codes: 0 success, 1 profile
 * failure, 2 cancel, and 3 failure, which the manager answers with the login page.
 */
package com.zalnevan.uc.login

import account.AccountDeviceStore
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.usercenter.api.AccountApi
import auth.AuthPageListener
import auth.AuthUiConfig
import request.RequestCallback
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.widget.LoadingToast
import app.usercenter2.UserCenterManager

internal class OneKeyLoginHelper {

    private var uiConfig: AuthUiConfig? = null
    private var loadingToast: LoadingToast? = null

    private var extraBundle: Bundle? = null
    private var loginCallback: LoginCallback? = null

    /**
     * Mirrors the auth page's protocol checkbox; only the WeChat button on that page is gated by
     * it.
     */
    private var protocolAccepted = false

    fun setLoginCallback(callback: LoginCallback?) {
        loginCallback = callback
    }

    /**
     * extra is stored before any early return, and the profile step later passes it to
     * notifyLogin. A null context or an empty token from AccountDeviceStore.getToken returns false
     * without touching the store.
     */
    fun startOneKeyLogin(context: Context?, extra: Bundle?, uiConfig: AuthUiConfig): Boolean {
        extraBundle = extra

        val secret = AccountDeviceStore.getToken()
        if (context == null || secret.isNullOrEmpty()) {
            return false
        }

        AccountDeviceStore.init(context, secret)
        // The listener is installed before the support check, so it is replaced even when the
        // method then returns false.
        AccountDeviceStore.setListener(object : TokenResultListener {

            override fun onTokenFailed(response: String?) {
                dismissLoading()
                AccountDeviceStore.clearAccount()
                AccountDeviceStore.clearPending()

                // An empty or unparsable response becomes null and falls into the code 3 branch
                // below.
                val tokenRet = try {
                    if (response.isNullOrEmpty()) {
                        null
                    } else {
                        TokenRet.fromJson(response)
                    }
                } catch (_: Throwable) {
                    null
                }
                // Only "700000" is reported as a cancel (code 2); any other failure reports code
                // 3, which sends the user on to the login page.
                if (tokenRet?.code == "700000") {
                    loginCallback?.onLoginResult(2, "用户取消一键登录")
                } else {
                    loginCallback?.onLoginResult(3, "登录失败，请稍后重试")
                }
            }

            override fun onTokenSuccess(response: String?) {
                dismissLoading()

                val tokenRet = try {
                    if (response.isNullOrEmpty()) {
                        null
                    } else {
                        TokenRet.fromJson(response)
                    }
                } catch (_: Throwable) {
                    null
                }
                // "600000" carries the token to exchange; "600002" resets state and reports code
                // 3; any other code, including a null parse, reports nothing from here.
                if (tokenRet?.code == "600000") {
                    exchangeToken(tokenRet.token)
                    AccountDeviceStore.clearPending()
                } else if (tokenRet?.code == "600002") {
                    resetAuthState()
                    loginCallback?.onLoginResult(3, "登录失败，请稍后重试")
                }

            }

        })
        if (!AccountDeviceStore.isSupported()) {
            return false
        } else {
            this@OneKeyLoginHelper.uiConfig = uiConfig
            showLoading(context)
            AccountDeviceStore.setUiConfig(this@OneKeyLoginHelper.uiConfig)
            setupAuthListener()
            AccountDeviceStore.start(context)
            return true
        }
    }

    private fun setupAuthListener() {
        this@OneKeyLoginHelper.uiConfig?.setPageListener(object : AuthPageListener {

            override fun onProtocolChanged(isChecked: Boolean) {
                protocolAccepted = isChecked
            }

            override fun onLoginClick(loginType: String) {
                // Non-WeChat buttons skip the protocol check; WeChat is refused with a toast until
                // the box is ticked.
                if (loginType == "wechat"
                    && !protocolAccepted
                ) {
                    ToastUtils.showToast("请同意服务条款")
                    return
                }

                // Loading and pending store state are torn down before the type goes to the
                // callback; markLoggedIn runs only when the callback reports the type as handled.
                dismissLoading()
                AccountDeviceStore.clearAccount()
                AccountDeviceStore.clearPending()

                val handled = loginCallback?.onLoginType(loginType) ?: false
                if (handled) {
                    AccountDeviceStore.markLoggedIn()
                }
            }

            override fun onCancel() {
                dismissLoading()
                AccountDeviceStore.clearAccount()
                AccountDeviceStore.clearPending()
                AccountDeviceStore.markLoggedIn()
                loginCallback?.onLoginResult(2, "用户取消一键登录")
            }

        })
    }

    private fun exchangeToken(secret: String?) {
        AccountApi.exchangeToken(secret, object : RequestCallback<AccountToken> {

            override fun onSuccess(result: AccountToken) {
                fetchProfile(result)
            }

            override fun onFailure(
                e: BaseHttpException,
                type: HttpExceptionType
            ) {
                // A failed exchange reports code 3, so the manager opens the login page after this
                // toast.
                AccountDeviceStore.clearAccount()
                ToastUtils.showToast("一键登录失败，请使用其它方式登录")
                loginCallback?.onLoginResult(3, "登录失败，请稍后重试")
            }

        })
    }

    private fun fetchProfile(token: AccountToken) {
        AccountApi.fetchProfile(
            token,
            TokenProfileCallback(token)
        )
    }

    private fun showLoading(context: Context?) {
        dismissLoading()
        // Only a FragmentActivity hosts the loading toast; other contexts get none, though any
        // earlier toast has already been dismissed.
        if (context == null || context !is FragmentActivity) {
            return
        }
        loadingToast = ToastUtils.showLoadingToast(context, "请稍后...")
    }

    private fun dismissLoading() {
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null
    }

    /**
     * Performs the same teardown as onCancel but reports no result.
     */
    fun resetAuthState() {
        dismissLoading()
        AccountDeviceStore.clearAccount()
        AccountDeviceStore.clearPending()
        AccountDeviceStore.markLoggedIn()
    }

    /**
     * An inner class, so it can read the helper's extraBundle and loginCallback; it keeps the
     * token so notifyLogin receives both token and profile. Success marks the store as logged in
     * before reporting 0; failure clears the account and reports 1, which the manager treats as a
     * finished failure.
     */
    private inner class TokenProfileCallback(private val token: AccountToken) : RequestCallback<AccountProfile> {

        override fun onSuccess(result: AccountProfile) {
            AccountDeviceStore.markLoggedIn()
            UserCenterManager.notifyLogin(result, token, extraBundle)
            loginCallback?.onLoginResult(0, "登录成功")
        }

        override fun onFailure(
            e: BaseHttpException,
            type: HttpExceptionType
        ) {
            AccountDeviceStore.clearAccount()
            loginCallback?.onLoginResult(1, "登录失败，请稍后重试")
        }

    }

}
