/*
 * Gson-mapped VIP state of the user with derived checks: status 2 or 3 counts as VIP, and only 3
 * counts as lifetime.
 */
package com.zalnevan.recording.module.vip.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：用户Vip信息
 */
class UserVipResult : Serializable {


    @SerializedName("coin_num")
    private var goldCount: Int = 0

    @SerializedName("invited_count")
    private var invitedCount: Int = 0

    @SerializedName("free_trial_count")
    private var userFreeTrialCount: Int = 0

    @SerializedName("vip_expire_time")
    private var userVipExpireTime: Long = 0

    @SerializedName("vip_status")
    private var userVipStatus: Int = 0

    fun getVipExpireTimeMillis(): Long {
        // Stored value is treated as seconds and scaled to milliseconds, so 90 becomes 90000.
        return userVipExpireTime * 1000
    }

    fun isVip(): Boolean {
        return 2 == userVipStatus || 3 == userVipStatus
    }

    fun isLifetimeVip(): Boolean {
        return 3 == userVipStatus
    }

    fun getUserVipStatus(): Int {
        return userVipStatus
    }
}
