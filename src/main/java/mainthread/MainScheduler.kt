package mainthread

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** The main-thread scheduler under the names callers use; get() is RxJava 2's (RxBus), the rest RxJava 3's. */
object MainScheduler {

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    fun main(): Scheduler = mainThread()

    fun scheduler(): Scheduler = mainThread()

    fun getScheduler(): Scheduler = mainThread()

    fun getMainThread(): Scheduler = mainThread()

    fun get(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
