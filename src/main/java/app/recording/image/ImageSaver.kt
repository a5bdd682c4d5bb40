/*
 * Saves a bitmap as a PNG into the shared MediaStore image collection. It also builds file names
 * from a random five-character prefix plus a timestamp to the second. saveBitmapToGallery first
 * inserts a row to get a URI, then streams the compressed image into that URI.
 */
package app.recording.image

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import app.bootstrap.AppEntry
import com.dordenia.common.utils.RandomUtils
import com.dordenia.common.utils.closeQuietly
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

object ImageSaver {

    /**
     * The locale is captured once, when the object is first initialised, hence the lint
     * suppression.
     */
    @SuppressLint("ConstantLocale")
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    fun currentTimestamp(): String {
        return dateFormat.format(System.currentTimeMillis())
    }

    fun saveBitmapToGallery(bitmap: Bitmap?, saveName: String = generateFileName()): Boolean {
        if (bitmap == null) return false

        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, saveName)
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, saveName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")

        val resolver = AppEntry.appContext.contentResolver
        // A null URI from the resolver means no row was created, so nothing is written and false
        // is returned.
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false

        var stream: OutputStream? = null
        try {
            stream = resolver.openOutputStream(imageUri)
            // PNG is lossless, so quality 100 has no effect. A null stream fails at the !!, and
            // that failure is reported as false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream!!)
        } catch (e: Throwable) {
            return false
        } finally {
            closeQuietly(stream)
        }
        return true
    }

    fun generateFileName(ext: String = ".png"): String {
        return "${RandomUtils.randomString(5)}_${currentTimestamp()}$ext"
    }
}
