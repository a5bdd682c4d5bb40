package auth

/** Look and events of the one-key login page. */
interface AuthUiConfig {
    fun setPageListener(listener: AuthPageListener?)
}
