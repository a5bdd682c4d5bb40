/*
 * Holds the response from Baidu OCR and joins the recognised lines into one text. allText walks
 * results directly and does not read resultNum.
 */
package com.elravia.recording.module.remoted.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description : 百度ocr识别
 */
class XsrdBaiOcrResult : Serializable {
    /**
     * words_result : [{"words":"欣赏熱目"},{"words":"美景"},{"words":"切册简/会泳"},{"words":"照着语成与"},{"words":"鸽巧超画"},{"words":"钢压妞饥忐餸吧"}]
     * words_result_num : 6
     * log_id : 1350708376486
     */
    @SerializedName("log_id")
    var ocrLogId: String? = null
    @SerializedName("words_result_num")
    var resultNum = 0
    @SerializedName("words_result")
    var results: List<XsrdBaiOcrWord>? = null

    /**
     * Each non-empty words value is followed by a newline, so words "a", "", "b" give "a\nb\n".
     * Null or empty results give null, but if every entry is empty the result is "".
     */
    val allText: String?
        get() {
            if (results == null || results!!.isEmpty()) {
                return null
            }
            val sb = StringBuilder()
            for (result in results!!) {
                if (result.words?.isNotEmpty() == true) {
                    sb.append(result.words).append("\n")
                }
            }
            return sb.toString()
        }
}
