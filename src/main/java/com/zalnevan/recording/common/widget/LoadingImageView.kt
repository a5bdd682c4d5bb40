/*
 * Draws a spinner of twelve rounded bars around the view's centre, with opacity changing from bar
 * to bar, and turns it in 30-degree steps while the window is visible. A looping ValueAnimator
 * drives onAnimationUpdate, which snaps its value to a multiple of 30 and invalidates the view.
 * The bar shape is built once from the first recorded size and cached in path. The animator starts
 * when the window becomes visible, and it is cancelled with its listeners removed when the window
 * is hidden or the view is detached.
 */
package com.zalnevan.recording.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zalnevan.recording.R

/**
 * Loading 图片
 */
class LoadingImageView : View, ValueAnimator.AnimatorUpdateListener {
    private var width = 0
    private var height = 0
    var paint : Paint? = null
    var path : Path? = null
    var color = Color.parseColor("#FFFFFF")
    var rotationAngle = 0
    var mValueAnimator : ValueAnimator? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        -1
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        try {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingImageView)
            // Falls back to -1, which as an ARGB int is opaque white, matching the field's initial
            // value; if reading the attributes throws, that initial white stays.
            color = ta.getColor(0, -1)
            ta.recycle()
        } catch (e: Exception) {

        }

        paint = Paint()
        paint?.color = color
        paint?.style = Paint.Style.FILL

        path = Path()
        // A null interpolator makes the 30..3600 count linear; over 10 s that is 119 snaps of 30
        // degrees, about one turn per second.
        mValueAnimator = ValueAnimator.ofInt(30, 3600).apply {
            duration = 10000L
            interpolator = null
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    fun stopAnimator() {
        if (mValueAnimator!!.isRunning) {
            mValueAnimator!!.removeAllListeners()
            mValueAnimator!!.removeAllUpdateListeners()
            mValueAnimator!!.cancel()
        }
    }


    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = (animation.animatedValue as Int)
        // Integer division snaps the value to a multiple of 30: a value of 47 gives 30, and 3599
        // gives 3570.
        rotationAngle = value / 30 * 30
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        // Bar thickness follows the width: at width 220, radius 10 draws a capsule from x 140 to
        // 220 on the centre line.
        val radius = Math.max(1f, width / 22f)

        if (path!!.isEmpty) {
            path!!.addCircle(width - radius.toFloat(), height / 2f, radius.toFloat(), Path.Direction.CW)
            path!!.addRect(
                width - radius.toFloat() * 5,
                height / 2f - radius,
                width.toFloat() - radius, height / 2f + radius,
                Path.Direction.CW
            )
            path!!.addCircle(width - radius.toFloat() * 5, height / 2f, radius.toFloat(), Path.Direction.CW)
        }
        canvas.save()
        canvas.rotate(rotationAngle.toFloat(), width / 2f, height / 2f)
        for(i in 0..11) {
            // Alpha climbs from 85 at i = 0 to 255 at i = 10; i = 11 would give 272, so it is
            // capped.
            paint!!.alpha = ((i + 5) * 17).coerceAtMost(255)
            canvas.rotate(30f, width / 2f, height / 2f)
            canvas.drawPath(path!!, paint!!)
        }
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if(width <= 0 || height <= 0) {
            width = w
            height = h
            invalidate()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (!mValueAnimator!!.isRunning) {
                mValueAnimator!!.addUpdateListener(this)
                mValueAnimator!!.start()
            }
        } else {
            stopAnimator()
        }
    }

}
