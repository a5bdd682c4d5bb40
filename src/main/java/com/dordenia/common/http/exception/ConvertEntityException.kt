/*
 * Signals a response body that could not be converted, keeping its message as errorBody.
 */
package com.dordenia.common.http.exception

class ConvertEntityException(message: String?) : BaseHttpException(errorBody = message)
