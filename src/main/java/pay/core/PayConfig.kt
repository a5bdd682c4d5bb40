package pay.core

/** Outcome of a payment. Success is only reported once the server has the order as paid. */
interface PayConfig {
    fun onSuccess()
    fun onFailure(code: Int, message: String?)
    fun onCancel()
}
