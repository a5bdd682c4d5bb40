package resource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.bootstrap.AppEntry

/** Reads the app's resources: strings, colours, drawables, bitmaps and raw text. */
object BitmapLoader {

    private val context: Context
        get() = AppEntry.getAppContext()

    fun getString(resId: Int): String = context.getString(resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** Id of the drawable (else mipmap) with this name, 0 if there is none. */
    fun getDrawableId(name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)
        .takeIf { it != 0 } ?: context.resources.getIdentifier(name, "mipmap", context.packageName)

    fun loadBitmap(resId: Int): Bitmap? = runCatching { BitmapFactory.decodeResource(context.resources, resId) }.getOrNull()

    fun load(resId: Int): Bitmap? = loadBitmap(resId)

    /** The raw resource as UTF-8 text, null if it cannot be read. */
    fun readRawText(context: Context?, resId: Int): String? = runCatching {
        (context ?: this.context).resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }.getOrNull()
}
