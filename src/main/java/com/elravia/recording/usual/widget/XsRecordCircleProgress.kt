package com.elravia.recording.usual.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring progress. Until updateProgress is called it spins a quarter arc as a busy sign; after
 * that the arc covers the given fraction of the ring, starting at the top.
 */
class XsRecordCircleProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mStrokeWidth = 3f * resources.displayMetrics.density
    private val mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        color = Color.parseColor("#E8EAF0")
    }
    private val mArcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mStrokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#3D7BFF")
    }
    private val mRect = RectF()

    /** Negative while no progress was given. */
    private var mProgress = -1f
    private var mSpinAngle = 0f

    /**
     * Progress is a fraction: 0.25f draws a quarter ring. Values outside 0..1 are clamped.
     */
    fun updateProgress(progress: Float) {
        mProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = mStrokeWidth / 2f
        mRect.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawOval(mRect, mTrackPaint)
        if (mProgress < 0f) {
            canvas.drawArc(mRect, mSpinAngle - 90f, 90f, false, mArcPaint)
            // Spins only while shown; the next frame is asked for from here.
            if (isShown) {
                mSpinAngle = (mSpinAngle + 8f) % 360f
                postInvalidateOnAnimation()
            }
        } else {
            canvas.drawArc(mRect, -90f, 360f * mProgress, false, mArcPaint)
        }
    }
}
