/*
 * Room row for the record_audio table describing one recording and the text and translation files
 * derived from it. The fileTag value selects behaviour throughout the class: 17 marks a text
 * record, 16 opens the simul detail screen, and -1 means no tag. File helpers act on disk through
 * FileUtils and only clear the in-memory path fields. Callers must persist those changes through
 * the DAO.
 */
package com.elravia.recording.module.database.objects

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.player2.ItemSelector
import app.recording.cleanup.StorageDirs
import com.dordenia.common.utils.FileUtils
import com.elravia.recording.module.cynovia.detail.XsrdAudioDetailActivity
import com.elravia.recording.module.cynovia.detail.XsrdSimulDetailActivity
import com.elravia.recording.module.cynovia.detail.XsrdTextDetailActivity
import java.io.File

@Entity(tableName = XsrdAudioEntity.TABLE_NAME)
class XsrdAudioEntity(@field:ColumnInfo(name = XsDatabaseModel.Companion.ID_COLUMN)
                      @field:PrimaryKey(autoGenerate = false) var _id: String,

                      @field:ColumnInfo(name = XsDatabaseModel.Companion.DURATION) var duration: Long = 0,

                      @field:ColumnInfo(name = XsDatabaseModel.Companion.FILE_NAME) var fileName: String? = null,

                      @field:ColumnInfo(name = XsDatabaseModel.Companion.FILE_PATH) var filePath: String? = null,

                      @field:ColumnInfo(name = XsDatabaseModel.Companion.FILE_SIZE) var fileSize: Long = 0,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.MIME_TYPE) var mimeType: String? = null,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.CREATE_TIME) var createTime: Long = 0,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.UPDATE_TIME) var updateTime: Long = 0,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.FILE_TAG) var fileTag: Int = 0, @field:ColumnInfo(
    name = XsDatabaseModel.Companion.TEXT_PATH
)
                      var textPath: String? = null,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.TRANS_PATH) var transPath: String? = null,
                      @field:ColumnInfo(name = XsDatabaseModel.Companion.FAIL_TIMES) var failTimes: Int = 0
) : XsDatabaseModel(),
    ItemSelector.Selectable {
    /**
     * Returns the primary key, so the selector and Room work with the same id.
     */
    @Ignore
    override fun getId(): String {
        return _id
    }

    val recordId: String get() = _id

    fun isTagNone(): Boolean {
        return fileTag == -1
    }

    fun isTextTag(): Boolean {
        return fileTag == 17
    }

    /**
     * True from the second recorded failure onward, for example failTimes 2 or 3, but not 1.
     */
    fun isFailedRepeatedly(): Boolean {
        return failTimes >= 2
    }

    /**
     * Each of the three files is deleted only when its path is set, and the path is then nulled.
     * Clearing filePath changes equals and hashCode, so an entity placed in a hash set before this
     * call can no longer be found there.
     */
    fun delete() {
        val filePath = this.filePath
        if (null != filePath) {
            FileUtils.delete(File(filePath))
        }
        this.filePath = null

        val textPath = this.textPath
        if (null != textPath) {
            FileUtils.delete(File(textPath))
        }
        this.textPath = null

        val transPath = this.transPath
        if (null != transPath) {
            FileUtils.delete(File(transPath))
        }
        this.transPath = null
    }


    /**
     * Text records (tag 17) expose no name to the selector. All other records expose filePath.
     */
    override fun getName(): String? {
        return if (isTextTag()) {
            null
        } else {
            filePath
        }
    }

    /**
     * Identity covers both _id and filePath, so two rows with the same id but different file paths
     * are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdAudioEntity) {
            return false
        }

        return _id == other._id && filePath == other.filePath
    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (filePath?.hashCode() ?: 0)
        return result
    }

    /**
     * With tag 17 it checks filePath, and for every other tag it checks textPath. It is true only
     * when that path exists as a regular file. A null path or a directory gives false.
     */
    fun hasLocalFile(): Boolean {
        var file: File?
        if (isTextTag()) {
            file = filePath?.let { File(it) }
        } else {
            file = textPath?.let { File(it) }
        }
        return null != file && file.exists() && file.isFile()
    }

    /**
     * Tag 17 opens the text screen and tag 16 the simul screen. Every other value, including -1,
     * falls through to the audio screen.
     */
    fun openDetail(context: Context?) {
        if (fileTag == 17) {
            XsrdTextDetailActivity.launch(context, _id)
        } else if (fileTag == 16) {
            XsrdSimulDetailActivity.launch(context, _id)
        } else {
            XsrdAudioDetailActivity.start(context, _id)
        }
    }

    /**
     * Copies the file into the recover directory under its original file name. It does nothing
     * when either the directory or filePath is null.
     */
    fun exportFile() {
        val directory = StorageDirs.recoverDirectory()
        val filePath = this.filePath
        if (null != directory && null != filePath) {
            val file = File(filePath)
            val newFile = File(directory, file.getName())
            FileUtils.copy(file, newFile)
        }
    }

    companion object {
        const val TABLE_NAME: String = "record_audio"
    }
}
