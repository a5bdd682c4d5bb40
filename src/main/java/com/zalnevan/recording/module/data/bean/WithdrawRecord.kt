/*
 * Gson model of one page of withdrawal records. Each record exposes its status name, status color,
 * cash amount and coin count, and keeps id, account type and account private.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WithdrawRecord : Serializable {
    @SerializedName("total_page")
    var totalPage = 0
        private set

    @SerializedName("list")
    var records: List<Withdraw>? = null
        private set

    class Withdraw : Serializable {
        @SerializedName("id")
        private var id = 0

        @SerializedName("type")
        private var type // 提现账号类型
                = 0

        @SerializedName("type_account")
        private var typeAccount // 提现账号
                : String? = ""

        @SerializedName("status_name")
        var statusName: String? = ""
            private set

        @SerializedName("status_color")
        var statusColor: String? = ""
            private set

        @SerializedName("created_timestamp")
        private var time = 0

        @SerializedName("cash_amount")
        var cashAmount: String? = ""
            private set

        @SerializedName("coin_num")
        var coinNum: Long = 0
            private set

        /**
         * Treats created_timestamp as seconds; multiplying by 1000L gives Long milliseconds, so
         * large values don't overflow Int.
         */
        fun getTimeMillis() = time * 1000L
    }
}
