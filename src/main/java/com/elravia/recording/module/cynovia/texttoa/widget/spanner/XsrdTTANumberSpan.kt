/*
 * Annotates a number with a read type: the number is shown followed by a bracketed short label,
 * and speech synthesis gets an SSML say-as element that carries the raw type.
 */
package com.elravia.recording.module.cynovia.texttoa.widget.spanner

/**
 * 数字读法标注
 * @param numberStr 数字文本
 * @param readType 读法类型，如 cardinal、digits、telephone
 */
class XsrdTTANumberSpan(
    val numberStr:String,
    val readType:String
) : XsrdTextToAudioSpan() {

    init {
        cacheContent()
    }

    override fun getSpanType(): Int {
        return TYPE_NUMBER
    }

    override fun buildContent(): String {
        // For example, numberStr "110" with readType "telephone" gives the content "110[=tel]",
        // while the SSML keeps interpret-as="telephone".
        return  "$numberStr[=${convertReadType(readType)}]"
    }

    override fun buildSsml(): String {
        return  "<say-as interpret-as=\"$readType\">$numberStr</say-as>"
    }

    fun convertReadType(readType:String):String{
        return when(readType) {
            "cardinal"  -> "value"          //基数词
            "digits" ->  "number"           //数字表达法
            "telephone"  ->  "tel"          //	电话规则
            else -> {
                readType
            }
        }
    }

}
