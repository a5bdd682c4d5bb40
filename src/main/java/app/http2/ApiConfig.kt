package app.http2

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Where the program's server is. The base URL comes from the system property [BASE_URL_KEY] (or
 * the environment variable [BASE_URL_ENV]), else [DEFAULT_BASE_URL]. When the setting is present,
 * requests to any other host (endpoints given as full URLs: user centre, statistics, server time,
 * Baidu ...) are sent to the same scheme, host and port, keeping path and query; the original host
 * travels in the header [ORIGINAL_HOST_HEADER].
 */
object ApiConfig {

    const val DEFAULT_BASE_URL = "https://api.app.example/"
    const val BASE_URL_KEY = "app.api.base_url"
    const val BASE_URL_ENV = "APP_API_BASE_URL"
    const val ORIGINAL_HOST_HEADER = "X-Original-Host"

    private fun configuredUrl(): String? =
        (System.getProperty(BASE_URL_KEY) ?: System.getenv(BASE_URL_ENV))?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun getBaseUrl(): String {
        val url = configuredUrl() ?: DEFAULT_BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    /** Returns the request aimed at the configured server, or the request itself without a setting. */
    @JvmStatic
    fun redirect(request: Request): Request {
        val target: HttpUrl = configuredUrl()?.toHttpUrlOrNull() ?: return request
        val url = request.url
        if (url.host == target.host && url.port == target.port && url.scheme == target.scheme) {
            return request
        }
        val newUrl = url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return request.newBuilder().url(newUrl).header(ORIGINAL_HOST_HEADER, url.host).build()
    }
}
