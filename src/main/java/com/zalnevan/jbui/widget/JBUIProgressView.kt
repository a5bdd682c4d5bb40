package com.zalnevan.jbui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress bar with round ends: a grey track and a filled part for the progress.
 */
open class JBUIProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E8EAF0") }
    private val mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3D7BFF") }
    private val mRect = RectF()
    private var mProgress = 0f

    /**
     * Progress is a fraction: 0.42f fills 42% of the width. Values outside 0..1 are clamped.
     */
    fun updateProgress(progress: Float) {
        mProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 2f
        mRect.set(left, top, right, bottom)
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint)
        if (mProgress > 0f) {
            mRect.right = left + (right - left) * mProgress
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint)
        }
    }
}
