/*
 * Handles the boolean outcome of an audio merge. A false result, or a destination path from which
 * FileUtils returns no extension and file name, reports failure to the view model. Otherwise
 * MergeEmitter runs on the IO scheduler, and its result reaches MergeSuccessConsumer or
 * MergeErrorConsumer on the Android main thread.
 */
package com.zalnevan.recording.module.merge.mvvm

import com.zalnevan.recording.utils.FileUtils
import com.dordenia.common.log.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

class AudioMergeViewModelDoMerge1(private val viewModel: AudioMergeViewModel, private val destPath: String) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if(result){
            Logger.debug("AudioMergeViewModel", "merge onFinish")
            val extensionAndFileName = FileUtils.mergeAudioExtensionAndFileName(destPath)
            // A null here is reported with the same message as a failed merge.
            if(extensionAndFileName == null){
                viewModel.notifyMergeFailed("合并失败")
            }else {
                // Shared between the emitter and the success consumer
                val resultFlag = Ref.BooleanRef()
                // The Ref wrappers give the emitter mutable slots that it writes on the IO thread
                // and the consumer reads later on the main thread.
                val resultHolder = Ref.ObjectRef<Any?>()
                Observable.create(MergeEmitter(resultHolder, extensionAndFileName, destPath, resultFlag))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MergeSuccessConsumer(resultFlag, viewModel, resultHolder), MergeErrorConsumer(viewModel))
            }

        }else {
            Logger.debug("AudioMergeViewModel", "merge onError")
            viewModel.notifyMergeFailed("合并失败")
        }
    }
}
