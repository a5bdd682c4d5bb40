package com.elravia.recording.module.cynovia.detail.objects

import com.elravia.recording.R

/**
 * Playback speeds in the order of the speed picker; the index is the picker position.
 */
enum class RecordAudioPlaySpeed(private val value: Float, private val iconRes: Int) {
    SPEED_0_50(0.5f, R.mipmap.xs_audio_detail_play_speed_1),
    SPEED_0_75(0.75f, R.mipmap.xs_audio_detail_play_speed_2),
    SPEED_1_00(1.0f, R.mipmap.xs_audio_detail_play_speed_3),
    SPEED_1_25(1.25f, R.mipmap.xs_audio_detail_play_speed_4),
    SPEED_1_50(1.5f, R.mipmap.xs_audio_detail_play_speed_5),
    SPEED_2_00(2.0f, R.mipmap.xs_audio_detail_play_speed_6);

    fun getValue(): Float = value

    fun speedRate(): Float = value

    fun getIconRes(): Int = iconRes

    fun iconResId(): Int = iconRes

    fun toIndex(): Int = ordinal
}
