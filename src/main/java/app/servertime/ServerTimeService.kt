/*
 * Declares the Retrofit call for the server time and lazily builds one shared proxy for it through
 * ApiClient's default service factory. It uses double-checked locking on the companion, with a
 * volatile field.
 */
package app.servertime

import retrofit2.http.POST
import app.http.annotation.HttpRequest
import retrofit2.http.QueryMap
import app.http2.ApiClient
import com.dordenia.common.http.servertime.ServerTimeObject
import io.reactivex.rxjava3.core.Observable

interface ServerTimeService {

    @HttpRequest
    @POST(URL)
    fun getServerTime(@QueryMap params: Map<String, String>): Observable<ServerTimeObject>

    companion object {

        const val URL = "https://tools.timeserver.example/api/tools/time"

        @Volatile
        private var cachedService: ServerTimeService? = null

        fun getService(): ServerTimeService = cachedService ?: synchronized(this) {
            cachedService ?: ApiClient.createService(ServerTimeService::class.java).also { cachedService = it }
        }
    }
}
