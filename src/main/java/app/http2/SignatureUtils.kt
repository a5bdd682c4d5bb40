package app.http2

import android.content.Context
import android.os.Build

/** The User-Agent of the program's requests: package, version and system. */
object SignatureUtils {

    /** e.g. "com.example.app/1.2.0 (120; Android 14; Pixel 8)" */
    fun buildSignature(context: Context?, packageName: String?, versionName: String?, versionCode: Int): String =
        "${packageName ?: context?.packageName ?: ""}/${versionName ?: ""} ($versionCode; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
