/*
 * Gson reads status; isSuccess holds only for 1, so a missing key (0) reads as failure.
 */
package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

class JBUserCommonResult {
    @SerializedName("status")
    var status: Int = 0

    val isSuccess: Boolean get() = status == 1
}
