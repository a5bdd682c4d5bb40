/*
 * Gathers app and device facts, mostly by wrapping PackageManager, system services and Build
 * fields in runCatching, so a failed lookup gives null or 0 instead of an exception. The one piece
 * of state is the client id: getCid reads it from PrefsStore, and on the first call it generates
 * and stores the id, so later calls return the same value. Channel, OAID, privacy and app id come
 * from other modules, and several members are second names that forward to another member.
 */
package com.dordenia.common.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import app.bootstrap.AppEntry
import app.protocol.ProtocolAgreement
import app.seo.SeoChannelManager
import device.DeviceManager
import http2.HttpConfig
import prefs.PrefsStore
import java.security.MessageDigest
import java.util.UUID

/** Facts about the installed app and the device, plus clipboard, share and download helpers. */
object AppInfoUtils {

    /**
     * The PrefsStore key under which the client id is kept across launches.
     */
    private const val CLIENT_ID_KEY = "app_info_client_id"

    val instance: AppInfoUtils
        get() = this

    fun getAppId(context: Context?): String? = HttpConfig.getAppId()

    fun getPackageName(context: Context?): String? = context?.packageName

    fun getAppName(context: Context?): String? =
        context?.let { runCatching { it.applicationInfo.loadLabel(it.packageManager).toString() }.getOrNull() }

    fun getVersionName(context: Context?): String? = context?.let {
        runCatching { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.getOrNull()
    }

    /**
     * Gives 0 when the context is null or the package lookup fails.
     */
    fun getVersionCode(context: Context?): Int = context?.let {
        runCatching {
            val info = it.packageManager.getPackageInfo(it.packageName, 0)
            // From API 28 the long code is truncated to Int, so a code such as 42 stays 42.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
        }.getOrNull()
    } ?: 0

    /** The channel the app was started with, else the one the store SEO lookup saved. */
    fun getChannel(context: Context?): String = AppEntry.getChannel() ?: SeoChannelManager.getChannel() ?: ""

    fun isPrivacyAccepted(context: Context?): Boolean = ProtocolAgreement.isProtocolAccepted()

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    fun screenWidth(): Int = getScreenWidth()

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context?): String? =
        context?.let { runCatching { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull() }

    /** Null where the system does not hand the IMEI to apps (no permission, Android 10+). */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context?): String? = context?.let {
        runCatching {
            @Suppress("DEPRECATION")
            (it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        }.getOrNull()
    }

    fun getOaid(): String? = DeviceManager.getOaid()

    fun setOaid(oaid: String?) = DeviceManager.setOaid(oaid)

    /**
     * A stored empty string counts as missing, so getCid generates a new id.
     */
    fun getCachedDeviceId(): String? = PrefsStore.getString(CLIENT_ID_KEY)?.takeIf { it.isNotEmpty() }

    /** Makes the client id (a UUID from the Android id, else random), stores and returns it. */
    fun generateDeviceId(context: Context?): String? {
        val androidId = getAndroidId(context)
        // nameUUIDFromBytes gives an MD5-based UUID, so the same Android id always yields the same
        // client id, even after the prefs are cleared. Without an Android id, the id is random and
        // only lasts as long as the stored value.
        val id = (if (androidId.isNullOrEmpty()) UUID.randomUUID() else UUID.nameUUIDFromBytes(androidId.toByteArray())).toString()
        PrefsStore.putString(CLIENT_ID_KEY, id)
        return id
    }

    /** The client id of this install, made on first use. */
    fun getCid(context: Context?): String? = getCachedDeviceId() ?: generateDeviceId(context)

    fun cid(context: Context?): String? = getCid(context)

    /** SHA-1 of the signing certificate, as colon-separated upper-case hex. */
    fun getSignature(context: Context?): String? = context?.let {
        runCatching {
            val pm = it.packageManager
            // API 28 moved signer data into signingInfo, and only the first signer is hashed on
            // either path.
            val cert = if (Build.VERSION.SDK_INT >= 28) {
                pm.getPackageInfo(it.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners?.firstOrNull()
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(it.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
            } ?: return@runCatching null
            // Each digest byte becomes two upper-case hex digits joined by colons; for example,
            // bytes 0x0A and 0xFF give "0A:FF".
            MessageDigest.getInstance("SHA-1").digest(cert.toByteArray()).joinToString(":") { b -> "%02X".format(b) }
        }.getOrNull()
    }

    fun copyToClipboard(context: Context?, text: String?) {
        context ?: return
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // A null text is copied as an empty string.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    fun copyText(context: Context?, text: String?) = copyToClipboard(context, text)

    fun shareContent(context: Context?, text: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // The chooser lets the user pick the target app, and ActivityUtils adds NEW_TASK when the
        // context is not an activity.
        ActivityUtils.startActivity(context, Intent.createChooser(intent, null))
    }

    /** Hands the file to the system download manager; false if that is not possible. */
    fun handleDownload(context: Context?, url: String?, mimeType: String?): Boolean {
        // Only http and https addresses go on, because the system DownloadManager rejects other
        // schemes.
        if (context == null || !UrlUtils.isUrl(url)) return false
        return runCatching {
            val uri = Uri.parse(url)
            // The saved file takes the URL's last path segment as its name in the public Downloads
            // folder, or "download" when there is none. A notification shows while the file
            // downloads and after it completes.
            val request = android.app.DownloadManager.Request(uri)
                .setMimeType(mimeType)
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "download")
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager
            dm.enqueue(request)
            // Any exception while building or enqueuing the request turns into false.
            true
        }.getOrDefault(false)
    }
}
