/*
 * Failure reports the raw BaseHttpException and its type rather than a code.
 */
package request

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

interface RequestCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(e: BaseHttpException, type: HttpExceptionType)
}
