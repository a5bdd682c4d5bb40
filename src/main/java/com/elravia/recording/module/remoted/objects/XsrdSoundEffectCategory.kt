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
     * Removes the first equal entry, drops last items until fewer than 50 are held, then inserts
     * sf at the front.
     */
    fun addEffectToFront(sf: XsrdSoundEffect) {
        if (data.isNullOrEmpty()) {
            data = mutableListOf()
        } else {
            data?.indexOfFirst { it == sf }?.takeIf { it >= 0 }?.let {
                data?.removeAt(it)
            }
            while ((data?.size ?: 0) >= 50) {
                data?.removeLast()
            }
        }
        data?.add(0, sf)
    }
}
