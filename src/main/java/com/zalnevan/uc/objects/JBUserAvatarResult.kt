/*
 * Gson reads the avatar string from the response; null when absent.
 */
package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

class JBUserAvatarResult {
    @SerializedName("avatar")
    var avatar: String? = null
}
