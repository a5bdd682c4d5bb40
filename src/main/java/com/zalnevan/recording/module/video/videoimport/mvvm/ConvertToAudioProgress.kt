/*
 * Publishes conversion progress to the view model as a whole percentage clamped to 0..100.
 */
package com.zalnevan.recording.module.video.videoimport.mvvm

import app.recording.core.module.video.videoimport.mvvm.VideoViewModel

/**
 * 转换进度回调，把 0~1 的进度换算为 0~100
 */
internal class ConvertToAudioProgress(private val viewModel: VideoViewModel) : Function1<Float, Unit> {
    override fun invoke(percent: Float) {
        // toInt truncates, so 0.456 becomes 45, while 1.2 becomes 120 and is then clamped to 100.
        var progress: Int = (100 * percent).toInt()
        if (progress < 0) {
            progress = 0
        } else if (progress > 100) {
            progress = 100
        }

        viewModel.convertProgress.value = progress
    }
}
