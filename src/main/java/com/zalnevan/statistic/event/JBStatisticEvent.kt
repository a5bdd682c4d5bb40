package com.zalnevan.statistic.event

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 统计事件
 *
 * 1、type      typeNone:无效, typeNormal:普通事件, typeSpecial:特殊事件
 * 2、name      事件名称
 * 3、time      事件时间
 * 4、params    事件参数
 * 5、_id       事件的唯一ID
 */
@Entity(tableName = JBStatisticEvent.TABLE_NAME)
data class JBStatisticEvent(

        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = COLUMN_ID)
        val _id: String,

        @ColumnInfo(name = COLUMN_TYPE)
        var type: Int = TYPE_NONE,

        @ColumnInfo(name = COLUMN_TIME)
        var time: Long = 0L,

        @ColumnInfo(name = COLUMN_NAME)
        var name: String? = null,

        @ColumnInfo(name = COLUMN_PARAMS)
        var params: String? = null

) : Serializable {

    /**
     * Type codes and schema names are kept as compile-time constants because annotation arguments
     * require constants.
     */
    companion object {

        // 事件的类型
        const val TYPE_INVALID = -1 // 无效

        /**
         * TYPE_NONE is the default for a new event's type, while TYPE_INVALID (-1) is a separate
         * marker value.
         */
        const val TYPE_NONE = 0 // 未知
        const val TYPE_NORMAL = 1 // 普通
        const val TYPE_SPECIAL = 2 // 特殊

        // 数据库相关
        const val TABLE_NAME = "events"
        /**
         * Renaming any column here changes the table schema and calls for a version bump in the
         * database.
         */
        const val COLUMN_ID = "_id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_TIME = "time"
        const val COLUMN_NAME = "name"
        const val COLUMN_PARAMS = "params"

    }

}
