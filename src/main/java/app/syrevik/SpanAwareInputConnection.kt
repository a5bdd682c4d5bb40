/*
 * Wraps an EditText's InputConnection so that a delete key press touching an XsrdTextToAudioSpan
 * first selects that whole span instead of deleting a character. The following delete then removes
 * the selection through the normal path, so the span goes as a whole rather than character by
 * character.
 */
package app.syrevik

import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import com.elravia.recording.module.cynovia.texttoa.widget.spanner.XsrdTextToAudioSpan

/** 感知 SPAN 的 InputConnection */
class SpanAwareInputConnection(
    private val mEditText: EditText,
    wrapped: InputConnection?,
    isMutable: Boolean = false
) : InputConnectionWrapper(wrapped, isMutable) {

    companion object {
        // 删除键的键码，用于决定是否整体删除 SPAN
        const val USER_CUSTOM_SPAN_KEYCODE = KeyEvent.KEYCODE_DEL
    }

    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        // Only key-down events are intercepted; key-up events and other keys pass straight to the
        // wrapped connection.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // 处理删除操作，根据所选部分决定删除行为
            if (event.keyCode == USER_CUSTOM_SPAN_KEYCODE) {
                val spanToDelete = findDeletableSpan()
                val isHandled = selectSpan(spanToDelete)
                if (isHandled) return true
            }
        }
        return super.sendKeyEvent(event)
    }

    // 选择 SPAN
    fun selectSpan(span: XsrdTextToAudioSpan?): Boolean {
        // Returns true once a span is selected, which makes sendKeyEvent consume the delete key.
        if (span == null) return false

        // 选择 Span 的内容
        val spanned = mEditText.text

        val spanStart = spanned.getSpanStart(span)
        val spanEnd = spanned.getSpanEnd(span)

        mEditText.setSelection(spanStart, spanEnd)
        return true
    }

    // 如果命中 SPAN，需要根据具体的业务需求来选择【保留】和【删除】
    // 最复杂的情况在于，起始或是结束位置仅包含了部分 SPAN，我们认为应该删除这个 SPAN，不做部分保留
    fun findDeletableSpan(): XsrdTextToAudioSpan? {
        val start = mEditText.selectionStart
        val end = mEditText.selectionEnd

        val spanned = mEditText.text
        val spans = spanned?.getSpans(start, end, XsrdTextToAudioSpan::class.java)
        if (spans.isNullOrEmpty()) return null

        // 定位：光标没有选中区域，光标前方存在一个 SPAN（候选）
        // 目的：为了实现光标删除时，SPAN 整体上会直接删除
        if (start == end) {
            // With a bare cursor, the first span found whose start lies before the cursor is
            // picked; for example, a span over 3..7 with the cursor at 5.
            for (span in spans) {
                val spanStart = spanned.getSpanStart(span)
                if (spanStart < start) {
                    return span
                }
            }
            return null
        } else {
            // A selection that exactly matches a span is not returned, so the delete falls through
            // and removes it. A span only partly covered, such as 3..7 against a selection of
            // 5..9, is returned and then selected whole.
            for (span in spans) {
                val spanStart = spanned.getSpanStart(span)
                val spanEnd = spanned.getSpanEnd(span)
                val isEffectiveIntersect = spanEnd > start && spanStart < end
                // 只要 SPAN 和选区不属于完美匹配，就视为无效交集
                if (isEffectiveIntersect && (start > spanStart || end < spanEnd)) {
                    return span
                }
            }
        }
        return null
    }


}
