package device

import prefs.PrefsStore

/** The device id the user centre assigns (from /api/device/info), kept in the preferences. */
object DeviceIdManager {

    private const val KEY = "sp_uc_device_id_key"

    fun getDeviceId(): String? = PrefsStore.getString(KEY, null)?.takeIf { it.isNotEmpty() }

    fun updateDeviceId(deviceId: String?) {
        if (!deviceId.isNullOrEmpty()) PrefsStore.putString(KEY, deviceId)
    }
}
