/*
 * Wraps the record DAO to look up, list, insert and delete video entities, and creates new ones
 * with ids from RecordIdGenerator. Lookups, lists and inserts swallow failures through
 * runCatching. Inserts and deletes post an XsDataChangedEvent with code 1.
 */
package app.recording.helpers

import com.elravia.recording.module.database.SwrdAppDatabase
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent
import app.eventbus.RxBus

object RecordVideoHelper {
    fun findVideoById(id: String?): XsrdVideoEntity? {
        if (id.isNullOrEmpty()) {
            return null // 参数为空，不进行查询！
        }
        return runCatching {
            SwrdAppDatabase.getInstance().getRecordDao().findById(id)
        }.getOrNull()
    }

    /**
     * Stamps every entity's updateTime before the batch insert; the event is posted only if the
     * insert does not throw.
     */
    fun insertVideos(vararg videos: XsrdVideoEntity) {
        runCatching {
            val recordDao = SwrdAppDatabase.getInstance().getRecordDao()
            videos.forEach { v -> v.updateTime = System.currentTimeMillis() }
            recordDao.insert(videos.toList())
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(1))
        }
    }

    fun getAllVideos(): List<XsrdVideoEntity>? {
        return runCatching {
            SwrdAppDatabase.getInstance().getRecordDao().getAll()?.toList()
        }.getOrNull()
    }

    /**
     * Calls backupFile, then delete, on the entity before removing its row. Exceptions are not
     * caught here, so a failure skips the event.
     */
    fun deleteVideo(video: XsrdVideoEntity?) {
        if (video != null) {
            val recordDao = SwrdAppDatabase.getInstance().getRecordDao()
            video.backupFile()
            video.delete()
            recordDao.delete(video)
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(1))
        }
    }

    /**
     * 创建视频
     */
    fun createVideo(): XsrdVideoEntity = XsrdVideoEntity(RecordIdGenerator.newVideoId())
}
