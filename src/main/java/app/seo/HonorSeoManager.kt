/*
 * Reads an install channel from the Honor app-market content provider and caches it in PrefsStore.
 * The provider is queried with this package name, and column 3 of the first row holds JSON. That
 * JSON's "itgSctChannel" string is itself JSON, and its "channel" value is the one that gets
 * stored. Failures are logged or swallowed without saving anything, so a later call tries again.
 */
package app.seo

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.info.AppLogger
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.JsonUtils
import com.dordenia.common.utils.closeQuietly
import org.json.JSONObject
import prefs.PrefsStore

object HonorSeoManager {

    private const val TAG = "HonorSeoManager"
    private const val CHANNEL_KEY = "sp_honor_seo_channel"
    private const val PROVIDER_URI = "content://com.hihonor.appmarket.commondata/item/wisepackage"
    private const val COLUMN_INDEX = 3

    fun getSavedChannel(): String? = PrefsStore.getString(CHANNEL_KEY)

    fun fetchChannel(context: Context) {
        // Once a channel has been saved, the provider is never queried again.
        if (getSavedChannel().isNullOrEmpty().not()) {
            return
        }

        val packageName = AppInfoUtils.getPackageName(context) ?: return
        var cursor: Cursor? = null
        var itgSctChannel: String? = null
        try {
            AppLogger.log(TAG, "package name: $packageName")
            // The package name is passed as a selection argument while the selection itself is
            // null.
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
                // The column count is checked so that getString(COLUMN_INDEX) stays within range.
                if (cursor.columnCount > COLUMN_INDEX) {
                    val wisepackage = cursor.getString(COLUMN_INDEX)
                    AppLogger.log(TAG, "wise: $wisepackage")
                    val wiseJson = JsonUtils.parseObject(wisepackage)
                    itgSctChannel = JsonUtils.getString(wiseJson, "itgSctChannel")
                    AppLogger.log(TAG, "itgSctChannel: $itgSctChannel")
                }
            }
        } catch (e: Throwable) {
            AppLogger.log(TAG, "error: ${e.message}")
        } finally {
            // The cursor is closed on every path, including after an exception.
            closeQuietly(cursor)
        }

        if (itgSctChannel.isNullOrEmpty().not()) {
            try {
                // The value is parsed as nested JSON: for example, an itgSctChannel of
                // {"channel":"abc"} saves "abc".
                val channelJson = JSONObject(itgSctChannel.orEmpty())
                // getString throws when the key is missing, and the empty catch leaves nothing
                // saved.
                val channel = channelJson.getString("channel").orEmpty()
                if (channel.isNullOrEmpty().not()) {
                    PrefsStore.put(CHANNEL_KEY, channel)
                }
            } catch (e: Throwable) {
            }
        }
    }

}
