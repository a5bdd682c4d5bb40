package state

import prefs.PrefsStore

/**
 * Launch state read by the splash page: how often the app was started, and whether the
 * first-launch guide was shown.
 */
object SplashState {

    private const val LAUNCH_COUNT_KEY = "sp_splash_launch_count_key"
    private const val NOVICE_GUIDE_SHOWN_KEY = "sp_splash_novice_guide_shown_key"

    /**
     * Counts this launch; call once per splash.
     */
    fun init() {
        PrefsStore.putInt(LAUNCH_COUNT_KEY, PrefsStore.getInt(LAUNCH_COUNT_KEY, 0) + 1)
    }

    // Started before this launch.
    fun isReturningUser(): Boolean = PrefsStore.getInt(LAUNCH_COUNT_KEY, 0) > 1

    fun needsNoviceGuide(): Boolean = !PrefsStore.getBoolean(NOVICE_GUIDE_SHOWN_KEY, false)

    fun markNoviceGuideShown() {
        PrefsStore.putBoolean(NOVICE_GUIDE_SHOWN_KEY, true)
    }
}
