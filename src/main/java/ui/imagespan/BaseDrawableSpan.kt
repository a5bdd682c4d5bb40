/*
 * Draws a lazily created Drawable in place of a text range. Its size comes from the subclass's
 * width and height, or from the drawable's own bounds when either is not positive. getSize
 * reserves that width and sets the font metrics so the image stands above the baseline. draw then
 * moves the canvas to the chosen alignment and, when a size is given, scales the drawable into it.
 * The drawable is held weakly and rebuilt by createDrawable once it is collected.
 */
package ui.imagespan

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.annotation.IntRange
import java.lang.ref.WeakReference

abstract class BaseDrawableSpan(private val alignment: Int = ALIGN_BASELINE) : ReplacementSpan() {
    companion object {
        const val ALIGN_BASELINE = 0
        const val ALIGN_BOTTOM = 1
        const val ALIGN_CENTER = 2
    }
    @Retention(AnnotationRetention.SOURCE)
    annotation class Alignment

    private var drawableRef: WeakReference<Drawable?>? = null
    private val srcRect = RectF()
    private val dstRect = RectF()
    private val matrix = Matrix()

    override fun draw(
        canvas: Canvas, text: CharSequence?, @IntRange(from = 0) start: Int,
        @IntRange(from = 0) end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // Draw the Drawable.
        val drawable = getDrawable() ?: return
        val baseSize = drawable.intrinsicWidth
        val baseHeight = drawable.intrinsicHeight
        val width = getWidth()
        val height = getHeight()
        canvas.save()
        if (width > 0 && height > 0) {
            // Baseline is the default: the image bottom sits on the line bottom, and any other
            // alignment value behaves the same. Example: with top=0, bottom=40 and height=20,
            // translateY is 20 for baseline, 10 for centre, and 20 minus the descent for bottom.
            var translateY = bottom - height
            when (alignment) {
                ALIGN_CENTER -> {
                    translateY = top + (bottom - top) / 2 - height / 2
                }

                ALIGN_BOTTOM -> {
                    val fm = paint.fontMetricsInt
                    translateY = translateY - fm.descent
                }
            }
            canvas.translate(x, translateY.toFloat())
            // With a known intrinsic size, the matrix scales the drawable uniformly into
            // width×height and centres it, keeping its aspect ratio. Otherwise its bounds are
            // simply stretched to width×height.
            if (baseSize > 0 && baseHeight > 0) {
                drawable.setBounds(0, 0, baseSize, baseHeight)
                srcRect[0f, 0f, baseSize.toFloat()] = baseHeight.toFloat()
                dstRect[0f, 0f, width.toFloat()] = height.toFloat()
                matrix.reset()
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
            } else {
                drawable.setBounds(0, 0, width, height)
                matrix.reset()
            }
            canvas.concat(matrix)
        } else {
            // Without a given size, the drawable's current bounds decide both the offset and the
            // drawn size.
            val drawableBounds = drawable.bounds
            var translateY = bottom - drawableBounds.bottom
            when (alignment) {
                ALIGN_BOTTOM -> {
                    val fm = paint.fontMetricsInt
                    translateY = translateY - fm.descent
                }
                ALIGN_CENTER -> {
                    translateY = top + (bottom - top) / 2 - drawableBounds.height() / 2
                }
            }
            canvas.translate(x, translateY.toFloat())
        }
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        @IntRange(from = 0) start: Int,
        @IntRange(from = 0) end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = getDrawable()
        val width = getWidth()
        val height = getHeight()
        // Reports the image as standing fully above the baseline: ascent and top become -height,
        // descent and bottom become 0. The returned width is the span's advance.
        if (width > 0 && height > 0) {
            fm?.run {
                ascent = -height
                descent = 0
                top = ascent
                bottom = 0
            }
            return width
        }
        // Without a drawable the span takes no width. Bounds are read from the origin, so right is
        // the advance and bottom is the height above the baseline.
        val rect = drawable?.bounds ?: return 0
        if (fm != null) {
            fm.ascent = -rect.bottom
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return rect.right
    }

    /* 绘制尺寸：宽高均大于 0 时按此尺寸缩放绘制，否则使用 drawable 自身的 bounds */
    abstract fun getHeight(): Int

    abstract fun getWidth(): Int

    abstract fun createDrawable(): Drawable?

    fun getAlignment() = alignment

    /**
     * Returns the drawable while the weak reference still holds it. Otherwise it asks
     * createDrawable for a new one and caches that; a null result is retried on the next call.
     */
    fun getDrawable(): Drawable? {
        var drawable = drawableRef?.run {
            get()
        }
        if (drawable == null) {
            drawable = createDrawable()
            drawableRef = WeakReference(drawable)
        }
        return drawable
    }
}
