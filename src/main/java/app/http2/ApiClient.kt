/*
 * Builds three Retrofit instances once, when ApiClient is first used, and hands out service
 * proxies from them, so the factory method a caller picks decides which OkHttp client runs its
 * calls. All three read the base URL only at build time. They share the string and JSONObject
 * converters and the RxJava3 call adapter. Retrofit asks converter factories in the order they
 * were added, so those two are tried before the Gson one.
 */
package app.http2

import json.GsonProvider
import http.converter.GenericConverterFactory
import http.converter.JSONObjectConverterFactory
import http.converter.StringConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @ClassName ApiClient
 * @description: 网络库入口
 */
object ApiClient {

    /**
     * Returns this same singleton, so ApiClient.instance and ApiClient are one object.
     */
    val instance: ApiClient get() = this


    private val defaultRetrofit: Retrofit = Retrofit.Builder()
    .baseUrl(ApiConfig.getBaseUrl())
        .client(NetworkClients.INSTANCE.getStandardClient())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JSONObjectConverterFactory())
        .addConverterFactory(GenericConverterFactory(GsonConverterFactory.create(GsonProvider.getGson())))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
    private val altRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl())
        .client(NetworkClients.INSTANCE.getDefaultClient())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JSONObjectConverterFactory())
        .addConverterFactory(GenericConverterFactory(GsonConverterFactory.create(GsonProvider.getGson())))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
    /**
     * Unlike the other two, this instance uses the long client and adds the Gson factory directly
     * instead of wrapping it in GenericConverterFactory.
     */
    private val rawRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl())
        .client(NetworkClients.INSTANCE.getLongClient())
        .addConverterFactory(StringConverterFactory())
        .addConverterFactory(JSONObjectConverterFactory())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    fun <T: Any> createService(serviceClass: Class<T>): T =
        defaultRetrofit.create(serviceClass)

    fun <T: Any> createRawService(serviceClass: Class<T>): T =
        rawRetrofit.create(serviceClass)

    fun <T: Any> createAltService(serviceClass: Class<T>): T =
        altRetrofit.create(serviceClass)

    /**
     * Returns the minute client, which none of the three Retrofit instances here is built on.
     */
    fun getOkHttpClient(): OkHttpClient = NetworkClients.INSTANCE.getMinuteClient()
}
