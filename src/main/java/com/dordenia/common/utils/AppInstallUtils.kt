/*
 * Builds an ACTION_VIEW install intent for an existing APK file and launches it through
 * IntentUtils, which returns a result instead of throwing.
 */
package com.dordenia.common.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import com.elravia.recording.module.storefile.RecordStoreFileProvider
import java.io.File

object AppInstallUtils {

    /** Opens the system installer for the APK; the file is shared through RecordStoreFileProvider. */
    fun installApk(context: Context?, apkFile: File?) {
        if (context == null || apkFile == null || !apkFile.isFile) return
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runCatching { RecordStoreFileProvider.getFileUri(context, apkFile) }.getOrNull() ?: return
        } else {
            android.net.Uri.fromFile(apkFile)
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        IntentUtils.startActivitySafely(context, intent)
    }
}
