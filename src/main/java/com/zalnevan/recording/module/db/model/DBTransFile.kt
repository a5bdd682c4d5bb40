/*
 * Holds one translation row: its source, target and audio paths, read flag, type and a display
 * value. Equality and hashing cover all eleven constructor properties and ignore DBBaseModel.
 */
package com.zalnevan.recording.module.db.model

data class DBTransFile(
    val _id: String,
    val filePath: String?,
    var createTime: Long,
    var updateTime: Long,
    val state: String?,
    val hasRead: Boolean,
    val fileType: Int,
    var transFromPath: String?,
    var transToPath: String?,
    var transToAudio: String?,
    var transDisplay: Int
) : DBBaseModel() {
    /**
     * Returns false at the first differing field, so changing any var, such as updateTime, makes a
     * copy unequal to its original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBTransFile) return false
        if (_id != other._id) return false
        if (filePath != other.filePath) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (state != other.state) return false
        if (hasRead != other.hasRead) return false
        if (fileType != other.fileType) return false
        if (transFromPath != other.transFromPath) return false
        if (transToPath != other.transToPath) return false
        if (transToAudio != other.transToAudio) return false
        if (transDisplay != other.transDisplay) return false
        return true
    }

    /**
     * Uses the same 31-based fold over the fields that equals compares, counting nulls as 0 and
     * hasRead as 1 or 0. Mutating a var changes the hash, so an instance must not be modified
     * while it is used as a hash key.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (if (hasRead) 1 else 0)
        result = 31 * result + fileType
        result = 31 * result + (transFromPath?.hashCode() ?: 0)
        result = 31 * result + (transToPath?.hashCode() ?: 0)
        result = 31 * result + (transToAudio?.hashCode() ?: 0)
        result = 31 * result + transDisplay
        return result
    }
}
