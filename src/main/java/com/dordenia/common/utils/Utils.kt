/*
 * Provides quiet closing, wrappers that turn thrown exceptions into null (some of them logging
 * through AppLogger), and helpers that run a block on the RxJava io scheduler. In the RxJava
 * helpers, completion, errors or results are observed on the Android main thread. Each helper
 * builds its own Observable with create and subscribes immediately, and never hands out the
 * Disposable, so the work cannot be cancelled. An exception thrown inside a block reaches onError
 * of that subscription.
 */
package com.dordenia.common.utils

import app.info.AppLogger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Closeable

fun closeQuietly(closeable: Closeable?) {
    // Null is ignored, and any exception from close is discarded.
    if (closeable != null) {
        runCatching {
            closeable.close()
        }
    }
}

/**
 * 注意使用异步不要带太多的 Global 页面中的中间变量，否则引起很多潜在的内存泄漏问题
 */
@Deprecated("use runInRxJava replace")
fun <T> runInBackground(block: () -> T) {
    // The block's return value is dropped and only completion is signalled; an exception from
    // block goes to onError, which the bare subscribe() forwards to RxJavaPlugins.onError.
    Observable.create<Any> {
        block()
        // 保持和 RxJava Observable 行为一致，触发任务完成事件
        it.onComplete()
    }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
}

@Deprecated("use runCatching replace")
inline fun <T> runSafety(block: () -> T): T? {
    // The throwable is logged under a fixed tag and the caller gets null.
    return try {
        block()
    } catch (e: Throwable) {
        AppLogger.error("Utils.runSafety", e)
        null
    }
}

@Deprecated("use runCatching replace")
inline fun <T, R> runSafetyWithArg(arg: T, block: (T) -> R): R? {
    return try {
        block(arg)
    } catch (e: Throwable) {
        AppLogger.error("Utils.runSafety", e)
        null
    }
}

@Deprecated("use runCatching replace")
inline fun <T, R> runSafetySilentWithArg(arg: T, block: (T) -> R): R? {
    return try {
        // Same as runSafetyWithArg, except that nothing is logged.
        block(arg)
    } catch (e: Throwable) {
        null
    }
}

@Deprecated("use runCatching replace")
fun <T> runSafetySilent(block: () -> T): T? {
    // This variant does log the throwable, under its own tag.
    return try {
        block()
    } catch (e: Throwable) {
        AppLogger.error("Utils.runSafetySilent", e)
        null
    }
}

/**
 * 这个方法主要用于一些后台任务推动页面显示，如加载状态，结束状态等
 */
@Deprecated("use runInRxJava replace")
fun runInBackgroundWithFinally(block: () -> Unit, `final`: () -> Unit) {
    // The final block runs on the main thread whether block returned or threw, because both
    // onComplete and onError call it.
    Observable.create<Unit> {
        block()
        it.onComplete()
    }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Unit> {
            override fun onSubscribe(d: Disposable) {
            }
            override fun onError(e: Throwable) {
                `final`()
            }
            override fun onComplete() {
                `final`()
            }
            override fun onNext(t: Unit) {
            }
        })
}

fun <T> runInRxJava(block: () -> T) {
    // Same flow as runInBackground: the result is ignored, and errors go to the global RxJava
    // handler.
    Observable.create<Any> {
        block()
        it.onComplete()
    }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
}

fun <T: Any> runInRxJavaWithCallback(block: () -> T?, complete: (T?) -> Unit) {
    Observable.create<T> {
        // A null result cannot be emitted, so it becomes an error. Either way complete runs once
        // on the main thread, with the value or null, and a throw from block also ends in
        // complete(null).
        val result: T? = block()
        if(result != null) {
            it.onNext(result)
        } else {
            it.onError(Exception("result is null"))
        }
        // After onError the emitter is already terminated, so this call has an effect only on the
        // non-null path.
        it.onComplete()
    }
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }
            override fun onError(e: Throwable) {
                complete(null)
            }
            override fun onComplete() {
            }
            override fun onNext(t: T) {
                complete(t)
            }
        })
}
