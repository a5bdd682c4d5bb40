package com.elravia.recording.config

import org.json.JSONObject
import prefs.PrefsStore

/**
 * Remote switches. The values of the last config result are kept on disk; a switch the result
 * lacks (or any switch before the first result) reads its default.
 */
object SwitchManager {

    private const val SWITCH_VALUES_KEY = "sp_remote_switch_values_key"

    @Volatile
    private var values: JSONObject? = null

    private fun values(): JSONObject = values ?: runCatching {
        JSONObject(PrefsStore.getStringPreference(SWITCH_VALUES_KEY, null) ?: "{}")
    }.getOrDefault(JSONObject()).also { values = it }

    /**
     * Stores a config result, replacing the previous one.
     */
    fun update(result: JSONObject) {
        values = result
        PrefsStore.putStringPreference(SWITCH_VALUES_KEY, result.toString())
    }

    // 文本翻译最大字数
    val textTransMaxLength: Int get() = values().optInt("text_trans_max_length", 5000)

    // 企业微信客服链接, empty when none is configured
    val contactQykfUrl: String get() = values().optString("contact_qykf_url", "")

    // Import limits in ms; 0 leaves the importer's own default in force.
    val importVideoMaxDuration: Long get() = values().optLong("import_video_max_duration", 0L)
    val importAudioMaxDuration: Long get() = values().optLong("import_audio_max_duration", 0L)

    // PlayerFactory.TYPE_MEDIA_PLAYER or TYPE_EXO
    val audioPlayerType: Int get() = values().optInt("audio_player_type", 0)

    // Longest single recording of an audio translation by a member, in ms.
    val audioTransMaxDuration: Long get() = values().optLong("audio_trans_max_duration", 60_000L)

    val isPayWithoutLoginEnabled: Boolean get() = values().optBoolean("pay_without_login", false)
    val isVipRatingEnabled: Boolean get() = values().optBoolean("vip_rating", true)
    val isWeipayEnabled: Boolean get() = values().optBoolean("weipay_enabled", true)
    val isAlipayEnabled: Boolean get() = values().optBoolean("alipay_enabled", true)
    val isTextToAudioEnabled: Boolean get() = values().optBoolean("text_to_audio_enabled", true)

    fun getAudioConvertRetryTimes(): Int = values().optInt("audio_convert_retry_times", 2)

    // Charge page on launch: 1 or 2 opens it, anything else does not.
    fun getSplashVipCharge(): Int = values().optInt("splash_vip_charge", 0)
    fun getSplashVipStart(): Int = values().optInt("splash_vip_start", 0)

    // Recording length in ms after which a recording is paused with a reminder.
    fun getSingleRecordingTime(): Long = values().optLong("single_recording_time", 3_600_000L)

    fun getAlipayChannel(): Int = values().optInt("alipay_channel", 1)
    fun getWeipayChannel(): Int = values().optInt("weipay_channel", 1)

    fun isVipExitDialogEnabled(): Boolean = values().optBoolean("vip_exit_dialog", true)
}
