/*
 * Receives the outcome of the MP3-to-WAV conversion started by AudioChangeViewModel and reports it
 * through that model's LiveData: on success it registers the file with MediaFileHelper and posts
 * wavPath, otherwise it releases FileUtils and posts errorMessage.
 */
package com.zalnevan.recording.module.sound.mvvm

import lib.common.base.log.Logger
import lib.record.app.base.utils.FileUtils
import lib.record.app.module.media.MediaFileHelper

class ConvertAudioToWavCallback(
    private val destFilePath: String?,
    private val model: AudioChangeViewModel
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            MediaFileHelper.onFileCreated(destFilePath)
            Logger.d("AudioChangeViewModel", "convertAudioToWav onFinish")
            model.wavPath.postValue(destFilePath)
        } else {
            Logger.d("AudioChangeViewModel", "convertAudioToWav onError")
            FileUtils.release()
            model.errorMessage.postValue("变声失败")
        }
    }
}
