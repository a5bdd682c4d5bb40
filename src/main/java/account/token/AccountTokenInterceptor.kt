/*
 * Adds account authorization to outgoing calls. intercept reads an account id from the form body
 * or the URL query, using the key named by an AccountCheck annotation on the called service
 * method. It then looks up that account's token in AccountTokenStore. When the access token has
 * expired but the refresh token is still valid, loadValidToken refreshes it synchronously under a
 * shared lock and saves the result. In every branch where an id was found, that parameter is
 * removed from the URL query before the request proceeds, with or without an Authorization header.
 */
package account.token

import app.annotation.AccountCheck
import app.bootstrap.AppEntry
import com.dordenia.common.http.token.objects.AccountToken
import app.info.AppLogger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class AccountTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accountCheck = findAccountIdAnnotation(request)
        // Requests with no AccountCheck annotation, including those not built by Retrofit, fall
        // back to AccountTokenStore.accountIdKey.
        val accountIdParamKey = if (accountCheck == null) AccountTokenStore.accountIdKey else accountCheck.accountIdKey
        val accountId = findAccountId(request, accountIdParamKey)
        val fixedRequest = if (accountId.isNullOrEmpty()) {
            // 当前请求没有参数字段accountId或者该字段的值为空时，视为无需token参数，请求原样发出
            request
        } else {
            val accountToken = AccountTokenStore.getToken(accountId)
            if (AppEntry.isDebugMode()) {
                AppLogger.debug(TAG, "accountId=$accountId, hasAccountToken=${accountToken != null}, req url=${request.url}")
            }
            if (accountToken == null) {
                // 将accountId从url删除
                val newUrl = request.url.newBuilder().removeAllQueryParameters(accountIdParamKey).build()
                request.newBuilder().url(newUrl).build()
            } else if (accountToken.isAccessTokenValid) {
                // 若accessToken可用，直接为当前请求增加token认证
                val validRequest = request.withAuthorization(accountIdParamKey, accountToken)
                if (AppEntry.isDebugMode()) {
                    AppLogger.debug(TAG, "token is valid, req url=${validRequest.url}")
                }
                validRequest
            } else if (accountToken.isRefreshTokenValid) {
                // accessToken不可用但是refreshToken可用，尝试同步刷新token
                AppLogger.info(TAG, "start to sync request token: ${request.url}")
                // Runs under tokenLock, so a thread waiting behind another's refresh finds the
                // saved token and makes no second network call.
                val validToken = loadValidToken(accountId)
                if (validToken != null && validToken.isAccessTokenValid) {
                    // 此时validToken必然不为空
                    val validRequest = request.withAuthorization(accountIdParamKey, validToken)
                    if (AppEntry.isDebugMode()) {
                        AppLogger.info(TAG, "refreshed token is valid, req url=${validRequest.url}")
                    }
                    validRequest
                } else {
                    // 刷新token失败，同样将accountId从url中删除
                    val newUrl = request.url.newBuilder().removeAllQueryParameters(accountIdParamKey).build()
                    request.newBuilder().url(newUrl).build()
                }
            } else {
                // accessToken和refreshToken都不可用，同样将accountId从url中删除
                val newUrl = request.url.newBuilder().removeAllQueryParameters(accountIdParamKey).build()
                request.newBuilder().url(newUrl).build()
            }
        }
        // The request always proceeds; a missing or failed token is not turned into an error here,
        // so the server's response decides the outcome.
        return chain.proceed(fixedRequest)
    }

    private fun findAccountIdAnnotation(request: Request): AccountCheck? {
        // Retrofit tags each request it builds with an Invocation holding the service Method;
        // untagged requests yield null here and so no annotation.
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        method?.annotations?.forEach {
            if (it is AccountCheck) {
                return it
            }
        }
        return null
    }

    private fun findAccountId(request: Request, accountIdParamKey: String): String? {
        val accountId = findFormValue(request, accountIdParamKey)
        return if (accountId == null) findHeaderValue(request, accountIdParamKey) else accountId
    }

    private fun findFormValue(request: Request, key: String): String? {
        val requestBody = request.body
        if (requestBody is FormBody) {
            val formBody = requestBody
            // Returns the value of the first field whose name equals key exactly; bodies that are
            // not FormBody are not inspected.
            for (i in 0 until formBody.size) {
                if (key == formBody.name(i)) {
                    return formBody.value(i)
                }
            }
        }
        return null
    }

    private fun findHeaderValue(request: Request, key: String): String? {
        // Values come from URL query parameters, and only the first value of a parameter counts:
        // for ?accountId=&accountId=7 the first value is empty, so the result is null.
        val headers = request.url.queryParameterNames
        for (name in headers) {
            if (name.isEmpty() || name != key) {
                continue
            }
            val headerValues = request.url.queryParameterValues(name)
            if (headerValues.isEmpty()) {
                continue
            }
            if (headerValues[0].isNullOrEmpty()) {
                continue
            }
            return headerValues[0]
        }
        return null
    }

    /**
     * 加载非过期token，若accessToken已过期但是refreshToken未过期，则尝试同步刷新token
     */
    private fun loadValidToken(accountId: String): AccountToken? {
        // tokenLock lives in the companion object, so all instances of this interceptor share it.
        // The token is read again inside the lock rather than reused from intercept.
        synchronized(tokenLock) {
            val accountToken = AccountTokenStore.getToken(accountId)
            return when {
                accountToken == null /* not exists */ -> {
                    null
                }
                accountToken.isAccessTokenValid /* still valid */ -> {
                    accountToken
                }
                accountToken.isRefreshTokenValid /* use refreshToken */ -> {
                    val newToken = refreshToken(accountToken)
                    if (newToken != null && newToken.isAccessTokenValid) {
                        // saveToken may reject a token whose refresh token is already invalid, but
                        // its return is ignored and the new token is still used for this request.
                        AccountTokenStore.saveToken(accountId, newToken)
                        newToken
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    private fun refreshToken(accountToken: AccountToken): AccountToken? {
        return try {
            val authHeader = buildAuthorization(accountToken)
            val call = AccountTokenService.getService().refreshToken(authHeader)
            // Executes on the interceptor's own thread. A null call, an unsuccessful response with
            // a null body, or any thrown exception all yield null.
            val response = call?.execute()
            response?.body()
        } catch (ignore: Throwable) {
            null
        }
    }

    private fun Request.withAuthorization(accountIdParamKey: String, accountToken: AccountToken): Request {
        // Removes every occurrence of the id parameter. header() then replaces any Authorization
        // header already on the request.
        val newUrl = url.newBuilder().removeAllQueryParameters(accountIdParamKey).build()
        val builder = newBuilder().url(newUrl)
        builder.header("Authorization", buildAuthorization(accountToken))
        return builder.build()
    }

    private fun buildAuthorization(accountToken: AccountToken): String {
        return AccountTokenStore.buildAuthHeader(accountToken)
    }

    companion object {
        private const val TAG = "AccountTokenInterceptor"

        private val tokenLock = Any()
    }
}
