/*
 * Drives a denoise screen. loadEntities posts every stored audio that is not text-tagged.
 * denoisePath runs an AudioDenoiseTask on a path and posts its progress as a Float. When the task
 * finishes with an existing output file, a new audio entity is built from that file and inserted
 * on a background thread before saveResult turns true; any other finish posts false. An
 * ItemSelector tracks the selected entities, and its changes come back through onSelected and
 * onDeselected and are posted to denoiseResult.
 */
package cynovia.denoise.viewmodel

import app.player2.ItemSelector
import app.recording.helpers.RecordAudioHelper
import threading.ThreadUtils
import app.recording.utils.MediaHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.cynovia.denoise.AudioDenoiseTask
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.io.File

class CynoViaDenoiseViewModel : ViewModel(), ItemSelector.SelectionListener<XsrdAudioEntity?> {
    private val mutableDenoiseResult: MutableLiveData<Pair<XsrdAudioEntity?, Boolean>> = MutableLiveData()
    private val mutableEntities: MutableLiveData<List<XsrdAudioEntity>?> = MutableLiveData()

    val denoiseResult: LiveData<Pair<XsrdAudioEntity?, Boolean>>
        get() = mutableDenoiseResult

    val entities: LiveData<List<XsrdAudioEntity>?>
        get() = mutableEntities


    private val mutableSaveResult: MutableLiveData<Boolean?> = MutableLiveData()
    private val mutableProgress: MutableLiveData<Float?> = MutableLiveData()

    /**
     * Keeps loadEntities from starting a second load while one is running; it is set before the
     * background work and cleared in the finally block, so a failed load still allows a retry.
     */
    private var denoising = false

    /**
     * Registers this ViewModel as the selector's listener at construction; stopSubscription in
     * onCleared is the matching teardown.
     */
    private val denoiser = ItemSelector<XsrdAudioEntity?>().also { denoiser ->
        denoiser.setListener(this)
    }

    val saveResult: LiveData<Boolean?>
        get() = mutableSaveResult

    val progress: LiveData<Float?>
        get() = mutableProgress

    /**
     * Records the denoised output as a new audio entity with fileTag 9 and equal create and update
     * times taken at the start of the block, then posts true to saveResult.
     */
    private fun denoiseFile(file: File) {
        ThreadUtils.runInBackground {
            val timestamp = System.currentTimeMillis()
            val entity = RecordAudioHelper.createAudio()
            entity.duration = MediaHelper.getMediaDuration(file.absolutePath)
            entity.fileName = file.name
            entity.filePath = file.absolutePath
            entity.fileSize = file.length()
            entity.mimeType = MediaHelper.getMimeType(file.absolutePath)
            entity.createTime = timestamp
            entity.updateTime = timestamp
            entity.fileTag = 9

            RecordAudioHelper.insertAudios(entity)
            mutableSaveResult.postValue(true)
        }
    }

    /**
     * Returns false only for a null or empty path; otherwise the task is started and true is
     * returned before any result exists.
     */
    fun denoisePath(srcPath: String?): Boolean {
        if (srcPath.isNullOrEmpty()) {
            return false
        }

        val task = AudioDenoiseTask(srcPath)
        task.setDenoiseCallback(object : AudioDenoiseTask.DenoiseCallback {
            override fun onProgress(progress: Float) {
                mutableProgress.postValue(progress)
            }

            override fun onFinished(success: Boolean, outputFile: File?) {
                // A success flag alone is not enough: the output file must also be non-null and
                // exist on disk before it is recorded.
                if (success && outputFile != null && outputFile.exists()) {
                    denoiseFile(outputFile)
                } else {
                    mutableSaveResult.postValue(false)
                }
            }
        })

        task.start()
        return true
    }

    fun cancelDenoise() {
        denoiser.refresh()
    }

    fun loadEntities() {
        if (denoising) return
        denoising = true

        // Text-tagged entities are skipped, and a null or empty source list posts an empty list
        // rather than null.
        ThreadUtils.runInBackgroundWithFinally({
            val entities = RecordAudioHelper.getAllAudios()
            val result = ArrayList<XsrdAudioEntity>()

            if (!entities.isNullOrEmpty()) {
                for (entity in entities) {
                    if (!entity.isTextTag()) {
                        result.add(entity)
                    }
                }
            }

            mutableEntities.postValue(result)
        }, {
            denoising = false
        })
    }

    fun enqueueDenoise(entity: XsrdAudioEntity?) {
        denoiser.select(entity)
    }

    fun removeEntity(entity: XsrdAudioEntity?): Boolean {
        // Only asks the selector whether the entity is selected and changes nothing; null gives
        // false.
        return if (entity == null) false else denoiser.isSelected(entity)
    }

    /**
     * Selection posts (entity, false) and deselection posts (entity, true), so the Boolean in
     * denoiseResult is true for deselected items.
     */
    override fun onSelected(entity: XsrdAudioEntity?) {
        mutableDenoiseResult.postValue(Pair(entity, false))
    }

    override fun onDeselected(entity: XsrdAudioEntity?) {
        mutableDenoiseResult.postValue(Pair(entity, true))
    }

    override fun onCleared() {
        denoiser.stopSubscription()
    }
}
