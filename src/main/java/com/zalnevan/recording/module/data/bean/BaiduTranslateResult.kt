/*
 * Gson model of a translation response. Only combinedText is exposed, joining every entry's source
 * and translated text into two newline-separated strings; the language fields are not read here.
 */
package com.zalnevan.recording.module.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 百度翻译结果
 *
 */
class BaiduTranslateResult : Serializable {
    @SerializedName("from")
    private var from // 翻译源语言
            : String? = ""

    @SerializedName("to")
    private var to  // 翻译目标语言
            : String? = ""

    @SerializedName("trans_result")
    private var transResult: List<TransResult>? = null

    class TransResult : Serializable {
        @SerializedName("dst")
        var dst // 翻译结果
                : String? = ""
            private set

        @SerializedName("src")
        var src // 原始文本
                : String? = ""
            private set
    }

    /**
     * pair<原始文本, 翻译结果>
     */
    val combinedText: Pair<String?, String?>
        get() {
            // A null or empty list yields (null, null). For entries (a, x) and (b, y) the result
            // is ("a\nb", "x\ny"). A newline goes into both strings only when a translation is
            // already collected and this entry has one, so entries (a, x) and (b, empty) give
            // ("ab", "x").
            val result = transResult
                ?: return Pair(null, null)
            if (!result.isNullOrEmpty()) {
                val originalStr = StringBuilder()
                val translateStr = StringBuilder()
                transResult?.forEach { item: TransResult ->
                    if (translateStr.isNotEmpty() && !item.dst.isNullOrEmpty()) {
                        originalStr.append("\n")
                        translateStr.append("\n")
                    }
                    if (!item.src.isNullOrEmpty()) {
                        originalStr.append(item.src)
                    }
                    if (!item.dst.isNullOrEmpty()) {
                        translateStr.append(item.dst)
                    }
                }
                return Pair(originalStr.toString(), translateStr.toString())
            }
            return Pair(null, null)
        }
}
