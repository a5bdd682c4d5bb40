/*
 * Reacts to the outcome of the slicing command started by transToTextStep2. Success calls
 * processNextSegment, which starts transcribing the first segment. Failure calls failTask, which
 * ends the task and deletes its segment files.
 */
package com.zalnevan.recording.module.audio.executor

import lib.kit.base.log.Logger
import kotlin.jvm.functions.Function1

class SplitAudioFileCallback(
    private val executor: ObraViaExecutor,
    private val task: ObraViaExecutor.ObraViaTask
) : Function1<Boolean, Unit> {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            Logger.d(executor.tag, "tryToSplitAudioFile onComplete")
            executor.processNextSegment(task)
        } else {
            Logger.d(executor.tag, "tryToSplitAudioFile onError")
            executor.failTask(task, "转换失败")
        }
    }
}
