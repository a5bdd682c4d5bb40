/*
 * Gson fills deviceId from the response key device_id; null when that key is absent.
 */
package com.zalnevan.statistic.http.objects

import com.google.gson.annotations.SerializedName

class RegisterDeviceResult {
    @SerializedName("device_id")
    var deviceId: String? = null
}
