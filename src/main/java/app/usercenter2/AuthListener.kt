package app.usercenter2

/**
 * What the app hands the user centre: its agreement pages, icon and mode. The login delegate
 * (third-party login dialog) is off unless the app turns it on.
 */
interface AuthListener {
    fun getPrivacyPolicyUrl(): String
    fun onPrivacyPolicyClick()
    fun getUserAgreementUrl(): String
    fun onUserAgreementClick()
    fun getAppIconRes(): Int
    fun isDebugMode(): Boolean

    fun isEnabled(): Boolean = false
    fun nickname(): String? = null
    fun avatarUrl(): String? = null
    fun stop() {}
    fun resume() {}
}
