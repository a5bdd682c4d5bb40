package ui.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.style.ReplacementSpan
import density.DensityUtils
import app.recording.utils.DrawHelper
import kotlin.math.max

/**
 * 文本段落，功能：
 * 1. 可以设置独立的文本与平假名
 * 2. 支持点击事件
 * 3. 平假名支持居中对齐
 */
class AnnotatedCharSpan(
    val character: Char,
    var bottomText: String? = null,
    var topText: String? = null
) : ReplacementSpan() {

    /**
     * 绘制文本的画笔
     */
    private val charPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FF3130")
        textAlign = Paint.Align.CENTER
    }

    /**
     * 绘制标注文本的画笔
     */
    private val labelPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FF3130")
        textAlign = Paint.Align.CENTER
    }

    /**
     * 文本的内边距
     */
    private val padding = DensityUtils.dp2px(2)

    var listener: OnSpanClickListener? = null

    var width = 0f

    var alternates: Array<String>? = null
    var readings: Array<String>? = null

    /**
     * 绘制文本
     * @param canvas 画布
     * @param text 汉字
     * @param start 汉字开始索引
     * @param end 汉字结束索引
     * @param x 汉字区域的x坐标
     * @param top 汉字区域的top坐标
     * @param y 汉字区域的y坐标
     * @param bottom 汉字区域的bottom坐标
     * @param paint 虚拟画笔，与外界的画笔绑定，不能直接用于绘制
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 当前所占宽度的x坐标中点
        val middleX = x + width / 2
        // 绘制汉字
        canvas.drawText(this.character.toString(), middleX, y.toFloat(), this.charPaint)
        // 绘制平假名
        val label = this.topText ?: return
        // ascent() is negative, so y + ascent puts the label's baseline at the top of the
        // character's ascent, just above the character.
        val ascent = paint.ascent()
        canvas.drawText(label, middleX, y + ascent, this.labelPaint)
    }

    /**
     * 计算文本的大小
     * @param paint 虚拟画笔，与外界的画笔绑定，不能直接用于绘制
     * @param text 汉字
     * @param start 汉字开始索引
     * @param end 汉字结束索引
     * @param fm 字体规则
     *
     * @return 文本的大小
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Sizes are copied from the outer paint here, so draw() relies on getSize() having run
        // first; until then width is 0 and both texts are centred at x.
        this.charPaint.textSize = paint.textSize
        // The label uses 60% of the text size, e.g. 40px text gives a 24px label.
        this.labelPaint.textSize = paint.textSize.times(0.6f)
        val labelWidth = DrawHelper.textWidth(this.topText, this.labelPaint)
        val charWidth = DrawHelper.textWidth(this.character.toString(), this.charPaint)
        // 取文本与平假名中的最大宽度
        this.width = padding * 2 + max(labelWidth, charWidth)
        // The fraction is dropped, so 56.7 reports 56 while draw() still centres on the unrounded
        // width.
        return this.width.toInt()
    }

    /**
     * 处理点击事件
     */
    fun dispatchClick() {
        // Without a listener, a click does nothing.
        this.listener?.onSpanClick(this)
    }

    /**
     * 点击事件
     */
    interface OnSpanClickListener {

        /**
         * 点击事件
         * @param span 文本段落
         */
        fun onSpanClick(span: AnnotatedCharSpan)

    }
}
