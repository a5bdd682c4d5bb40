/*
 * A Serializable notice payload mapped by Gson: a top-level "list" of items, each with JSON "time"
 * held in second, "vip_title" and "nickname". All fields are private and have no accessors.
 */
package com.zalnevan.recording.home.main.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NoticeEntity : Serializable {

    @SerializedName("list")
    private var list: MutableList<NoticeItem>? = null

    class NoticeItem : Serializable {

        @SerializedName("time")
        private var second: Int = 0

        @SerializedName("vip_title")
        private var vipTitle: String? = null

        @SerializedName("nickname")
        private var nickName: String? = null
    }
}
