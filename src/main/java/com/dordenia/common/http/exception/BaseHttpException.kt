package com.dordenia.common.http.exception

/**
 * A failed request: the HTTP status and body, or the server's own code and message from the
 * response envelope.
 */
open class BaseHttpException(
    val statusCode: Int = 0,
    val errorBody: String? = null,
    val customCode: Int = 0,
    val customMsg: String? = null
) : RuntimeException(customMsg ?: errorBody) {

    /** The server's code when it sent one, otherwise the HTTP status. */
    val errorCode: Int get() = if (customCode != 0) customCode else statusCode
    val errorMessage: String? get() = customMsg ?: errorBody
    val code: Int get() = errorCode
    val httpCode: Int get() = statusCode
    val httpMessage: String? get() = errorBody

    override fun toString(): String = "BaseHttpException(status=$statusCode, code=$errorCode, message=$errorMessage)"
}
