package support

import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object DelayedScheduler {

    /** Runs action on the main thread after the delay; it is passed true once the delay has passed. */
    fun schedule(delay: Long, unit: TimeUnit, action: (Boolean?) -> Unit) {
        AndroidSchedulers.mainThread().scheduleDirect({ action(true) }, delay, unit)
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isValidPhone(phone: String?): Boolean = phone != null && Regex("^1\\d{10}$").matches(phone)
}
