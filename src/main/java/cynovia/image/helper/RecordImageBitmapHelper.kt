/*
 * Loads an image from a content Uri as a bitmap no larger than 1080 by 1080, and encodes bitmaps
 * as Base64 PNG. decodeFromUri first reads only the image bounds. decodeScaled then picks a target
 * size that keeps the aspect ratio, decodes a subsampled copy using calculateSampleSize, and draws
 * that copy scaled onto a new ARGB_8888 bitmap of exactly the target size. The Uri is opened once
 * for each decode pass, and each stream is closed right after use.
 */
package cynovia.image.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.util.Base64
import app.bootstrap.AppEntry
import app.info.AppLogger
import com.dordenia.common.utils.closeQuietly
import com.dordenia.common.utils.runSafety
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlin.math.roundToInt

object RecordImageBitmapHelper {
    const val TAG = "RecordImageBitmapHelper"

    const val MAX_WIDTH = 1080
    const val MAX_HEIGHT = 1080

    fun decodeFromUri(context: Context?, imageUri: Uri?): Bitmap? {
        if (context == null || imageUri == null) {
            return null
        }

        var inputStream: InputStream? = context.getContentResolver()?.openInputStream(imageUri)
        var option = BitmapFactory.Options()
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; an undecodable stream leaves them non-positive, and decodeScaled then returns
        // null.
        option.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, option)
        closeQuietly(inputStream)

        if (AppEntry.isDebugMode()) {
            AppLogger.d(
                TAG, "get bitmap from uri:"
                        + " opt.width=" + option.outWidth + ", opt.height=" + option.outHeight
            )
        }
        return decodeScaled(context, imageUri, option.outWidth, option.outHeight)
    }

    fun decodeScaled(
        context: Context, imageUri: Uri, srcWidth: Int, srcHeight: Int
    ): Bitmap? {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null
        } else {
            val actualWidth: Int
            val actualHeight: Int

            val srcRatio = srcWidth.toFloat() / srcHeight
            // Images within 1080 on both sides keep their size; otherwise the longer side becomes
            // 1080 and the other side is scaled to match. For example, 4000x3000 becomes 1080x810,
            // 3000x4000 becomes 810x1080, and 2000x2000 becomes 1080x1080.
            if (srcHeight <= MAX_HEIGHT && srcWidth <= MAX_WIDTH) {
                actualWidth = srcWidth
                actualHeight = srcHeight
            } else if (srcRatio < 1.0f) {
                actualWidth = (MAX_WIDTH.toFloat() / srcHeight * srcWidth).toInt()
                actualHeight = MAX_HEIGHT
            } else if (srcRatio > 1.0f) {
                actualWidth = MAX_WIDTH
                actualHeight = (MAX_WIDTH.toFloat() / srcWidth * srcHeight).toInt()
            } else {
                actualWidth = MAX_WIDTH
                actualHeight = MAX_HEIGHT
            }

            if (AppEntry.isDebugMode()) {
                AppLogger.d(
                    TAG, "get scaled bitmap:"
                            + " actual=" + actualWidth + "*" + actualHeight
                            + ", origin=" + srcWidth + "*" + srcHeight
                )
            }

            // The Uri is opened again because the bounds pass consumed and closed the first
            // stream.
            var inputStream: InputStream? = context.getContentResolver()?.openInputStream(imageUri)
            var option = BitmapFactory.Options()
            option.inSampleSize = calculateSampleSize(srcWidth, srcHeight, actualWidth, actualHeight)
            option.inJustDecodeBounds = false
            option.inPurgeable = true
            option.inInputShareable = true
            option.inTempStorage = ByteArray(16 * 1024)

            var srcBitmap: Bitmap? = runSafety {
                BitmapFactory.decodeStream(inputStream, null, option)
            }
            closeQuietly(inputStream)

            var newBitmap: Bitmap? = runSafety {
                Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
            }

            if (srcBitmap != null && newBitmap != null) {
                // Scale comes from the decoded size, which subsampling has already reduced, so the
                // sampled bitmap is stretched or shrunk to exactly the target. For 4000x3000 with
                // sample size 4, the decode is 1000x750, and both scales are 1.08 (1080/1000 and
                // 810/750).
                val scaleX = actualWidth.toFloat() / option.outWidth
                val scaleY = actualHeight.toFloat() / option.outHeight
                val centerX = actualWidth.toFloat() / 2
                val centerY = actualHeight.toFloat() / 2

                val scaleMatrix = Matrix()
                scaleMatrix.setScale(scaleX, scaleY, centerX, centerY)

                val canvas = Canvas(newBitmap)
                canvas.setMatrix(scaleMatrix)
                // The source is drawn centred on the canvas and scaled about that same centre, so
                // after the matrix is applied it covers the new bitmap from edge to edge.
                canvas.drawBitmap(
                    srcBitmap,
                    (centerX - srcBitmap.width / 2).toFloat(),
                    (centerY - srcBitmap.height / 2).toFloat(),
                    Paint(Paint.FILTER_BITMAP_FLAG)
                )

                // The subsampled source is recycled once it has been drawn; only the new bitmap is
                // returned.
                srcBitmap.recycle()
                return newBitmap
            } else {
                return null
            }
        }
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, or from 1 when the source
     * already fits. For 4000x3000 to 1080x810, both ratios round to 4, so the start is 4. Then
     * 12,000,000 / 16 = 750,000 is not above 2 * 1080 * 810 = 1,749,600, so the loop keeps 4.
     */
    fun calculateSampleSize(
        srcWidth: Int, srcHeight: Int, reqWidth: Int, reqHeight: Int
    ): Int {
        var inSampleSize: Int
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            val heightRatio = (srcHeight / reqHeight.toFloat()).roundToInt()
            val widthRatio = (srcWidth / reqWidth.toFloat()).roundToInt()
            inSampleSize = if (heightRatio >= widthRatio) {
                widthRatio
            } else {
                heightRatio
            }
        } else {
            inSampleSize = 1
        }

        // grow the sample size until the decoded pixel count fits twice the target area
        val srcPixels = srcWidth.toFloat() * srcHeight
        val maxPixels = (reqWidth * reqHeight * 2).toFloat()
        while (true) {
            if (srcPixels / (inSampleSize * inSampleSize) <= maxPixels) break
            inSampleSize++
        }
        return inSampleSize
    }

    /**
     * A null or recycled bitmap gives null. Otherwise the bitmap is compressed to PNG, which
     * ignores the quality value, and the bytes are Base64-encoded with the DEFAULT flag, which
     * inserts line breaks. Any throwable during compressing or encoding yields null.
     */
    fun encodeToBase64(bitmap: Bitmap?, ): String? {
        if (bitmap == null || bitmap.isRecycled()) {
            return null
        }

        var baos: ByteArrayOutputStream = ByteArrayOutputStream()
        var result: String? = try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: Throwable) {
            null
        }
        closeQuietly(baos)
        return result
    }
}
