/*
 * Pairs each audio format with a file suffix that has a leading dot and a bare format name, so MP3
 * gives ".mp3" and "mp3".
 */
package com.zalnevan.recording.module.ffmpeg

enum class AudioFormat(private val suffix: String, private val formatName: String) {
    PCM(".pcm", "pcm"),
    MP3(".mp3", "mp3"),
    WAV(".wav", "wav"),
    M4A(".m4a", "m4a"),
    AAC(".aac", "aac"),
    AMR(".amr", "amr"),
    FLAC(".flac", "flac"),
    OGG(".ogg", "ogg"),
    WMA(".wma", "wma"),
    APE(".ape", "ape"),
    AWB(".awb", "awb");

    fun getFormat(): String {
        return formatName
    }

    fun getSuffix(): String {
        return suffix
    }
}
