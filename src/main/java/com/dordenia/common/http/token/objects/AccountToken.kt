/*
 * Holds a token response that Gson maps from snake_case JSON keys, and judges locally whether the
 * access and refresh periods have run out. Both checks count the lifetime in seconds from
 * effectiveTime and treat the token as expired 10 seconds early. toString prints only the access
 * token's tail and leaves out superToken.
 */
package com.dordenia.common.http.token.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountToken : Serializable {

    @SerializedName("access_token")
    var accessToken : String? = null

    @SerializedName("token_type")
    var tokenType : String? = null

    @SerializedName("expires_in")
    var expiresIn : Int = 0 // 过期时长 : 秒

    @SerializedName("refresh_expires_in")
    var refreshExpiresIn : Int = 0 // 刷新过期时长 : 秒

    @SerializedName("super_token")
    var superToken : String? = null

    /**
     * Expiry is measured from this instant, which defaults to when the object is constructed.
     */
    var effectiveTime : Long = System.currentTimeMillis()

    /**
     * With expiresIn 3600 and effectiveTime T, this holds until T + 3,590,000 ms; a null or empty
     * token is never valid.
     */
    val isAccessTokenValid : Boolean
        get() = (!accessToken.isNullOrEmpty())
                && (System.currentTimeMillis() <= effectiveTime + (expiresIn - EXPIRY_MARGIN) * 1000L)

    val isRefreshTokenValid : Boolean
        get() = (!accessToken.isNullOrEmpty())
                && (System.currentTimeMillis() <= effectiveTime + (refreshExpiresIn - EXPIRY_MARGIN) * 1000L)

    override fun toString(): String {
        return StringBuffer().apply {
            append("UserToken:[").append("\n")
            append("     accessToken: " + getTokenTail(accessToken)).append("\n")
            append("       tokenType: " + tokenType).append("\n")
            append("       expiresIn: " + expiresIn + " seconds").append("\n")
            append("refreshExpiresIn: " + refreshExpiresIn + " seconds").append("\n")
            append("   effectiveTime: " + effectiveTime + " millis").append("\n")
            append("]")
        }.toString()
    }

    // 只保留末尾 20 个字符, 不打印完整 token
    private fun getTokenTail(token: String?) : String? {
        if (token.isNullOrEmpty()) {
            return null
        }
        val length = 20
        // Tokens of 20 characters or fewer are printed whole.
        if (length > token.length) {
            return token
        }
        return token.substring(token.length - length)
    }

    companion object {
        // 提前 10 秒视为过期
        private const val EXPIRY_MARGIN = 10
    }

}
