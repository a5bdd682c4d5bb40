package com.zalnevan.feedback.objects

import com.google.gson.annotations.SerializedName

/** One feedback message with its pictures and the reply to it, if any. */
class FeedbackContentEntity {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("created_at")
    var createdTime: String? = null

    @SerializedName("images")
    var images: List<String>? = null

    @SerializedName("reply_name")
    var replyName: String? = null

    @SerializedName("reply_content")
    var replyContent: String? = null

    @SerializedName("reply_at")
    var replyTime: String? = null
}
