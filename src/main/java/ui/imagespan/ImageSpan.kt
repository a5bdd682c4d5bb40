/*
 * Supplies BaseDrawableSpan with a drawable from one of four sources: a Bitmap, a ready Drawable,
 * a content Uri or a drawable resource id. The Bitmap and Drawable constructors keep the drawable
 * directly. The Uri and resource ones defer loading to createDrawable, which the base class calls
 * whenever its weak reference is empty. setSize sets the drawing size; while width or height is 0,
 * the drawable's own bounds are used.
 */
package ui.imagespan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.annotation.DrawableRes
import java.io.InputStream

class ImageSpan : BaseDrawableSpan {

    private var context: Context? = null
    private var uri: Uri? = null
    @DrawableRes
    private var resId: Int = 0
    private var source: String? = null
    private var drawable: Drawable? = null
    private var height: Int = 0
    private var width: Int = 0

    constructor(context: Context?, bitmap: Bitmap, @Alignment alignment: Int = ALIGN_BASELINE) : super(alignment) {
        this.context = context
        drawable = if (context != null) {
            BitmapDrawable(context.resources, bitmap)
        } else {
            BitmapDrawable(bitmap)
        }
        // Bounds are set to the bitmap's intrinsic size, clamped to 0 when unknown, because
        // without setSize the base class measures and draws from these bounds.
        val width = drawable!!.intrinsicWidth
        val height = drawable!!.intrinsicHeight
        drawable!!.setBounds(0, 0, if (width > 0) width else 0, if (height > 0) height else 0)
    }

    constructor(drawable: Drawable?, source: String? = null, @Alignment alignment: Int = ALIGN_BASELINE) : super(alignment) {
        this.drawable = drawable
        this.source = source
    }

    constructor(context: Context, uri: Uri, @Alignment alignment: Int = ALIGN_BASELINE) : super(alignment) {
        this.context = context
        this.uri = uri
        this.source = uri.toString()
    }

    constructor(context: Context, @DrawableRes resourceId: Int, @Alignment alignment: Int = ALIGN_BASELINE) : super(alignment) {
        this.context = context
        resId = resourceId
    }

    fun getSource(): String? = source

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    override fun createDrawable(): Drawable? {
        // A drawable held in the field is returned as is, so only the Uri and resource cases load
        // anything.
        drawable?.run {
            return this
        }
        val uri = uri
        var drawable: Drawable? = null
        // Without a Uri the resource id is loaded. If it cannot be found, the error is logged and
        // null is returned, so with no size set the span takes no width.
        if (uri == null) {
            try {
                drawable = context?.getDrawable(resId)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
            } catch (e: Exception) {
                Log.e("JBUIImageSpan", "Unable to find resource: $resId")
            }
        } else {
            // The stream is decoded into a BitmapDrawable bounded to its intrinsic size. Any
            // failure is logged and yields null.
            var inputStream: InputStream? = null
            try {
                inputStream = context!!.contentResolver.openInputStream(uri)
                drawable = BitmapDrawable(context!!.resources, BitmapFactory.decodeStream(inputStream))
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                inputStream!!.close()
            } catch (e: Exception) {
                Log.e("JBUIImageSpan", "Failed to loaded content $uri", e)
            }
        }
        return drawable
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }
}
