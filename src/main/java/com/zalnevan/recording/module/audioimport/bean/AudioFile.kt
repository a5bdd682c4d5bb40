/*
 * A serializable, mutable record for an audio file in the import list. It holds file metadata,
 * list UI flags (selected, playing, read, expanded), conversion status, and translation paths and
 * text. Equality and hashing use only a subset of fields: duration, name, path, size, MIME type,
 * convert flag, text path and file type. So two instances that differ only in id, timestamps,
 * state or UI flags compare equal. toString also leaves out the translation and search fields.
 */
package com.zalnevan.recording.module.audioimport.bean

import java.io.Serializable

/**
 * 音频导入音频文件模型
 */
class AudioFile: Serializable {

    var id = ""
    var duration: Long = 0
    var fileName: String? = ""
    var filePath: String? = ""
    var fileSize: Long = 0
    var mimeType: String? = ""
    var createTime: Long = 0
    var updateTime: Long = 0
    var state: String? = ""
    var selected: Boolean = false
    var hasRead: Boolean = false
    var playing: Boolean = false

    var convert: Boolean = false

    var convertErrTimes: Int = 0

    var textPath: String? = ""

    var textTxt: String? = null

    var fileType: Int = 0

    var searchName: String? = null

    var mergeIndex = 0

    // 翻译后的音频文件路径
    var transToAudio: String? = ""
    // 翻译前的的文件路径
    var transFromPath: String? = ""
    // 翻译前的文本
    var transFromTxt: String = ""
    // 翻译后的文本输出路径
    var transToPath: String? = ""
    // 翻译后的文本
    var transToTxt: String = ""
    // 翻译文本是否展开
    var transExpand = false

    /**
     * 用于判断是否是同一个音频文件
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using `is` means an instance of a subclass never equals
        // an AudioFile.
        if (javaClass != other?.javaClass) return false
        other as AudioFile
        if (duration != other.duration) return false

        if (fileName != other.fileName) return false

        if (filePath != other.filePath) return false
        if (fileSize != other.fileSize) return false

        if (mimeType != other.mimeType) return false
        if (convert != other.convert) return false
        if (textPath != other.textPath) return false
        if (fileType != other.fileType) return false
        return true
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects get equal hashes. Changing any
     * of those fields while the object sits in a hashed collection makes it unfindable there.
     */
    override fun hashCode(): Int {
        var result = duration.hashCode()
        // Kotlin's nullable hashCode returns 0 for null, so a null fileName, filePath, mimeType or
        // textPath hashes without throwing.
        result = 31 * result + fileName.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + convert.hashCode()
        result = 31 * result + textPath.hashCode()
        // fileType is already an Int, so it is added as is instead of being hashed.
        result = 31 * result + fileType
        return result
    }

    override fun toString(): String {
        return "AudioFile(id='$id', duration=$duration, fileName=$fileName, filePath=$filePath, " +
                "fileSize=$fileSize, mimeType=$mimeType, createTime=$createTime, updateTime=$updateTime, " +
                "state=$state, selected=$selected, hasRead=$hasRead, playing=$playing, " +
                "convert=$convert, textPath=$textPath, fileType=$fileType, mergeIndex=$mergeIndex)"
    }
}
