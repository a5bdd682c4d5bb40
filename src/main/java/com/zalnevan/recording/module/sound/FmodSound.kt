/*
 * Wraps a native audio engine reached through JNI: one FmodSound instance exposes play, stop,
 * state and save calls, while the companion holds the playback listener. The first access to the
 * companion, such as reading instance or setting playbackListener, loads three native libraries in
 * order.
 */
package com.zalnevan.recording.module.sound

/**
 * FMOD Sound
 */
class FmodSound private constructor() {

    interface FmodPlaybackListener {
        fun onPlayStart()
        fun onPlayComplete()
        fun onPlayError(errorMessage: String)
    }

    interface FmodSaveListener {
        fun onSaveStart(outputPath: String)
        fun onSaveResult(soundType: String, requestId: String, errorRet: Int)
    }

    external fun playSound(path: String, soundType: Int): Int
    external fun stopPlay()
    external fun isPlaying(): Boolean
    external fun saveSound(path: String, v: Int, outPath: String): Int

    companion object {
        var playbackListener: FmodPlaybackListener? = null

        val instance: FmodSound = FmodSound()

        init {
            // Each load has its own try, so one failure doesn't skip the rest. A failure is only
            // printed, and an external call whose library is missing then throws
            // UnsatisfiedLinkError.
            try {
                System.loadLibrary("fmodL")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                System.loadLibrary("fmod")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                System.loadLibrary("FmodSound")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
