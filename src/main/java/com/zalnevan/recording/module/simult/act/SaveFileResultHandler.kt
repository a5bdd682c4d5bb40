/*
 * Runs once an audio conversion reports its outcome. On success it marks the file converted,
 * checks the recording's name, path and file, then saves a record on an io thread and delivers the
 * outcome on the main thread. On failure it only logs and shows a toast. The two Ref holders are
 * created for each call and handed to both the producer and the consumer, so both work on the same
 * result flag and the same id.
 */
package com.zalnevan.recording.module.simult.act

import com.zalnevan.recording.base.utils.AppUtils
import com.zalnevan.recording.module.audio.AudioFileManager
import com.zalnevan.recording.module.record.recording.vm.SaveRecordConsumer
import com.zalnevan.recording.module.record.recording.vm.SaveRecordErrorConsumer
import com.zalnevan.recording.module.record.recording.vm.SaveRecordOnSubscribe
import com.dordenia.common.log.Logger
import com.dordenia.common.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.jvm.internal.Ref

class SaveFileResultHandler(
    private val activity: SimultTransActivity,
    private val filePath: String?,
    private val fileName: String?,
    private val transResultName: String,
    private val txt: String?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // pcm转mp3结束后保存记录
        val isFinish = p1 as Boolean
        if (isFinish) {
            Logger.d(activity.logTag, "pcmToMp3 onFinish")
            // Runs before the checks below, so the file is marked converted even when the save
            // then fails.
            AudioFileManager.onConverted(filePath)
            val text = activity.bindingOf().actSimultTransTvTrans.text?.toString()?.trim()

            val recordViewModel =
                activity.recordViewModel
            // These are new holders for each invocation, and the same objects go to
            // SaveRecordOnSubscribe and SaveRecordConsumer.
            val saveRecordResult = Ref.BooleanRef()
            val recordSourceAudioId = Ref.ObjectRef<Any?>()
            // A missing name or path, or a path with no file on disk, ends the save through
            // notifySaveFailed without subscribing.
            if (fileName.isNullOrEmpty() || filePath.isNullOrEmpty()) {
                recordViewModel.notifySaveFailed("保存失败")
                return
            }

            val recordFile =
                File(filePath)
            if (!AppUtils.isFileExists(filePath)) {
                recordViewModel.notifySaveFailed("保存失败")
                return
            }

            // 在新的Observable中添加记录
            ObservableCreate(
                SaveRecordOnSubscribe(
                    recordSourceAudioId,
                    16,
                    fileName,
                    recordFile,
                    filePath,
                    txt,
                    text,
                    transResultName,
                    saveRecordResult
                )
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                    SaveRecordConsumer(
                        saveRecordResult,
                        recordViewModel,
                        recordSourceAudioId
                    ), SaveRecordErrorConsumer(recordViewModel),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )

        } else {
            // The false branch shows the toast directly and does not go through notifySaveFailed,
            // unlike the checks above.
            Logger.d(activity.logTag, "pcmToMp3 onError")
            ToastUtils.show("保存失败")
        }
    }
}
