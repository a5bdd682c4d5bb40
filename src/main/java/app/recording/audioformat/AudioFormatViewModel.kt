/*
 * Presents the audio list for a format-conversion screen and converts a chosen entry. Selections
 * go through an ItemSelector whose callbacks come back here and are republished on resultsData,
 * and refresh loads the list off the main thread into entitiesData. A conversion runs an ffmpeg
 * command that feeds progressData, stores a new audio record on success, then reports on
 * saveDoneData. Every LiveData is written with postValue, so background callbacks can update it.
 */
package app.recording.audioformat

import app.recording.utils.MediaHelper

import threading.ThreadUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.player2.ItemSelector
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordAudioHelper

import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity

import java.io.File

class AudioFormatViewModel : ViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity> {
    private val entityStore: ItemSelector<XsrdAudioEntity> = ItemSelector()
    /**
     * Set while a refresh load is pending, and refresh returns at once while it is true.
     */
    private var converting = false

    /**
     * The Boolean is false when the paired entity was selected and true when it was deselected.
     */
    private val resultEvents = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>>()
    private val entities = MutableLiveData<List<XsrdAudioEntity>>()
    private val saveDone = MutableLiveData<Boolean>()
    private val progress = MutableLiveData<Float>()

    val saveDoneData: LiveData<Boolean>
        get() = saveDone
    val progressData: LiveData<Float>
        get() = progress
    val entitiesData: LiveData<List<XsrdAudioEntity>>
        get() = entities
    val resultsData: LiveData<Pair<XsrdAudioEntity?, Boolean>>
        get() = resultEvents

    init {
        entityStore.setListener(this)
    }

    fun addEntity(audio: XsrdAudioEntity?) {
        entityStore.select(audio)
    }

    fun clearEntities() {
        entityStore.refresh()
    }

    /**
     * Returns false when the entity, its file path or the target file is null. True only means the
     * command was started, and the outcome arrives later through saveDoneData.
     */
    fun convertEntity(audio: XsrdAudioEntity?, target: XsrdAudioFormat): Boolean {
        audio ?: return false
        val sourcePath = audio.filePath ?: return false
        val targetFile = RecordFileFactory.createAudioFileFromSource(sourcePath, StorageDirs.commonDirectory(),
                target, XsrdFuncType.AUDIO_FORMAT)
        targetFile ?: return false

        val command = FfmpegOperateManager.buildConvertCommand(sourcePath, targetFile.absolutePath)
        FfmpegOperateManager.executeWithProgress(command, audio.duration,
                { result -> onConvertResult(targetFile, result) },
                { value -> postProgress(value) })
        return true
    }

    fun refresh() {
        if (converting) return
        converting = true
        // resetConverting is handed to executeAsync along with the load, and it is the only thing
        // that clears the flag.
        ThreadUtils.executeAsync({ loadEntities() }, { resetConverting() })
    }

    override fun onSelected(audio: XsrdAudioEntity?) {
        resultEvents.postValue(Pair(audio, false))
    }

    fun removeEntity(audio: XsrdAudioEntity?): Boolean {
        audio ?: return false
        return entityStore.isSelected(audio)
    }

    override fun onDeselected(audio: XsrdAudioEntity?) {
        resultEvents.postValue(Pair(audio, true))
    }

    override fun onCleared() {
        entityStore.stopSubscription()
    }

    private fun saveInBackground(file: File) {
        ThreadUtils.executeInBackground { buildAndSaveEntity(file) }
    }

    private fun resetConverting() {
        converting = false
    }

    private fun buildAndSaveEntity(targetFile: File) {
        // One timestamp serves both createTime and updateTime, so a new record starts with them
        // equal.
        val now = System.currentTimeMillis()
        val entity = RecordAudioHelper.createAudio()
        // Duration, size and MIME type are read from the converted file, not copied from the
        // source entity.
        entity.duration = MediaHelper.getMediaDuration(targetFile.absolutePath)
        entity.fileName = targetFile.name
        entity.filePath = targetFile.absolutePath
        entity.fileSize = targetFile.length()
        entity.mimeType = MediaHelper.getMimeType(targetFile.absolutePath)
        entity.createTime = now
        entity.updateTime = now
        entity.fileTag = 8
        RecordAudioHelper.insertAudios(*arrayOf(entity))
        // Posted only after the insert, so observers see true once the record has been written.
        saveDone.postValue(true)
    }

    private fun onConvertResult(file: File, success: Boolean) {
        // On success the record is saved on a background thread, which posts true. On failure,
        // false is posted straight away.
        if (success) saveInBackground(file) else saveDone.postValue(false)
    }

    private fun postProgress(value: Float) {
        progress.postValue(value)
    }

    private fun loadEntities() {
        val source = RecordAudioHelper.getAllAudios()
        val filtered: MutableList<XsrdAudioEntity> = ArrayList()
        if (!source.isNullOrEmpty()) {
            for (audio in source) {
                // Entries whose isTextTag() is true are left out, and a null or empty source still
                // posts an empty list.
                if (audio.isTextTag()) continue
                filtered.add(audio)
            }
        }
        entities.postValue(filtered)
    }
}
