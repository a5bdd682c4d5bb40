/*
 * Holds one video record's fields as a mutable value object whose equality, hash and text form are
 * all built from the same sixteen constructor properties. equals and hashCode walk the properties
 * in the same order, so two instances that are equal always produce the same hash. Any change to a
 * var property changes both results.
 */
package com.zalnevan.recording.module.db.model

/**
 * 视频文件描述信息
 *
 * @property _id String
 * @property duration Long
 * @property fileName String?
 * @property filePath String?
 * @property fileSize Long
 * @property createTime Long
 * @property updateTime Long
 * @property state String?
 * @property hasRead Boolean
 * @property fileType Int
 * @property convertToAudio Boolean
 * @property convertToText Boolean
 * @property audioPath String?
 * @property textPath String?
 * @property audioId String?
 * @property convertErrTimes Int
 * @constructor
 */
class DBVideoFile(
    val _id: String,
    var duration: Long,
    var fileName: String?,
    var filePath: String?,
    var fileSize: Long,
    var createTime: Long,
    var updateTime: Long,
    val state: String?,
    var hasRead: Boolean,
    var fileType: Int,
    var convertToAudio: Boolean,
    var convertToText: Boolean,
    var audioPath: String?,
    var textPath: String?,
    var audioId: String?,
    var convertErrTimes: Int
) : DBBaseModel() {

    /**
     * Compares every property one by one and returns false at the first mismatch. Nullable strings
     * count as equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBVideoFile) return false
        if (_id != other._id) return false
        if (duration != other.duration) return false
        if (fileName != other.fileName) return false
        if (filePath != other.filePath) return false
        if (fileSize != other.fileSize) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (state != other.state) return false
        if (hasRead != other.hasRead) return false
        if (fileType != other.fileType) return false
        if (convertToAudio != other.convertToAudio) return false
        if (convertToText != other.convertToText) return false
        if (audioPath != other.audioPath) return false
        if (textPath != other.textPath) return false
        if (audioId != other.audioId) return false
        if (convertErrTimes != other.convertErrTimes) return false
        return true
    }

    /**
     * Folds each property into result with the multiply-by-31 scheme, in the same order as equals,
     * and Int overflow simply wraps. A null string adds 0, and Long fields go through
     * Long.hashCode, so a fileSize of 5 adds 5. Two records that differ only in hasRead give
     * hashes that differ by 31^7 wrapped to Int, since seven more steps follow it.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        // 布尔值按 1/0 参与计算
        result = 31 * result + (if (hasRead) 1 else 0)
        result = 31 * result + fileType.hashCode()
        result = 31 * result + (if (convertToAudio) 1 else 0)
        result = 31 * result + (if (convertToText) 1 else 0)
        result = 31 * result + (audioPath?.hashCode() ?: 0)
        result = 31 * result + (textPath?.hashCode() ?: 0)
        result = 31 * result + (audioId?.hashCode() ?: 0)
        result = 31 * result + convertErrTimes.hashCode()
        return result
    }

    /**
     * Prints all sixteen properties, and a null one appears as the text null.
     */
    override fun toString(): String {
        return "DBVideoFile(_id=$_id, duration=$duration, fileName=$fileName, " +
                "filePath=$filePath, fileSize=$fileSize, createTime=$createTime, " +
                "updateTime=$updateTime, state=$state, hasRead=$hasRead, " +
                "fileType=$fileType, convertToAudio=$convertToAudio, " +
                "convertToText=$convertToText, audioPath=$audioPath, textPath=$textPath, " +
                "audioId=$audioId, convertErrTimes=$convertErrTimes)"
    }

}
