/*
 * Custom view that picks one of six playback speeds when the user taps or drags along a horizontal
 * track. onSizeChanged lays out the track, thumb and indicator rectangles for the new size.
 * onTouchEvent snaps the touch x to the nearest tick and redraws when the index changes. onDraw
 * then paints the track, tick dots, thumb bitmap, indicator and labels from selectedIndex.
 * selectedIndex is the only selection state, and currentSelectSpeed converts it to and from
 * RecordAudioPlaySpeed.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioPlaySpeed
import app.recording.utils.DrawHelper
import density.DensityUtils
import resource.BitmapLoader
import kotlin.math.abs

class XsrdAudioSpeedSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth = 0

    private var viewHeight = 0

    private val paddingStart = DensityUtils.dpToPx(20)

    private var textBaseline = 0f

    private val progressBitmap = BitmapLoader.load(
        R.mipmap.xs_audio_detail_speed_progress_ind
    )

    private var progressRect = RectF()


    private val trackColor = Color.parseColor("#EEEEEE")

    private val tickColor = Color.parseColor("#B0B3B6")

    private val stepCount = 6

    /**
     * Index 0–5 into the ticks; the default 2 maps to SPEED_1_00 in currentSelectSpeed and to the
     * "1x" label.
     */
    private var selectedIndex = 2

    private val thumbSize = DensityUtils.dpToPx(18)

    private val trackRect = RectF()

    /**
     * Distance in px between adjacent ticks, computed in layoutTrack as track width / (stepCount -
     * 1).
     */
    private var stepWidth: Float = 0f

    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    // paint
    private val trackPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = DensityUtils.spToPx(12)
        color = Color.parseColor("#FF3130")
        textAlign = Paint.Align.CENTER
    }

    private val selectedTextColor = Color.parseColor("#FF3130")

    private val textColor = Color.parseColor("#999999")

    private val thumbPaint = Paint().apply {
        isAntiAlias = true
        color = 0
    }

    // 绘制圆形正在选择的背景
    private val indicatorWidth = DensityUtils.dpToPx(36)

    private val indicatorHeight = DensityUtils.dpToPx(16)

    private val indicatorRect = RectF()

    var currentSelectSpeed: RecordAudioPlaySpeed
        get() = when (selectedIndex) {
            0 -> RecordAudioPlaySpeed.SPEED_0_50
            1 -> RecordAudioPlaySpeed.SPEED_0_75
            2 -> RecordAudioPlaySpeed.SPEED_1_00
            3 -> RecordAudioPlaySpeed.SPEED_1_25
            4 -> RecordAudioPlaySpeed.SPEED_1_50
            5 -> RecordAudioPlaySpeed.SPEED_2_00
            else -> RecordAudioPlaySpeed.SPEED_1_00
        }
        set(value) {
            // The setter writes the index directly and redraws, bypassing selectIndexAt.
            selectedIndex = value.toIndex()
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to 56dp regardless of the parent's spec; the layoutTrack geometry fits
        // inside it, with the thumb at 10–28dp and the indicator at 38–54dp.
        val height = DensityUtils.dpToPx(56)
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        layoutTrack()
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always returns true, so the view keeps receiving MOVE and UP events after DOWN.
        val e = event ?: return true
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                selectIndexAt(e.x)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // 水平滑动优先于父容器（避免拦截）
                if (abs(dx) > abs(dy) && abs(dx) >= touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // 水平滑动持续更新 thumb
                selectIndexAt(e.x)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // The release position also sets the selection, so letting go between ticks snaps
                // to the nearest one.
                selectIndexAt(e.x)
            }
        }
        return true
    }

    // ---------------------- 绘制 ----------------------
    override fun onDraw(canvas: Canvas) {
        val c = canvas ?: return
        if (viewWidth <= 0 || viewHeight <= 0) return
        // 设置灰色的层
        trackPaint.color = trackColor
        c.drawRoundRect(trackRect, trackRect.height() / 2, trackRect.height() / 2, trackPaint)
        // 绘制刻度圆点
        trackPaint.color = tickColor
        val cy = trackRect.centerY()
        // Ticks start at paddingStart, which equals trackRect.left, so the first and last dots sit
        // on the track's ends.
        var x = paddingStart
        for (i in 0 until stepCount) {
            c.drawCircle(x, cy, trackRect.height() / 2, trackPaint)
            x += stepWidth
        }
        // 绘制拖动圆点 (progress_ind)
        val progressRectLeft = paddingStart + stepWidth * selectedIndex - (thumbSize / 2)
        progressRect.left = progressRectLeft.toFloat()
        progressRect.right = progressRect.left + thumbSize
        if (progressBitmap != null) {
            c.drawBitmap(progressBitmap, null, progressRect, trackPaint)
        }
        // 绘制选择按钮样式
        val indicatorRectLeft = paddingStart + stepWidth * selectedIndex - (indicatorWidth / 2)
        indicatorRect.left = indicatorRectLeft
        indicatorRect.right = indicatorRect.left + indicatorWidth
        // top is used as the corner radius; half the indicator height gives fully rounded ends.
        val top = indicatorRect.height() / 2
        c.drawRoundRect(indicatorRect, top, top, thumbPaint)
        // 绘制文本
        x = paddingStart
        for (i in 0 until stepCount) {
            textPaint.color = if (i == selectedIndex) selectedTextColor else textColor // 选中红色 未选中灰色
            // Labels are centered on each tick because textPaint uses Paint.Align.CENTER;
            // textBaseline is derived from the indicator's top.
            c.drawText(labelFor(i), x, textBaseline, textPaint)
            x += stepWidth
        }
    }

    // ---------------------- 内部逻辑 ----------------------
    private fun layoutTrack() {
        if (viewWidth <= 0 || viewHeight <= 0) return

        // trackrect 的调整
        val trackHeight = DensityUtils.dpToPx(6)

        // Centers the 6dp track within an 18dp thumb band that starts 10dp down: the top sits at
        // 10 + (18 − 6) / 2 = 16dp and the bottom at 22dp.
        val trackTop = DensityUtils.dpToPx(10) + (thumbSize - trackHeight) / 2

        trackRect.left = paddingStart.toFloat()

        trackRect.top = trackTop.toFloat()

        trackRect.right = (viewWidth - paddingStart).toFloat()

        trackRect.bottom = trackTop.toFloat() + trackHeight

        // Six ticks leave five gaps; with a 1000px view and 60px padding, the track is 880px wide
        // and stepWidth is 176px.
        stepWidth = trackRect.width() / (stepCount - 1)

        progressRect.left = (paddingStart + stepWidth * selectedIndex - thumbSize / 2).toFloat()

        progressRect.top = (trackRect.centerY() - thumbSize / 2).toFloat()

        progressRect.right = progressRect.left + thumbSize

        progressRect.bottom = progressRect.top + thumbSize

        indicatorRect.left = paddingStart + stepWidth * selectedIndex - indicatorWidth / 2

        indicatorRect.top = progressRect.bottom + DensityUtils.dpToPx(10)

        indicatorRect.right = indicatorRect.left + indicatorWidth

        indicatorRect.bottom = indicatorRect.top + indicatorHeight

        textBaseline = DrawHelper.topToBaseline(indicatorRect.top, textPaint)
    }

    private fun selectIndexAt(x: Float) {
        // 只有取0 - stepcount的值进行计算
        val centerX = paddingStart + stepWidth / 2f
        val index = when {
            // 0.5x
            x <= centerX -> {
                0
            }
            // 0.75x
            x <= centerX + stepWidth *1f && x >= centerX + stepWidth *0 -> {
                1
            }
            // 1x
            x <= centerX + stepWidth *2f && x >= centerX + stepWidth *1f -> {
                2
            }
            // 1.25x
            x <= centerX + stepWidth *3f && x >= centerX + stepWidth *2f -> {
                3
            }
            // 1.5x
            x <= centerX + stepWidth *4f && x >= centerX + stepWidth *3f -> {
                4
            }
            // 2x
            x >= centerX + stepWidth *4f -> {
                5
            }
            else -> {
                0
            }
        }
        // Redraws only when the index actually changes, so dragging within one tick's zone does
        // not invalidate.
        if (this.selectedIndex != index) {
            this.selectedIndex = index
            invalidate()
        }

    }


    /**
     * Labels must stay in the same order as the currentSelectSpeed mapping, since both are indexed
     * by selectedIndex.
     */
    private fun labelFor(index: Int): String {
        return when (index) {
            0 -> "0.5x"
            1 -> "0.75x"
            2 -> "1x"
            3 -> "1.25x"
            4 -> "1.5x"
            5 -> "2x"
            else -> ""
        }
    }

}
