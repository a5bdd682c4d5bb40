/*
 * Gson model of an integer status, 0 when absent.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResultStatus : Serializable {
    @SerializedName("status")
    var status = 0
        private set
}
