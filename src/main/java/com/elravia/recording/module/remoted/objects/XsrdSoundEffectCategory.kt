package com.elravia.recording.module.remoted.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class XsrdSoundEffectCategory : Serializable {
    @SerializedName("id")
    var id: Int = 0
    
    @SerializedName("cat")
    var category: String? = null
    
    @SerializedName("items")
    var data: MutableList<XsrdSoundEffect>? = null
    
    /**
     * Drops the last item only when more than 50 are held, then removes the first equal entry and
     * inserts sf at the front.
     */
    fun addEffectToFront(sf: XsrdSoundEffect) {
        if (data.isNullOrEmpty()) {
            data = mutableListOf()
        } else {
            if ((data?.size ?: 0) > 50) {
                data?.removeLast()
            }
            data?.indexOfFirst { it == sf }?.takeIf { it >= 0 }?.let {
                data?.removeAt(it)
            }
        }
        data?.add(0, sf)
    }
}
