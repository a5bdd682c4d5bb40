/*
 * Plays a fixed sample text through a native speech engine so a user can hear a speaker voice.
 * Construction initializes the engine. startOrPauseAudition either pauses the current speaker or,
 * after a usage check, cancels any running task, sets the voice and starts a new synthesis. The
 * engine's event and data callbacks drive AuditionPlayer: start and resume play, pause pauses,
 * error and cancel stop, and end resets the player and reports usage. currentSpeaker ties the
 * toggle, isSpeakerActive and the usage report together, and release frees both the player and the
 * engine.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.player

import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.constant.XsrdFuncType
import config.AppConfig
import usage.UsageTracker
import usage.FuncUsageEntity
import appcontext.AssetsPath

class RecordTTAAuditionHelper : INativeTtsCallback {

    companion object {
        /**
         * Used for any speaker that is null or not English; its length becomes the reported
         * charCount.
         */
        const val auditionTextChinese =
            "欢迎使用录音专家转文字。本软件是一款功能强大的文字、语音、视频互相转换的实用性软件。支持实时语音转文字，本地音视频文件转换等多种转换方式。转换准确迅速，操作简单。软件不但有专业的录音功能，音质清晰流畅，还有文字转语音，视频转文字，视频转语音，语音翻译，格式转换，音频分割合并等实用功能。是商务人士、在校学生、出境旅游、个体工商业者必不可少的好帮手。成为vip会员，享有全部功能使用权限。还可以邀请好友加入，邀请成功领现金奖励。有任何问题请联系我们微信客服。"

        const val auditionTextEnglish =
            "Welcome to audio text manager. This software is a powerful practical software for the mutual conversion of text, voice and video. Support real-time voice to text, local audio and video file conversion and other conversion methods. The conversion is accurate and rapid, and the operation is simple. The software not only has professional recording function and clear and smooth sound quality, but also has practical functions such as text to voice, video to text, video to voice, voice translation, format conversion, audio segmentation and merging. It is an indispensable helper for business people, school students, outbound tourists and individual businessmen. Become a VIP member and enjoy access to all functions. You can also invite friends to join and successfully receive cash rewards. If you have any questions, please contact our wechat customer service."

    }

    /**
     * True only when tts_initialize returned 0; startOrPauseAudition and applySpeakerParams do
     * nothing while it is false.
     */
    private var mInitialized: Boolean = false
    /**
     * Set only after the usage check passes and stays set after stop or end, so isSpeakerActive
     * also asks the player.
     */
    private var currentSpeaker: XsrdTTASpeaker? = null

    private val auditionTts = NativeNui(Constants.ModeType.MODE_TTS)
    private val auditionPlayer = AuditionPlayer()

    init {
        // Runs during construction; a failure leaves the helper inert instead of throwing.
        initTts()
    }

    fun setPlayerCallback(callback: PlayerCallback?) {
        auditionPlayer.setCallback(callback)
    }

    override fun onTtsEventCallback(
        event: INativeTtsCallback.TtsEvent?,
        taskId: String?,
        retCode: Int
    ) {
        when (event) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> {
                auditionPlayer.play()
            }

            INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                // Usage is reported only on a normal end, so cancelled or failed syntheses are not
                // counted.
                auditionPlayer.reset()
                reportTtsUsage()
            }

            INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE -> {
                auditionPlayer.pause()
            }

            INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME -> {
                auditionPlayer.play()
            }

            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                auditionPlayer.stop()
            }

            INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL -> {
                auditionPlayer.stop()
            }

            else -> {
            }
        }
    }

    override fun onTtsDataCallback(
        taskId: String?,
        retCode: Int,
        data: ByteArray?
    ) {
        if (data != null) {
            // Each non-null chunk is written whole; null chunks are skipped.
            auditionPlayer.write(data, 0, data.size)
        }
    }

    override fun onTtsVolCallback(retCode: Int) {
    }

    private fun applySpeakerParams(speaker: XsrdTTASpeaker?) {
        if (mInitialized && speaker != null) {
            // The sample rate is the same for every speaker; the voice falls back to xiaoyun when
            // fontName is null.
            auditionTts.setparamTts("sample_rate", "16000")
            auditionTts.setparamTts("font_name", speaker.fontName() ?: "xiaoyun")
        }
    }

    fun release() {
        // Exceptions are swallowed, and a failing step skips the remaining steps of this block.
        runCatching {
            auditionPlayer.stop()
            auditionPlayer.release()
            auditionTts.pauseTts()
            auditionTts.cancelTts("")
            auditionTts.tts_release()
        }
    }

    private fun stopAudition() {
        runCatching {
            auditionPlayer.stop()
            auditionTts.pauseTts()
            auditionTts.cancelTts("")
        }
    }

    fun startOrPauseAudition(speaker: XsrdTTASpeaker?) {
        if (!mInitialized || speaker == null) {
            return
        }

        // Only the same speaker while playing is paused; a different speaker, or the same one when
        // not playing, starts a fresh synthesis from the beginning.
        if (speaker == currentSpeaker && auditionPlayer.isPlaying()) {
            runCatching {
                auditionPlayer.pause()
                auditionTts.pauseTts()
            }
            return
        }

        // Synthesis only starts when the usage check allows this function
        UsageTracker.instance.check(
            XsrdFuncType.TEXT_TO_AUDIO
        ) { allowed ->
            if (!allowed) {
                ToastUtils.show("该账号转换较频繁，请联系客服处理~")
                return@check
            }

            // Stops the previous task first so its remaining data is not written into the player.
            stopAudition()
            val text = getAuditionText(speaker)
            applySpeakerParams(speaker)

            currentSpeaker = speaker
            runCatching {
                // A failed start is swallowed, but currentSpeaker has already been updated.
                auditionTts.startTts("1", "", text)
            }
        }
    }

    private fun reportTtsUsage() {
        UsageTracker.instance.report(FuncUsageEntity(XsrdFuncType.TEXT_TO_AUDIO).apply {
            // For example, an English current speaker reports the length of the English text.
            charCount = getAuditionText(currentSpeaker).length
            count = 1
        })
    }

    private fun initTts(): Boolean {
        try {
            // Assets are copied before initializing; any Throwable leaves mInitialized false.
            CommonUtils.copyAssetsData(AssetsPath.instance.get())
            mInitialized = auditionTts.tts_initialize(
                this@RecordTTAAuditionHelper,
                AppConfig.ttsResourcePath(),
                Constants.LogLevel.LOG_LEVEL_VERBOSE,
                false
            ) == 0
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return mInitialized
    }

    private fun getAuditionText(speaker: XsrdTTASpeaker?): String =
        if (speaker?.isEnglish() == true) auditionTextEnglish else auditionTextChinese

    fun isSpeakerActive(speaker: XsrdTTASpeaker?): Boolean =
        speaker != null && currentSpeaker == speaker && auditionPlayer.isPlaying()
}
