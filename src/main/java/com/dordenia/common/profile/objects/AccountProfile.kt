/*
 * Holds an account's profile as the backend sends it, with Gson binding each property to a
 * snake_case key through @SerializedName. Keys missing from the JSON leave strings null and
 * integer flags at their initial values, 0 for password_set and wechat_bound. loginType and
 * userGender are a plain string and int whose meanings come from the companion constants. Being
 * Serializable, the whole object can be handed between components in one piece.
 */
package com.dordenia.common.profile.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountProfile : Serializable {

    /**
     * 所有字段定义完全按照后端返回来定义 ,如果后端这里更改了字段名是需要更改对应的字段名的
     *
     */
    @SerializedName("id")
    var userId: String? = null

    @SerializedName("phone")
    var userPhone: String? = null

    @SerializedName("password_set")
    var passwordSetStatus: Int = 0

    @SerializedName("nickname")
    var userNick: String? = null

    @SerializedName("alias")
    var userAlias: String? = null

    @SerializedName("avatar")
    var userAvatar: String? = null

    @SerializedName("fallback_nickname")
    var userFallbackNick: String? = null

    @SerializedName("fallback_avatar")
    var userFallbackAvatar: String? = null

    /**
     * Stays GENDER_UNKNOWN when the JSON omits gender; compare against the GENDER_ codes below.
     */
    @SerializedName("gender")
    var userGender: Int = GENDER_UNKNOWN

    @SerializedName("wechat_bound")
    var userWeChatBound: Int = 0

    @SerializedName("wechat_nickname")
    var userWeChatNick: String? = null

    @SerializedName("login_type")
    var loginType: String? = null

    /**
     * False for both null and empty ids.
     */
    fun hasUserId() = !userId.isNullOrEmpty()

    override fun toString(): String {
        // Pieces are appended with no separator, so the result is one long line framed by userId
        // at both ends.
        return StringBuffer().apply {
            //将各个基本信息打印出来
            append("----------$userId-------------------->")
            append("-- nickName          =${userNick}")
            append("-- alias             =${userAlias}")
            append("-- phone             =${userPhone}")
            append("-- gender            =${userGender}")
            append("-- wechat_bound      =${userWeChatBound}")
            append("-- wechat_nickname   =${userWeChatNick}")
            append("-- avatar            =${userAvatar}")
            append("-- fallback_avatar   =${userFallbackAvatar}")
            append("-- fallback_nickname =${userFallbackNick}")
            append("-- password_set      =${passwordSetStatus}")
            append("-- login_type        =${loginType}")
            append("<---------$userId---------------------")
        }.toString()
    }


    /**
     * 业务相关常量
     *
     */
    companion object {

        /**
         * Possible loginType strings, one per login method.
         */
        const val TYPE_PASSWD = "passwd"    // 手机号密码登录
        const val TYPE_WECHAT = "wechat"    // 微信登录
        const val TYPE_SMS = "sms"          // 手机号短信验证登录
        const val TYPE_ONEKEY = "onekey"    // 手机号一键登录

        /**
         * Codes for userGender; 0 doubles as the value when the key is absent.
         */
        const val GENDER_UNKNOWN = 0
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2

    }

}
