/*
 * Pays with Alipay. startPay takes the Alipay part of the prepay info. A pool thread then calls
 * PayTask.payV2 with its order string, and the returned map is posted to the main looper. There,
 * handleResponse turns the status into the success, cancel or failure callbacks of BasePayTask. A
 * missing prepay or a non-Activity context ends in onPayFailed.
 */
package pay.alipay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.zalnevan.pay.objects.JBPrepayAlipay
import com.zalnevan.pay.objects.JBPrepayInfo
import com.dordenia.common.utils.ThreadPool
import app.info.AppLogger
import paybase.BasePayTask
import pay.core.PayConfig
import pay.core.PayRequest

class AlipayPayment(context: Context, payRequest: PayRequest, payConfig: PayConfig?) : BasePayTask(context, payRequest, payConfig) {

    private var payTask: PayTask? = null
    private var alipayPrepay: JBPrepayAlipay? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on a ThreadPool thread because payV2 returns only when the payment flow ends. Only the
     * result handling is moved back to the main thread through mainHandler.
     */
    private val payRunnable = Runnable {
        if (alipayPrepay == null) {
            this@AlipayPayment.onPayFailed(4, "prepay info is null")
            return@Runnable
        }
        if (getContext() is Activity) {
            val task = PayTask(getContext() as Activity)
            payTask = task
            val payResult = task.payV2(alipayPrepay?.getOrderInfo(), true)
            mainHandler.post {
                handleResponse(payResult)
            }
        } else {
            this@AlipayPayment.onPayFailed(0, "context is not activity instance")
        }
    }

    override fun startPay(prepayInfo: JBPrepayInfo) {
        alipayPrepay = prepayInfo.getAlipay()
        if (alipayPrepay == null) {
            this@AlipayPayment.onPayFailed(4, "prepay info is null")
            return
        }
        ThreadPool.Companion.getInstance().execute(payRunnable)
    }

    override fun getPayMethodInfo(): Pair<Boolean, Int> = Pair(true, 7)

    private fun handleResponse(resp: Map<String, String?>?) {
        val orderInfo = resp?.get("result")
        val resultStatus = resp?.get("resultStatus")
        val resultMemo = resp?.get("memo")
        AppLogger.log("JBPay", "Alipay-> resp: $resp")

        // Status 9000 maps to success and 6001 to cancel. Any other status, including null when
        // resp is null, fails with code 0 and the memo text.
        when (resultStatus) {
            "9000" -> this@AlipayPayment.onPaySuccess()
            "6001" -> this@AlipayPayment.onPayCancel()
            else -> this@AlipayPayment.onPayFailed(0, resultMemo)
        }
    }
}
