/*
 * Builds the agreement page URLs on top of ApiConfig's base URL and opens each one in the in-app
 * web view under a page title.
 */
package agreement

import app.bootstrap.AppEntry
import app.http2.ApiConfig
import com.elravia.recording.module.webview.XsrdWebViewActivity

/** The user agreement and privacy policy pages, served from the program's server. */
object AgreementHelper {

    /**
     * getBaseUrl always ends with a slash, so the relative path is appended directly, giving base
     * + "agreement/user.html".
     */
    fun getUserAgreementUrl(): String = ApiConfig.getBaseUrl() + "agreement/user.html"

    fun getPrivacyPolicyUrl(): String = ApiConfig.getBaseUrl() + "agreement/privacy.html"

    fun openUserAgreement() {
        XsrdWebViewActivity.start(AppEntry.getAppContext(), getUserAgreementUrl(), "用户协议")
    }

    fun openPrivacyPolicy() {
        XsrdWebViewActivity.start(AppEntry.getAppContext(), getPrivacyPolicyUrl(), "隐私政策")
    }

    fun openThirdPartyList() {
        XsrdWebViewActivity.start(AppEntry.getAppContext(), ApiConfig.getBaseUrl() + "agreement/third_party.html", "第三方信息共享清单")
    }
}
