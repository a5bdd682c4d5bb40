/*
 * Draws a horizontal range selector over a waveform background image, with a draggable handle
 * bitmap at each end and a vertical progress line. onSizeChanged stores the size and calls
 * layoutRects, which sizes the handles from the view height and the handle image aspect ratio and
 * places them at the outer edges. Touch events pick a handle on down, move it by whole pixels
 * through dragSelection on move, and report the range on up or cancel. Positions are kept as pixel
 * values leftX and rightX and are converted for the WaveCutListener into fractions of the width
 * between the two handles, from 0 at the left to 1 at the right.
 */
package com.elravia.recording.module.cynovia.audcut.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.elravia.recording.R
import density.DensityUtils
import resource.BitmapLoader

class XsAudioWaveCutSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fraction of the selectable width, not clamped here; 0 draws the line at handleWidth and 1 at
     * viewWidth minus handleWidth.
     */
    private var progress = 0f

    private val leftBitmap = BitmapLoader.load(R.mipmap.xsrd_audio_wave_left)
    private val rightBitmap = BitmapLoader.load(R.mipmap.xsrd_audio_wave_right)
    private val bgBitmap = BitmapLoader.load(R.mipmap.xsrd_audio_wave_bg_image)

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
    }
    private val maskPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFF1F1")
    }
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFBE0A")
        strokeWidth = DensityUtils.dpToPx(2)
    }
    private val leftRect = Rect()
    private val rightRect = Rect()
    private val bgRect = Rect()
    private val maskRect = Rect()

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Handle width in pixels, derived from the view height; it is also the inset of the selectable
     * area on each side.
     */
    private var handleWidth = 0
    /**
     * leftX is the right edge of the left handle and rightX is the left edge of the right handle;
     * the mask drawn between them marks the selection.
     */
    private var leftX = 0
    private var rightX = 0

    private var activeHandle = 0 // -1为左手柄，1为右手柄，0为没有

    private var lastTouchX = 0f
    /**
     * Default width-to-height ratio, kept only when the left handle bitmap is null.
     */
    private var handleRatio = 32f / 100
    private var waveCutListener: WaveCutListener? = null

    private var downX = 0f
    private var downY = 0f

    /**
     * Minimum horizontal travel before the parent is asked to stop intercepting the gesture.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // 手柄宽度按左手柄图片的宽高比计算
        if (leftBitmap != null) {
            handleRatio = leftBitmap.width.toFloat() / leftBitmap.height
        }
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun setWaveCutListener(listener: WaveCutListener?) {
        waveCutListener = listener
    }

    interface WaveCutListener {
        /**
         * Both callbacks give start and end as fractions of the selectable width; onRangeChanged
         * fires on each handle move and on reset, and onRangeFinished fires once per up or cancel.
         */
        fun onRangeChanged(start: Float, end: Float)
        fun onRangeFinished(start: Float, end: Float)
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        viewWidth = width
        viewHeight = height
        layoutRects()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastTouchX = event.x
                val x = event.x
                val y = event.y
                // A down outside both handle rects sets activeHandle to 0, so later moves in this
                // gesture change nothing.
                pickHandle(X = x, Y = y)
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Handing interception back to the parent and clearing activeHandle ends the
                // gesture; onRangeFinished is sent even when no handle was dragged.
                parent?.requestDisallowInterceptTouchEvent(false)
                activeHandle = 0
                val (start, end) = getCurrentPercent()
                waveCutListener?.onRangeFinished(start, end)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // Only a mostly horizontal move of at least touchSlop from the down point claims
                // the gesture, so a vertical scroll can still reach the parent.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                val currentX = event.x
                // Moves by the distance since the previous event, not since the down event.
                // dragSelection truncates this to an Int; the fractional remainder is carried
                // over to the next event.
                val deltaX = currentX - lastTouchX
                lastTouchX += deltaX.toInt()
                val moved = dragSelection(deltaX)
                if (moved) invalidate()
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    fun pickHandle(X: Float, Y: Float) {
        val x = X.toInt()
        val y = Y.toInt()
        activeHandle = when {
            // The left rect is tested first, so where the two rects overlap the left handle is
            // picked.
            leftRect.contains(x, y) -> -1
            rightRect.contains(x, y) -> 1
            else -> 0
        }
    }

    /**
     * layoutRects puts both handles back at the edges, matching the full range 0 to 1 sent to
     * onRangeChanged; before the view has a size the rects are not changed.
     */
    fun reset() {
        layoutRects()
        waveCutListener?.onRangeChanged(0f, 1f)
    }

    /**
     * Example: viewWidth 500 and handleWidth 50 give a selectable width of 400, so leftX 150 and
     * rightX 350 return 0.25 and 0.75.
     */
    fun getCurrentPercent(): Pair<Float, Float> {
        val startPosition = leftX - handleWidth
        val endPosition = rightX - handleWidth
        val selectableWidth = viewWidth - handleWidth * 2
        val startPercent = (startPosition).toFloat() / (selectableWidth)
        val endPercent = (endPosition).toFloat() / (selectableWidth)
        return Pair(startPercent, endPercent)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return

        // The mask is drawn first so that the waveform image and the handles appear on top of the
        // selected band.
        canvas.drawRect(maskRect, maskPaint)
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, bgRect, bitmapPaint)
        }
        if (leftBitmap != null) {
            canvas.drawBitmap(leftBitmap, null, leftRect, bitmapPaint)
        }
        if (rightBitmap != null) {
            canvas.drawBitmap(rightBitmap, null, rightRect, bitmapPaint)
        }

        // Maps progress into the same inset range as the handles; for example, width 500,
        // handleWidth 50 and progress 0.5 put the line at x 250.
        val progressLeft = (viewWidth - handleWidth * 2) * progress + handleWidth
        canvas.drawLine(
            progressLeft,
            0f,
            progressLeft,
            viewHeight.toFloat(),
            progressPaint
        )
    }

    fun layoutRects() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        val h = viewHeight
        // Example: a height of 100 with a ratio of 0.32 gives handles 32 px wide.
        val handleWidth = (h * handleRatio).toInt()
        this.handleWidth = handleWidth
        leftX = handleWidth
        rightX = viewWidth - this.handleWidth

        leftRect.left = 0
        leftRect.top = 0
        leftRect.right = this.handleWidth
        leftRect.bottom = h

        rightRect.left = rightX
        rightRect.top = 0
        rightRect.right = rightX + this.handleWidth
        rightRect.bottom = h

        // The waveform background is inset by a quarter of the height at the top and bottom, so it
        // fills the middle half.
        val bgHeight = h / 4

        bgRect.left = 0
        bgRect.top = (bgHeight)
        bgRect.right = viewWidth
        bgRect.bottom = h - bgHeight

        maskRect.left = leftX
        maskRect.top = 0
        maskRect.right = rightX
        maskRect.bottom = h
        invalidate()
    }

    /**
     * Moves only the active handle by the delta truncated toward zero, then rebuilds that handle's
     * rect and the mask and notifies the listener. It returns false and changes nothing when no
     * handle is active.
     */
    fun dragSelection(deltaX: Float): Boolean {
        val d = deltaX.toInt()
        if (activeHandle == -1) {
            val newLeft = leftX + d
            leftX = when {
                // The left handle stays between handleWidth and rightX, so the handles can meet
                // but never cross; for example, leftX 60, handleWidth 50 and a delta of -20 clamp
                // to 50.
                newLeft < (handleWidth) -> handleWidth
                newLeft > rightX -> rightX
                else -> newLeft
            }
            leftRect.left = leftX - handleWidth
            leftRect.top = 0
            leftRect.right = leftX
            leftRect.bottom = viewHeight
            maskRect.left = leftX
            maskRect.right = rightX
            notifyRangeChanged()
            return true
        } else if (activeHandle == 1) {
            val newRight = rightX + d
            rightX = when {
                // The right handle stays between leftX and viewWidth minus handleWidth, mirroring
                // the left handle's clamp.
                newRight > viewWidth - handleWidth -> viewWidth - this.handleWidth
                newRight < leftX -> leftX
                else -> newRight
            }
            rightRect.left = rightX
            rightRect.top = 0
            rightRect.right = rightX + handleWidth
            rightRect.bottom = viewHeight
            maskRect.left = leftX
            maskRect.right = rightX
            notifyRangeChanged()
            return true
        }
        return false
    }

    /**
     * Uses the same formula as getCurrentPercent, so the values sent while dragging match the ones
     * sent on release.
     */
    fun notifyRangeChanged() {
        val startPercent =
            (leftX - handleWidth).toFloat() / (viewWidth - handleWidth * 2)
        val endPercent = (rightX - handleWidth).toFloat() / (viewWidth - handleWidth * 2)
        waveCutListener?.onRangeChanged(startPercent, endPercent)
    }
}
