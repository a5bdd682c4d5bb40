package com.elravia.recording.module.constant

/**
 * 支持的音频格式。label 是显示的名称，也用来匹配 ffprobe 的 format_name（不区分大小写）；suffix 是带点的扩展名。
 * The declaration order decides between matches (see MediaFormatHelper).
 */
enum class XsrdAudioFormat(val label: String, val suffix: String) {
    PCM("PCM", ".pcm"),
    MP3("MP3", ".mp3"),
    WAV("WAV", ".wav"),
    M4A("M4A", ".m4a"),
    AAC("AAC", ".aac"),
    AMR("AMR", ".amr"),
    FLAC("FLAC", ".flac"),
    OGG("OGG", ".ogg"),
    WMA("WMA", ".wma"),
    APE("APE", ".ape"),
    AWB("AWB", ".awb")
}
