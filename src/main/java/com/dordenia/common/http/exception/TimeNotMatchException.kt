package com.dordenia.common.http.exception

/** Envelope code 1000: the request time is too far from the server's. */
class TimeNotMatchException : BaseHttpException(customCode = 1000, customMsg = "time not match")
