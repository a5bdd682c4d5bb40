package pay.task

import android.content.Context
import pay.core.PayConfig
import pay.core.PayRequest
import paybase.BasePayTask

/** A payment task that names its outcomes success, cancel and fail. */
abstract class PayTask2(context: Context, request: PayRequest, config: PayConfig?) : BasePayTask(context, request, config) {

    abstract fun checkAvailability(): Pair<Boolean, Int>

    override fun getPayMethodInfo(): Pair<Boolean, Int> = checkAvailability()

    fun success() = onPaySuccess()

    fun cancel() = onPayCancel()

    fun fail(code: Int, message: String?) = onPayFailed(code, message)
}
