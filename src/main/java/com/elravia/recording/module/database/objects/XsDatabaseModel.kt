/*
 * Open base class shared by the Room entities, gathering the column names in one place so every
 * entity's @ColumnInfo annotations refer to the same constants. It holds no state of its own.
 */
package com.elravia.recording.module.database.objects

import java.io.Serializable

open class XsDatabaseModel : Serializable {
    companion object {
        const val ID_COLUMN = "_id"
        const val CREATE_TIME = "create_time"
        const val UPDATE_TIME = "update_time"
        const val MIME_TYPE = "mime_type"
        const val DURATION: String = "duration"
        const val FILE_SIZE: String = "file_size"
        const val FILE_PATH: String = "file_path"
        const val FILE_NAME: String = "file_name"
        const val TEXT_PATH: String = "text_path"
        const val TRANS_PATH: String = "trans_path"
        const val FILE_TAG: String = "file_tag"
        const val FAIL_TIMES: String = "fail_times"
        const val DISPLAY: String = "display"
        /**
         * Values stored in the display column. XsrdTransEntity defaults display to 0, which is the
         * hidden value.
         */
        const val DISPLAY_HIDDEN: Int = 0
        const val DISPLAY_VISIBLE: Int = 1
    }
}
