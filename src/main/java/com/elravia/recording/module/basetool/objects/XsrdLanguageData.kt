/*
 * Gson-mapped language entry with display names, an icon value, a code, a key and an optional
 * speaker, plus two flags derived from code and speaker.
 */
package com.elravia.recording.module.basetool.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class XsrdLanguageData : Serializable {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("chinese")
    var chinese: String? = null


    @SerializedName("icon")
    var icon = 0

    @SerializedName("code")
    var code: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("speaker")
    var speaker: String? = null

    /**
     * True only for the exact code "auto"; a null code yields false.
     */
    val isAuto: Boolean
        get() = code == "auto"

    /**
     * False for both a null and an empty speaker string.
     */
    val hasSpeaker: Boolean
        get() = !speaker.isNullOrEmpty()
}
