/*
 * Builds the form fields for statistics requests. Both builders return a new HashMap on each call.
 * Every identifier that comes back null is sent as an empty string, so no value in either map is
 * null. The event map also adds the stored device id, the event name and time, and optional extra
 * params.
 */
package stat

import app.bootstrap.AppEntry
import com.dordenia.common.utils.AppInfoUtils
import device.DeviceManager

object StatParams {
    fun getDeviceParams(): Map<String, String> {
        val context = AppEntry.getAppContext()
        val params: MutableMap<String, String> = HashMap()
        val imei: String? = AppInfoUtils.getImei(context)
        params.put("imei", imei ?: "")
        val oaid: String? = DeviceManager.getOaid()
        params.put("oaid", oaid ?: "")
        val cid: String? = AppInfoUtils.getCid(context)
        params.put("cid", cid ?: "")
        return params
    }

    fun getEventParams(
        eventName: String,
        eventTime: Long,
        extra: String?
    ): Map<String, String> {
        val context = AppEntry.getAppContext()
        val params: MutableMap<String, String> = HashMap()
        val imei: String? = AppInfoUtils.getImei(context)
        params.put("imei", imei ?: "")
        val oaid: String? = DeviceManager.getOaid()
        params.put("oaid", oaid ?: "")
        val cid: String? = AppInfoUtils.getCid(context)
        params.put("cid", cid ?: "")
        val deviceId: String? = DeviceManager.getStoredDeviceId()
        params.put("device_id", deviceId ?: "")
        params.put("event", eventName)
        params.put("event_time", eventTime.toString())
        // Both null and an empty string leave the params key out entirely rather than sending it
        // blank.
        if (extra != null && !extra.isEmpty()) {
            params.put("params", extra)
        }
        return params
    }
}
