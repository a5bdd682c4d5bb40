package threading

import android.os.Bundle
import app.info.AppLogger
import com.dordenia.common.utils.runInBackground as utilsRunInBackground
import com.dordenia.common.utils.runInBackgroundWithFinally as utilsRunWithFinally
import com.dordenia.common.utils.runInRxJavaWithCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Background work: the task runs on RxJava's I/O pool and its result is handed to the callback on
 * the main thread. A task that throws is logged and its callback is skipped. The many names are
 * the ones callers use; they all end up in executeDelayed or the Utils.kt helpers.
 */
object ThreadUtils {

    @JvmStatic
    fun <T> executeDelayed(delayMillis: Long, task: () -> T, complete: (T) -> Unit) {
        Schedulers.io().scheduleDirect({
            val result = try {
                task()
            } catch (t: Throwable) {
                AppLogger.error("ThreadUtils", "background task failed", t)
                return@scheduleDirect
            }
            AndroidSchedulers.mainThread().scheduleDirect { complete(result) }
        }, delayMillis, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun <T> runAsync(task: () -> T, complete: (T) -> Unit) = executeDelayed(0L, task, complete)

    @JvmStatic
    fun <T> runWithCallback(task: () -> T, complete: (T) -> Unit) = runAsync(task, complete)

    @JvmStatic
    fun <T> execute(task: () -> T, complete: (T) -> Unit) = runAsync(task, complete)

    @JvmStatic
    fun <T> executeAsync(threadTask: () -> T, mainTask: (T) -> Unit) = runAsync(threadTask, mainTask)

    @JvmStatic
    fun <T> executeWithResult(task: () -> T, complete: (T) -> Unit) = runAsync(task, complete)

    @JvmStatic
    fun <T> runOnIoThenMain(task: () -> T, complete: (T) -> Unit) = runAsync(task, complete)

    @JvmStatic
    fun <T> runInBackgroundThenMain(task: () -> T, complete: (T) -> Unit) = runAsync(task, complete)

    /** The callback also runs, with null, when the task fails or returns null. */
    @JvmStatic
    fun <T : Any> runBackgroundThen(task: () -> T?, complete: (T?) -> Unit) = runInRxJavaWithCallback(task, complete)

    @JvmStatic
    fun <T : Any> runInBackgroundWithResult(task: () -> T?, complete: (T?) -> Unit) = runBackgroundThen(task, complete)

    /** final runs on the main thread once block has finished or failed. */
    @JvmStatic
    fun runInBackgroundWithFinally(block: () -> Unit, final: () -> Unit) = utilsRunWithFinally(block, final)

    @JvmStatic
    fun runInBackground(block: () -> Unit) = utilsRunInBackground(block)

    @JvmStatic
    fun runOnBackground(block: () -> Unit) = runInBackground(block)

    @JvmStatic
    fun runBackground(block: () -> Unit) = runInBackground(block)

    @JvmStatic
    fun execute(block: () -> Unit) = runInBackground(block)

    @JvmStatic
    fun executeInBackground(block: () -> Unit) = runInBackground(block)

    /** Puts an enum into a Bundle by name; readers take it back with getString and valueOf. */
    @JvmStatic
    fun putEnum(bundle: Bundle, key: String, value: Enum<*>) = bundle.putString(key, value.name)
}
