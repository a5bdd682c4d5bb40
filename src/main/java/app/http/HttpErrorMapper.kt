/*
 * Converts a Retrofit HttpException into a BaseHttpException that keeps the HTTP status and
 * message and, when the error body parses as a JSON object, also carries its business "code" and
 * "msg".
 */
package app.http

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.utils.JsonUtils
import retrofit2.HttpException

/**
 * Retrofit HttpException 到 BaseHttpException 的映射
 */
internal object HttpErrorMapper {

    fun toBaseHttpException(e: HttpException): BaseHttpException {
        // The OkHttp body is read with string(), which consumes it, so it can only be read once
        // here.
        val errorBody = e.response()?.errorBody()?.string()
        if (errorBody.isNullOrEmpty()) {
            return BaseHttpException(e.code(), e.message())
        }
        // A body that does not parse as an object falls back to status and message only, as an
        // empty body does.
        val errorObject = JsonUtils.parseObject(errorBody) ?: return BaseHttpException(e.code(), e.message())
        val bizCode = JsonUtils.getInt(errorObject, "code", 0)
        val bizMsg = JsonUtils.getString(errorObject, "msg")
        return BaseHttpException(
            statusCode = e.code(),
            errorBody = e.message(),
            customCode = bizCode,
            customMsg = bizMsg
        )
    }

}
