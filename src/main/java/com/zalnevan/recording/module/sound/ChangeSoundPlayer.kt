/*
 * Bridges FmodSound's native playback events to a SoundPlayCallback, tagging each event with the
 * soundOption and soundIndex set beforehand. Construction installs this object as FmodSound's
 * static playbackListener, replacing any earlier listener. Completion and errors both end in
 * stopAndNotify.
 */
package com.zalnevan.recording.module.sound

import core.common.base.log.Logger

class ChangeSoundPlayer(val callback: SoundPlayCallback?) :
    FmodSound.FmodPlaybackListener {
    var soundOption: SoundOption? = null
    var soundIndex: Int = 0
    var stopRequested: Boolean = false
    var playbackMessage: String = ""

    init {
        FmodSound.playbackListener = this
    }

    override fun onPlayStart() {
        callback?.onSoundStart(soundOption, soundIndex)
    }

    override fun onPlayComplete() {
        Logger.d("ChangeSound", "onPlayComplete:" + FmodSound.instance.isPlaying())
        stopAndNotify()
    }

    override fun onPlayError(errorMessage: String) {
        stopAndNotify()
    }

    fun stopAndNotify() {
        runCatching {
            val fmodSound = FmodSound.instance
            // Stops and reports only if native playback is still running or a stop was requested;
            // otherwise no onSoundStop is sent. The flag is cleared first, so one request triggers
            // a single stop.
            if (fmodSound.isPlaying() || stopRequested) {
                stopRequested = false
                fmodSound.stopPlay()
                callback?.onSoundStop(soundOption, soundIndex)
            }
        }.onFailure {
            Logger.e("Utils.runSafety", it)
        }
    }

    interface SoundPlayCallback {
        fun onSoundStart(soundOption: SoundOption?, index: Int)
        fun onSoundStop(soundOption: SoundOption?, index: Int)
    }
}
