/*
 * Declares the Retrofit endpoints for prepaying, querying and creating VIP orders, each posting
 * its parameters as a query map and emitting the parsed result as an RxJava Observable. It also
 * keeps one lazily created service instance that all callers share.
 */
package pay

import io.reactivex.rxjava3.core.Observable
import app.annotation.AccountCheck
import app.http2.ApiClient
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import http.ApiMethod
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PayApi {
    @ApiMethod
    @POST(PATH_PREPAY)
    @AccountCheck
    fun prepay(@QueryMap map: Map<String, String>): Observable<JBPrepayInfo>

    @ApiMethod
    @POST(PATH_INFO)
    @AccountCheck
    fun getOrderInfo(@QueryMap params: Map<String, String>): Observable<JBPayOrder>

    @ApiMethod
    @POST(PATH_CREATE)
    @AccountCheck
    fun createOrder(@QueryMap params: Map<String, String>): Observable<JBPayOrder>

    companion object {
        const val PATH_PREPAY = "/api/vip/order/prepay"
        const val PATH_INFO = "/api/vip/order/info"
        const val PATH_CREATE = "/api/vip/order/create"

        @Volatile
        private var service: PayApi? = null

        // Double-checked locking: the volatile field lets callers skip the lock once the service
        // exists, and the second null check inside synchronized stops two threads from each
        // creating a service.
        val instance: PayApi
            get() {
                if (service != null) return service!!
                synchronized(this) {
                    if (service == null) {
                        service = ApiClient.createService(PayApi::class.java)
                    }
                }
                return service!!
            }
    }
}
