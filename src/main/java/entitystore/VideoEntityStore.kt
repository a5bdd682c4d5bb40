package entitystore

import app.eventbus.RxBus
import app.recording.helpers.RecordVideoHelper
import com.elravia.recording.module.database.SwrdAppDatabase
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent

/**
 * The video records (record_video). Writes go through RecordVideoHelper, which stamps updateTime
 * and posts the data-changed event.
 */
object VideoEntityStore {

    fun newEntity(): XsrdVideoEntity = RecordVideoHelper.createVideo()

    fun save(video: XsrdVideoEntity) = RecordVideoHelper.insertVideos(video)

    fun getAll(): List<XsrdVideoEntity>? = RecordVideoHelper.getAllVideos()

    fun queryAll(): List<XsrdVideoEntity>? = getAll()

    fun delete(video: XsrdVideoEntity?) = RecordVideoHelper.deleteVideo(video)

    /**
     * Rewrites the row of an existing record. Failures are swallowed, like inserts.
     */
    fun update(video: XsrdVideoEntity) {
        runCatching {
            video.updateTime = System.currentTimeMillis()
            SwrdAppDatabase.getInstance().getRecordDao().update(video)
            RxBus.post(XsDataChangedEvent(1))
        }
    }
}
