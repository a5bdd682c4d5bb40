/*
 * Gson model of an OCR response: a log id, a result count and a list of recognized text lines,
 * each exposing its words. Only the list is readable from outside; the log id and count appear
 * only in toString.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * OCR识别结果
 *
 */
class BaiduOcrResult : Serializable {
    @SerializedName("log_id")
    private var logId = ""

    @SerializedName("words_result_num")
    private var wordsResultNum = 0

    @SerializedName("words_result")
    var wordsResult: List<WordsResult>? = null
        private set

    class WordsResult : Serializable {

        @SerializedName(value = "words")
        var words: String? = null
            private set

        override fun toString(): String {
            return "WordsResult(words=$words)"
        }

    }

    override fun toString(): String {
        return "BaiduOcrResult(logId=$logId, wordsResultNum=$wordsResultNum, wordsResult=$wordsResult)"
    }

}
