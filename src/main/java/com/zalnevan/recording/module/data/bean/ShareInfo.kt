/*
 * Gson model of an invite: referral code and share link.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 邀请信息
 *
 */
class ShareInfo : Serializable {

    @SerializedName("referral_code")
    var referralCode: String? = null
        private set

    @SerializedName("share_url")
    var shareUrl: String? = null
        private set
}
