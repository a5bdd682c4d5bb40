/*
 * Moves a task on once its mp3 conversion finishes. On success it records the temporary mp3's
 * path, its byte size and the source audio's duration on the task, then hands the task to
 * transToTextStep2 for the split-or-transcribe step. On failure it ends the task through failTask
 * with an error message.
 */
package com.zalnevan.recording.module.audio.executor

import lib.kit.base.log.Logger
import lib.recording.core.module.media.AudioProcessor
import java.io.File
import kotlin.jvm.functions.Function1

class Mp3ConvertCallback(
    private val tmpMp3Path: String,
    private val executor: ObraViaExecutor,
    private val task: ObraViaExecutor.ObraViaTask
) : Function1<Boolean, Unit> {
    /**
     * 转换结束后的回调
     */
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            AudioProcessor.onConvertComplete(tmpMp3Path)

            Logger.d(executor.tag, "tryToConvertAudioToMp3 onComplete")
            task.mp3FilePath = tmpMp3Path
            task.mp3FileSize = File(tmpMp3Path).length()
            task.mp3Duration = task.audioFile?.duration ?: 0L

            executor.transToTextStep2(task)
        } else {
            Logger.d(executor.tag, "tryToConvertAudioToMp3 onError convert error")
            executor.failTask(task, "转换失败")
        }
    }
}
