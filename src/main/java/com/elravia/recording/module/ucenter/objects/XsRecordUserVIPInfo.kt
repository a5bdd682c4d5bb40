/*
 * Holds a user's VIP data as Gson fills it from JSON keys, and derives VIP state from it. Only the
 * monthly, quarterly and yearly codes count as VIP. An active VIP also needs its expiry, given in
 * seconds and scaled to millis, to be no earlier than the current clock.
 */
package com.elravia.recording.module.ucenter.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户 VIP 信息
 */
class XsRecordUserVIPInfo : Serializable {

    companion object {
        const val STATUS_NOT_VIP = 1
        const val STATUS_MONTHLY = 2
        const val STATUS_QUARTERLY = 3
        const val STATUS_YEARLY = 4
    }

    @SerializedName("free_trial_count")
    var freeTrialCount = 0

    @SerializedName("invited_count")
    var invitedNum: Int = 0

    @SerializedName("coin_num")
    var coinNum: Int = 0

    /**
     * The default 0 matches no status code, so an unset status reads as not VIP.
     */
    @SerializedName("vip_status")
    var vipStatus: Int = 0              // 当前VIP状态

    @SerializedName("vip_expire_time")
    var vipExpireTime: Long = 0         // VIP到期时间，单位：秒

    // 获取 VIP 结束时间。 返回 millis
    val vipExpireTimeMillis get() = vipExpireTime * 1000

    // 是否是真正的有效 VIP
    val isActiveVip get() = isVip && !isExpired

    // 是否为 VIP
    val isVip get() = vipStatus == STATUS_MONTHLY || vipStatus == STATUS_QUARTERLY ||
            vipStatus == STATUS_YEARLY

    // 是否为季度 VIP
    val isQuarterlyVip get() = vipStatus == STATUS_QUARTERLY

    // 是否已经过期
    val isExpired get() = vipExpireTimeMillis - System.currentTimeMillis() < 0
}
