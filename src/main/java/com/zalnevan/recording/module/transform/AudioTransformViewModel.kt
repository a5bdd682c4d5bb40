/*
 * Converts one audio file to another path and loads the audio file list, publishing results
 * through the observable fields. After a successful conversion, a save task runs on an IO thread
 * and its callbacks run on the main thread. The task and its callbacks share state through Ref
 * holders created for that one conversion. If the conversion fails, a message is reported and the
 * output file is removed. loadAudioFiles works the same way: a fresh list is filled on IO by
 * AudioFileSource and handed to AudioFilesLoaded on the main thread.
 */
package com.zalnevan.recording.module.transform

import android.annotation.SuppressLint
import com.app.recording.base.utils.FileUtils
import com.app.recording.module.convert.AudioConverter
import com.app.recording.module.transform.AudioFileSource
import com.app.recording.module.transform.AudioFilesLoadError
import com.app.recording.module.transform.AudioFilesLoaded
import com.app.recording.module.transform.TransformError
import com.app.recording.module.transform.TransformSource
import com.app.recording.module.transform.TransformSuccess
import com.base.common.log.Logger
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.db.model.DBAudioFile
import e.o.a0
import e.o.q
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Ref

class AudioTransformViewModel : a0() {

    val audioFiles = q<List<AudioFile>>()
    val transformedFile = q<DBAudioFile>()
    val message = q<String>()
    private val loading: q<Boolean> = q(false)

    /**
     * Returns without converting or showing any message when either path is null or empty.
     */
    fun transform(inputFile: String?, outputFile: String?) {
        if (inputFile.isNullOrEmpty() || outputFile.isNullOrEmpty()) {
            return
        }
        Logger.d("AudioTransformViewModel", "transform src:$inputFile, dst: $outputFile")
        AudioConverter.execute(AudioConverter.createTask(inputFile, outputFile)) { success ->
            if (success) {
                // Releases the converter's hold on the output path before the save task reads that
                // file.
                AudioConverter.release(outputFile)
                Logger.d("AudioTransformViewModel", "transform onFinish")
                val fileNamePair = FileUtils.splitFileName(outputFile)
                // The display name is the two parts returned by splitFileName joined back
                // together.
                val displayName: String = fileNamePair?.first + fileNamePair?.second
                // filled in by the save task, read by its callbacks
                val saved = Ref.BooleanRef()
                // Holds the DBAudioFile that TransformSource produces, so that TransformSuccess
                // can read the same object afterwards.
                val audioFileInfo = Ref.ObjectRef<DBAudioFile>()
                // subscribeOn moves the save work onto the IO scheduler, and observeOn delivers
                // the success and error callbacks on the main thread.
                Observable.create(TransformSource(audioFileInfo, displayName, outputFile, saved))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(TransformSuccess(saved, this, audioFileInfo), TransformError(this))
            } else {
                Logger.d("AudioTransformViewModel", "transform onError")
                // This is the user-visible conversion failure text.
                showMessage("格式转换失败")
                if (!outputFile.isNullOrEmpty()) {
                    val outputAudioFile = File(outputFile)
                    // Removes the failed output so that no partial file is left at the
                    // destination.
                    FileUtils.deleteFile(outputAudioFile)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadAudioFiles() {
        // A new list is made for each call; AudioFileSource fills it and AudioFilesLoaded receives
        // the same instance.
        val list = mutableListOf<AudioFile>()
        Observable.create(AudioFileSource(list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AudioFilesLoaded(this, list),
                AudioFilesLoadError(this)
            )
    }

    fun showMessage(msg: String) {
        message.j(msg)
    }
}
