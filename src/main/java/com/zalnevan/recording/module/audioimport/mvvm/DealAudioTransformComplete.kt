/*
 * Handles the end of an audio transform. On success it passes the destination file to FileCleaner,
 * stores its path, name and size in the AudioFile and hands it to the view model's database save.
 * On failure it deletes the destination file and posts null as the result. The path and name sit
 * in Ref holders that are read only when invoked.
 */
package com.zalnevan.recording.module.audioimport.mvvm

import app.common.util.log.Logger
import app.recording.core.base.file.FileUtils
import app.recording.core.module.audioimport.mvvm.AudioImportViewModel
import app.recording.core.module.media.FileCleaner
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import java.io.File
import kotlin.jvm.internal.Ref

internal class DealAudioTransformComplete(
    private val destPath: Ref.ObjectRef<String>,
    private val viewModel: AudioImportViewModel,
    private val audioFile: AudioFile,
    private val destName: Ref.ObjectRef<String>
) : Function1<Boolean, Unit> {

    override fun invoke(
        isComplete: Boolean
    ) {
        if (isComplete) {
            FileCleaner.processFile(destPath.element)
            Logger.d(viewModel.TAG,"dealAudioTransform onComplete ${destPath.element}")
            audioFile.filePath = destPath.element
            audioFile.fileName = destName.element
            // The size is measured after the transform, so it is the converted file's size.
            audioFile.fileSize = File(destPath.element).length()
            viewModel.dealDBAudioFileSave(audioFile)
        } else {
            Logger.d(viewModel.TAG,"dealAudioTransform onError")
            FileUtils.deleteFile(File(destPath.element))
            viewModel.resultLiveData.j(
                null
            )
        }
    }
}
