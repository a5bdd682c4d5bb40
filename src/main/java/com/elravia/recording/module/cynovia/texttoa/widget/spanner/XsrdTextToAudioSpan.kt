/*
 * Base span for text-to-speech annotations: it colours the annotated text and holds two cached
 * strings, the display content and the SSML fragment, both produced by the subclass builders.
 */
package com.elravia.recording.module.cynovia.texttoa.widget.spanner

import android.graphics.Color
import android.text.style.ForegroundColorSpan

/**
 * 文字转语音的标注片段，同时生成展示文本与 SSML
 */
abstract class XsrdTextToAudioSpan : ForegroundColorSpan(Color.parseColor("#FF3130")) {

    /**
     * These are lateinit, so reading content, ssmlString or ssmlLength before cacheContent has run
     * throws.
     */
    lateinit var mContent:String
    lateinit var mSsmlString:String

    val ssmlLength: Int
        get() = mSsmlString.length

    val content: String
        get() = mContent

    val ssmlString: String
        get() = mSsmlString

    fun cacheContent(){
        mContent = buildContent()
        mSsmlString = buildSsml()
    }

    abstract fun getSpanType():Int

    abstract fun buildContent():String
    abstract fun buildSsml():String

    companion object {
        const val TYPE_TORRONOR = 1    // 多音字
        const val TYPE_TEXT = 2         // 文本
        const val TYPE_DATE = 3         // 日期
        const val TYPE_NUMBER = 4       // 数字

    }
}
