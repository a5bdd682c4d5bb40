/*
 * Gson model of an integer trial value, 0 when absent.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TrialQuery : Serializable {
    @SerializedName(value = "trial")
    var trial: Int = 0
        private set
}
