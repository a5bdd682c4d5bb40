/*
 * Reads an install channel from the Huawei app-market content provider and caches it in
 * PrefsStore. Column 4 of the first row, queried with this package name, is taken directly as a
 * JSON string. Its "channel" value is what gets saved. Errors are logged or ignored and nothing is
 * stored, so the next call queries the provider again.
 */
package app.seo

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.info.AppLogger
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.closeQuietly
import org.json.JSONObject
import prefs.PrefsStore

object HuaweiSeoManager {

    private const val TAG = "HuaweiSeoManager"
    private const val CHANNEL_KEY = "sp_huawei_seo_channel"
    private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
    private const val COLUMN_INDEX = 4

    fun getSavedChannel(): String? = PrefsStore.getString(CHANNEL_KEY)

    fun fetchChannel(context: Context) {
        // An already saved channel skips the provider query entirely.
        if (getSavedChannel().isNullOrEmpty().not()) {
            return
        }

        val packageName = AppInfoUtils.getPackageName(context) ?: return
        var cursor: Cursor? = null
        var trackId: String? = null
        try {
            AppLogger.log(TAG, "package name: $packageName")
            cursor = context.contentResolver.query(
                Uri.parse(PROVIDER_URI),
                null,
                null,
                arrayOf(packageName),
                null
            )
            if (cursor != null) {
                cursor.moveToFirst()
                AppLogger.log(TAG, "cursor is not null")
                // The column count is checked before reading, so a shorter row leaves trackId
                // null.
                if (cursor.columnCount > COLUMN_INDEX) {
                    trackId = cursor.getString(COLUMN_INDEX)
                    AppLogger.log(TAG, "trackId: $trackId")
                }
            }
        } catch (e: Throwable) {
            AppLogger.log(TAG, "error: ${e.message}")
        } finally {
            // The cursor is closed on every path, including after an exception.
            closeQuietly(cursor)
        }

        if (trackId.isNullOrEmpty().not()) {
            try {
                // Missing or malformed JSON throws, and the empty catch means nothing is saved.
                val channel = JSONObject(trackId.orEmpty()).getString("channel")
                if (channel.isNullOrEmpty().not()) {
                    PrefsStore.put(CHANNEL_KEY, channel)
                }
            } catch (e: Throwable) {
            }
        }
    }

}
