/*
 * Path-building and text-metric helpers for custom drawing on a Canvas. pathFromPoints flattens a
 * PointF list into x/y float pairs and hands them to smoothPathFromArray. That method threads a
 * smooth curve through every point, using segment midpoints to place Bézier control points.
 * quadraticPath builds a single straight or curved segment. The remaining methods convert between
 * a text box's top, center or bottom and the baseline Paint draws from, using the font's negative
 * ascent and positive descent.
 */
package app.recording.utils

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import kotlin.jvm.JvmStatic

object DrawHelper {

    /**
     * With no control point the result is a straight line. With one, the actual quad control c0
     * comes from the midpoint of start and end and the midpoint of end and control. Example: start
     * (0,0), end (4,0) and control (4,4) give c1 (2,0), c2 (4,2) and c0 (3,-1).
     */
    fun quadraticPath(start: PointF?, end: PointF?, control: PointF? = null): Path? {
        if (start == null || end == null) {
            return null
        }

        val path = Path()
        path.reset()
        if (control == null) {
            path.moveTo(start.x, start.y)
            path.lineTo(end.x, end.y)
        } else {
            val c1: PointF = PointF(
                (start.x + end.x) / 2.0f,
                (start.y + end.y) / 2.0f
            )
            val c2: PointF = PointF(
                (end.x + control.x) / 2.0f,
                (end.y + control.y) / 2.0f
            )
            val c0: PointF = PointF(
                end.x - (c2.x - c1.x) / 2.0f,
                end.y - (c2.y - c1.y) / 2.0f
            )
            path.moveTo(start.x, start.y)
            path.quadTo(c0.x, c0.y, end.x, end.y)
        }
        return path
    }

    /**
     * 将点列表转换为平滑曲线路径
     */
    @JvmStatic
    fun pathFromPoints(points: List<PointF>?): Path? {
        if (points.isNullOrEmpty()) {
            return null
        }

        // 转换为数组
        val xyz = Array<FloatArray>(points.size) { index ->
            FloatArray(2) { size ->
                if (size == 0) {
                    points[index].x
                } else {
                    points[index].y
                }
            }
        }
        return smoothPathFromArray(xyz)
    }

    @JvmStatic
    fun smoothPathFromArray(points: Array<FloatArray>?): Path? {
        if (points.isNullOrEmpty()) {
            return null
        }

        val size = points.size
        // One point gives a path holding only a moveTo, and two points give a straight segment.
        if (size <= 2) {
            val path = Path()
            path.reset()
            path.moveTo(points[0][0], points[0][1])
            if (size == 1) {
                return path
            }
            path.lineTo(points[1][0], points[1][1])
            return path
        }

        // midPoints存放每条线段的中点, ctrlPoints存放构建三次贝塞尔曲线的控制点(每个中间点前后各一个)
        val midPointCount = size
        val ctrlPointCount = 2 * size
        val midPoints = Array<FloatArray>(midPointCount) { x ->
            FloatArray(2) { y ->
                0.0f
            }
        }
        val ctrlPoints = Array<FloatArray>(ctrlPointCount) { x ->
            FloatArray(2) { y ->
                0.0f
            }
        }

        // Scales how far each control point sits from its point along the direction between
        // neighbouring midpoints; 0.5 puts it half the midpoint-to-midpoint distance away.
        val ratio = 0.5f
        // 1.准备所有线段的中点
        for (i in 0 until size - 1) {
            midPoints[i][0] = (points[i][0] + points[i + 1][0]) / 2
            midPoints[i][1] = (points[i][1] + points[i + 1][1]) / 2
        }

        // 2.为每个中间点(除去首尾)计算前后两个控制点, 方向与相邻两个中点的连线平行
        for (i in 0 until size - 2) {
            // Example: points (0,0), (2,2), (4,0) give midpoints (1,1) and (3,1), so (2,2) gets
            // controls (1,2) before and (3,2) after, a flat tangent at the peak.
            ctrlPoints[2 * i][0] = points[i + 1][0] - ratio * (midPoints[i + 1][0] - midPoints[i][0])
            ctrlPoints[2 * i][1] = points[i + 1][1] - ratio * (midPoints[i + 1][1] - midPoints[i][1])
            ctrlPoints[2 * i + 1][0] = points[i + 1][0] + ratio * (midPoints[i + 1][0] - midPoints[i][0])
            ctrlPoints[2 * i + 1][1] = points[i + 1][1] + ratio * (midPoints[i + 1][1] - midPoints[i][1])
        }

        val path = Path()
        path.reset()
        path.moveTo(points[0][0], points[0][1])
        val debugDrawMiddle = size - 2
        // The first and last segments are quadratics that use the single control point beside
        // their inner end. The segments in between are cubics using the after-control of point i
        // and the before-control of point i+1. Three points give one quadratic into point 1 and
        // one out of it.
        for (i in 0 until size - 1) {
            if (i == 0) {
                path.quadTo(ctrlPoints[i][0], ctrlPoints[i][1], points[i + 1][0], points[i + 1][1])
            } else if (i < debugDrawMiddle) {
                path.cubicTo(ctrlPoints[2 * i - 1][0], ctrlPoints[2 * i - 1][1], ctrlPoints[2 * i][0], ctrlPoints[2 * i][1], points[i + 1][0], points[i + 1][1])
            } else if (i == debugDrawMiddle) {
                path.quadTo(ctrlPoints[2 * debugDrawMiddle - 1][0], ctrlPoints[2 * debugDrawMiddle - 1][1], points[i + 1][0], points[i + 1][1])
            }
        }
        return path
    }

    fun textHeight(fontPaint: Paint): Float {
        // Ascent is negative and descent positive, so this is the full line height from ascent to
        // descent.
        return Math.abs(fontPaint.ascent() - fontPaint.descent())
    }

    fun textWidth(str: String?, paint: Paint?): Float {
        if (paint == null || str.isNullOrEmpty()) {
            return 0f
        }

        return paint.measureText(str)
    }

    /**
     * 已知文字区域底部y, 计算文字基准线y
     */
    fun bottomToBaseline(y: Float, fontPaint: Paint): Float {
        // The baseline sits one descent above the bottom of the text box.
        return y - Math.abs(fontPaint.descent())
    }

    /**
     * 已知文字区域中心y, 计算文字基准线y
     */
    fun centerToBaseline(y: Float, fontPaint: Paint): Float {
        // The baseline sits half the text height below the center, minus the descent. Example:
        // ascent -20 and descent 5 turn center 100 into baseline 107.5.
        return y + Math.abs(fontPaint.ascent() - fontPaint.descent()) / 2.0f - Math.abs(fontPaint.descent())
    }

    /**
     * 已知文字区域顶部y, 计算文字基准线y
     */
    fun topToBaseline(y: Float, fontPaint: Paint): Float {
        return y + Math.abs(fontPaint.ascent())
    }

    /**
     * 已知文字基准线y, 计算文字区域中心y
     */
    fun baselineToCenter(y: Float, fontPaint: Paint): Float {
        // Inverse of centerToBaseline: baseline 107.5 with ascent -20 and descent 5 gives center
        // 100.
        return y - Math.abs(fontPaint.ascent() - fontPaint.descent()) / 2.0f + Math.abs(fontPaint.descent())
    }
}
