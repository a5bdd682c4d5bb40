package device

/** Result of a device registration: true when a device id is known afterwards. */
fun interface DeviceCallback {
    fun onResult(success: Boolean)
}
