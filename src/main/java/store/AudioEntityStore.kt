package store

import app.recording.helpers.RecordAudioHelper
import com.elravia.recording.module.database.objects.XsrdAudioEntity

/**
 * The audio records (record_audio) as the tools use them. Writes go through RecordAudioHelper,
 * which stamps updateTime and posts the data-changed event.
 */
object AudioEntityStore {

    fun createEntity(): XsrdAudioEntity = RecordAudioHelper.createAudio()

    fun newEntity(): XsrdAudioEntity = createEntity()

    fun create(): XsrdAudioEntity = createEntity()

    fun put(vararg audios: XsrdAudioEntity) = RecordAudioHelper.insertAudios(*audios)

    fun save(audio: XsrdAudioEntity) = put(audio)

    fun insert(audio: XsrdAudioEntity) = put(audio)

    // Newest first.
    fun getAll(): List<XsrdAudioEntity>? = RecordAudioHelper.getAllAudios()

    fun queryAll(): List<XsrdAudioEntity>? = getAll()

    // The few most recently updated records, for the home page.
    fun queryRecent(): List<XsrdAudioEntity>? = RecordAudioHelper.getAudioEntities()

    fun findAudioById(id: String?): XsrdAudioEntity? = RecordAudioHelper.findAudioById(id)

    fun delete(audio: XsrdAudioEntity?) = RecordAudioHelper.deleteAudio(audio)

    fun remove(audio: XsrdAudioEntity?) = delete(audio)
}
