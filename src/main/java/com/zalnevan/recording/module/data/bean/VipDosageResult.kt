/*
 * Gson model of usage quota figures; outside code can read only whether the quota is limited.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * VIP 额度对象
 *
 */
class VipDosageResult : Serializable {
    @SerializedName("duration_seconds")
    private var durationSeconds = 0

    @SerializedName("times")
    private var times = 0

    @SerializedName("words_count")
    private var wordsCount = 0

    @SerializedName("limited")
    private var limited = 0

    /**
     * Only 1 counts as limited; 0, 2 or a missing key (default 0) do not.
     */
    val isLimited: Boolean
        get() = limited == 1

    override fun toString(): String {
        return "VipDosageResult(durationSeconds=$durationSeconds, times=$times, wordsCount=$wordsCount, limited=$limited)"
    }
}
