/*
 * Keeps two access tokens, Bai and Ali, in PrefsStore.boolPrefs, each paired with an expiry
 * timestamp in milliseconds under its own key. Callers normally go through ensureBaiAuth or
 * ensureAliAuth. A stored, unexpired token that decodes to a non-empty string reports success at
 * once; otherwise a fetch through RemoteApiClient starts. The private callback classes complete
 * that path by writing the new token and its expiry before notifying the caller, so the getters
 * only ever read what a successful fetch stored.
 */
package app.scene

import app.bootstrap.AppEntry
import com.zalnevan.enc.ScannerVerifyManager
import com.elravia.recording.module.remoted.objects.XsrdAccessToken
import prefs.PrefsStore
import remote.RemoteApiClient
import remote.ResultCallback

/**
 * 认证令牌管理器
 * 
 * 统一管理百度和阿里云服务的访问令牌，提供令牌获取、存储、验证和过期管理功能。
 * 令牌失效时重新请求，本地存储的令牌在读取时校验解码。
 */
object AuthTokenManager {
    /**
     * 百度过期时间存储键
     * 阿里过期时间存储键
     * 百度访问令牌存储键
     * 阿里访问令牌存储键
     */
    const val BAI_AUTH_EXPIRED_KEY = "sp_bai_auth_expired_key"
    const val ALI_AUTH_EXPIRED_KEY = "sp_ali_auth_expired_key"
    const val BAI_ACCESS_TOKEN_KEY = "sp_bai_access_token_key"
    const val ALI_ACCESS_TOKEN_KEY = "sp_ali_access_token_key"

    /**
     * 认证结果回调接口
     */
    interface AuthCallback {
        fun onResult(success: Boolean)
    }

    /**
     * 百度令牌请求回调实现
     */
    private class BaiTokenCallback(private val callback: AuthCallback?) : ResultCallback<XsrdAccessToken> {
        /**
         * Writes the token first and then the expiry, so the next getBaiToken call sees both;
         * success is reported only after both writes.
         */
        override fun onSuccess(data: XsrdAccessToken) {
            val sp = PrefsStore.boolPrefs
            sp.putString(BAI_ACCESS_TOKEN_KEY, data.getAccessToken())
            // 提前一分钟视为过期
            sp.putLong(BAI_AUTH_EXPIRED_KEY, System.currentTimeMillis() + data.getExpiresIn() * 1000L - 60 * 1000L)
            callback?.onResult(true)
        }

        /**
         * The code and message are dropped, and any previously stored token and expiry stay
         * untouched, so the caller only learns false.
         */
        override fun onFailure(code: Int, message: String?) {
            callback?.onResult(false)
        }
    }

    /**
     * 阿里令牌请求回调实现
     */
    private class AliTokenCallback(private val callback: AuthCallback?) : ResultCallback<XsrdAccessToken> {
        override fun onSuccess(data: XsrdAccessToken) {
            val sp = PrefsStore.boolPrefs
            sp.putString(ALI_ACCESS_TOKEN_KEY, data.getAccessToken())
            // Same formula as the Bai callback: with getExpiresIn() of 3600 seconds the stored
            // expiry is now + 3,600,000 − 60,000 = now + 3,540,000 ms.
            sp.putLong(ALI_AUTH_EXPIRED_KEY, System.currentTimeMillis() + data.getExpiresIn() * 1000L - 60 * 1000L)
            callback?.onResult(true)
        }

        override fun onFailure(code: Int, message: String?) {
            callback?.onResult(false)
        }
    }

    /**
     * 确保百度认证有效
     * @param callback 认证结果回调
     */
    fun ensureBaiAuth(callback: AuthCallback? = null) {
        // getBaiToken returns null for a missing, empty or expired token, and a null or empty
        // decode result also lands here. Each of these cases triggers a fresh request, and the
        // callback then fires from BaiTokenCallback instead of immediately.
        if (!getBaiToken().isNullOrEmpty()) {
            callback?.onResult(true)
        } else {
            requestBaiToken(callback)
        }
    }

    /**
     * 确保阿里认证有效
     * @param callback 认证结果回调
     */
    fun ensureAliAuth(callback: AuthCallback? = null) {
        if (!getAliToken().isNullOrEmpty()) {
            callback?.onResult(true)
        } else {
            requestAliToken(callback)
        }
    }

    // Requests whichever token is missing or expired; valid ones are kept.
    fun refreshTokens() {
        // Neither call passes a callback, so outcomes are not reported; Ali is checked before Bai.
        ensureAliAuth()
        ensureBaiAuth()
    }

    /**
     * 获取百度访问令牌
     * 
     * 优先从本地存储获取，验证过期时间后返回有效令牌，
     * 如需要会自动解密处理。
     * 
     * @return 有效的百度访问令牌，无效时返回null
     */
    fun getBaiToken(): String? {
        val sp = PrefsStore.boolPrefs
        // An empty stored string is treated like an absent one and yields null.
        sp.getString(BAI_ACCESS_TOKEN_KEY)?.takeIf { it.isNotEmpty() }?.let {
            // Strictly greater, so at the exact stored millisecond the token still counts as
            // valid; callers receive the verifyAndDecode result, not the stored string itself.
            if (System.currentTimeMillis() > sp.getLong(BAI_AUTH_EXPIRED_KEY)) {
                return null
            }
            return ScannerVerifyManager.verifyAndDecode(AppEntry.getAppContext(), it)
        }
        return null
    }

    /**
     * 获取阿里访问令牌
     * 
     * 优先从本地存储获取，验证过期时间后返回有效令牌，
     * 如需要会自动解密处理。
     * 
     * @return 有效的阿里访问令牌，无效时返回null
     */
    fun getAliToken(): String? {
        val sp = PrefsStore.boolPrefs
        sp.getString(ALI_ACCESS_TOKEN_KEY)?.takeIf { it.isNotEmpty() }?.let {
            if (System.currentTimeMillis() > sp.getLong(ALI_AUTH_EXPIRED_KEY)) {
                return null
            }
            return ScannerVerifyManager.verifyAndDecode(AppEntry.getAppContext(), it)
        }
        return null
    }

    /**
     * 请求阿里访问令牌
     * 
     * 通过远程API获取最新的阿里云访问令牌，
     * 自动更新本地存储和过期时间。
     * 
     * @param callback 请求结果回调
     */
    fun requestAliToken(callback: AuthCallback?) {
        RemoteApiClient.fetchAliToken(AliTokenCallback(callback))
    }

    /**
     * 请求百度访问令牌
     * 
     * 通过远程API获取最新的百度访问令牌，
     * 自动更新本地存储和过期时间。
     * 
     * @param callback 请求结果回调
     */
    fun requestBaiToken(callback: AuthCallback?) {
        RemoteApiClient.fetchBaiToken(BaiTokenCallback(callback))
    }

    /**
     * 清除所有令牌
     * 
     * 删除本地存储的百度和阿里访问令牌。
     */
    fun clearTokens() {
        val sp = PrefsStore.boolPrefs
        // Only the token keys are removed; without a token string the getters return null whatever
        // expiry value remains.
        sp.remove(ALI_ACCESS_TOKEN_KEY)
        sp.remove(BAI_ACCESS_TOKEN_KEY)
    }
}
