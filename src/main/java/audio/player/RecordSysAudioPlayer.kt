/*
 * Plays an audio file through one android MediaPlayer and reports each transition to BasePlayer
 * via postAction. playFile() resets the player and prepares it asynchronously. onPrepared() sets
 * the prepared flag, posts 6 and, when auto-play was requested, calls prepare() to begin playback.
 * Most controls act only while prepared is true, and stop(), playFile() and pause() clear it.
 * pause() releases the MediaPlayer and nulls it, after which calls here skip it.
 */
package audio.player

import android.media.MediaPlayer
import android.media.PlaybackParams
import com.dordenia.common.utils.runSafety
import app.info.AppLogger
import app.player2.BasePlayer
import app.player2.PlayerAction

class RecordSysAudioPlayer : BasePlayer(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener {
    private var mediaPlayer: MediaPlayer?
    private var prepared = false
    /**
     * Copied from playFile()'s isAutoPlay and read in onPrepared() once asynchronous preparation
     * finishes.
     */
    private var autoPlay = true
    /**
     * Set by setVolume() and applied as playback speed on the next prepare(), not as loudness.
     */
    private var speed = 1f

    init {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.let {
            it.setOnCompletionListener(this)
            it.setOnPreparedListener(this)
            it.setOnSeekCompleteListener(this)
        }
    }

    override fun prepare() {
        runSafety {
            if (prepared) {
                // When playbackParams are available, speed is applied through them and start() is
                // not called; start() runs only when they are null.
                val params: PlaybackParams? = mediaPlayer?.playbackParams
                params?.setSpeed(speed)
                if (params != null) {
                    mediaPlayer?.playbackParams = params
                } else {
                    mediaPlayer?.start()
                }
                postAction(PlayerAction.PLAY)
            }
        }
    }

    override fun pause() {
        runSafety {
            prepared = false
            // The reference is nulled after release, so every later call reaches the player only
            // through ?. and skips it.
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun stop() {
        runSafety {
            // reset() returns the player to its idle state, so playFile() is needed before it can
            // play again.
            mediaPlayer?.reset()
            prepared = false
            postAction(5)
        }
    }

    override fun setVolume(volume: Float) {
        speed = volume
    }

    override fun isPlaying(): Boolean {
        return runSafety { mediaPlayer?.isPlaying } ?: false
    }

    override fun release() {
        runSafety {
            // Only a prepared, playing player is paused, so a call while idle or already paused
            // posts nothing.
            if (prepared && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                postAction(PlayerAction.PAUSE)
            }
        }
    }

    override fun onCompletion(player: MediaPlayer?) {
        AppLogger.debug("RecordSysAudioPlayer", "onCompletion ${player?.audioSessionId}")
        postAction(4)
    }

    override fun onPrepared(player: MediaPlayer?) {
        AppLogger.debug("RecordSysAudioPlayer", "onPrepared ${player?.audioSessionId}")
        prepared = true
        postAction(6)
        if (autoPlay) {
            prepare()
        }
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        AppLogger.debug("RecordSysAudioPlayer", "onSeekComplete ${player?.audioSessionId}")
        postAction(7)
    }

    override fun playFile(audioFile: String?, isAutoPlay: Boolean): Boolean {
        if (!audioFile.isNullOrEmpty()) {
            try {
                mediaPlayer?.reset()
                prepared = false
                mediaPlayer?.setDataSource(audioFile)
                mediaPlayer?.setVolume(1f, 1f)
                // isLooping comes from BasePlayer and is copied again on each playFile().
                mediaPlayer?.isLooping = this.isLooping
                autoPlay = isAutoPlay
                // Returns at once; readiness arrives later in onPrepared(), so true only means
                // preparation began.
                mediaPlayer?.prepareAsync()
                return true
            } catch (t: Throwable) {
                AppLogger.error("RecordSysAudioPlayer", "playNormalFile error: ${t.message}", t)
                return false
            }
        }
        return false
    }

    override fun seekToStart() {
        runSafety {
            if (prepared && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
                postAction(3)
            }
        }
    }

    override fun seekTo(value: Int) {
        runSafety { ->
            if (prepared) {
                // Action 7 is posted from onSeekComplete() once the seek finishes, not here.
                mediaPlayer?.seekTo(value)
            }
        }
    }
}
