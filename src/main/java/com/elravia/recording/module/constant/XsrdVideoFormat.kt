/*
 * Each video format pairs its display label with its dotted file suffix, for example MKV with
 * .mkv.
 */
package com.elravia.recording.module.constant

/**
 * 支持的视频格式。label 是显示的名称，也用来匹配 ffprobe 的 format_name（不区分大小写）；suffix 是带点的扩展名。
 */
enum class XsrdVideoFormat(val label: String, val suffix: String) {
    MP4("MP4", ".mp4"),
    MOV("MOV", ".mov"),
    MKV("MKV", ".mkv"),
    AVI("AVI", ".avi"),
    FLV("FLV", ".flv"),
    WMV("WMV", ".wmv"),
    THREE_GP("3GP", ".3gp")
}
