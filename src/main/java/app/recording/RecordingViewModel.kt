/*
 * Converts an existing audio file with ffmpeg into a new file in the record directory, then stores
 * it as an audio record and reports the outcome through saveResult. convert returns at once, so
 * true only means the command was started. The result arrives later: false is posted if the
 * conversion fails, and true after the record is inserted on a background thread.
 */
package app.recording

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import java.io.File
import threading.ThreadUtils

class RecordingViewModel : ViewModel() {

    private val saveResult: MutableLiveData<Boolean> = MutableLiveData()

    fun getSaveResult(): LiveData<Boolean> {
        return saveResult
    }

    /**
     * Returns false without posting anything when the source is null or missing, or when no target
     * file can be created.
     */
    fun convert(file: File?, toFormat: XsrdAudioFormat = XsrdAudioFormat.MP3): Boolean {
        if (file == null || !file.exists()) {
            return false
        }

        val saveDir = StorageDirs.recordDirectory()
        val saveFile = RecordFileFactory.createAudioFileFromSource(file.absolutePath, saveDir, toFormat,
                XsrdFuncType.LOC_RECORDER)
        saveFile ?: return false

        val input = file.absolutePath
        val output = saveFile.absolutePath
        val command = FfmpegOperateManager.buildConvertCommand(input, output)
        // Runs after the command finishes. The source file is deleted only once the conversion
        // succeeded, so a failed conversion keeps it.
        FfmpegOperateManager.executeCommand(command) { result ->
            if (result) {
                // saveRecording reads only saveFile, so deleting the source right after starting
                // it doesn't interfere.
                this.saveRecording(saveFile)
                // delete the source file
                FileUtils.delete(file)
            } else {
                saveResult.postValue(false)
            }
        }
        return true
    }

    private fun saveRecording(audio: File) {
        // Duration, size and MIME lookups and the insert run off the calling thread. Both
        // timestamps share one clock reading, so a new record has createTime equal to updateTime.
        ThreadUtils.runInBackground {
            val now = System.currentTimeMillis()
            val wiiAudio = RecordAudioHelper.createAudio()
            wiiAudio.apply {
                duration = MediaHelper.getMediaDuration(audio.absolutePath)
                fileName = audio.name
                filePath = audio.absolutePath
                fileSize = audio.length()
                mimeType = MediaHelper.getMimeType(audio.absolutePath)
                createTime = now
                updateTime = now

                fileTag = 1
            }
            RecordAudioHelper.insertAudios(wiiAudio)
            saveResult.postValue(true)
        }
    }
}
