/*
 * Reacts to the end of an audio cut. On success it runs an AudioCutEmitter on an IO thread and
 * passes its outcome to the view model through consumers on the main thread. On failure it shows
 * an error and deletes the output file. The emitter and the success consumer receive the same two
 * Ref holders, so whatever one writes into them the other can read.
 */
package com.zalnevan.recording.module.cut.mvvm

import common.app.recorder.base.utils.FileUtils
import common.app.recorder.feature.cut.viewmodel.AudioCutEmitter
import common.app.recorder.feature.cut.viewmodel.AudioCutErrorConsumer
import common.app.recorder.feature.cut.viewmodel.AudioCutSuccessConsumer
import common.app.recorder.feature.cut.viewmodel.AudioCutViewModel
import common.toolkit.core.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Ref

class AudioCutViewModelDoCut(
    private val viewModel: AudioCutViewModel,
    private val cutFileName: String,
    private val destFilePath: String?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // 剪辑成功
            Logger.debug("AudioCutViewModel", "cut onFinish")

            // Shadows the parameter: this is a mutable flag holder, not the cut result.
            val success = Ref.BooleanRef()
            val errorMessage: Ref.ObjectRef<Any?> = Ref.ObjectRef()
            Observable.create(
                AudioCutEmitter(
                    errorMessage,
                    cutFileName,
                    destFilePath,
                    success
                )
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AudioCutSuccessConsumer(success, viewModel, errorMessage),
                    AudioCutErrorConsumer(viewModel)
                )
        } else {
            Logger.debug("AudioCutViewModel", "cut onError")
            // 剪辑失败
            viewModel.showError("裁剪失败")

            // Null or empty paths skip deletion.
            destFilePath?.let {
                if (it.isNotEmpty()) {
                    FileUtils.StorageUtil.delete(File(it))
                }
            }
        }
    }
}
