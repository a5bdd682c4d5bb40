package app.callback

/**
 * Told when a step of the launch flow (the first-launch guide) is done.
 */
interface Callback {
    fun onComplete()
}
