package executor

import threading.ThreadUtils

/**
 * Background work for the feature view models, under the names they use: the task runs off the
 * main thread and the callback runs on the main thread (see ThreadUtils).
 */
object AsyncExecutor {

    fun execute(block: () -> Unit) = ThreadUtils.runInBackground(block)

    fun submit(block: () -> Unit) = execute(block)

    fun executeInBackground(block: () -> Unit) = execute(block)

    fun runAsync(block: () -> Unit) = execute(block)

    fun <T> execute(task: () -> T, complete: (T) -> Unit) = ThreadUtils.runAsync(task, complete)

    fun <T> run(task: () -> T, complete: (T) -> Unit) = execute(task, complete)

    fun <T> runAsync(task: () -> T, complete: (T) -> Unit) = execute(task, complete)

    fun <T> executeWithResult(task: () -> T, complete: (T) -> Unit) = execute(task, complete)

    /** The callback also runs, with null, when the task fails or returns null. */
    fun <T : Any> executeThen(task: () -> T?, callback: (T?) -> Unit) = ThreadUtils.runBackgroundThen(task, callback)

    /** finally runs on the main thread once async has finished or failed. */
    fun executeAsync(async: () -> Unit, finally: () -> Unit) = ThreadUtils.runInBackgroundWithFinally(async, finally)
}
