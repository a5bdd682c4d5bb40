package com.dordenia.common.http.exception

enum class HttpExceptionType {
    /** HTTP status other than 2xx */
    EX_STD_HTTP_TYPE,
    /** The server answered with a nonzero code in its envelope */
    EX_CUSTOM_TYPE,
    /** The body could not be converted */
    EX_CONVERT_TYPE,
    /** No connection, timeout or other I/O failure */
    EX_NETWORK_TYPE,
    EX_INTERNAL_TYPE
}
