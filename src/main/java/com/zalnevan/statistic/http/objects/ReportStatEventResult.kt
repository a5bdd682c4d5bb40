/*
 * Gson reads status from the response; a missing key leaves the initial 0.
 */
package com.zalnevan.statistic.http.objects

import com.google.gson.annotations.SerializedName

class ReportStatEventResult {
    @SerializedName("status")
    var status: Int = 0
}
