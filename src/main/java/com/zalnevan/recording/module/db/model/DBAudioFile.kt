/*
 * Holds one recording row: file metadata, UI flags for selection, read and playback state, and the
 * paths and error count used for text conversion and translation. The hand-written equals and
 * hashCode cover all twenty constructor properties and nothing from DBBaseModel. Two instances are
 * therefore equal only when every field matches, including transient flags such as playing and
 * selected.
 */
package com.zalnevan.recording.module.db.model

data class DBAudioFile(
    val _id: String,
    var duration: Long,
    var fileName: String?,
    var filePath: String?,
    var fileSize: Long,
    var mimeType: String?,
    var createTime: Long,
    var updateTime: Long,
    val state: String?,
    var selected: Boolean, // 选择框的状态
    var hasRead: Boolean, // 是否点击过该录音
    var playing: Boolean, // 该录音是否处于播放状态
    var fileType: Int, // 录音类型
    var convert: Boolean, // 是否正在转换
    var textPath: String?, // 转文件路径
    var textTxt: String?,
    var transFromPath: String?,
    var transToPath: String?,
    var transToAudio: String?,
    var convertErrTimes: Int // 转换错误次数
) : DBBaseModel() {
    /**
     * Compares the fields in declaration order and returns at the first mismatch; the identity
     * check short-circuits the comparison of an object with itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBAudioFile) return false
        if (_id != other._id) return false
        if (duration != other.duration) return false
        if (fileName != other.fileName) return false
        if (filePath != other.filePath) return false
        if (fileSize != other.fileSize) return false
        if (mimeType != other.mimeType) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (state != other.state) return false
        if (selected != other.selected) return false
        if (hasRead != other.hasRead) return false
        if (playing != other.playing) return false
        if (fileType != other.fileType) return false
        if (convert != other.convert) return false
        if (textPath != other.textPath) return false
        if (textTxt != other.textTxt) return false
        if (transFromPath != other.transFromPath) return false
        if (transToPath != other.transToPath) return false
        if (transToAudio != other.transToAudio) return false
        if (convertErrTimes != other.convertErrTimes) return false
        return true
    }

    /**
     * Folds each field into a 31-based polynomial, counting null as 0 and booleans as 1 or 0, with
     * the same fields as equals. Because vars such as playing feed the hash, changing one while
     * the object is in a HashSet or is a HashMap key leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + (if (hasRead) 1 else 0)
        result = 31 * result + (if (playing) 1 else 0)
        result = 31 * result + fileType
        result = 31 * result + (if (convert) 1 else 0)
        result = 31 * result + (textPath?.hashCode() ?: 0)
        result = 31 * result + (textTxt?.hashCode() ?: 0)
        result = 31 * result + (transFromPath?.hashCode() ?: 0)
        result = 31 * result + (transToPath?.hashCode() ?: 0)
        result = 31 * result + (transToAudio?.hashCode() ?: 0)
        // Added last without a multiplier, so two objects that differ only by one conversion error
        // have hashes exactly one apart; Int overflow wraps silently.
        result = 31 * result + convertErrTimes
        return result
    }
}
