/*
 * Gson model of a withdrawal request's status and estimated time, converted from seconds to Long
 * milliseconds.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WithdrawApply : Serializable {
    @SerializedName("status")
    var status = 0
        private set

    @SerializedName("estimate_time")
    private var estimateTime = 0

    fun getEstimateTimeMillis() = estimateTime * 1000L
}
