/*
 * Configures Glide to fetch GlideUrl models as InputStreams through an OkHttp client whose TLS
 * setup comes from TlsConfig. Glide calls registerComponents while it builds its registry, so the
 * client is created there and handed to the loader factory.
 */
package com.elravia.recording.start.config

import android.content.Context
import app.http2.TlsConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Glide配置
 */
@GlideModule
internal class OkHttpGlideModule: AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // One trust manager instance is passed both into sslSocketFactory and as its second
        // argument, so the socket factory and OkHttp's own certificate checks work from the same
        // trust source.
        val x509TrustManager = TlsConfig.trustManager()
        val builder =
            OkHttpClient.Builder()
                .sslSocketFactory(
                    TlsConfig.sslSocketFactory(x509TrustManager),
                    x509TrustManager
                )
                .hostnameVerifier(TlsConfig.hostnameVerifier())
                .build()
        // append adds the OkHttp-backed factory to the registry's list of loaders for the GlideUrl
        // to InputStream pair.
        registry.append(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(builder)
        )
    }

}
