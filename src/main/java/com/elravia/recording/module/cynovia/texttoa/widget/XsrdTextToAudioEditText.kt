/*
 * Editor that mixes plain text with XsrdTextToAudioSpan marks. Each span's content string is
 * written into the Editable, and the span covers exactly that content with
 * SPAN_EXCLUSIVE_EXCLUSIVE, so typing at its edges does not extend it. Cursor-based inserts refuse
 * positions inside a span or selections overlapping one, and show a toast instead. Bulk passes
 * such as insertIntervals and applyTorronorSpans work directly on the Editable. The finished text
 * and its spans are handed to TextToAudioHelper.buildSsml.
 */
package com.elravia.recording.module.cynovia.texttoa.widget

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import app.syrevik.SpanAwareInputConnection
import app.ssml.TextToAudioHelper
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsTTATorronorSpan
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsTTASoundEffectSpan
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsrdTTAIntervalSpan
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsrdTTANumberSpan
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsrdTextToAudioSpan
import com.elravia.recording.module.remoted.objects.XsrdSoundEffect
import java.util.regex.Pattern

class XsrdTextToAudioEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Only appendText checks this limit; typing and span inserts do not.
     */
    @JvmField
    val maxLength: Int = 50000

    /**
     * Strings that insertIntervals searches for; a pause is placed right after each match.
     */
    @JvmField
    val punctuation: ArrayList<String> = arrayListOf(
        "\u3002", "\uff0c", ",", "\uff1b", "\uff01", "\uff1a", "\uff1f", "\u002C", "\u003B",
        "\u0021", "\uFF5E", "\u007E", "\u003A", "\u003F"
    )

    //----------------------------------------------------------------------------------------------
    @JvmField
    val numberPattern: Pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$")
    /**
     * The selection must be exactly an optionally signed integer or decimal: "-12.5" passes, while
     * "1." or an empty selection does not.
     */
    fun hasNumberSelection(): Boolean {
        val start = selectionStart
        val end = selectionEnd

        val str: String? = text?.subSequence(start, end)?.toString()
        return !(str.isNullOrEmpty() || !numberPattern.matcher(str).matches())
    }

    //----------------------------------------------------------------------------------------------

    fun hasSpanInRange(start: Int, end: Int): Boolean {
        // This is a strict overlap test. A span [2,5) against the range [5,8) gives spanEnd 5 > 5,
        // which is false, so spans that only touch the range do not count.
        val editable: Editable = this.text ?: return false
        val span: Array<out XsrdTextToAudioSpan?> = editable.getSpans(
            start, end, XsrdTextToAudioSpan::class.java
        )
        if (span.isNotEmpty()) {
            for (obj: XsrdTextToAudioSpan? in span) {
                val spanStart = editable.getSpanStart(obj)
                val spanEnd = editable.getSpanEnd(obj)
                if (spanEnd > start && spanStart < end) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断当前位置是否在 Span 内部（不包括边界）
     */
    fun isInsideSpan(position: Int): Boolean {
        val editable: Editable = this.text ?: return false
        val span: Array<out XsrdTextToAudioSpan?> = editable.getSpans(
            position, position, XsrdTextToAudioSpan::class.java
        )
        if (span.isNotEmpty()) {
            for (obj: XsrdTextToAudioSpan? in span) {
                val spanStart = editable.getSpanStart(obj)
                val spanEnd = editable.getSpanEnd(obj)
                if (spanStart + 1 <= position && position < spanEnd) {
                    return true
                }
            }
        }
        return false
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val inputConnection: InputConnection? = super.onCreateInputConnection(outAttrs)
        // The base connection is wrapped in every case, so all keyboard input passes through
        // SpanAwareInputConnection.
        return SpanAwareInputConnection(this, inputConnection, false)
    }
    //----------------------------------------------------------------------------------------------

    fun insertSoundEffect(xsrdSoundEffect: XsrdSoundEffect) {
        // The span is inserted at selectionStart; any selected text stays in place and is not
        // replaced.
        val position = selectionStart
        val span = XsTTASoundEffectSpan(xsrdSoundEffect)
        insertSpan(position, span)
    }

    fun insertNumberSpan(readType: String) {
        val editable = text ?: return
        val start = selectionStart
        val end = selectionEnd

        val str: String? = text?.subSequence(start, end)?.toString()
        if (str.isNullOrEmpty() || !numberPattern.matcher(str).matches()) {
            ToastUtils.showToast("需要先选中数字~")
            return
        }

        val span: Array<XsrdTextToAudioSpan> = editable.getSpans(
            start, end, XsrdTextToAudioSpan::class.java
        )
        if (span.isNotEmpty()) {
            val list = arrayListOf<Any>()
            for (obj: XsrdTextToAudioSpan in span) {
                val spanStart = editable.getSpanStart(obj)
                val spanEnd = editable.getSpanEnd(obj)
                // Any real overlap with the selection rejects the insert. A span [0,3) with the
                // selection [3,5) passes every condition, so adjacent spans are allowed.
                if (spanStart >= start && spanEnd <= end
                    || (spanStart <= start && spanEnd > start)
                    || (spanStart < end && spanEnd >= end)
                    || (spanStart <=start && spanEnd >=end)) {
                    ToastUtils.showToast("此处暂无法添加效果哦~")
                    return
                }
            }
        }

        val numberSpan = XsrdTTANumberSpan(str, readType)
        // The content length can differ from the number's length, so the span end is computed from
        // the content rather than from the old selection end.
        editable.replace(start, end, numberSpan.content)
        editable.setSpan(numberSpan, start, start + numberSpan.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun insertInterval(duration: Int) {
        val position = selectionStart
        val span = XsrdTTAIntervalSpan(duration)
        insertSpan(position, span)
    }

    fun insertSpan(position: Int, span: XsrdTextToAudioSpan) {
        val editable = text ?: return

        if (isInsideSpan(position)) {
            ToastUtils.showToast("此处暂无法添加效果哦~")
            return
        }

        editable.insert(position, span.content)
        editable.setSpan(
            span,
            position,
            position + span.content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun appendText(line: String?): Boolean {
        // The separating newline is not counted. With 49990 characters, a 10-character line gives
        // 50000 >= maxLength and is rejected.
        if (line.isNullOrEmpty() || length() + line.length >= maxLength) {
            return false
        }
        if (length() != 0) {
            append("\n")
        }
        append(line)
        // This moves the cursor to the end so that later cursor-based inserts follow the appended
        // text.
        setSelection(length())
        return true
    }

    fun removeSpan(span: XsrdTextToAudioSpan) {
        val editable = text ?: return
        // 获取 span 范围
        val start = editable.getSpanStart(span)
        val end = editable.getSpanEnd(span)
        // The span's text is deleted through its own recorded range, so callers pass a span that
        // is already attached to this Editable.
        editable.replace(start, end, "")
    }

    fun insertIntervals(puncInterval: Int, lineInterval: Int) {
        val editable = text ?: return
        if (puncInterval > 0) {
            // The search resumes after the inserted content, so that content is never rescanned; a
            // match inside it would otherwise loop forever. These inserts do not check for
            // existing spans.
            var puncIndex: Int = editable.indexOfAny(punctuation, 0, false)
            while (puncIndex >= 0) {
                val position = puncIndex + 1
                val span = XsrdTTAIntervalSpan(puncInterval)
                editable.insert(position, span.content)
                editable.setSpan(
                    span,
                    position, position + span.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                puncIndex = editable.indexOfAny(punctuation, position + span.content.length, false)
            }
        }

        if (lineInterval > 0) {
            // The newline pass runs after the punctuation pass and searches again from 0, so its
            // indices reflect the pauses already inserted.
            var lineIndex: Int = editable.indexOf("\n", 0, false)
            while (lineIndex >= 0) {
                val position = lineIndex + 1
                val span = XsrdTTAIntervalSpan(lineInterval)
                editable.insert(position, span.content)
                editable.setSpan(
                    span,
                    position, position + span.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                lineIndex = editable.indexOf("\n", position + span.content.length, false)
            }
        }
    }

    fun applyTorronorSpans(arrayList: List<XsTTATorronorSpan>) {
        // Because later ranges are applied first and replaceWithSpan skips overlaps, the span with
        // the higher startIndex wins when two ranges overlap. sortedWith is stable, so spans with
        // equal starts keep their input order.
        val sortedList = arrayList.sortedWith(TorronorSpanComparator())
        // 反向遍历以避免索引位移问题
        for (index in sortedList.indices.reversed()) {
            val span = sortedList[index]
            if (span.isValidRange()) {
                replaceWithSpan(span.startIndex, span.endIndex, span)
            }
        }
    }

    private class TorronorSpanComparator : Comparator<XsTTATorronorSpan> {
        override fun compare(span1: XsTTATorronorSpan, span2: XsTTATorronorSpan): Int {
            // 按照起始索引升序排序
            return compareValues(span1.startIndex, span2.startIndex)
        }
    }

    /**
     * Unlike insertSpan, this returns silently when the range overlaps a span, with no toast.
     */
    fun replaceWithSpan(start: Int, end: Int, span: XsrdTextToAudioSpan) {
        val editable = text ?: return
        if (hasSpanInRange(start, end)) {
            return
        }
        editable.replace(start, end, span.content)
        editable.setSpan(span, start, start + span.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    /**
     * The live Editable is passed with its spans, so the result reflects both the text and every
     * attached XsrdTextToAudioSpan.
     */
    fun getConvertSSMLList(): List<String>? {
        return TextToAudioHelper.buildSsml(text)
    }
}
