/*
 * Holds one speaker record as a value object whose equals, hashCode and toString all read the same
 * eleven constructor properties. _id, type, speakerPath and state are fixed at construction, while
 * the rest can change.
 */
package com.zalnevan.recording.module.db.model

/**
 * 发音人
 *
 * @property _id String
 * @property catId String?
 * @property speakerName String?
 * @property speakerCode String?
 * @property type Int
 * @property speakerType String?
 * @property speakerDesc String?
 * @property speakerPath String?
 * @property createTime Long
 * @property updateTime Long
 * @property state String?
 * @constructor
 */
class DBVoiceSpeaker(
    val _id: String,

    var catId: String?,

    var speakerName: String?,

    var speakerCode: String?,

    val type: Int,

    var speakerType: String?,

    var speakerDesc: String?,

    val speakerPath: String?,

    var createTime: Long,

    var updateTime: Long,

    val state: String?

) : DBBaseModel() {

    /**
     * Returns true only when every property matches, including both type and speakerType. A pair
     * of nulls counts as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBVoiceSpeaker) return false
        if (_id != other._id) return false
        if (catId != other.catId) return false
        if (speakerName != other.speakerName) return false
        if (speakerCode != other.speakerCode) return false
        if (type != other.type) return false
        if (speakerType != other.speakerType) return false
        if (speakerDesc != other.speakerDesc) return false
        if (speakerPath != other.speakerPath) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (state != other.state) return false
        return true
    }

    /**
     * Uses the same property order as equals, so equal speakers always hash alike. The
     * multiply-by-31 steps wrap on Int overflow, and a null string adds 0. Because catId,
     * speakerName and the other var fields feed the hash, changing one while the instance sits in
     * a hash-based collection leaves it filed under its old hash.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (catId?.hashCode() ?: 0)
        result = 31 * result + (speakerName?.hashCode() ?: 0)
        result = 31 * result + (speakerCode?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (speakerType?.hashCode() ?: 0)
        result = 31 * result + (speakerDesc?.hashCode() ?: 0)
        result = 31 * result + (speakerPath?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property in declaration order, with null ones shown as null.
     */
    override fun toString(): String {
        return "DBVoiceSpeaker(_id=$_id, catId=$catId, speakerName=$speakerName, " +
                "speakerCode=$speakerCode, type=$type, speakerType=$speakerType, " +
                "speakerDesc=$speakerDesc, speakerPath=$speakerPath, " +
                "createTime=$createTime, updateTime=$updateTime, state=$state)"
    }

}
