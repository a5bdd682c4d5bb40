/*
 * Drives a native speech-synthesis engine to speak a fixed welcome text in a chosen voice, and
 * plays the resulting audio through an AuditionPlayer. speak works as a toggle: the voice already
 * playing is paused, and any other voice goes through a usage check and then startSpeaking.
 * startSpeaking cancels current playback, sets the voice and starts synthesis. The engine then
 * calls back on this object: audio data is forwarded to the player, and engine events map to play,
 * drain, pause or stop on the player. The end event also reports usage.
 */
package app.audition.tts

import app.bootstrap.AppEntry
import app.scene.SpeechRequestBuilder
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.constant.XsrdFuncType
import stats.FeatureStats
import usage.RecordUsageManager

class TtsSpeaker : INativeTtsCallback {

    /**
     * The voice most recently passed to startSpeaking, which isCurrent and the usage record read.
     */
    var speaker: XsrdTTASpeaker? = null
    /**
     * Set only by initEngine, and when false, speak and configureVoice do nothing.
     */
    private var ttsReady = false

    companion object {
        /**
         * allowed is the result of the usage status query, and when it is false only a toast is
         * shown.
         */
        fun startSpeaking(tts: TtsSpeaker, speaker: XsrdTTASpeaker, allowed: Boolean) {
            if (allowed) {
                // Stops the player and cancels any running synthesis first, so old audio does not
                // mix with the new text.
                tts.resetPlayback()
                val text = tts.selectText(speaker)
                tts.configureVoice(speaker)
                tts.speaker = speaker
                // Audio for this text arrives later through onTtsDataCallback, and events arrive
                // through onTtsEventCallback.
                runCatching { tts.nativeNui.startTts("1", "", text) }
            } else ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
        }

        const val WELCOME_TEXT_LOCAL =    "欢迎使用录音专家转文字。本软件是一款功能强大的文字、语音、视频互相转换的实用性软件。" +
                                    "支持实时语音转文字，本地音视频文件转换等多种转换方式。转换准确迅速，操作简单。" +
                                    "软件不但有专业的录音功能，音质清晰流畅，还有文字转语音，视频转文字，视频转语音，语音翻译，格式转换，音频分割合并等实用功能。" +
                                    "是商务人士、在校学生、出境旅游、个体工商业者必不可少的好帮手。成为vip会员，享有全部功能使用权限。" +
                                    "还可以邀请好友加入，邀请成功领现金奖励。有任何问题请联系我们微信客服。"

        const val WELCOME_TEXT_EN = "Welcome to audio text manager. This software is a powerful practical software " +
                                "for the mutual conversion of text, voice and video. Support real-time voice to text, " +
                                "local audio and video file conversion and other conversion methods. The conversion is " +
                                "accurate and rapid, and the operation is simple. The software not only has professional " +
                                "recording function and clear and smooth sound quality, but also has practical functions such as " +
                                "text to voice, video to text, video to voice, voice translation, format conversion, audio segmentation " +
                                "and merging. It is an indispensable helper for business people, school students, outbound tourists and " +
                                "individual businessmen. Become a VIP member and enjoy access to all functions. You can also invite " +
                                "friends to join and successfully receive cash rewards. If you have any questions, please contact our wechat customer service."
    }

    val nativeNui = NativeNui(Constants.ModeType.MODE_TTS)

    val player = AuditionPlayer()

    /**
     * The engine is initialized when the object is built, so ttsReady is settled before the first
     * speak.
     */
    init {
        initEngine()
    }

    private fun initEngine() = try {
        CommonUtils.copyAssetsData(AppEntry.getAppContext())
        // A return code of 0 means success, and any other code leaves ttsReady false.
        ttsReady = nativeNui.tts_initialize(
            this, SpeechRequestBuilder.buildDefaultConfig(), Constants.LogLevel.LOG_LEVEL_VERBOSE, false
        ) == 0
        ttsReady
    } catch (ex: Throwable) {
        ex.printStackTrace()
        ttsReady
    }

    fun setStateListener(listener: ProgressListener?) {
        player.stateListener = listener
    }

    fun sendUsageRecord() {
        FeatureStats(XsrdFuncType.TEXT_TO_AUDIO).apply {
            // words takes the character length of the text chosen for the current voice.
            this.words = selectText(speaker).length
            this.times = 1
        }.also {
            RecordUsageManager.reportUsage(it)
        }
    }

    /**
     * A foreign voice gets the English text, while a null voice or any other voice gets the local
     * one.
     */
    fun selectText(speaker: XsrdTTASpeaker?) =
        if (speaker?.isForeign() == true) WELCOME_TEXT_EN else WELCOME_TEXT_LOCAL

    override fun onTtsDataCallback(text: String?, index: Int, data: ByteArray?) {
        if (data != null) {
            // The whole buffer is handed over, and the player drops it unless its state is
            // playing, so data before the start event or while paused is not played.
            player.writeAudio(data, 0, data.size)
        }
    }

    override fun onTtsEventCallback(event: INativeTtsCallback.TtsEvent?, message: String?, code: Int) {
        when (event) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> player.play()
            // End does not stop playback at once: drain lets queued audio play out and then stops
            // the player, unless a new play starts during its wait.
            INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                player.drain()
                sendUsageRecord()
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE -> player.pause()
            // Resume reuses play(), which also bumps the serial and so cancels any drain that is
            // waiting.
            INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME -> player.play()
            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> player.stop()
            INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL -> player.stop()
            else -> {
            }
        }
    }

    override fun onTtsVolCallback(volume: Int) {
    }

    fun isCurrent(speaker: XsrdTTASpeaker?): Boolean {
        // Only the current voice with the player in the playing state counts, so a paused or
        // stopped voice returns false.
        if (speaker == null) return false
        return this.speaker == speaker && player.isPlaying()
    }

    fun release() {
        runCatching {
            // The player is stopped and released before the engine is cancelled and released, and
            // everything runs in one runCatching, so a failure skips the remaining steps.
            player.stop()
            player.release()
            nativeNui.pauseTts()
            nativeNui.cancelTts("")
            nativeNui.tts_release()
        }
    }

    fun speak(speaker: XsrdTTASpeaker?) {
        // Nothing happens when the engine failed to initialize or no voice is given.
        if (!ttsReady || speaker == null) return
        // the speaker that is playing now gets paused; any other one starts after the usage check
        if (speaker == this.speaker && player.isPlaying()) runCatching { player.pause(); nativeNui.pauseTts() }
        else RecordUsageManager.queryUsageStatus(XsrdFuncType.TEXT_TO_AUDIO) { startSpeaking(this, speaker, it) }
    }

    fun configureVoice(speaker: XsrdTTASpeaker?) {
        if (ttsReady && speaker != null) {
            // Matches the 16000 Hz sample rate the player's track is built for.
            nativeNui.setparamTts("sample_rate", "16000")
            // A voice without a code falls back to a fixed font name.
            nativeNui.setparamTts("font_name", speaker.code ?: "xiaoyun")
        }
    }

    /**
     * Unlike release, this keeps the player and engine usable for the next text.
     */
    private fun resetPlayback() {
        runCatching {
            player.stop()
            // pauseTts runs before cancelTts, inside the same runCatching as the stop, so an
            // exception skips the later calls.
            nativeNui.pauseTts()
            nativeNui.cancelTts("")
        }
    }
}
