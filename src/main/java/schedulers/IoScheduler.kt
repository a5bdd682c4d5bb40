package schedulers

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The I/O scheduler under the names callers use; get() is RxJava 2's (RxBus), the rest RxJava 3's. */
object IoScheduler {

    fun io(): Scheduler = Schedulers.io()

    fun scheduler(): Scheduler = io()

    fun getScheduler(): Scheduler = io()

    fun getIo(): Scheduler = io()

    fun get(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
}
