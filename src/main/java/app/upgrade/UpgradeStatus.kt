package app.upgrade

/**
 * Whether an automatic upgrade check is worth running in this process: until a check says
 * otherwise an update may be available, and once the user dismissed the upgrade dialog it is not
 * offered again.
 */
object UpgradeStatus {

    private var updateAvailable = true
    private var dismissed = false

    fun isUpdateAvailable(): Boolean = updateAvailable && !dismissed

    fun setUpdateAvailable(available: Boolean) {
        updateAvailable = available
    }

    fun markDismissed() {
        dismissed = true
    }
}
