/*
 * A category of speakers parsed from JSON. addSpeaker keeps its data as a most-recent-first list
 * capped at 50 entries.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * TTA的语音合成机器人分类
 *
 */
class XsrdTTASpeakerCategory: Serializable {
    // 标题
    @SerializedName("title")
    var title: String? = null

    @SerializedName("event")
    var event: String? = null

    // 发音人列表
    @SerializedName("data")
    private var data: MutableList<XsrdTTASpeaker>? = null

    /**
     * 得到发音人数据
     */
    fun getData(): MutableList<XsrdTTASpeaker>? {
        return data
    }

    fun setData(data: MutableList<XsrdTTASpeaker>?) {
        this.data = data
    }

    fun isRecentlyUsed(): Boolean {
        return title == "最近使用"
    }

    fun addSpeaker(speaker: XsrdTTASpeaker) {
        if (data.isNullOrEmpty()) {
            data = mutableListOf(speaker)
        } else {
            val maxSize = 50
            // This removes an existing entry with the same type and code, because remove relies on
            // XsrdTTASpeaker.equals.
            data!!.remove(speaker)
            // The duplicate is removed first, then the list is trimmed so the insert keeps it within maxSize.
            while (data!!.size >= maxSize) {
                data!!.removeLast()
            }
            data!!.add(0, speaker)
        }
    }
}
