/*
 * Holds one background-audio record as a mutable value object whose equals, hashCode and toString
 * all cover the same eleven constructor properties in the same order.
 */
package com.zalnevan.recording.module.db.model

/**
 * 录音背景
 */
class DBVoiceBgm(
    var _id: String,

    var catId: String?,

    var bgmName: String?,

    var bgmPath: String?,

    var bgmDesc: String?,

    var bgmSize: Long,

    var bgmMd5: String?,

    val bgmType: Int,

    var createTime: Long,

    var updateTime: Long,

    val state: String?,

) : DBBaseModel() {

    /**
     * Setting bgmDesc to null changes the results of equals and hashCode. An instance used as a
     * key in a hash-based set or map must be removed before this call and added back after it.
     */
    fun clearBgmDesc(useless: String?) {
        //忽略参数，直接清空描述
        bgmDesc = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBVoiceBgm) return false
        if (_id != other._id) return false
        if (catId != other.catId) return false
        if (bgmName != other.bgmName) return false
        if (bgmPath != other.bgmPath) return false
        if (bgmDesc != other.bgmDesc) return false
        if (bgmSize != other.bgmSize) return false
        if (bgmMd5 != other.bgmMd5) return false
        if (bgmType != other.bgmType) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (state != other.state) return false
        return true
    }

    /**
     * Each step multiplies the running Int by 31 and adds the next property's hash, in the same
     * order as equals. A null string adds 0, and a bgmSize of 1024 adds 1024 through
     * Long.hashCode.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (catId?.hashCode() ?: 0)
        result = 31 * result + (bgmName?.hashCode() ?: 0)
        result = 31 * result + (bgmPath?.hashCode() ?: 0)
        result = 31 * result + (bgmDesc?.hashCode() ?: 0)
        result = 31 * result + bgmSize.hashCode()
        result = 31 * result + (bgmMd5?.hashCode() ?: 0)
        result = 31 * result + bgmType.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DBVoiceBgm(_id=$_id, catId=$catId, bgmName=$bgmName, bgmPath=$bgmPath, " +
                "bgmDesc=$bgmDesc, bgmSize=$bgmSize, bgmMd5=$bgmMd5, bgmType=$bgmType, " +
                "createTime=$createTime, updateTime=$updateTime, state=$state)"
    }

}
