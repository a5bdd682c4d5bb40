/*
 * Runs a VIP purchase as a chain of callbacks: pay creates and stores the order, prepay fetches
 * the SDK data, startTask hands it to Alipay or WeChat Pay, and confirm asks the server whether
 * the order is paid. The pending field holds the order currently with an SDK, so refreshPayState
 * can check it on the server while the SDK's answer is outstanding.
 */
package payment

import android.app.Activity
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import device.DeviceIdManager
import pay.PayRepository
import pay.alipay.AlipayPayment
import pay.core.PayConfig
import pay.core.PayRequest
import pay.order.PayOrderStorage
import pay.weixin.WeixinPayTask
import paybase.BasePayTask

/**
 * VIP payment: creates the order, gets the prepay data, hands it to the payment SDK, and reports
 * success only when the server has the order as paid.
 */
object VipChecker {

    /**
     * The request, order number and caller config of the order now waiting on an SDK result.
     */
    private class Pending(val request: PayRequest, val orderNo: String, val config: PayConfig)

    /**
     * Only one payment is tracked; a new startTask replaces any earlier pending order.
     */
    private var pending: Pending? = null

    fun hasUnpaidOrder(userId: String?): Boolean = PayOrderStorage.hasUnpaidOrder(userId)

    fun pay(activity: Activity, request: PayRequest, config: PayConfig) {
        PayRepository.createOrder(request.accountId, DeviceIdManager.getDeviceId(), request.productId, request.amount,
            request.extra, object : PayRepository.CreateOrderCallback {
                override fun onSuccess(orderInfo: JBPayOrder) {
                    // Stored before prepay, so the order stays recorded until confirm or
                    // refreshPayState removes it after a paid answer.
                    PayOrderStorage.putOrder(request, orderInfo)
                    prepay(activity, request, orderInfo, config)
                }

                override fun onFailure(errMsg: String?) {
                    config.onFailure(0, errMsg)
                }
            })
    }

    private fun prepay(activity: Activity, request: PayRequest, order: JBPayOrder, config: PayConfig) {
        val orderNo = order.orderNo
        // An order without a number cannot be prepaid or queried, so the chain stops here.
        if (orderNo.isNullOrEmpty()) {
            config.onFailure(0, "order number is empty")
            return
        }
        PayRepository.prepay(request.accountId, DeviceIdManager.getDeviceId(), orderNo, request.method, request.extra,
            object : PayRepository.PrepayCallback {
                override fun onSuccess(prepayInfo: JBPrepayInfo) {
                    startTask(activity, request, orderNo, prepayInfo, config)
                }

                override fun onFailure(errCode: Int, errMsg: String?) {
                    config.onFailure(errCode, errMsg)
                }
            })
    }

    private fun startTask(activity: Activity, request: PayRequest, orderNo: String, prepayInfo: JBPrepayInfo, config: PayConfig) {
        // The SDK's word is not enough: its success only starts the server check.
        val sdkResult = object : PayConfig {
            override fun onSuccess() = confirm(request, orderNo, config)
            override fun onFailure(code: Int, message: String?) {
                pending = null
                config.onFailure(code, message)
            }
            override fun onCancel() {
                pending = null
                config.onCancel()
            }
        }
        // Method 1 means Alipay; every other value, not only 2, goes to WeChat Pay.
        val task: BasePayTask = if (request.method == 1) {
            AlipayPayment(activity, request, sdkResult)
        } else {
            WeixinPayTask(activity, request, sdkResult)
        }
        task.setOrderId(orderNo)
        val (available, code) = task.getPayMethodInfo()
        // Unavailability is reported with the task's own code, and pending is left unchanged
        // because it is only set after this check.
        if (!available) {
            config.onFailure(code, "pay method is not available")
            return
        }
        // Set just before handing over, so pending only names an order an SDK is working on.
        pending = Pending(request, orderNo, config)
        task.startPay(prepayInfo)
    }

    private fun confirm(request: PayRequest, orderNo: String, config: PayConfig) {
        // Cleared before querying, so a later refreshPayState cannot report the same success a
        // second time.
        pending = null
        PayRepository.queryOrder(request.accountId, DeviceIdManager.getDeviceId(), orderNo, object : PayRepository.OrderInfoCallback {
            override fun onSuccess(orderInfo: JBPayOrder) {
                if (orderInfo.isPaid) {
                    PayOrderStorage.removeOrder(request)
                    config.onSuccess()
                } else {
                    config.onFailure(0, "order is not paid")
                }
            }

            override fun onFailure(errMsg: String?) {
                config.onFailure(0, errMsg)
            }
        })
    }

    /** Back on the pay page: a pending order the server now has as paid completes its payment. */
    fun refreshPayState() {
        val current = pending ?: return
        PayRepository.queryOrder(current.request.accountId, DeviceIdManager.getDeviceId(), current.orderNo,
            object : PayRepository.OrderInfoCallback {
                override fun onSuccess(orderInfo: JBPayOrder) {
                    // The identity check drops the answer when pending was cleared or replaced
                    // while the query ran, for example after the SDK callback already reported.
                    if (orderInfo.isPaid && pending === current) {
                        pending = null
                        PayOrderStorage.removeOrder(current.request)
                        current.config.onSuccess()
                    }
                }

                // A failed check is ignored; the order stays pending for the next refresh or the
                // SDK's answer.
                override fun onFailure(errMsg: String?) {}
            })
    }
}
