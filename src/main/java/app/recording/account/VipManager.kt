/*
 * Keeps the signed-in profile and the VIP status in LiveData and keeps the VIP status cached on
 * disk under a key taken from the login token, or from the device id when there is no token.
 * fetchAccountInfo sends a request that is throttled and limited to one at a time. VipInfoCallback
 * posts the result and writes it to the cache. The login, profile and device-id callbacks each
 * lead back to that fetch. initAccountSdk must run first so that the login and profile events
 * reach the stores.
 */
package app.recording.account

import agreement.AgreementHelper
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsHelper
import app.usercenter.UserCenterFacade
import app.usercenter2.AccountListener
import app.usercenter2.AuthListener
import app.usercenter2.LoginStateListener
import app.usercenter2.UserLoginListener
import remote.ResultCallback
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.elravia.recording.R
import com.elravia.recording.module.ucenter.objects.XsRecordUserVIPInfo
import com.elravia.recording.module.ucenter.objects.XsrdDeviceIDInfo
import device.DeviceIdManager
import storage.KeyValueStore
import usercenter.UserCenterService
import kotlin.math.abs

object VipManager {
    const val loginSuccessEvent = "login_success"
    const val extraShowRpu = "extra_show_rpu"

    private val profileStore = MutableLiveData<AccountProfile>()
    /**
     * Starts from the cached info with no tag. The second element carries the callbackKey of the
     * fetch that produced the value, so observers can tell a post-login refresh
     * (loginSuccessEvent) from the others. On logout the whole value becomes null, not a pair.
     */
    private val vipInfoStore =
        MutableLiveData(loadVipInfo() to null as String?)
    /**
     * Set before a request goes out and cleared only in VipInfoCallback. While it is true,
     * fetchAccountInfo drops every call, forced ones included.
     */
    private var isRefreshing = false
    private var lastRefreshTime = 0L

    val profileLiveData: LiveData<AccountProfile> get() = profileStore
    val vipInfoLiveData: LiveData<Pair<XsRecordUserVIPInfo?, String?>> get() = vipInfoStore

    val currentVipInfo: XsRecordUserVIPInfo? get() = vipInfoStore.value?.first

    /**
     * These two read different flags, isQuarterlyVip and isActiveVip. Both are false when nothing
     * is cached or after logout, because postValue(null) makes first null.
     */
    val isVip: Boolean get() = vipInfoStore.value?.first?.isQuarterlyVip == true
    fun isVipValid(): Boolean = vipInfoStore.value?.first?.isActiveVip == true

    fun loadVipInfo(): XsRecordUserVIPInfo? {
        val token = UserCenterFacade.getToken()
        // A token "abc" gives the key "abc_vip_information". With no token, the device id is used
        // the same way, and with neither there is no key and the result is null.
        val key = vipInformationKey(if (token.isNullOrEmpty()) DeviceIdManager.getDeviceId() else token)
        return if (!key.isNullOrEmpty()) KeyValueStore.getObject(key) else null
    }

    fun fetchAccountInfo(force: Boolean = false, callbackKey: String? = null) {
        // force only skips the staleness check. An in-flight request still blocks the call.
        if (isRefreshing || (!force && !isRefreshStale())) return

        isRefreshing = true
        // The time is stamped when the request is sent, not when it completes, so the throttle
        // window counts from the send.
        lastRefreshTime = System.currentTimeMillis()

        val token = UserCenterFacade.getToken()
        val id = DeviceIdManager.getDeviceId()
        UserCenterService.fetchUserInfo(
            token,
            id,
            VipInfoCallback(callbackKey, token, id)
        )
    }

    /**
     * Logged in, it waits for the profile through ProfileUpdateCallback, which then forces a
     * fetch. Logged out with a device id, it forces a fetch now. Otherwise it first asks for a
     * device id, and DeviceIdRetryCallback forces the fetch once that succeeds.
     */
    fun refreshVipInfo() {
        if (UserCenterFacade.isLoggedIn()) {
            UserCenterFacade.addProfileObserver(ProfileUpdateCallback())
        } else {
            val id = DeviceIdManager.getDeviceId()
            if (!id.isNullOrEmpty()) {
                fetchAccountInfo(force = true)
            } else {
                UserCenterService.fetchDeviceId(DeviceIdRetryCallback())
            }
        }
    }

    /**
     * Does nothing when a device id already exists. Otherwise DeviceIdCallback forces a VIP fetch
     * after the id arrives.
     */
    fun fetchDeviceInfo() {
        val id = DeviceIdManager.getDeviceId()
        if (id.isNullOrEmpty()) {
            UserCenterService.fetchDeviceId(DeviceIdCallback())
        }
    }

    fun initAccountSdk() {
        val appId = "YOUR_WECHAT_APP_ID"
        val appSecret =
            "qDgzRveWdWYFTHDv4gOrLd6623yJZxVs6jS7lIy0Yb78iXbnikNyKcTCgKzyJMsTWEE+xrR4aLI9Q/9S/qtpZVjOKCJQcUdygLpkUkur8Pd4Kk7yc8Jwp7gmdQkwCJGEJcWiD4kSwbIfSV7t9K1PegIUBXKQ7Okrfxo4wMksWvgudoP8QnBblCeEfI85q57fwukv3r4w1WOCYCIdpRZgcxQCB4WRtPNJacDTd/HHyJo1bQjazEtOIJ3dbTCI0suU4YB6LzBr4/nTCqlyqXvBdLkBdWfYoIe1kylTRp4mL9fEUyt/ZGvk9Q=="
        // The account is saved before the listeners are registered, so LoginCallback and
        // ProfileListener are in place before any login event arrives.
        UserCenterFacade.saveAccount(appId, appSecret)
        UserCenterFacade.registerAuthListener(LoginConfig)
        UserCenterFacade.addCallback(LoginCallback)
        UserCenterFacade.addProfileListener(ProfileListener)
    }

    fun unregisterLoginListener() {
        UserCenterFacade.removeCallback(LoginCallback)
    }

    fun vipInformationKey(token: String?): String? =
        if (!token.isNullOrEmpty()) "${token}_vip_information" else null

    /**
     * A null or empty token has no key, so nothing is written.
     */
    fun storeVipInfo(token: String?, info: XsRecordUserVIPInfo?) {
        val key = vipInformationKey(token)
        if (!key.isNullOrEmpty()) KeyValueStore.putObject(key, info)
    }

    /**
     * With lastRefreshTime 10_000 and now 15_000, the gap of 5_000 is not above 6_000, so an
     * unforced fetch is skipped. abs keeps a clock that moved backwards from blocking refreshes.
     */
    fun isRefreshStale(): Boolean =
        abs(System.currentTimeMillis() - lastRefreshTime) > 6_000L

    private object LoginConfig : AuthListener {
        override fun getPrivacyPolicyUrl(): String = AgreementHelper.getPrivacyPolicyUrl()
        override fun onPrivacyPolicyClick() {
            AgreementHelper.openPrivacyPolicy()
        }
        override fun getAppIconRes(): Int = R.mipmap.xs_record_ic_launcher
        override fun getUserAgreementUrl(): String = AgreementHelper.getUserAgreementUrl()
        override fun isDebugMode(): Boolean = false
        override fun onUserAgreementClick() {
            AgreementHelper.openUserAgreement()
        }
    }

    private object LoginCallback : UserLoginListener {
        override fun onLogout() {
            // Logout and account clearing both empty the two stores, but the on-disk cache stays
            // under its key.
            profileStore.postValue(null)
            vipInfoStore.postValue(null)
        }

        override fun onUserLogin(accountProfile: AccountProfile, token: AccountToken, bundle: Bundle?) {
            AnalyticsHelper.reportRegisterOnce(accountProfile.userId)
            profileStore.postValue(accountProfile)
            // The forced fetch tags its result with loginSuccessEvent, so vipInfoLiveData
            // observers can react to the first VIP info after login.
            fetchAccountInfo(force = true, callbackKey = loginSuccessEvent)
        }

        override fun onAccountCleared() {
            profileStore.postValue(null)
            vipInfoStore.postValue(null)
        }
    }

    private object ProfileListener : LoginStateListener {
        override fun onProfileChanged(accountProfile: AccountProfile) {
            profileStore.postValue(accountProfile)
        }

        override fun onProfileUpdated(accountProfile: AccountProfile) {
            profileStore.postValue(accountProfile)
        }

        override fun onProfileRefreshed(accountProfile: AccountProfile) {
            profileStore.postValue(accountProfile)
        }

        override fun onProfileSynced(accountProfile: AccountProfile) {
            profileStore.postValue(accountProfile)
        }
    }

    private class ProfileUpdateCallback : AccountListener {
        override fun onProfileLoaded(accountProfile: AccountProfile) {
            profileStore.postValue(accountProfile)
            fetchAccountInfo(force = true)
        }
    }

    /**
     * This and DeviceIdRetryCallback act the same way and ignore the returned data, relying on
     * DeviceIdManager to hold the new id.
     */
    private class DeviceIdCallback : ResultCallback<XsrdDeviceIDInfo> {
        override fun onSuccess(data: XsrdDeviceIDInfo) {
            fetchAccountInfo(force = true)
        }
    }

    private class DeviceIdRetryCallback : ResultCallback<XsrdDeviceIDInfo> {
        override fun onSuccess(data: XsrdDeviceIDInfo) {
            fetchAccountInfo(force = true)
        }
    }

    private class VipInfoCallback(
        private val callbackKey: String?,
        private val userToken: String?,
        private val deviceId: String?
    ) : ResultCallback<XsRecordUserVIPInfo> {

        override fun onFailure(code: Int, msg: String?) {
            isRefreshing = false
            // Only codes 1000 and 1002 clear the posted info. Any other failure leaves the
            // previous value in place.
            if (code == 1000 || code == 1002) {
                vipInfoStore.postValue(null)
            }
        }

        override fun onSuccess(data: XsRecordUserVIPInfo) {
            isRefreshing = false
            vipInfoStore.postValue(data to callbackKey)
            // The key choice matches loadVipInfo, so the next start reads back what is written
            // here.
            val key = if (!userToken.isNullOrEmpty()) userToken else deviceId
            storeVipInfo(key, data)
        }
    }
}
