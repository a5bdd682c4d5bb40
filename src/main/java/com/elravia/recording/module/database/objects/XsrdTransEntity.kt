/*
 * Room row for the voice_trans table holding a language pair, source and translated text, the path
 * of one generated file and a display flag. Rows are identified by _id alone. The file path also
 * serves as the selector name, and delete() removes that file from disk.
 */
package com.elravia.recording.module.database.objects

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.player2.ItemSelector
import com.dordenia.common.utils.FileUtils
import java.io.File

@Entity(tableName = XsrdTransEntity.TABLE_NAME)

class XsrdTransEntity(@field:ColumnInfo(name = XsDatabaseModel.ID_COLUMN)
                      @field:PrimaryKey(autoGenerate = false) var _id: String,
                      @field:ColumnInfo(name = XsDatabaseModel.CREATE_TIME) var createTime: Long = 0,
                      @field:ColumnInfo(name = XsDatabaseModel.UPDATE_TIME) var updateTime: Long = 0,
                      @field:ColumnInfo(name = XsrdTransEntity.Companion.FROM) var from: String? = null,
                      @field:ColumnInfo(name = XsrdTransEntity.Companion.TO) var to: String? = null,
                      @field:ColumnInfo(name = XsrdTransEntity.Companion.SRC_TEXT) var text: String? = null,
                      @field:ColumnInfo(name = XsrdTransEntity.Companion.TRANS_TEXT) var trans: String? = null,
                      @field:ColumnInfo(
                          name = XsrdTransEntity.Companion.TRANS_V_PATH
                      ) var transVPath: String? = null,
                      @field:ColumnInfo(name = XsDatabaseModel.DISPLAY) var display: Int = 0) : XsDatabaseModel(), ItemSelector.Selectable {
    @Ignore
    override fun getId(): String {
        return _id
    }

    /**
     * A null transVPath, for example after delete(), gives the selector no name.
     */
    override fun getName(): String? {
        return transVPath
    }

    /**
     * Removes the file from disk and clears only the field, so the row keeps its texts until the
     * caller updates or deletes it through the DAO.
     */
    fun delete() {
        val transVPath = this.transVPath
        if (null != transVPath) {
            FileUtils.delete(File(transVPath))
        }
        this.transVPath = null
    }


    /**
     * Unlike the audio entity, equality ignores every path, so deleting the file does not change
     * equals or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdTransEntity) {
            return false
        }

        return _id == other._id
    }

    override fun hashCode(): Int {
        return _id.hashCode()
    }

    companion object {
        const val TABLE_NAME: String = "voice_trans"

        /**
         * Column names for the source and target language fields.
         */
        const val FROM = "from"
        const val TO = "to"

        const val SRC_TEXT = "src_text"
        const val TRANS_TEXT = "trans_text"
        const val TRANS_V_PATH: String = "trans_v_path"
    }
}
