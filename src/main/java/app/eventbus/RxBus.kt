/*
 * Process-wide event bus. post pushes any non-null object into one PublishSubject. register
 * subscribes a callback to only the events of a given class, subscribing on the IO scheduler and
 * delivering on the main scheduler. Each registration is wrapped in its own CompositeDisposable
 * and listed under its subscriber key, so unregister can dispose all of that subscriber's
 * callbacks at once. runCatching swallows errors in all three methods.
 */
package app.eventbus

import schedulers.IoScheduler
import io.reactivex.functions.Consumer as EventCallback
import io.reactivex.subjects.PublishSubject
import mainthread.MainScheduler
import java.util.concurrent.ConcurrentHashMap

object RxBus {
    @JvmField
    val instance: RxBus = this

    val subject = PublishSubject.create<Any>()

    val subscriptions = ConcurrentHashMap<Any, MutableList<io.reactivex.disposables.CompositeDisposable?>>()

    fun unregister(subscriber: Any?) {
        if (subscriber == null) return
        runCatching {
            val groups = subscriptions.remove(subscriber)
            if (groups != null && groups.isNotEmpty()) {
                for (group in groups) {
                    group?.dispose()
                }
            }
        }
    }

    fun post(message: Any?) {
        if (message == null) return
        runCatching {
            // A PublishSubject delivers only to current subscribers, so an event posted before
            // register runs is not received.
            subject.onNext(message)
        }
    }

    fun <T> register(subscriber: Any?, eventClass: Class<T>, action: EventCallback<T>) {
        if (subscriber == null) return
        runCatching {
            val disposable = subject.ofType(eventClass)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(action)
            val group = io.reactivex.disposables.CompositeDisposable(disposable)
            // Subscriptions are grouped per subscriber so unregister can dispose them together
            val groups = subscriptions[subscriber] ?: mutableListOf()
            groups += group
            subscriptions[subscriber] = groups
        }
    }
}
