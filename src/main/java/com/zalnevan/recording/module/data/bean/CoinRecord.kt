/*
 * Gson model of one page of coin records, giving the total page count and, per entry, its type
 * name, coin amount and creation time.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CoinRecord : Serializable {
    @SerializedName("total_page")
    var totalPage = 0
        private set

    @SerializedName("list")
    var golds: List<Gold>? = null
        private set

    class Gold : Serializable {
        @SerializedName("id")
        private var id = 0

        @SerializedName("type")
        private var type = 0

        @SerializedName("type_name")
        var typeName: String? = ""
            private set

        @SerializedName("created_timestamp")
        private var time = 0

        @SerializedName("coin_num")
        var coinNum: Long = 0
            private set

        /**
         * Treats created_timestamp as seconds; 1000L makes this Long math, so 1,700,000,000
         * becomes 1,700,000,000,000 without Int overflow.
         */
        fun getTimeMillis() = time * 1000L
    }
}
