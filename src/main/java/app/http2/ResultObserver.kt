/*
 * Base RxJava observer that keeps the subscription's Disposable, sorts any failure into a
 * BaseHttpException plus an HttpExceptionType, and lets the holder cancel the call through the
 * stored Disposable.
 */
package app.http2

import app.http.HttpErrorMapper
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.http.exception.HttpExceptionType
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.HttpException
import java.io.IOException

/**
 * Observer for Retrofit calls: every failure reaches [onError] as a BaseHttpException with its
 * type. The observer is also the handle that cancels the call.
 */
abstract class ResultObserver<T : Any> : Observer<T>, Cancellable {

    private var disposable: Disposable? = null
    private var cancelled = false

    open fun onStart() {}

    abstract fun onError(e: BaseHttpException, type: HttpExceptionType)

    /**
     * onStart runs as the subscription begins, before any item or error reaches the subclass.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
        onStart()
    }

    /**
     * The order of the branches matters. ConvertEntityException is tested before BaseHttpException
     * because it is passed on as one, and the broader branch would otherwise report it as a custom
     * error. IOException covers network failures, and anything else counts as internal.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is ConvertEntityException -> onError(e, HttpExceptionType.EX_CONVERT_TYPE)
            is BaseHttpException -> onError(e, HttpExceptionType.EX_CUSTOM_TYPE)
            is HttpException -> onError(HttpErrorMapper.toBaseHttpException(e), HttpExceptionType.EX_STD_HTTP_TYPE)
            is JsonParseException -> onError(ConvertEntityException(e.message), HttpExceptionType.EX_CONVERT_TYPE)
            is IOException -> onError(BaseHttpException(errorBody = e.message ?: e.toString()), HttpExceptionType.EX_NETWORK_TYPE)
            else -> onError(BaseHttpException(errorBody = e.message ?: e.toString()), HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }

    override fun onComplete() {}

    override fun cancel() {
        cancelled = true
        disposable?.dispose()
    }

    /**
     * This is also true once the stream has been disposed by other means, not only after cancel.
     */
    override fun isCancelled(): Boolean = cancelled || disposable?.isDisposed == true
}
