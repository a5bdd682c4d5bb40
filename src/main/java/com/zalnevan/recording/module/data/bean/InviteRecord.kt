/*
 * Gson model of one page of invite records: total pages plus each invitee's nickname, avatar,
 * contributed coins and register time.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class InviteRecord : Serializable {
    @SerializedName("total_page")
    var totalPage = 0
        private set

    @SerializedName("list")
    var inviteRecords: List<Invite>? = null
        private set

    class Invite : Serializable {
        @SerializedName("nickname")
        var nickName: String? = null
            private set

        @SerializedName("avatar")
        var avatar: String? = null
            private set

        @SerializedName("register_time")
        private var registerTime // 注册时间
                = 0

        @SerializedName("sum_coin_num")
        var sumCoinNum  // 贡献金币数
                = 0
            private set

        /**
         * Treats register_time as seconds and returns Long milliseconds, e.g. 100 gives 100000.
         */
        fun getRegisterTimeMillis() = registerTime * 1000L
    }
}
