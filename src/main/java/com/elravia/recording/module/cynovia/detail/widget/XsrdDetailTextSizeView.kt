/*
 * Draws a four-step size slider and lets the user pick a step by tapping or dragging. The slider
 * has a horizontal line with evenly spaced ticks, an indicator bitmap on the selected tick and a
 * label under each tick. onSizeChanged stores the size and calls calculateLayout, which derives
 * the tick spacing and the line and text positions that onDraw reads. Touch events turn the
 * finger's x into a step through selectByX, which redraws only when the step changes. Callers read
 * and set the step through the two public tag methods.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import resource.BitmapLoader
import com.elravia.recording.R
import density.DensityUtils
import app.recording.utils.DrawHelper
import kotlin.math.abs
import app.settings.textsize.TextSizeSettings

class XsrdDetailTextSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val sidePadding = DensityUtils.dpToPx(28)
    private val indicatorBitmap: Bitmap? =
        BitmapLoader.loadBitmap(R.mipmap.xs_audio_detail_speed_progress_ind)
    private val indicatorRect = RectF()
    private val lineColor = Color.parseColor("#D3D4D5")
    /**
     * Number of steps. calculateLayout splits the inner width into tickCount - 1 gaps, while
     * selectByX and getCurrentSelectSizeTag are written for exactly four steps.
     */
    private val tickCount: Int = 4

    /**
     * Selected step, from 0 to 3 when set by touch. onDraw uses it for the indicator position and
     * the red label.
     */
    private var selectedIndex = 1

    private var indicatorSize = DensityUtils.dpToPx(18)

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // 获取系统默认的滑动slop值

    private val linePaint = Paint().apply {
        isAntiAlias = true
        color = lineColor
        strokeWidth = DensityUtils.dpToPx(1)
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = DensityUtils.spToPx(12)
        color = Color.parseColor("#999999")
        textAlign = Paint.Align.CENTER
    }
    private val selectedColor = Color.parseColor("#FF3130")
    private val unselectedColor = Color.parseColor("#999999")

    private var lineY = 0f
    private var stepWidth = 0f
    private var textY = 0f

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * 获取当前选中的字体档位，超出范围时返回 1
     */
    fun getCurrentSelectSizeTag(): Int {
        // setCurrentSelectSizeTag stores any int unchecked, so values other than 0 to 3 are
        // reported as 1 here.
        return when(selectedIndex) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 1
        }
    }

    private fun selectByX(touchX: Float) {
        // The boundaries are the midpoints between ticks, so a touch snaps to the nearest tick.
        // Example: with sidePadding 84 and width 1080, stepWidth is 304 and boundary is 236; x =
        // 300 falls in 236..540 and picks 1, and x = 900 is at least 844 and picks 3. A shared
        // endpoint goes to the lower step because the first matching branch wins, and a negative x
        // reaches else and picks 0.
        val boundary = sidePadding + stepWidth/2
        val selector = if(touchX in 0f..boundary) {
            0
        } else if(touchX in boundary..boundary+stepWidth*1) {
            1
        } else if(touchX in boundary+stepWidth*1..boundary+stepWidth*2) {
            2
        } else if(touchX >= boundary+stepWidth*2) {
            3
        } else {
            0
        }
        // Redraws only on a change, so moves within one step do not invalidate on every event.
        if(selectedIndex != selector) {
            selectedIndex = selector
            invalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch, and true is still returned so the view keeps receiving
        // the rest of the gesture.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                selectByX(event.x)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY

                // 如果水平移动距离大于垂直移动距离，且超过一定阈值
                if (abs(dx) > abs(dy) && abs(dx) >= touchSlop) {
                    // 请求父view不拦截事件
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
               selectByX(event.x)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 滑动结束，恢复父 view 的拦截
                parent?.requestDisallowInterceptTouchEvent(false)
                selectByX(event.x)
            }
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to exactly 64dp whatever the parent asks, while the width follows
        // the parent's spec.
        val viewHeight = DensityUtils.dpToPx(64).toInt()
        val modeHeight = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, modeHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        calculateLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // Skips drawing until onSizeChanged has given a size, since the layout values are still
        // zero before that.
        if(viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        // 画横线
        linePaint.color = lineColor
        canvas.drawLine(sidePadding, lineY, viewWidth - sidePadding, lineY, linePaint)
        // 画刻度
        for (i in 0 until tickCount) {
            val x = sidePadding + i * stepWidth
            canvas.drawLine(x, lineY - DensityUtils.dpToPx(4), x, lineY + DensityUtils.dpToPx(4), linePaint)
        }
        // 画滑块
        indicatorRect.left = sidePadding + selectedIndex * stepWidth - indicatorSize / 2
        indicatorRect.right = indicatorRect.left + indicatorSize
        indicatorBitmap?.let {
            canvas.drawBitmap(it, null, indicatorRect, linePaint)
        }
        // 画文本
        var x = sidePadding
        for (i in 0 until tickCount) {
            textPaint.color = if (i == selectedIndex) selectedColor else unselectedColor
            canvas.drawText(getSizeLabel(i), x, textY, textPaint)
            x += stepWidth
        }
    }

    fun setCurrentSelectSizeTag(tag: Int) {
        this.selectedIndex = tag
        invalidate()
    }

    private fun calculateLayout() {
        if (viewWidth <= 0 || viewHeight <= 0) return

        // Places the line so that the indicator, centered on it, starts 10dp below the top of the
        // view.
        lineY = DensityUtils.dpToPx(10) + indicatorSize/2f
        // Tick 0 sits at sidePadding and the last tick at width - sidePadding, which matches the
        // ends of the drawn line.
        stepWidth = (width - 2 * sidePadding) / (tickCount - 1)
        indicatorRect.left = sidePadding + selectedIndex * stepWidth - indicatorSize/2
        indicatorRect.right = indicatorRect.left + indicatorSize
        indicatorRect.top = lineY - indicatorSize/2
        indicatorRect.bottom = indicatorRect.top + indicatorSize
        // The label top sits 8dp under the indicator's bottom. DrawHelper.topToBaseline turns it
        // into the y passed to drawText, and the CENTER alignment centers each label on its tick's
        // x.
        val fontBasicLine = lineY + indicatorSize/2 + DensityUtils.dpToPx(8)
        textY = DrawHelper.topToBaseline(fontBasicLine, textPaint)
    }

    private fun getSizeLabel(index: Int): String {
        return TextSizeSettings.getSizeLabel(index)
    }
}
