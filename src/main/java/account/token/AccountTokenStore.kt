/*
 * Caches account tokens in a map guarded by this object's lock, backed by KeyValueStore under the
 * same per-account key. Reads check memory first and load from disk on a miss. Saving writes both
 * layers, and removal clears the map entry and writes null to disk.
 */
package account.token

import com.dordenia.common.http.token.objects.AccountToken
import storage.KeyValueStore

/**
 * Token缓存帮助类
 */
object AccountTokenStore {

    const val accountIdKey: String = "accountId"

    private val tokenCache = HashMap<String, AccountToken>()

    private fun cacheKey(accountId: String) = "common_access_token_$accountId"

    fun buildAuthHeader(accountToken: AccountToken): String {
        // Uses tokenType, or Bearer when it is null, then one space and the access token; with
        // tokenType null and accessToken abc the result is Bearer abc.
        return "${accountToken.tokenType ?: "Bearer"} ${accountToken.accessToken}"
    }

    fun saveToken(accountId: String?, accountToken: AccountToken?): Boolean {
        val realAccountId = accountId.takeIf { !it.isNullOrEmpty() }
        // Only tokens whose refresh token is still valid are stored. A false return means nothing
        // was written to either layer.
        val realAccountToken = accountToken.takeIf { it != null && it.isRefreshTokenValid }
        return if (realAccountId == null || realAccountToken == null) {
            false
        } else {
            val cacheKey = cacheKey(realAccountId)
            putToken(cacheKey, realAccountToken)
            KeyValueStore.putObject(cacheKey, realAccountToken)
            true
        }
    }

    fun removeToken(accountId: String?) {
        if (!accountId.isNullOrEmpty()) {
            val cacheKey = cacheKey(accountId)
            synchronized(this) { tokenCache.remove(cacheKey) }
            KeyValueStore.putObject(cacheKey, null)
        }
    }

    fun getToken(accountId: String?): AccountToken? {
        return if (accountId.isNullOrEmpty()) {
            null
        } else {
            val cacheKey = cacheKey(accountId)
            val memoryAccessToken = synchronized(this) { tokenCache[cacheKey] }
            if (memoryAccessToken != null) {
                memoryAccessToken
            } else {
                // A disk hit is copied into the map, so later lookups for this account skip
                // KeyValueStore.
                val diskAccessToken = KeyValueStore.getObject<AccountToken>(cacheKey)
                return if (diskAccessToken != null) {
                    putToken(cacheKey, diskAccessToken)
                    diskAccessToken
                } else {
                    null
                }
            }
        }
    }

    @Synchronized
    private fun putToken(cacheKey: String, accountToken: AccountToken) {
        tokenCache[cacheKey] = accountToken
    }

}
