package com.elravia.recording.module.remoted.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description : 百度翻译
 */
class XsrdBaiTransResult : Serializable {
    /**
     * from : zh
     * to : en
     * trans_result : [{"src":"千人布道，比不上一句言传身教。身传才是真正的传道。","dst":"Preaching a thouwand people is no match for person to person training; training is the real preaching."},{"src":"标签还差了机缘。","dst":"Also need fortune."}]
     */
    @SerializedName("from")
    var from: String? = null
    @SerializedName("to")
    var to: String? = null
    @SerializedName("trans_result")
    var results: List<XsrdBaiTransData>? = null

    /**
     * Null when there are no results. Non-empty dst values are joined by "\n" with no trailing
     * newline, e.g. "a" and "b" give "a\nb".
     */
    val translatedText: String?
        get() {
            if (results == null || results!!.isEmpty()) {
                return null
            }
            val sb = StringBuilder()
            for (data in results!!) {
                // The separator goes only between two non-empty values, so empty entries add no
                // blank lines.
                if (sb.isNotEmpty() && data.dst?.isNotEmpty() == true) {
                    sb.append("\n")
                }
                if (data.dst?.isNotEmpty() == true) {
                    sb.append(data.dst)
                }
            }
            return sb.toString()
        }
}
