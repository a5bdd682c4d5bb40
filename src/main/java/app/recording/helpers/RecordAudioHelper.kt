/*
 * Wraps the voice DAO of the app database singleton to look up, list, insert and delete audio
 * entities, and creates new ones with ids from RecordIdGenerator. Lookups, lists and inserts run
 * inside runCatching, so a failure gives null or is dropped silently. Inserts and deletes post an
 * XsDataChangedEvent with code 0 on RxBus when they finish.
 */
package app.recording.helpers

import com.elravia.recording.module.database.SwrdAppDatabase
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent
import app.eventbus.RxBus

object RecordAudioHelper {
    /**
     * Returns null for a null or empty id without touching the database, and also when the DAO
     * lookup throws.
     */
    fun findAudioById(id: String?): XsrdAudioEntity? {
        if (id.isNullOrEmpty()) {
            return null // 参数为空，不进行查询！
        }
        return runCatching {
            SwrdAppDatabase.getInstance().getVoiceDao().findById(id)
        }.getOrNull()
    }

    /**
     * Sets updateTime on every entity and notes whether any has a non-empty textPath or transPath.
     * Those two flags go into the event. An empty call still inserts an empty list and posts with
     * both flags false.
     */
    fun insertAudios(vararg audios: XsrdAudioEntity) {
        runCatching {
            val voiceDao = SwrdAppDatabase.getInstance().getVoiceDao()
            var hasSubTextCitation = false
            var hasSubTranslationCitation = false
            audios.forEach { v ->
                v.updateTime = System.currentTimeMillis()
                if (v.textPath.isNullOrEmpty().not()) {
                    hasSubTextCitation = true
                }
                if (v.transPath.isNullOrEmpty().not()) {
                    hasSubTranslationCitation = true
                }
            }
            voiceDao.insert(audios.toList())
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(0, hasSubTextCitation, hasSubTranslationCitation))
        }
    }

    fun getAllAudios(): List<XsrdAudioEntity>? {
        return runCatching {
            SwrdAppDatabase.getInstance().getVoiceDao().getAll()?.toList()
        }.getOrNull()
    }

    fun getAudioEntities(): List<XsrdAudioEntity>? {
        return runCatching {
            SwrdAppDatabase.getInstance().getVoiceDao().getRecent()?.toList()
        }.getOrNull()
    }

    /**
     * Calls exportFile and delete on the entity before removing its row. None of this is inside
     * runCatching, so an exception reaches the caller and no event is posted.
     */
    fun deleteAudio(audio: XsrdAudioEntity?) {
        if (audio != null) {
            val voiceDao = SwrdAppDatabase.getInstance().getVoiceDao()
            audio.exportFile()
            audio.delete()
            voiceDao.delete(audio)
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(0))
        }
    }

    /**
     * 创建录音
     */
    fun createAudio(): XsrdAudioEntity = XsrdAudioEntity(RecordIdGenerator.newAudioId())
}
