/*
 * Wraps the translation DAO to query, look up, insert and delete translation entities, and creates
 * new ones with ids from RecordIdGenerator. Queries and inserts swallow failures through
 * runCatching. Inserts and deletes post an XsDataChangedEvent with code 2.
 */
package app.recording.helpers

import com.elravia.recording.module.database.SwrdAppDatabase
import com.elravia.recording.module.database.objects.XsrdTransEntity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent
import app.eventbus.RxBus

object RecordTransHelper {
    /**
     * Returns the DAO's rows in reverse order, or null if the query returns null or throws.
     */
    fun queryTrans(recordId: Long): List<XsrdTransEntity>? {
        return runCatching {
            SwrdAppDatabase.getInstance().getTransDao().query(recordId)?.reversed()?.toList()
        }.getOrNull()
    }

    /**
     * Stamps every entity's updateTime before the batch insert; the event is posted only if the
     * insert does not throw.
     */
    fun insertTrans(vararg trans: XsrdTransEntity) {
        runCatching {
            val transDao = SwrdAppDatabase.getInstance().getTransDao()
            trans.forEach { e -> e.updateTime = System.currentTimeMillis() }
            transDao.insert(trans.toList())
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(2))
        }
    }

    fun findTransById(id: String?): XsrdTransEntity? {
        if (id.isNullOrEmpty()) {
            return null // 参数为空，不进行查询！
        }
        return runCatching {
            SwrdAppDatabase.getInstance().getTransDao().findById(id)
        }.getOrNull()
    }

    /**
     * Calls delete on the entity before removing its row. Exceptions are not caught here.
     */
    fun deleteTrans(trans: XsrdTransEntity?) {
        if (trans != null) {
            val transDao = SwrdAppDatabase.getInstance().getTransDao()
            trans.delete()
            transDao.delete(trans)
            // 发出变化通事件
            RxBus.post(XsDataChangedEvent(2))
        }
    }

    /**
     * 创建翻译
     */
    fun createTrans(): XsrdTransEntity = XsrdTransEntity(RecordIdGenerator.newTransId())
}
