/*
 * A Gson-mapped, serializable speaker whose identity is the type/code pair. getId, equals and
 * hashCode all use this pair, and getName maps it to an mp3 path inside the speaker directory.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.objects

import com.google.gson.annotations.SerializedName
import app.player2.ItemSelector
import app.recording.cleanup.StorageDirs
import java.io.File
import java.io.Serializable

/**
 * TTA的语音合成机器人
 *
 */
class XsrdTTASpeaker: Serializable, ItemSelector.Selectable {
    // 所属分类
    @SerializedName("type")
    var type: String? = null

    // 说话人的代码
    @SerializedName("code")
    var code: String? = null

    // 说话人的描述
    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("name")
    var displayName: String? = null

    /** 判断是否是外语  */
    fun isForeign(): Boolean {
        return type == "waiyu"
    }

    // 得到此条数据的唯一id
    override fun getId(): String {
        // String concatenation turns a null part into "null", so type "a" with code null gives
        // "a_null".
        return type + "_" + code
    }

    // 说话人mp3文件的路径 (the name the selector plays)
    override fun getName(): String? {
        val mp3Folder = StorageDirs.speakerDirectory()
        return File(mp3Folder, "${type}_${code}.mp3").absolutePath
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdTTASpeaker) {
            return false
        }
        return this.type == other.type && this.code == other.code
    }

    override fun hashCode(): Int {
        // This combines the same two fields that equals compares, so equal speakers get equal
        // hashes; a null field counts as 0.
        return (type?.hashCode() ?: 0) * 31 + (code?.hashCode() ?: 0)
    }
}
