/*
 * Converts a transform progress fraction into a whole percentage for the view model's progress
 * LiveData: the value is truncated, not rounded, then clamped, so 0.456 becomes 45 and 1.2 becomes
 * 100.
 */
package com.zalnevan.recording.module.audioimport.mvvm

import app.common.util.log.Logger
import app.recording.core.module.audioimport.mvvm.AudioImportViewModel

internal class DealAudioTransformProgress(
    private val viewModel: AudioImportViewModel
) : Function1<Float, Unit> {

    override fun invoke(
        progress: Float
    ) {
        val calProgress = (progress * 100).toInt().coerceIn(
            0, 100
        )
        viewModel.progressLiveData.j(
            calProgress
        )
        Logger.d(viewModel.TAG,"dealAudioTransform onProgress $calProgress")
    }
}
