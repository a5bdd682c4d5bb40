package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** RxJava 2 scheduler for the background scan timers. */
object AppSchedulers {

    fun defaultScheduler(): Scheduler = Schedulers.io()
}
