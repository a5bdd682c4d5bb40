package store

import app.recording.helpers.RecordTransHelper
import com.elravia.recording.module.database.objects.XsrdTransEntity

/**
 * The translation records (voice_trans) of audio translation.
 */
object TransRecordStore {

    fun create(): XsrdTransEntity = RecordTransHelper.createTrans()

    fun save(entity: XsrdTransEntity) = RecordTransHelper.insertTrans(entity)

    /**
     * One page of records updated before the given time, oldest first.
     */
    fun queryBefore(beforeTimeMillis: Long): List<XsrdTransEntity> =
        RecordTransHelper.queryTrans(beforeTimeMillis) ?: emptyList()
}
