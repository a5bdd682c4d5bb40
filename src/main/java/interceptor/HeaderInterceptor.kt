package interceptor

import app.http2.DeviceInfo
import app.security.SecurityManager
import http2.HttpConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Adds the device headers, the app id and the request signature (nonce, timestamp, sign). */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        DeviceInfo.INSTANCE.getDeviceInfo().forEach { (key, value) -> builder.safeHeader(key, value) }
        DeviceInfo.INSTANCE.getUserAgent()?.let { builder.safeHeader("User-Agent", it) }
        HttpConfig.getAppId()?.let { builder.safeHeader("app-id", it) }
        SecurityManager.buildSignedParams(request).forEach { (key, value) -> builder.safeHeader(key, value) }
        return chain.proceed(builder.build())
    }

    // Header values must be ASCII; a value OkHttp rejects is left out.
    private fun Request.Builder.safeHeader(name: String, value: String) {
        try {
            header(name, value)
        } catch (ignored: IllegalArgumentException) {
        }
    }
}
