/*
 * Holds one scanned video file as a mutable Serializable record. The fragment uses its duration,
 * filePath and fileName to check, play and import a file.
 */
package com.zalnevan.recording.module.video.videoimport.data

import java.io.Serializable

/**
 * Every field has a default, so a bare VideoFile() is a complete but empty record. The nullable
 * strings start as empty strings, not null.
 */
class VideoFile : Serializable {

    /**
     * 视频文件唯一标识
     */
    var id: String = ""


    /** 音频标识 **/
    var audioId: String? = ""

    /**
     * 视频文件名称
     */
    var fileName: String? = ""

    /**
     * 视频文件路径
     */
    var filePath: String? = ""

    /**
     * 视频时长
     */
    var duration: Long = 0L

    /**
     * 视频文件大小
     */
    var fileSize: Long = 0L

    /**
     * 创建时间，时间戳
     */
    var createTime: Long = 0L

    /**
     * 修改时间,时间戳
     */
    var updateTime: Long = 0L

    /**
     * 文件转换为文本  否
     */
    var convertToText: Boolean = false

    /**
     * 文件转换为音频  否
     */
    var convertToAudio: Boolean = false


    /**
     * 是否已读  否
     */
    var hasRead: Boolean = false

    private var state: String = ""

    var fileType: Int = 0

    var audioPath: String? = ""

    var textPath: String? = ""

    var convertErrTimes = 0

}
