/*
 * Serializable tab description. Gson maps its type and name to the JSON keys type and name, and it
 * also holds icon resource ids for the normal and selected states. The no-argument constructor
 * leaves tabType null and both icons zero; the other constructor sets all four values.
 */
package com.zalnevan.recording.home.tab.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabEntity : Serializable {
    private var normalImageUrl: String? = null
    private var selectImageUrl: String? = null

    @field:SerializedName("type")
    val tabType: String?

    @field:SerializedName("name")
    var tabName: String? = null

    var normalIcon: Int = 0
    var selectIcon: Int = 0

    constructor() {
        tabType = null
    }

    constructor(type: String, tabName: String, normalIcon: Int, selectIcon: Int) {
        tabType = type
        this.tabName = tabName
        this.normalIcon = normalIcon
        this.selectIcon = selectIcon
    }
}
