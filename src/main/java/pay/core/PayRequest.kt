package pay.core

/**
 * One payment: who pays (userId, the logged-in account; accountId is sent to the server), which
 * product, through which channel and method (1 Alipay, 2 WeChat Pay), with coins to spend
 * (amount) and extra fields for the server. subject and bizId further key cached orders.
 */
class PayRequest(
    val userId: String?,
    val accountId: String?,
    val productId: String?,
    val channel: Int,
    val method: Int,
    val amount: Int,
    val extra: Map<String, String>?
) {
    var subject: String? = null
    var bizId: String? = null
    val currency: String = "CNY"

    val isValid: Boolean get() = !userId.isNullOrEmpty() && !productId.isNullOrEmpty()
}
