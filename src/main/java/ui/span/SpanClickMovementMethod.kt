/*
 * A TextView movement method that treats AnnotatedCharSpan ranges as focusable, clickable targets.
 * On touch, ACTION_DOWN over a span selects that span's range and ACTION_UP dispatches its click,
 * while a touch elsewhere clears the selection. With keys, left/up step to the previous span and
 * right/down to the next through selectAdjacentSpan, which only considers spans on visible lines.
 * DPAD center or Enter activates the selected span. The text selection itself records the current
 * span, and selectionMarker, a zero-width span set when focus arrives backward, makes
 * selectAdjacentSpan treat the empty selection as sitting at the end of the text.
 */
package ui.span

import android.text.Layout
import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * 文本区域点击事件
 *
 */
class SpanClickMovementMethod : ScrollingMovementMethod() {

    companion object {
        const val TIMEOUT_MS = 200

        /**
         * Only its presence and start position are read, never its content. Being a NoCopySpan, it
         * is not carried along when the text is copied.
         */
        @JvmField
        val selectionMarker: Any = NoCopySpan.Concrete()

        /**
         * Direction codes passed to selectAdjacentSpan.
         */
        const val ACTIVATE = 1
        const val PREVIOUS = 2
        const val NEXT = 3
    }

    /**
     * Down behaves like right and only scrolls when no span can be selected.
     */
    override fun down(widget: TextView, buffer: Spannable): Boolean {
        if (selectAdjacentSpan(NEXT, widget, buffer)) {
            return true
        }
        return super.down(widget, buffer)
    }

    override fun handleMovementKey(
        widget: TextView,
        buffer: Spannable,
        keyCode: Int,
        movementMetaState: Int,
        event: KeyEvent
    ): Boolean {
        // Only unmodified DPAD center or Enter is handled here. Every other key goes straight to
        // the scrolling behaviour.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER
            || !KeyEvent.metaStateHasNoModifiers(movementMetaState)
        ) {
            return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event)
        }
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // A repeatCount of 0 keeps a held key from activating the span again.
                if (event.repeatCount == 0 && selectAdjacentSpan(ACTIVATE, widget, buffer)) {
                    return true
                }
            }
            else -> {
                // do nothing
            }
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event)
    }

    /**
     * A newly attached text starts with no selection and no backward-focus marker.
     */
    override fun initialize(view: TextView?, text: Spannable) {
        Selection.removeSelection(text)
        text.removeSpan(selectionMarker)
    }

    override fun canSelectArbitrarily(): Boolean {
        return true
    }

    override fun left(widget: TextView, buffer: Spannable): Boolean {
        if (selectAdjacentSpan(PREVIOUS, widget, buffer)) {
            return true
        }
        return super.left(widget, buffer)
    }

    override fun onTakeFocus(view: TextView?, text: Spannable, dir: Int) {
        Selection.removeSelection(text)
        // Backward focus places the marker at offset 0, so the next span search starts from the
        // end of the text. Forward focus clears it.
        if ((dir and View.FOCUS_BACKWARD) != 0) {
            text.setSpan(selectionMarker, 0, 0, Spannable.SPAN_POINT_POINT)
        } else {
            text.removeSpan(selectionMarker)
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll. For example, x=100 with paddingLeft 20 and scrollX 0 gives 80.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // A zero-length query returns the spans touching the offset, and the first one is
            // used.
            val spans = buffer.getSpans(off, off, AnnotatedCharSpan::class.java)
            if (spans.isNotEmpty()) {
                val span: AnnotatedCharSpan = spans[0]
                if (action == MotionEvent.ACTION_DOWN) {
                    // Selecting on DOWN highlights the span while pressed. The click itself waits
                    // for UP.
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(span),
                        buffer.getSpanEnd(span)
                    )
                } else if (action == MotionEvent.ACTION_UP) {
                    span.dispatchClick()
                }
                // Both events are consumed over a span, so the scrolling logic never sees them.
                return true
            } else {
                // A touch outside any span clears the selection but still reaches the superclass.
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    override fun right(widget: TextView, buffer: Spannable): Boolean {
        if (selectAdjacentSpan(NEXT, widget, buffer)) {
            return true
        }
        return super.right(widget, buffer)
    }

    override fun up(widget: TextView, buffer: Spannable): Boolean {
        if (selectAdjacentSpan(PREVIOUS, widget, buffer)) {
            return true
        }

        return super.up(widget, buffer)
    }

    // Next/Prev: select the nearest span after/before the current selection
    // among the spans in the visible region.
    fun selectAdjacentSpan(dir: Int, view: TextView, spannable: Spannable): Boolean {
        val layout = view.layout
        // The visible window runs from scrollY to scrollY plus height minus vertical padding. For
        // example, height 500, padding 40 and scrollY 100 give 100..560.
        val pad = view.totalPaddingTop + view.totalPaddingBottom
        val top = view.scrollY
        val bottom = top + view.height - pad
        val startLine = layout.getLineForVertical(top)
        val endLine = layout.getLineForVertical(bottom)
        // Candidates are the spans overlapping the character range from the first to the last
        // visible line.
        val topLimit = layout.getLineStart(startLine)
        val bottomLimit = layout.getLineEnd(endLine)
        val candidates = spannable.getSpans(
            topLimit,
            bottomLimit, AnnotatedCharSpan::class.java
        )
        val selectionStart = Selection.getSelectionStart(spannable)
        val selectionEnd = Selection.getSelectionEnd(spannable)
        // The selection is normalised because PREVIOUS stores it reversed.
        var selStart = min(selectionStart, selectionEnd)
        var selEnd = max(selectionStart, selectionEnd)
        if (selStart < 0 && spannable.getSpanStart(selectionMarker) >= 0) {
            // No selection but focus came from behind: place it at the end of the text
            selStart = spannable.length
            selEnd = selStart
        }
        // Disregard a selection that lies outside the visible region
        if (selStart > bottomLimit) {
            selStart = Int.MAX_VALUE
            selEnd = selStart
        }
        if (selEnd < topLimit) {
            selStart = -1
            selEnd = selStart
        }
        when (dir) {
            ACTIVATE -> {
                // An empty selection has nothing to activate.
                if (selStart == selEnd) {
                    return false
                }
                val spans =
                    spannable.getSpans(selStart, selEnd, AnnotatedCharSpan::class.java)
                // A click is dispatched only when exactly one span lies in the selection.
                return if (spans.size != 1) {
                    false
                } else {
                    spans[0].dispatchClick()
                    false
                }
            }
            NEXT -> {
                var bestStart = Int.MAX_VALUE
                var bestEnd = Int.MAX_VALUE
                for (i in candidates.indices) {
                    val spanStart = spannable.getSpanStart(candidates[i])
                    // NEXT keeps the smallest start after selStart, or after any position when the
                    // selection is empty. With spans 0-1, 1-2, 2-3 and 1-2 selected, it picks 2-3.
                    if (spanStart > selStart || selStart == selEnd) {
                        if (spanStart < bestStart) {
                            bestStart = spanStart
                            bestEnd = spannable.getSpanEnd(candidates[i])
                        }
                    }
                }
                // bestEnd stays at MAX_VALUE when nothing qualified.
                if (bestEnd < Int.MAX_VALUE) {
                    Selection.setSelection(spannable, bestStart, bestEnd)
                    return true
                }
            }
            PREVIOUS -> {
                var bestStart = -1
                var bestEnd = -1
                for (i in candidates.indices) {
                    val spanEnd = spannable.getSpanEnd(candidates[i])
                    // PREVIOUS keeps the largest end before selEnd. With 1-2 selected, span 0-1
                    // (end 1) wins.
                    if (spanEnd < selEnd || selStart == selEnd) {
                        if (spanEnd > bestEnd) {
                            bestStart = spannable.getSpanStart(candidates[i])
                            bestEnd = spanEnd
                        }
                    }
                }
                if (bestStart >= 0) {
                    // The anchor sits at the span end and the cursor at its start.
                    Selection.setSelection(spannable, bestEnd, bestStart)
                    return true
                }
            }
            else -> {
                // do nothing
            }
        }
        // Reached when no span qualified or dir is unknown, which lets callers fall back to
        // scrolling.
        return false
    }
}
