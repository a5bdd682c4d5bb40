package app.http.annotation

/** Marks a method of a Retrofit interface as an HTTP call; it changes nothing in the request. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class HttpRequest
