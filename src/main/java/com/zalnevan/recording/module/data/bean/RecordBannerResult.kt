/*
 * Gson wrapper for the banner list found under the list key.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecordBannerResult : Serializable {

    /**
     * list
     */
    @SerializedName(value = "list")
    var bannerData: List<RecordBannerEntity>? = null
        private set
}
