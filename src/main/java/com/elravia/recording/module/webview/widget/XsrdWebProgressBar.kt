/*
 * Draws a bar that fills from the left edge to show progress. Setting progress clamps it to 0..100
 * and asks for a redraw. onLayout caches the view size, and onDraw rebuilds the rect from that
 * size before filling it with the project color.
 */
package com.elravia.recording.module.webview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.elravia.recording.R
import resource.BitmapLoader
import kotlin.math.max
import kotlin.math.min

class XsrdWebProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Stored value always stays between 0 and maxProgress, so the fill never runs past the right
     * edge. For example, 130 becomes 100 and -5 becomes 0.
     */
    var progress = 0f
        set(value) {
            field = clampProgress(value)
            invalidate()
        }
    private val maxProgress = 100f
    private val color = BitmapLoader.getColor(R.color.project_color)

    private val paint = Paint()
    private val rect = RectF()

    init {
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        updateRect()
        // 画一个矩形
        canvas.drawRect(rect, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The size is cached here, so before the first layout both are 0 and onDraw fills an empty
        // rect.
        viewWidth = width
        viewHeight = height
        invalidate()
    }

    private fun updateRect() {
        rect.left = 0f
        rect.top = 0f
        // Fill width is the progress share of the width. For example, progress 40 on a 500px view
        // gives 40 * 500 / 100 = 200px.
        rect.right = progress * viewWidth / maxProgress
        rect.bottom = viewHeight.toFloat()
    }

    private fun clampProgress(value: Float): Float {
        return min(max(value, 0f), maxProgress)
    }

}
