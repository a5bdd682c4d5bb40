/*
 * Runs audio file operations for a screen, such as transcription, format conversion, renaming,
 * deletion, saving transcript text and exporting text to a .docx file, and reports each outcome
 * through its own LiveData. Public methods return whether work was started, not whether it
 * succeeded; the result arrives later on the matching LiveData. Background steps publish with
 * postValue, while completion lambdas publish with setValue, which LiveData accepts only on the
 * main thread. One transcription task is held at a time: startTranscribe releases the previous
 * one, and onCleared releases the last.
 */
package galrirel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import threading.ThreadUtils
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import app.recording.wordgen.RecordWordGenerator
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import recording.totext.RecordObraViaExecutor
import usage.FuncTrailManager
import usage.RecordUsageManager
import stats.FeatureStats
import java.io.File

open class AudioOperatorViewModel : ViewModel() {

    /**
     * Shared by transcription and format conversion, so an observer cannot tell from the value
     * alone which operation it belongs to.
     */
    private val progressData: MutableLiveData<Float?> = MutableLiveData<Float?>()
    /**
     * Holds success, the entity, and the failure message, which is null on success.
     */
    private val transcribeResultData: MutableLiveData<Triple<Boolean, XsrdAudioEntity, String?>> =
        MutableLiveData<Triple<Boolean, XsrdAudioEntity, String?>>()
    /**
     * On success carries the newly created entity for the converted file, on failure the source
     * entity.
     */
    private val createdResultData: MutableLiveData<Pair<Boolean, XsrdAudioEntity>> =
        MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val renameResultData: MutableLiveData<Pair<Boolean, XsrdAudioEntity>> =
        MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val deleteResultData: MutableLiveData<Pair<Boolean, XsrdAudioEntity>> =
        MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val searchResultData: MutableLiveData<Pair<Boolean, XsrdAudioEntity>> =
        MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val exportResultData: MutableLiveData<Pair<Boolean, File?>> =
        MutableLiveData<Pair<Boolean, File?>>()

    /**
     * Kept so a new transcription or onCleared can release it and so onComplete can read its
     * measured duration.
     */
    private var transcribeTask: RecordObraViaExecutor? = null

    fun getProgressData(): LiveData<Float?> = progressData

    fun getTranscribeLiveData(): LiveData<Triple<Boolean, XsrdAudioEntity, String?>> {
        return transcribeResultData
    }

    /**
     * Returns the same object as getProgressData, typed as mutable so callers can post to it.
     */
    fun getProgressResults(): MutableLiveData<Float?> {
        return progressData
    }

    fun getCreatedResults(): LiveData<Pair<Boolean, XsrdAudioEntity>> {
        return createdResultData
    }

    fun getRenameResults(): LiveData<Pair<Boolean, XsrdAudioEntity>> {
        return renameResultData
    }

    fun getDeleteResults(): LiveData<Pair<Boolean, XsrdAudioEntity>> {
        return deleteResultData
    }

    fun getSearchResults(): LiveData<Pair<Boolean, XsrdAudioEntity>> {
        return searchResultData
    }

    fun getExportResults(): LiveData<Pair<Boolean, File?>> {
        return exportResultData
    }

    private val saveResultData: MutableLiveData<Pair<Boolean, XsrdAudioEntity>> = MutableLiveData()

    fun getSaveResults(): LiveData<Pair<Boolean, XsrdAudioEntity>> = saveResultData

    /**
     * Writes the edited transcript over the entity's text file; false means nothing was started.
     */
    fun saveAudioText(entity: XsrdAudioEntity?, text: String?): Boolean {
        // Empty text is rejected, so this method cannot be used to clear a transcript.
        if (entity == null || text.isNullOrEmpty()) {
            return false
        }
        // A null result from the background step counts as failure.
        ThreadUtils.runBackgroundThen({ RecordTextFileHelper.writeTextToPath(text, entity.textPath) },
            { result: Boolean? -> saveResultData.setValue(Pair(result ?: false, entity)) })
        return true
    }

    /**
     * Builds and inserts a new audio record for a converted file; create and update times share
     * one timestamp, and postValue is used because this runs on a background thread.
     */
    private fun createEntityAsync(file: File) {
        ThreadUtils.runBackground {
            val time = System.currentTimeMillis()
            val audio = RecordAudioHelper.createAudio()
            audio.duration = MediaHelper.getMediaDuration(file.getAbsolutePath())
            audio.fileName = file.getName()
            audio.filePath = file.getAbsolutePath()
            audio.fileSize = file.length()
            audio.mimeType = MediaHelper.getMimeType(file.getAbsolutePath())
            audio.createTime = time
            audio.updateTime = time
            audio.fileTag = 8

            RecordAudioHelper.insertAudios(audio)
            createdResultData.postValue(Pair<Boolean, XsrdAudioEntity>(true, audio))
        }
    }

    // ================================================ 音频转文字 ========================================================//

    fun startTranscribe(entity: XsrdAudioEntity?, scene: XsrdYunSceneData?): Boolean {
        if (null == entity || null == scene) {
            return false
        }

        // Entities already marked as repeatedly failed are refused with a toast and no task is
        // created.
        if (entity.isFailedRepeatedly()) {
            ToastUtils.showLongToast("该音频无法转换，请联系客服处理~")
            return false
        }

        // Releases any earlier task before the field is replaced, since afterwards it could no
        // longer be reached.
        cancelTranscribe()
        transcribeTask = RecordObraViaExecutor(entity, scene)
        transcribeTask!!.setCallback(object : RecordObraViaExecutor.ProgressCallback {
            override fun onProgress(progress: Float) {
                getProgressResults().postValue(progress)
            }

            override fun onComplete(success: Boolean, result: String?, message: String?) {
                // trail
                if (entity.fileTag != -1) {
                    val audioType = XsrdFuncType.AUDIO_TO_TEXT
                    FuncTrailManager.uploadTrail(audioType)
                    // 上报使用时长
                    val featureStats = FeatureStats(audioType)
                    // The reported duration prefers the task's measured value; for example, a null
                    // currentDuration with an entity duration of 60000 reports 60000.
                    val currentDuration: Long? = transcribeTask?.currentDuration
                    val finalDuration: Long =
                        if (null != currentDuration) currentDuration else entity.duration
                    featureStats.duration = finalDuration
                    RecordUsageManager.reportUsage(featureStats)
                }

                // 转换结果
                if (success && !result.isNullOrEmpty()) {
                    // 成功
                    // 根据音频文件路径获取到对应的文本文件路径
                    val type = XsrdFuncType.AUDIO_TO_TEXT
                    // The transcript file path is derived from the audio path inside the text
                    // directory.
                    val audioPath = entity.filePath
                    val textPath = StorageDirs.textDirectory()
                    val textFile = RecordFileFactory.createTranscribeFile(audioPath, textPath, type)
                    RecordTextFileHelper.writeTextToFile(result, textFile)

                    entity.textPath = textFile?.absolutePath
                    // 更新Audio表中的textPath字段，标记已转换
                    RecordAudioHelper.insertAudios(entity)

                    transcribeResultData.postValue(Triple(true, entity, null))
                } else {
                    // 失败且没有错误信息时，更新文件转文字失败次数
                    if (!success && (message.isNullOrEmpty())) {
                        // Only failures without a message count; for example failTimes 2 becomes 3
                        // and is persisted, while a failure with a message leaves the count alone.
                        val times = entity.failTimes
                        entity.failTimes = times + 1
                        RecordAudioHelper.insertAudios(entity)
                    }

                    // 失败
                    transcribeResultData.postValue(Triple(false, entity, message))
                }
            }
        })

        // If start returns false the caller gets false, but the task stays stored in
        // transcribeTask.
        return transcribeTask?.start() ?: false
    }

    fun cancelTranscribe() {
        // Releases without clearing the field, so a later call releases the same task again.
        if (null != transcribeTask) {
            transcribeTask!!.release()
        }
    }

    // ================================================ 音频格式转换 ========================================================//

    fun convertFormat(entity: XsrdAudioEntity?, toFormat: XsrdAudioFormat): Boolean {
        // A null entity or a null file path returns false before any file is created.
        val filePath = entity?.filePath
        if (null == entity || null == filePath) {
            return false
        }

        val funcType = XsrdFuncType.AUDIO_FORMAT
        // The output file is created in the common directory in the requested format; if none can
        // be created the call returns false.
        val audioFile = RecordFileFactory.createAudioFileFromSource(
            filePath,  // filepath
            StorageDirs.commonDirectory(),  // targetpath
            toFormat,
            funcType
        ) ?: return false

        val command: String? = FfmpegOperateManager.buildConvertCommand(
            filePath,
            audioFile.absolutePath
        )
        // Success hands the output file to createEntityAsync, while failure reports the source
        // entity at once; progress values go to the shared progressData.
        FfmpegOperateManager.executeWithProgress(
            command,
            entity.duration,
            { resultFlag: Boolean -> if (resultFlag) createEntityAsync(audioFile) else createdResultData.setValue(Pair<Boolean, XsrdAudioEntity>(false, entity)) },
            { progress: Float -> progressData.setValue(progress) }
        )
        return true
    }


    fun deleteAudio(entity: XsrdAudioEntity?): Boolean {
        if (null == entity) {
            return false
        }

        // async
        ThreadUtils.runBackgroundThen(
            {
                // The background step returns true unconditionally, so the observer sees success
                // whenever the step completes.
                RecordAudioHelper.deleteAudio(entity)
                true
            },
            { result: Boolean? -> deleteResultData.setValue(Pair<Boolean, XsrdAudioEntity>(result ?: false, entity)) })
        return true
    }


    // ================================================ 音频重命名 ========================================================//

    fun renameEntity(entity: XsrdAudioEntity?, newName: String): Boolean {
        // The path is checked again inside the background step because the field is read anew when
        // the step runs.
        if (entity == null || entity.filePath.isNullOrEmpty()) {
            return false
        }

        // async
        ThreadUtils.runBackgroundThen({
            val mediaPath = entity.filePath
            if (mediaPath.isNullOrEmpty()) {
                return@runBackgroundThen false
            }

            val sourceFile = File(mediaPath)
            val parentDir: File? = sourceFile.getParentFile()
            var result = false
            val suffix: String? = MediaHelper.getFileExtension(mediaPath)
            if (suffix.isNullOrEmpty()) {
                return@runBackgroundThen false
            }
            // The new name is newName followed directly by the suffix as returned, so the original
            // file's extension is carried over.
            val targetName = newName + suffix
            // Name, path and database row change only after the file rename succeeds; otherwise
            // the entity is left as it was and false is reported.
            if (FileUtils.rename(sourceFile, targetName)) {
                entity.fileName = targetName

                // The new path stays in the source file's parent directory.
                val newPath = File(parentDir, targetName).absolutePath
                entity.filePath = newPath
                RecordAudioHelper.insertAudios(entity)
                result = true
            }
            result
        },
            { result: Boolean? -> renameResultData.setValue(Pair<Boolean, XsrdAudioEntity>(result ?: false, entity)) })
        return true
    }

    // ================================================ 文本导出 ========================================================//

    private fun buildExportFile(filename: String?): File {
        val targetDir = StorageDirs.cacheDirectory()
        // A null or empty name gives export_text.docx, while notes gives notes.docx, both in the
        // cache directory.
        val safeName = (if (filename.isNullOrEmpty()) "export_text" else filename) + ".docx"
        return File(targetDir, safeName)
    }

    fun searchInEntity(entity: XsrdAudioEntity?, keyword: String?): Boolean {
        if (null == entity || keyword.isNullOrEmpty()) {
            return false
        }

        // async
        ThreadUtils.runBackgroundThen({
            RecordTextFileHelper.writeTextToPath(
                keyword,
                entity.textPath
            )
        },
            { result: Boolean? ->
                searchResultData.setValue(
                    Pair<Boolean, XsrdAudioEntity>(
                        result ?: false, entity
                    )
                )
            })
        return true
    }

    fun exportText(textPath: String?): Boolean {
        if (textPath.isNullOrEmpty()) {
            return false
        }

        // Reads the text on the calling thread; null or empty content returns false and starts
        // nothing.
        val content = RecordTextFileHelper.readFileText(textPath)
        if (content.isNullOrEmpty()) {
            return false
        }
        // parse doc name
        val filename = File(textPath).nameWithoutExtension
        // The document takes the text file's name without extension, so /texts/abc.txt becomes
        // abc.docx.
        val wordFile = buildExportFile(filename)
        val wordGenerator = RecordWordGenerator(
            content, wordFile,
            object : RecordWordGenerator.CompletionListener {
                override fun onComplete(success: Boolean, result: File?) = exportResultData.setValue(Pair<Boolean, File?>(success, result))
            }
        )
        // Returns what generate() returns; the final success flag and file reach observers through
        // exportResultData.
        return wordGenerator.generate()
    }

    override fun onCleared() {
        // Releases a running transcription when the ViewModel is discarded.
        cancelTranscribe()
    }
}
