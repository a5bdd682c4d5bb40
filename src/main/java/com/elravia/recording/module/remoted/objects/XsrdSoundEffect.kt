/*
 * Describes a sound-effect item read from JSON that can be picked through ItemSelector, with url
 * as both id and name. Equality and hashing use only url.
 */
package com.elravia.recording.module.remoted.objects

import app.player2.ItemSelector
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description : 音效实体类
 */
class XsrdSoundEffect : Serializable, ItemSelector.Selectable {
    // 显示的文字
    @SerializedName("label")
    var label: String? = null
    // 网络地址或者本地地址
    @SerializedName("url")
    var url: String? = null
    @SerializedName("size")
    var size: Int = 0
    
    override fun getId(): String? =
        url
    
    override fun getName(): String? =
        url
    
    /**
     * Label and size are ignored, so XsrdSoundEffectCategory.addEffectToFront treats any effect
     * with the same url as a duplicate. Two effects with null url are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdSoundEffect) {
            return false
        }
        return url == other.url
    }
    
    override fun hashCode(): Int {
        return if (url != null) url.hashCode() else 0
    }
}
