package http

/** Marks a method of a Retrofit interface as a call to the program's API; it changes nothing in the request. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiMethod
