/*
 * Gson model of a coin balance and a withdrawal preference. From the balance, only the
 * withdrawable cash string and the total are readable; every preference field stays private.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GoldCoinInfo : Serializable {

    @SerializedName("coin")
    var coinInfo: CoinInfo? = null
        private set

    @SerializedName("prefer")
    var withdraw: WithdrawInfo? = null
        private set

    class CoinInfo : Serializable {
        @SerializedName("type1_num")
        private var withdrawableNum: Long = 0

        @SerializedName("type2_num")
        private var deductibleNum: Long = 0

        @SerializedName("type1_cash")
        var withdrawableCash: String? = ""
            private set

        @SerializedName("type2_cash")
        private var deductibleCash: String? = ""

        @SerializedName("total")
        var total: Long = 0
            private set
    }

    class WithdrawInfo : Serializable {
        @SerializedName("prefer_type")
        private var withdrawType = 0

        @SerializedName("id")
        private var id: String?

        @SerializedName("user_id")
        private var userId: String?

        @SerializedName("alipay_account")
        private var alipayAccount: String?

        @SerializedName("wechat_account")
        private var wechatAccount: String?

        @SerializedName("created_at")
        private var createdTime: String?

        init {
            // These fields have no initializers, so they get empty strings here. Gson builds the
            // object through this no-argument constructor, then overwrites whichever keys the JSON
            // carries; absent keys stay empty.
            id = ""
            userId = ""
            alipayAccount = ""
            wechatAccount = ""
            createdTime = ""
        }
    }
}
