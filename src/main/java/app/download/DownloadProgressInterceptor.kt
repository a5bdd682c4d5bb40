package app.download

import app.http2.ApiConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Download client interceptor: asks for an unencoded body, so its length is known and progress
 * can be reported, and sends the request to the configured server (see ApiConfig).
 */
class DownloadProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = ApiConfig.redirect(chain.request()).newBuilder().header("Accept-Encoding", "identity").build()
        return chain.proceed(request)
    }
}
