package auth

/** The default one-key login page: it keeps the listener its page events go to. */
open class AuthUiConfigImpl : AuthUiConfig {

    private var pageListener: AuthPageListener? = null

    override fun setPageListener(listener: AuthPageListener?) {
        pageListener = listener
    }
}
