/*
 * Wraps PayApi for callers that use plain callbacks instead of Rx: each public method checks its
 * inputs, builds a parameter map, subscribes on the IO scheduler and receives the result on the
 * MainScheduler scheduler. Private observers adapt ResultObserver's onNext and onError to the
 * matching callback. Every callback is optional, so with a null callback the request still runs
 * but its outcome is discarded. Input failures are reported synchronously on the calling thread,
 * while network results arrive later through the observer.
 */
package pay

import mainthread.MainScheduler
import schedulers.IoScheduler
import app.http2.ResultObserver
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

object PayRepository {

    interface PrepayCallback {
        fun onSuccess(prepayInfo: JBPrepayInfo)
        fun onFailure(errCode: Int, errMsg: String?)
    }

    interface OrderInfoCallback {
        fun onSuccess(orderInfo: JBPayOrder)
        fun onFailure(errMsg: String?)
    }

    interface CreateOrderCallback {
        fun onSuccess(orderInfo: JBPayOrder)
        fun onFailure(errMsg: String?)
    }

    /**
     * Only PrepayObserver passes the error code along; the order-info and create-order observers
     * forward just the message.
     */
    private class PrepayObserver(private val callback: PrepayCallback?) : ResultObserver<JBPrepayInfo>() {
        override fun onNext(t: JBPrepayInfo) {
            callback?.onSuccess(t)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onFailure(e.errorCode, e.errorMessage)
        }
    }

    private class OrderInfoObserver(private val callback: OrderInfoCallback?) : ResultObserver<JBPayOrder>() {
        override fun onNext(t: JBPayOrder) {
            callback?.onSuccess(t)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onFailure(e.errorMessage)
        }
    }

    private class CreateOrderObserver(private val callback: CreateOrderCallback?) : ResultObserver<JBPayOrder>() {
        override fun onNext(t: JBPayOrder) {
            callback?.onSuccess(t)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onFailure(e.errorMessage)
        }
    }

    fun prepay(accountId: String?, deviceId:String?, orderNo: String?, paymentMethod: Int, map: Map<String, String>?, callback: PrepayCallback?) {
        // Because && binds tighter than ||, the call is rejected when both ids are empty or when
        // orderNo is empty. For example, accountId null, deviceId "d1" and orderNo "A1" passes,
        // while orderNo "" fails whatever the ids are.
        if (accountId.isNullOrEmpty() && deviceId.isNullOrEmpty() || orderNo.isNullOrEmpty()) {
            callback?.onFailure(-1, "user id or order Id is null or empty")
            return
        }

        val observer = PrepayObserver(callback)
        // The request runs on the IO scheduler, and the observer receives onNext or onError on the
        // scheduler from MainScheduler.
        PayApi.instance
            .prepay(buildOrderParams(accountId, deviceId, orderNo, paymentMethod, map))
            .subscribeOn(IoScheduler.scheduler())
            .observeOn(MainScheduler.scheduler())
            .subscribe(observer)
    }

    /**
     * accountId takes precedence over deviceId, so only one of accountId and device_no is sent.
     * Extra entries from map are added last, so a key such as order_no or payment_method in map
     * overwrites the value set above.
     */
    private fun buildOrderParams(accountId: String?, deviceId: String?, orderNo: String, paymentMethod: Int, map: Map<String, String>?): Map<String, String> {
        val params = HashMap<String, String>()
        params["order_no"] = orderNo
        params["payment_method"] = "$paymentMethod"
        if (accountId?.isNotEmpty() == true) {
            params["accountId"] = accountId
        } else if (deviceId?.isNotEmpty() == true) {
            params["device_no"] = deviceId
        }
        if (map?.isNotEmpty() == true) {
            params.putAll(map)
        }
        return params
    }

    fun queryOrder(accountId: String?, deviceId: String?, orderNo: String?, callback: OrderInfoCallback?) {
        if (accountId.isNullOrEmpty() && deviceId.isNullOrEmpty() || orderNo.isNullOrEmpty()) {
            callback?.onFailure("user id or order Id is null or empty")
            return
        }

        val observer = OrderInfoObserver(callback)
        PayApi.instance
            .getOrderInfo(buildOrderInfoParams(accountId, deviceId, orderNo))
            .subscribeOn(IoScheduler.scheduler())
            .observeOn(MainScheduler.scheduler())
            .subscribe(observer)
    }

    private fun buildOrderInfoParams(accountId: String?, deviceId: String?, orderNo: String): Map<String, String> {
        val params = HashMap<String, String>()
        params["order_no"] = orderNo
        if (accountId?.isNotEmpty() == true) {
            params["accountId"] = accountId
        } else if (deviceId?.isNotEmpty() == true) {
            params["device_no"] = deviceId
        }
        return params
    }


    /**
     * Applies the same id rule as prepay, with productId in place of orderNo, and delivers the
     * created order through CreateOrderCallback.
     */
    fun createOrder(accountId: String?, deviceId: String?, productId: String?, coinPrice: Int, map: Map<String, String>?, callback: CreateOrderCallback?) {
        if (accountId.isNullOrEmpty() && deviceId.isNullOrEmpty() || productId.isNullOrEmpty()) {
            callback?.onFailure("user id or product id is null or empty")
            return
        }

        val observer = CreateOrderObserver(callback)
        PayApi.instance
            .createOrder(buildPlanParams(accountId, deviceId, productId, coinPrice, map))
            .subscribeOn(IoScheduler.scheduler())
            .observeOn(MainScheduler.scheduler())
            .subscribe(observer)
    }

    private fun buildPlanParams(accountId: String?, deviceId: String?, productId: String, coinPrice: Int, map: Map<String, String>?): Map<String, String> {
        val params = HashMap<String, String>()
        params["plan_id"] = productId
        // Zero or negative prices are left out entirely: 30 is sent as coin_num "30", while 0
        // sends no coin_num key.
        if (coinPrice > 0) {
            params["coin_num"] = "$coinPrice"
        }

        if (accountId?.isNotEmpty() == true) {
            params["accountId"] = accountId
        } else if (deviceId?.isNotEmpty() == true) {
            params["device_no"] = deviceId
        }

        if (map?.isNotEmpty() == true) {
            params.putAll(map)
        }
        return params
    }
}
