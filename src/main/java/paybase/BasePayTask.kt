package paybase

import android.content.Context
import com.zalnevan.pay.objects.JBPrepayInfo
import pay.core.PayConfig
import pay.core.PayRequest

/**
 * One payment through a payment SDK. The SDK's answer is reported once through the config; a
 * task ends with that report.
 */
abstract class BasePayTask(private val context: Context, val payRequest: PayRequest, private val payConfig: PayConfig?) {

    var isFinished = false
        private set

    private var orderNo: String? = null

    fun getContext(): Context = context

    /** Whether the SDK can be used here, and the failure code to report when it cannot. */
    abstract fun getPayMethodInfo(): Pair<Boolean, Int>

    abstract fun startPay(prepayInfo: JBPrepayInfo)

    fun setOrderId(orderNo: String?) {
        this.orderNo = orderNo
    }

    fun orderId(): String? = orderNo

    fun isSameOrder(other: String?): Boolean = !other.isNullOrEmpty() && other == orderNo

    open fun onFinish() {}

    private fun finish(report: (PayConfig) -> Unit) {
        if (isFinished) return
        isFinished = true
        onFinish()
        payConfig?.let(report)
    }

    fun onPaySuccess() = finish { it.onSuccess() }

    fun onPayCancel() = finish { it.onCancel() }

    fun onPayFailed(code: Int, message: String?) = finish { it.onFailure(code, message) }
}
