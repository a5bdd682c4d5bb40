/*
 * Gson model holding a single text string.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class QaInfo : Serializable {

    /**
     * text
     */
    @SerializedName(value = "text")
    var text: String? = null
        private set
}
