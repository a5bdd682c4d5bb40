/*
 * Renders every item of a RecyclerView's adapter, including off-screen ones, into one tall bitmap
 * with a white background. A first pass creates and binds a new ViewHolder for each position and
 * measures it at the RecyclerView's exact width with unbounded height. It stores the drawing-cache
 * bitmap in an LruCache keyed by position and adds up the heights. A second pass stacks those
 * bitmaps from top to bottom. Any exception, including a missing cached bitmap, gives null.
 */
package app.recording.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.LruCache
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object RecyclerSnapshot {
    fun captureFullBitmap(recyclerView: RecyclerView): Bitmap? {
        @Suppress("UNCHECKED_CAST")
        val adapter = (recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?) ?: return null
        if (adapter.itemCount <= 0) {
            return null
        }
        return runCatching {
            val size = adapter.itemCount
            // 缓存所有itemView的截图
            val cache = LruCache<Int, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt())
            val specWidth = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
            // UNSPECIFIED lets each item take its natural height.
            val specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // recyclerView的全部高度
            var fullHeight = 0
            for (pos in 0 until size) {
                val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(pos))
                adapter.bindViewHolder(holder, pos)
                holder.itemView.measure(specWidth, specHeight)
                holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                holder.itemView.drawingCache?.let { drawingCache ->
                    cache.put(pos, drawingCache)
                }
                fullHeight += holder.itemView.measuredHeight
            }

            // A fullHeight of zero makes createBitmap throw, and runCatching turns that into null.
            val bitmap: Bitmap = Bitmap.createBitmap(recyclerView.measuredWidth, fullHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            // 整个画布填充白色背景
            canvas.drawColor(Color.WHITE)
            // 首先将cache中的itemBitmap绘制到canvas上
            var camera = 0f
            for (pos in 0 until size) {
                // A position with no drawing cache, or one evicted from the cache, throws here,
                // and the whole capture returns null.
                val itemBitmap = cache[pos]!!
                // 然后将每个itemView截图逐个画到带画布的桌布上
                canvas.drawBitmap(itemBitmap, 0f, camera, paint)
                camera += itemBitmap.height.toFloat()
            }
            bitmap
        }.getOrNull()
    }
}
