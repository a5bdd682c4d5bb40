package app.upgrade

/**
 * The activity an upgrade check runs in. When the check is over (no upgrade, dismissed or
 * failed), the activity goes on with its red packet check.
 */
interface ActivityHooks {
    fun scheduleRedPacketCheck()

    fun onFinish() {
        scheduleRedPacketCheck()
    }
}
