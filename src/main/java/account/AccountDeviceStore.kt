package account

import android.content.Context
import auth.AuthUiConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener

/**
 * One-key (carrier) login: holds the auth SDK key and drives the SDK's helper.
 */
object AccountDeviceStore {

    /** The auth SDK key, handed to the SDK as it is. */
    var accessToken: String? = null

    private var helper: PhoneNumberAuthHelper? = null
    private var uiConfig: AuthUiConfig? = null

    fun getToken(): String? = accessToken

    fun init(context: Context, secret: String) {
        helper = PhoneNumberAuthHelper.getInstance(context.applicationContext, null).apply {
            setAuthSDKInfo(secret)
        }
    }

    fun setListener(listener: TokenResultListener?) {
        helper?.setAuthListener(listener)
    }

    /** Whether this device and network can use one-key login. */
    fun isSupported(): Boolean = helper?.checkEnvAvailable() == true

    fun setUiConfig(config: AuthUiConfig?) {
        uiConfig = config
    }

    fun start(context: Context) {
        helper?.getLoginToken(context, 5000)
    }

    /** Closes the auth page. */
    fun clearAccount() {
        helper?.quitLoginPage()
    }

    /** Hides the auth page's loading state. */
    fun clearPending() {
        helper?.hideLoginLoading()
    }

    /** Ends the one-key flow: no further results are delivered. */
    fun markLoggedIn() {
        helper?.setAuthListener(null)
        uiConfig = null
    }
}
