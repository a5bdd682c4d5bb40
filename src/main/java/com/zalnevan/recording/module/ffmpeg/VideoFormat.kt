/*
 * Maps video container types to file-name suffixes with a leading dot; SGP carries ".3gp" because
 * a Kotlin identifier cannot begin with a digit.
 */
package com.zalnevan.recording.module.ffmpeg

enum class VideoFormat(private val suffix: String, private val formatName: String) {
    MP4(".mp4", "mp4"),
    WMV(".wmv", "wmv"),
    MPEG(".mpeg", "mpeg"),
    MOV(".mov", "mov"),
    RMVB(".rmvb", "rmvb"),
    FLV(".flv", "flv"),
    ASF(".asf", "asf"),
    SGP(".3gp", "3gp"),
    AVI(".avi", "avi"),
    F4V(".f4v", "f4v");

    fun getSuffix(): String {
        return suffix
    }
}
