/*
 * Turns a Uri into a file-system path string. File Uris give their path directly, and content Uris
 * from the "media" authority are looked up in MediaStore's DATA column. Every other case, and any
 * failed lookup, falls back to uri.path.
 */
package app.recording.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.dordenia.common.utils.closeQuietly

object UriPathResolver {

    fun getPathFromUri(context: Context, uri: Uri): String? {
        val scheme = uri.scheme
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.path
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            if (uri.host.equals("media", ignoreCase = true)) {
                return queryMediaPath(context, uri)
            }
            return uri.path
        }
        return uri.path
    }

    private fun queryMediaPath(context: Context, uri: Uri): String? {
        val pathSegments = uri.pathSegments
        if (pathSegments.isNullOrEmpty() || pathSegments.size < 2) {
            return uri.path
        }

        val mediaUri = when (pathSegments[1]) {
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> return uri.path
        }

        val id = pathSegments.lastOrNull() ?: return uri.path
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver.query(
                mediaUri,
                arrayOf(MediaStore.MediaColumns.DATA),
                "${MediaStore.MediaColumns._ID}=?",
                arrayOf(id),
                null
            )
            // No matching row, a query exception or a null cursor all yield uri.path. On every
            // path the cursor is closed in finally.
            if (cursor?.moveToFirst() == true) {
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            } else {
                uri.path
            }
        } catch (_: Throwable) {
            uri.path
        } finally {
            closeQuietly(cursor)
        }
    }
}
