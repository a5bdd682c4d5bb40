/*
 * Draws a horizontal selector over an audio waveform: a tinted rounded box with a red outline, the
 * waveform bitmap, and a draggable indicator bitmap. onSizeChanged stores the size, and
 * updateLayout derives every rectangle from it. On ACTION_DOWN, onTouchEvent decides whether the
 * indicator was hit; after that, dragIndicator moves it in pixels and reports a 0..1 position to
 * the listener. moveIndicator lets outside code place the indicator by percent, but only while no
 * drag is active. Percent maps the indicator's left edge over the view width minus one indicator
 * width, so both 0 and 1 keep it fully inside the view.
 */
package com.elravia.recording.module.cynovia.split.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.elravia.recording.AppResources
import density.DensityUtils
import resource.BitmapLoader
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/// 音频拆分裁剪
class XsAudioWaveSplitSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    private val indicatorBitmap: Bitmap? = BitmapLoader.loadBitmap(AppResources.mipmap.xs_audio_common_split_indicator)
    private val backgroundBitmap: Bitmap? = BitmapLoader.loadBitmap(AppResources.mipmap.xsrd_audio_wave_bg_image)
    private val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    private val fillPaint : Paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FFF1F1")
        style = Paint.Style.FILL
    }

    private val strokePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FF3130")
        strokeWidth = DensityUtils.dpToPx(2)
        style = Paint.Style.STROKE
    }

    private val indicatorRect = Rect()
    private val backgroundRect = Rect()
    private val roundRect: RectF = RectF()
    private val waveRect: RectF = RectF()
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var indicatorWidth: Int = 0
    private var indicatorCenter: Int = 0
    /**
     * Width-to-height ratio of the indicator. init replaces it with the bitmap's real ratio when
     * the bitmap loads, so the indicator keeps its aspect at any view height.
     */
    private var indicatorRatio: Float = 0.4364F
    init {
        if (indicatorBitmap != null) {
            indicatorRatio = indicatorBitmap.width / indicatorBitmap.height.toFloat()
        }
    }


    private var downX: Float = 0F
    private var downY: Float = 0F
    private var lastX: Float = 0F
    private var dragging = false
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var waveCutListener: WaveCutListener? = null
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                updateDragState(event.x, event.y)
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY
                // The parent is asked to stop intercepting only for a mostly horizontal move
                // beyond the system touch slop, so vertical scrolling in a parent still works
                // until then.
                if (abs(deltaX) > abs(deltaY) && abs(deltaX) >= touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                val moveOffset = event.x - lastX
                // lastX advances by the whole-pixel part only, matching the Int truncation in
                // dragIndicator. The dropped fraction stays in the next delta, so slow moves still
                // add up.
                lastX += moveOffset.toInt()
                if (dragIndicator(moveOffset)) {
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // onCutEnd fires only for gestures that started on the indicator.
                if (dragging) {
                    waveCutListener?.onCutEnd(getCurrentPercent())
                }
                dragging = false
            }

            else -> {

            }
        }
        // Consuming every event, including touches that miss the indicator, keeps the rest of the
        // gesture coming to this view.
        return true
    }

    fun reset() {
        updateLayout()
        waveCutListener?.onPercentChanged(0F)
    }

    fun moveIndicator(percent: Float) {
        // Ignored during a drag so outside updates don't pull the indicator from under the finger.
        // Example: width 1000, indicator 40 and percent 0.5 give usableLen 960, left 480 and
        // centre 500.
        if (!dragging) {
            val usableLen = viewWidth - indicatorWidth.toFloat()
            val left = (percent * usableLen).toInt()
            indicatorCenter = left + indicatorWidth / 2
            indicatorRect.set(
                indicatorCenter - indicatorWidth / 2,
                0,
                indicatorCenter + indicatorWidth / 2,
                viewHeight
            )
            invalidate()
        }
    }

    /**
     * Returns true only while a drag is active, which tells onTouchEvent to redraw.
     */
    fun dragIndicator(offset: Float): Boolean {
        val intOffset = offset.toInt()
        if (dragging) {
            var currentCenter = indicatorCenter + intOffset
            // Clamps the centre to indicatorWidth/2..viewWidth-indicatorWidth/2, for example
            // 20..980 for width 1000 and indicator 40, so the bitmap never leaves the view.
            currentCenter = if (currentCenter < indicatorWidth / 2) {
                indicatorWidth / 2
            } else if (currentCenter > viewWidth - indicatorWidth / 2) {
                viewWidth - indicatorWidth / 2
            } else {
                currentCenter
            }

            this.indicatorCenter = currentCenter
            indicatorRect.set(
                indicatorCenter - indicatorWidth / 2,
                0,
                indicatorCenter + indicatorWidth / 2,
                viewHeight
            )
            notifyPercent()
            return true
        }

        return false
    }

    /**
     * onCutEnd has an empty default, so a lambda can implement onPercentChanged alone.
     */
    fun interface WaveCutListener {
        fun onPercentChanged(percent: Float)
        fun onCutEnd(percent: Float) {}
    }

    fun setWaveCutListener(listener: WaveCutListener?) {
        this.waveCutListener = listener
    }

    fun updateDragState(x: Float, y: Float) {
        dragging = indicatorRect.contains(x.toInt(), y.toInt())
    }

    /**
     * Inverse of moveIndicator: centre 500 with indicator 40 and width 1000 gives left 480, and
     * 480 / 960 = 0.5.
     */
    fun getCurrentPercent(): Float {
        val usableLen = viewWidth - indicatorWidth.toFloat()
        val left = indicatorCenter - indicatorWidth / 2
        return left / usableLen
    }

    fun notifyPercent() {
        val percent = getCurrentPercent()
        waveCutListener?.onPercentChanged(percent)
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.let {
            // Drawn back to front: fill, outline, waveform, then the indicator on top.
            it.drawRoundRect(roundRect, DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), fillPaint)
            it.drawRoundRect(waveRect, DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), strokePaint)
            backgroundBitmap?.let { bmp ->
                it.drawBitmap(bmp, null, backgroundRect, bitmapPaint)
            }
            indicatorBitmap?.let { bmp ->
                it.drawBitmap(bmp, null, indicatorRect, bitmapPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        updateLayout()
    }

    fun updateLayout() {
        // Before the first size change both sizes are 0 and nothing is laid out. A reset called
        // that early still reports 0 to the listener.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        // Indicator width follows view height: height 100 with ratio 0.4 gives 40 px. The
        // indicator then starts flush with the left edge.
        indicatorWidth = (viewHeight * indicatorRatio).toInt()
        indicatorCenter = indicatorWidth / 2
        indicatorRect.set(
            0,
            0,
            indicatorCenter + indicatorWidth / 2,
            viewHeight
        )

        // The waveform takes the middle half of the height (25..75 for height 100). It is inset by
        // half an indicator on each side, so its ends line up with the indicator centre's limits.
        val aoHeight = viewHeight / 4
        backgroundRect.set(
            indicatorWidth / 2,
            aoHeight,
            viewWidth - indicatorWidth / 2,
            viewHeight - aoHeight
        )

        // The fill is inset 1 dp so it sits within the visible inner half of the 2 dp outline
        // drawn on waveRect.
        roundRect.set(
            DensityUtils.dpToPx(1).toFloat(),
            DensityUtils.dpToPx(1).toFloat(),
            viewWidth - DensityUtils.dpToPx(1).toFloat(),
            viewHeight - DensityUtils.dpToPx(1).toFloat()
        )

        waveRect.set(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat())
        invalidate()
    }
}
