package interceptor

import app.http2.ApiConfig
import okhttp3.Interceptor
import okhttp3.Response

/** First interceptor of every client: sends the request to the configured server (see ApiConfig). */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(ApiConfig.redirect(chain.request()))
}
