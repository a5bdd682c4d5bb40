/*
 * Gson model of a server response envelope. When a field is absent from the JSON, code stays 0 and
 * message and data stay null.
 */
package com.dordenia.common.http.converter

import com.google.gson.annotations.SerializedName

/** The server's envelope: {"code": 0, "msg": "...", "data": ...} */
class GenericResponseEntity<T> {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("msg")
    var message: String? = null

    @SerializedName("data")
    var data: T? = null
}
