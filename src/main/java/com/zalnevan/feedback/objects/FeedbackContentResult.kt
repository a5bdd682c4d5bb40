/*
 * Body of the my-feedback response; items stays null when absent.
 */
package com.zalnevan.feedback.objects

import com.google.gson.annotations.SerializedName

class FeedbackContentResult {
    @SerializedName("items")
    var items: List<FeedbackContentEntity>? = null
}
