package audio.player

import app.bootstrap.AppEntry
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.ExoPlayer
import com.dordenia.common.utils.runSafety
import app.info.AppLogger
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import app.player2.BasePlayer
import app.player2.PlayerAction

/**
 * Playback-state callbacks become actions: 3 is logged as onPrepared and posts 6, 4 is logged as
 * onCompletion and posts 4, and every other state posts nothing. Errors always post 8.
 */
class RecordExoAudioPlayer : BasePlayer() {
    private var exoPlayer: ExoPlayer
    private val dataSourceFactory: DefaultDataSource.Factory
    private val extractorsFactory: DefaultExtractorsFactory
    private val mediaSourceFactory: ProgressiveMediaSource.Factory

    init {
        val context = AppEntry.getAppContext()
        exoPlayer = ExoPlayer.Builder(context).build()
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        AppLogger.debug("RecordExoAdPlayer", "onPrepared")
                        postAction(6)
                    }
                    Player.STATE_ENDED -> {
                        AppLogger.debug("RecordExoAdPlayer", "onCompletion")
                        postAction(4)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                AppLogger.debug("RecordExoAdPlayer", "player error: ${error.message}")
                postAction(8)
            }
        })
        dataSourceFactory = DefaultDataSource.Factory(context)
        extractorsFactory = DefaultExtractorsFactory()
        extractorsFactory.setConstantBitrateSeekingEnabled(true)
        mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
    }

    /**
     * Posts action 1 right after play(), without waiting for any state callback.
     */
    override fun prepare() {
        runSafety {
            exoPlayer.play()
            postAction(PlayerAction.PLAY)
        }
    }

    /**
     * Unlike stop(), this posts no action. Callers call it when they are done with the player,
     * so it is released here, as RecordSysAudioPlayer.pause() does.
     */
    override fun pause() {
        runSafety {
            exoPlayer.release()
        }
    }

    override fun stop() {
        runSafety {
            exoPlayer.stop()
            postAction(5)
        }
    }

    override fun setVolume(volume: Float) {
        runSafety { -> exoPlayer.setPlaybackParameters(PlaybackParameters(volume)) }
    }

    /**
     * runSafety gives a nullable result, so an exception or null counts as not playing.
     */
    override fun isPlaying(): Boolean {
        val isPlaying = runSafety {
            exoPlayer.isPlaying()
        }
        return isPlaying == true
    }

    /**
     * Callers use this as the user's pause and resume with seekTo and prepare, so the player is
     * only paused. Action 2 is posted only when isPlaying() reports true. Otherwise nothing is called.
     */
    override fun release() {
        runSafety {
            if (exoPlayer.isPlaying()) {
                exoPlayer.pause()
                postAction(PlayerAction.PAUSE)
            }
        }
    }

    /**
     * A null or empty path returns false without touching the player. Any throw while loading the
     * new source is logged and also returns false.
     */
    override fun playFile(audioFile: String?, isAutoPlay: Boolean): Boolean {
        if (!audioFile.isNullOrEmpty()) {
            try {
                // The current playback is stopped before the new source is handed over.
                exoPlayer.stop()
                val audioUri = MediaItem.fromUri(audioFile)
                val mediaSource: ProgressiveMediaSource = mediaSourceFactory.createMediaSource(audioUri)
                exoPlayer.setMediaSource(mediaSource)
                exoPlayer.setVolume(1f)
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
                exoPlayer.prepare()
                if (isAutoPlay) {
                    prepare()
                }
                // True means the source was loaded, whether or not playback was started.
                return true
            } catch (t: Throwable) {
                AppLogger.error("RecordExoAudioPlayer", "playNormalFile error: ${t.message}", t)
                return false
            }
        }
        return false
    }

    /**
     * Action 3 is posted only when isPlaying() is true.
     */
    override fun seekToStart() {
        runSafety {
            if (exoPlayer.isPlaying() == true) {
                exoPlayer.stop()
                postAction(3)
            }
        }
    }

    /**
     * Action 7 is posted as soon as seekTo returns, not from a seek callback.
     */
    override fun seekTo(value: Int) {
        runSafety { ->
            exoPlayer.seekTo(value.toLong())
            postAction(7)
        }
    }
}
