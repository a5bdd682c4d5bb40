/*
 * Gson-mapped access token and expires_in value, with private setters that leave them read-only to
 * other code.
 */
package com.zalnevan.recording.module.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class  ThirdAccessToken : Serializable {
    @SerializedName(value = "access_token")
    var accessToken: String? = null
        private set

    @SerializedName(value = "expires_in")
    var expiresIn = 0
        private set
}
