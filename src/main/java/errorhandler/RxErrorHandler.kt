package errorhandler

/** Installs one handler for errors no RxJava 2 or RxJava 3 subscriber took. */
object RxErrorHandler {

    fun setErrorHandler(handler: (Throwable) -> Unit) {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { handler(it) }
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler { handler(it) }
    }
}
