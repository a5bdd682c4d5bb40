package http2

/** App-wide request settings, set once by the application at start. */
object HttpConfig {

    private var appId: String? = null

    fun setAppId(appId: String?) {
        this.appId = appId
    }

    fun getAppId(): String? = appId
}
