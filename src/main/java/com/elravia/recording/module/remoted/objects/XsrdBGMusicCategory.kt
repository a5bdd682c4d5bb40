/*
 * Holds one background-music category read from JSON and keeps a most-recent-first list of picked
 * music, capped at 50. reportCategoryClick sends an analytics event chosen by id.
 * recordRecentMusic finds duplicates with XsrdBGMusic.equals, which compares url only.
 */
package com.elravia.recording.module.remoted.objects

import app.analytics.AnalyticsHelper
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class XsrdBGMusicCategory : Serializable {
    @SerializedName("id")
    var id: Int = 0
    
    @SerializedName("cat")
    var category: String? = null
    
    @SerializedName("items")
    var data: MutableList<XsrdBGMusic>? = null
    
    val isRecent: Boolean
        get() = category == "最近使用"
    
    fun reportCategoryClick() {
        // Only ids 0 to 6 send an event, and any other id sends nothing.
        when(id) {
            0 -> AnalyticsHelper.trackEventWithSub("bjmusic_recent")
            1 -> AnalyticsHelper.trackEventWithSub("bjmusic_tuijian")
            2 -> AnalyticsHelper.trackEventWithSub("bjmusic_shortvideo")
            3 -> AnalyticsHelper.trackEventWithSub("bjmusic_ad")
            4 -> AnalyticsHelper.trackEventWithSub("bjmusic_piano")
            5 -> AnalyticsHelper.trackEventWithSub("bjmusic_gita")
            6 -> AnalyticsHelper.trackEventWithSub("bjmusic_yinxiao")
        }
    }
    
    fun recordRecentMusic(speaker: XsrdBGMusic) {
        // A null or empty list is replaced by a fresh list, so the first pick leaves one item.
        if (data == null || data!!.isEmpty()) {
            data = ArrayList()
        } else {
            // The duplicate is removed first, then the list is trimmed so the insert keeps it
            // within 50.
            data?.remove(speaker)
            // With 50 items and no duplicate, one is removed from the end to leave 49, and the
            // insert brings it back to 50. If a duplicate was already removed, 49 remain and
            // nothing is trimmed.
            while ((data?.size ?: 0) >= 50) {
                data?.removeLast()
            }
        }
        data?.add(0, speaker)
    }
}
