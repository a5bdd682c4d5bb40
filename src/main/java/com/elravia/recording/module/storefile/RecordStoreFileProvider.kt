/*
 * Turns a local file into a content URI through FileProvider, using the package name plus a fixed
 * suffix as the provider authority.
 */
package com.elravia.recording.module.storefile

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class RecordStoreFileProvider : FileProvider() {

    companion object {
        const val AUTHORITY_SUFFIX = ".recordFileProvider"
        fun getFileUri(context: Context, file: File): Uri {
            return getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
        }
    }
}
