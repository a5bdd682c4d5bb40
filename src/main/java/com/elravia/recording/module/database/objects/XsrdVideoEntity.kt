/*
 * Room entity row for a recorded video in table record_video, keyed by a caller-supplied string id
 * and holding file location, size, duration, timestamps and a failure counter. Besides storage, it
 * can delete its file, copy it into a recovery directory and report when failures reach the limit.
 */
package com.elravia.recording.module.database.objects

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.recording.cleanup.StorageDirs
import com.dordenia.common.utils.FileUtils
import java.io.File

/**
 * 录制的视频实体类
 *
 * */
@Entity(tableName = XsrdVideoEntity.TABLE_NAME)
class XsrdVideoEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "_id")
    var _id: String,

    @ColumnInfo(name = "duration")
    var duration: Long = 0,

    @ColumnInfo(name = "file_name")
    var fileName: String? = null,

    @ColumnInfo(name = "file_path")
    var filePath: String? = null,

    @ColumnInfo(name = "file_size")
    var fileSize: Long = 0,

    @ColumnInfo(name = "mime_type")
    var mimeType: String? = null,

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0,

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0,

    @ColumnInfo(name = "fail_times")
    var failTimes: Int = 0,
) : XsDatabaseModel() {
    companion object {
        const val TABLE_NAME = "record_video"
    }

    @Ignore
    fun getId(): String = _id

    /**
     * Deletes the file only if a path is set, then clears the path on this object alone; the
     * stored row is not changed here.
     */
    fun delete() {
        filePath?.let {
            FileUtils.delete(File(it))
        }
        filePath = null
    }

    /**
     * Only id and path count toward equality; size, times and fail count are ignored, so two rows
     * with different counters can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdVideoEntity) {
            return false
        }
        return this._id == other._id && this.filePath == other.filePath
    }

    /**
     * Uses the same two fields as equals; a null path adds 0, so id hash h with no path gives h *
     * 31.
     */
    override fun hashCode(): Int {
        return _id.hashCode() * 31 + (filePath?.hashCode() ?: 0)
    }

    /**
     * failTimes 1 gives false, while 2 or more gives true.
     */
    val isFailLimitReached: Boolean
        /**
         * 失败次数是否已达到2次
         *
         * */
        get() = failTimes >= 2

    /**
     * 备份文件
     *
     * */
    fun backupFile() {
        // Returns without copying when there is no recovery directory or no path; the copy keeps
        // the source file name inside that directory.
        val recoverDir = StorageDirs.recoverDirectory() ?: return
        val sourceFile = filePath?.let { File(it) } ?: return
        val targetFile = File(recoverDir, sourceFile.name)
        FileUtils.copy(sourceFile, targetFile)
    }
}
