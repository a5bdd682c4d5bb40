/*
 * Finds the Chinese characters in a string that have more than one pinyin reading and turns every
 * occurrence of them into a clickable, colored span. highlightPolyphonic rebuilds the object's
 * shared state on each call in three passes. It collects the multi-reading characters into
 * polyphonicMap, then records every index of each one in extraPositions, then flattens those into
 * KeyExtraPosition entries sorted by KeyExtraPositionComparator and attaches spans in that order.
 * The state lives in a singleton and is cleared at the start of each call, so only the latest
 * string's results are held. isPinyinWithTone separately validates a syllable typed with a numeric
 * tone.
 */
package com.zalnevan.recording.module.text.manager

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.zalnevan.recording.module.text.data.ExtraPosition
import com.zalnevan.recording.module.text.data.FileInsertExtra
import com.zalnevan.recording.module.text.data.KeyExtraPosition

import base.app.recorder.module.text.pinyin.KeyExtraPositionComparator
import base.app.recorder.module.text.pinyin.PinYinManager
import base.app.recorder.module.text.pinyin.PolyphonicClickListener

import base.common.kit.log.Logger
import base.common.kit.utils.ToastUtils

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.regex.Pattern

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object PolyphonicManager {
    private var text: String = ""
    /**
     * Characters whose lookup returned two or more readings, mapped to those readings; replaced by
     * a new map on every highlighting call.
     */
    private var polyphonicMap: HashMap<Char, Array<String>> = HashMap()
    private var extras: HashSet<FileInsertExtra>? = null
    /**
     * Each multi-reading character mapped to every one-character range where it occurs in the last
     * highlighted string.
     */
    private var extraPositions = HashMap<Char, HashSet<ExtraPosition>>()

    fun setText(content: String) {
        text = content
    }

    /**
     * Returns a new empty set when extras is null, so callers never get null back.
     */
    fun getExtras(): HashSet<FileInsertExtra> = extras ?: HashSet()

    fun highlightPolyphonic(s: String?, listener: PolyphonicClickListener?): SpannableStringBuilder {
        // Null or empty input returns before anything is cleared, so the previous call's results
        // are kept.
        if (s.isNullOrEmpty()) return SpannableStringBuilder()

        val spannableStringBuilder = SpannableStringBuilder(s)

        // Cleared before scanning so positions from an earlier string cannot end up in this one's
        // spans.
        polyphonicMap.clear()
        extraPositions.clear()

        val pinyinMap = HashMap<Char, Array<String>>()

        // 匹配基本汉字范围的正则表达式
        val cjkPattern = Pattern.compile("[\u4e00-\u9fa5]")

        // 如果字符串中存在CJK字符，执行拼音转换
        if (cjkPattern.matcher(s).find()) {
            // 对字符串进行trim操作，去除首尾可能存在的空格
            val trimmedStr = s.trim()

            // Only the distinct characters matter in this pass; span offsets are taken later from
            // the untrimmed s, so trimming does not shift them.
            for (i in trimmedStr.indices) {
                if (!pinyinMap.containsKey(trimmedStr[i])) {
                    var array: Array<String>? = null
                    try {
                        // Characters outside the basic ideograph range skip the lookup and leave
                        // array null.
                        if (trimmedStr[i].toString().matches(Regex("[\\u4e00-\\u9fa5]+"))) {
                            array = PinyinHelper.toHanyuPinyinStringArray(trimmedStr[i], PinYinManager.outputFormat)
                            if (array.isNotEmpty()) {
                                for (k in array.indices) {
                                    Logger.d("PinYinManager", "${trimmedStr[i]}: ${array[k]}")
                                }
                            }
                        }
                    } catch (e: BadHanyuPinyinOutputFormatCombination) {
                        e.printStackTrace()
                        Logger.d("PinYinManager", "字符不能转成汉语拼音")
                    }
                    // A null array counts as size 0, so non-Chinese characters and characters with
                    // a single reading are dropped; an array of two readings is stored.
                    if ((array?.size ?: 0) > 1) {
                        pinyinMap[trimmedStr[i]] = array ?: arrayOf()
                    }
                }
            }
        }

        polyphonicMap = pinyinMap

        // With no multi-reading character the user gets a toast and the text comes back with no
        // spans.
        if (polyphonicMap.isEmpty()) {
            ToastUtils.show("当前未检测到多音字")
            return spannableStringBuilder
        }

        for (char in polyphonicMap.keys) {
            val elementCharArray = char

            val temp = HashSet<ExtraPosition>()

            // Walks s with indexOf, restarting one past each hit, so every occurrence is recorded;
            // for s = "AxA" and 'A' this gives [0,1) and [2,3), then indexOf returns -1 and the
            // loop ends.
            var fromIndex = 0
            while (true) {
                val start: Int = s.indexOf(elementCharArray, fromIndex)
                if (start == -1) {
                    break
                } else {
                    val edn = start + 1
                    Logger.d("PolyphonicManager", "start:${start},,,edn:${edn},,,char: $elementCharArray")
                }

                val extraPosition = ExtraPosition().apply {
                    this.start = start
                    this.end = start + 1
                    this.charElement = elementCharArray.toString()
                }

                temp.add(extraPosition)
                fromIndex = start + 1 // 更新起始搜索位置
            }

            Logger.d(
                "PolyphonicManager",
                "findExtraPosition() called with: text = $s, char = $elementCharArray   temp=$temp"
            )

            this.extraPositions[elementCharArray] = temp
        }

        val greenColor = Color.parseColor("#5591F5")
        val keyExtraPositionList = ArrayList<KeyExtraPosition>()

        if (extraPositions.isNotEmpty()) {
            for (elementCharArray in extraPositions.keys) {

                // This local set shadows the field of the same name for the rest of the loop body.
                val extraPositions = extraPositions[elementCharArray]

                if (extraPositions.isNullOrEmpty()) continue

                for (extraPosition in extraPositions) {
                    val keyExtraPosition =
                        KeyExtraPosition().apply {
                            this.extraPosition = extraPosition
                            this.key = elementCharArray
                        }

                    keyExtraPositionList.add(keyExtraPosition)
                }
            }

            if (keyExtraPositionList.isNotEmpty()) {
                // Spans are attached and logged in the comparator's order rather than the hash
                // order of the map keys.
                Collections.sort(keyExtraPositionList, KeyExtraPositionComparator())
            }
        }

        for (keyExtraPosition in keyExtraPositionList) {
            Logger.d("PolyphonicManager", "keyExtraPosition: $keyExtraPosition")
            // Each span captures its own keyExtraPosition, so a click reports the exact occurrence
            // tapped; with a null listener the span is still added but a click does nothing.
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onPolyphonicClick(keyExtraPosition)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the paint's link color but turns off the underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }

            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and
            // text inserted at its end does not.
            spannableStringBuilder.setSpan(
                clickableSpan, keyExtraPosition.extraPosition!!
                    .start, keyExtraPosition.extraPosition!!.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // A second span over the same one-character range paints the fixed color, also without
            // underline.
            val colorSpan: UnderlineSpan = object : UnderlineSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.color = greenColor
                    tp.isUnderlineText = false
                }
            }

            spannableStringBuilder.setSpan(
                colorSpan, keyExtraPosition.extraPosition!!
                    .start, keyExtraPosition.extraPosition!!.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannableStringBuilder
    }

    /**
     * Accepts 1 to 6 lowercase letters followed by a tone digit 1 to 5, e.g. "zhong1" or "a5";
     * "zhong" or "zhong6" fail.
     */
    fun isPinyinWithTone(pinyinWithTone: String): Boolean {
        // Strings shorter than two characters cannot hold a letter and a tone digit, so they are
        // rejected before the pattern is compiled.
        if (pinyinWithTone.length < 2) return false
        val pattern = Pattern.compile("^([a-z]{1,6}[1-5])$")
        val matcher = pattern.matcher(pinyinWithTone)
        return matcher.matches()
    }
}
