/*
 * Runs file and database operations on a single recording: saving edited text, exporting text to a
 * .docx, converting format, renaming, transcribing and deleting. Each operation has its own
 * LiveData that receives a success flag together with the affected entity or file. Every start
 * method checks its input on the calling thread and returns false at once when it is unusable.
 * Otherwise the work is handed to AsyncExecutor, AudioConverter, FileCopier or
 * RecordObraViaExecutor, and the outcome arrives later through the state. Format conversion and
 * transcription share one progress stream. The current transcription executor is kept so it can be
 * cancelled when a new transcription starts or the ViewModel is cleared.
 */
package com.elravia.recording.module.cynovia.vmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import store.AudioEntityStore
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.home.helper.AudioFileHelper
import recording.totext.RecordObraViaExecutor
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.storefile.StorageDirectories
import executor.AsyncExecutor
import docexport.FileCopier
import ffmpeg.AudioConverter
import fileio.FileOps
import usage.FuncUsageEntity
import media.MediaFileUtils
import usage.FuncTrailManager
import usage.UsageTracker
import java.io.File

open class BasicAudioOperatorViewModel : ViewModel() {

    /**
     * Both format conversion and transcription write progress here, so observers cannot tell which
     * one is reporting; it is protected so subclasses can write to it too.
     */
    protected val mActonProgressState = MutableLiveData<Float>()
    /**
     * Holds the success flag, the audio entity and the error text; on success the error slot is
     * null.
     */
    private val mObraViaState = MutableLiveData<Triple<Boolean, XsrdAudioEntity, String?>>()
    private val mAudioFormatState = MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val mAudioRenameState = MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val mAudioDeleteState = MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val mAudioEditSaveState = MutableLiveData<Pair<Boolean, XsrdAudioEntity>>()
    private val mWordTextShareState = MutableLiveData<Pair<Boolean, File?>>()

    fun progressLiveData(): LiveData<Float> = mActonProgressState

    fun renameState(): LiveData<Pair<Boolean, XsrdAudioEntity>> = mAudioRenameState

    fun toTextState(): LiveData<Triple<Boolean, XsrdAudioEntity, String?>> = mObraViaState

    fun shareState(): LiveData<Pair<Boolean, File?>> = mWordTextShareState

    fun formatState(): LiveData<Pair<Boolean, XsrdAudioEntity>> = mAudioFormatState

    fun deleteState(): LiveData<Pair<Boolean, XsrdAudioEntity>> = mAudioDeleteState

    fun editSaveState(): LiveData<Pair<Boolean, XsrdAudioEntity>> = mAudioEditSaveState

    /**
     * Holds at most one transcription at a time; startToTranscribeAudio cancels the previous one
     * before replacing it.
     */
    private var mObraViaExecutor: RecordObraViaExecutor? = null

    /**
     * 获取导出的文件地址
     */
    private fun exportFile(name: String?): File {
        val exportDir = StorageDirectories.exportDirectory()
        // A null or empty name falls back to export_text, so name "memo" gives memo.docx in the
        // export directory.
        return File(exportDir, (if (name.isNullOrEmpty()) "export_text" else name) + ".docx")
    }

    /**
     * 开始编辑保存
     */
    fun startToSaveEdit(audio: XsrdAudioEntity?, editText: String?): Boolean {
        // A true return means only that the save was scheduled; the real outcome comes later
        // through editSaveState.
        if (audio == null || editText.isNullOrEmpty()) {
            return false
        }
        AsyncExecutor.executeThen({
            FileOps.saveText(editText, audio.textPath)
        }, {
            // A null result from the background job counts as failure.
            mAudioEditSaveState.u(Pair(it ?: false, audio))
        })
        return true
    }

    /**
     * 开始复制为文档
     */
    fun startToCopyAsText(textPath: String?): Boolean {
        if (textPath.isNullOrEmpty()) {
            return false
        }
        // The file is trimmed first so whitespace-only text is rejected before anything is
        // exported.
        val trimContent: String? = FileOps.trimmed(textPath)
        if (trimContent.isNullOrEmpty()) {
            return false
        }
        // The export takes the text file's base name, e.g. /a/note.txt becomes note.docx.
        val exportFileName: String = File(textPath).nameWithoutExtension
        val fileCopier = FileCopier(trimContent, exportFile(exportFileName), object : FileCopier.Callback {
            override fun onFinished(success: Boolean, file: File?) {
                mWordTextShareState.u(Pair(success, file))
            }
        })
        // Unlike the other start methods, this returns whatever FileCopier.execute reports rather
        // than always true.
        return fileCopier.execute()
    }

    /**
     * 开始格式转换
     */
    fun startToFormatAudio(audio: XsrdAudioEntity?, toFormat: XsrdAudioFormat): Boolean {
        if (audio == null) {
            return false
        }

        // When conversion fails, the failure is reported against the original entity.
        val audioPath = audio.path ?: return false
        val outputFile = AudioFileHelper.formatOutputFile(
            audioPath,
            StorageDirectories.formatDirectory(),
            toFormat,
            XsrdFuncType.AUDIO_FORMAT
        )
            ?: return false

        val cmd = AudioConverter.buildCommand(audioPath, outputFile.absolutePath)
        AudioConverter.convert(
            cmd = cmd,
            duration = audio.duration,
            onResult = {
                if (it) {
                    // On success a new entity is created for the converted file; the source entity
                    // stays unchanged.
                    saveInDatabaseAfterFFmpegOperate(outputFile)
                } else {
                    mAudioFormatState.u(Pair(false, audio))
                }
            },
            onProgress = {
                mActonProgressState.u(it)
            }
        )
        return true
    }

    /**
     * 开始文件重命名
     */
    fun startToRenameAudio(audio: XsrdAudioEntity?, newName: String): Boolean {
        // The path is checked again inside the background job because it is read a second time
        // there.
        if (audio == null || audio.path.isNullOrEmpty()) {
            return false
        }
        AsyncExecutor.executeThen({
            val path: String? = audio.path
            if (path.isNullOrEmpty()) {
                return@executeThen false
            }
            val pathFile = File(path)
            val parentDir: File? = pathFile.parentFile
            val suffix: String = MediaFileUtils.extensionOf(path)
            // The suffix from extensionOf is appended to newName exactly as returned.
            val newFileName: String = newName + suffix
            val renamedFile = File(parentDir, newFileName)
            // The return value of renameFile is ignored; success is judged below by which files
            // exist afterwards.
            FileUtils.renameFile(pathFile, newFileName)
            // Renaming to the same name skips this check and still saves; otherwise the old file
            // must be gone and the new one must exist.
            if (renamedFile != pathFile && (pathFile.exists() || !renamedFile.exists())) {
                return@executeThen false
            }
            audio.name = newFileName
            audio.absolutePath = File(parentDir, newFileName).absolutePath
            AudioEntityStore.save(audio)
            true
        }, {
            // A null result counts as failure, just as in the edit save.
            mAudioRenameState.u(Pair(it ?: false, audio))
        })
        return true
    }

    /**
     * 音转字
     */
    fun startToTranscribeAudio(audio: XsrdAudioEntity?, sceneData: XsrdYunSceneData?): Boolean {
        if (audio == null || sceneData == null) {
            return false
        }

        if (audio.unsupported) {
            ToastUtils.showToast("该音频无法转换，请联系客服处理~")
            return false
        }

        // Cancels any transcription still running, so its callback cannot overlap with the new
        // one.
        cancelTranscribe()
        mObraViaExecutor = RecordObraViaExecutor(audio, sceneData)
        // The callback is registered through execute before start runs, and the method returns
        // true only when start returns true.
        mObraViaExecutor!!.execute(object : RecordObraViaExecutor.Callback {
            override fun onProgress(progress: Float) {
                mActonProgressState.u(progress)
            }

            override fun onResult(success: Boolean, text: String?, error: String?) {
                // Usage is tracked whether the transcription succeeded or failed, unless syncId is
                // -1.
                if (audio.syncId != -1) {
                    val funcType = XsrdFuncType.AUDIO_TO_TEXT
                    FuncTrailManager.uploadTrail(funcType)
                    val funcUsageEntity = FuncUsageEntity(funcType)
                    val transcriber = mObraViaExecutor
                    // Uses the executor's own duration when an executor is present and falls back
                    // to the entity's duration otherwise.
                    funcUsageEntity.setDuration(transcriber?.duration() ?: audio.duration)
                    UsageTracker.track(funcUsageEntity)
                }

                // A success that returns empty text is also reported as a failure, with whatever
                // error text came back.
                if (!success || text.isNullOrEmpty()) {
                    // retryCount goes up only when the failure comes with no error message;
                    // failures that carry a message leave it unchanged.
                    if (!success && error.isNullOrEmpty()) {
                        audio.retryCount += 1
                        AudioEntityStore.save(audio)
                    }
                    mObraViaState.u(Triple(false, audio, error))
                    return
                }

                val textFile = AudioFileHelper.textOutputFile(
                    audio.path,
                    StorageDirectories.textDirectory(),
                    XsrdFuncType.AUDIO_TO_TEXT
                )
                FileOps.writeText(text, textFile)
                // textPath is set and saved only after the text has been written.
                audio.textPath = textFile?.absolutePath
                AudioEntityStore.save(audio)
                mObraViaState.u(Triple(true, audio, null))
            }
        })
        return mObraViaExecutor?.start() == true
    }

    /**
     * 取消音转字
     */
    private fun cancelTranscribe() {
        mObraViaExecutor?.cancel()
    }

    /**
     * Runs on AsyncExecutor, so the state update below comes from that worker rather than from the
     * converter callback.
     */
    private fun saveInDatabaseAfterFFmpegOperate(destFile: File) {
        AsyncExecutor.execute {
            val currentTime = System.currentTimeMillis()
            val audioEntity: XsrdAudioEntity = AudioEntityStore.createEntity()
            audioEntity.let { entity ->
                entity.bitRate = MediaFileUtils.probeBitRate(destFile.absolutePath)
                entity.name = destFile.name
                entity.absolutePath = destFile.absolutePath
                entity.size = destFile.length()
                entity.mimeType = MediaFileUtils.probeMimeType(destFile.absolutePath)
                entity.createTime = currentTime
                entity.modifyTime = currentTime
                // Sets the state code as given; the converted file gets no duration here.
                entity.state = 8
            }

            AudioEntityStore.save(audioEntity)
            mAudioFormatState.u(Pair(true, audioEntity))
        }
    }

    /**
     * 开始文件删除
     */
    fun startToDeleteAudio(audio: XsrdAudioEntity?): Boolean {
        if (audio == null) {
            return false
        }
        // As with the edit save, true means only that the deletion was scheduled.
        AsyncExecutor.executeThen({
            AudioEntityStore.delete(audio)
            true
        }, {
            mAudioDeleteState.u(Pair(it ?: false, audio))
        })
        return true
    }

    override fun onCleared() {
        // Cancels a transcription still in progress so its callback does not run after the
        // ViewModel is gone.
        cancelTranscribe()
    }
}
