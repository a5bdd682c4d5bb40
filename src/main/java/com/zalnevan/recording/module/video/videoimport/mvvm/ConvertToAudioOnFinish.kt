/*
 * Handles the end of a video-to-audio conversion: on success with a usable destination path it
 * starts a job that writes the audio file, and otherwise it shows an error on the view model. The
 * job's source, AudioConvertSource, runs on an io thread. Its results reach
 * AudioConvertResultConsumer or AudioConvertErrorConsumer on the Android main thread.
 */
package com.zalnevan.recording.module.video.videoimport.mvvm

import com.zalnevan.recording.module.video.videoimport.data.VideoFile
import app.recording.core.common.utils.FileUtils
import app.recording.core.module.video.videoimport.mvvm.AudioConvertErrorConsumer
import app.recording.core.module.video.videoimport.mvvm.AudioConvertResultConsumer
import app.recording.core.module.video.videoimport.mvvm.AudioConvertSource
import app.recording.core.module.video.videoimport.mvvm.VideoViewModel
import app.framework.base.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * 描述：视频转音频结束回调，成功时继续生成目标音频文件
 */
internal class ConvertToAudioOnFinish(
    private val viewModel: VideoViewModel,
    private val videoFile: VideoFile,
    private val destAudioPath: String?,
    private val audioFileType: Int
) :
    Function1<Boolean, Unit> {

    override fun invoke(onFinish: Boolean) {
        if (onFinish) {
            Logger.d(
                "VideoViewModel", "convertVideoToAudio onFinish"
            )
            // A null or empty path fails the same way as an unsuccessful conversion, because there
            // is nowhere to write the audio.
            if (destAudioPath.isNullOrEmpty()) {
                viewModel.showError("转换失败")
            } else {
                // The same two mutable holders go to both the source and the result consumer, so
                // they can share a dialog flag and the progress subscription across threads.
                val shouldShowDialog = Ref.BooleanRef()
                val progressDisposable = Ref.ObjectRef<Disposable?>()
                Observable.create(
                    AudioConvertSource(
                        progressDisposable,
                        audioFileType,
                        FileUtils.getUriForPath(destAudioPath),
                        destAudioPath,
                        shouldShowDialog,
                        videoFile
                    )
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    AudioConvertResultConsumer(
                        shouldShowDialog, viewModel, progressDisposable
                    ), AudioConvertErrorConsumer(
                        viewModel
                    )
                )
            }
        } else {
            Logger.d(
                "VideoViewModel", "convertVideoToAudio onError"
            )
            viewModel.showError("转换失败")
        }
    }
}
