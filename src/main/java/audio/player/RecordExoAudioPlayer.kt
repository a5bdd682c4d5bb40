package audio.player

import app.bootstrap.AppEntry
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.mc_2
import com.google.android.exoplayer2.mo_2
import com.google.android.exoplayer2.mz_2
import com.google.android.exoplayer2.source.b_2
import com.google.android.exoplayer2.upstream.l_2
import com.google.android.exoplayer2.ww_2
import com.dordenia.common.utils.runSafety
import app.info.AppLogger
import media.TrackSelector
import app.player2.BasePlayer

/**
 * Playback-state callbacks become actions: 3 is logged as onPrepared and posts 6, 4 is logged as
 * onCompletion and posts 4, and every other state posts nothing. Errors always post 8.
 */
class RecordExoAudioPlayer : BasePlayer() {
    private var exoPlayer: ww_2
    private val dataSourceFactory: l_2.w_2
    private val trackSelector: TrackSelector
    private val mediaSourceFactory: b_2.z_2

    init {
        val context = AppEntry.appContext
        exoPlayer = ww_2.l_2(context).c()
        exoPlayer.zt(object : mc_2.q_2 {
            override fun P(state: Int) {
                when (state) {
                    3 -> {
                        AppLogger.debug("RecordExoAdPlayer", "onPrepared")
                        postAction(6)
                    }
                    4 -> {
                        AppLogger.debug("RecordExoAdPlayer", "onCompletion")
                        postAction(4)
                    }
                }
            }

            override fun F(error: PlaybackException) {
                AppLogger.debug("RecordExoAdPlayer", "player error: ${error.message}")
                postAction(8)
            }
        })
        dataSourceFactory = l_2.w_2(context)
        trackSelector = TrackSelector()
        trackSelector.s(true)
        mediaSourceFactory = b_2.z_2(dataSourceFactory, trackSelector)
    }

    /**
     * Posts action 1 right after X(), without waiting for any state callback.
     */
    override fun prepare() {
        runSafety {
            exoPlayer.X()
            postAction(1)
        }
    }

    /**
     * Unlike stop(), this posts no action.
     */
    override fun pause() {
        runSafety {
            exoPlayer.stop()
            exoPlayer.w()
        }
    }

    override fun stop() {
        runSafety {
            exoPlayer.stop()
            postAction(5)
        }
    }

    override fun setVolume(volume: Float) {
        runSafety { -> exoPlayer.s(mo_2(volume)) }
    }

    /**
     * runSafety gives a nullable result, so an exception or null counts as not playing.
     */
    override fun isPlaying(): Boolean {
        val isPlaying = runSafety {
            exoPlayer.zA()
        }
        return isPlaying == true
    }

    /**
     * Action 2 is posted only when zA() reports true. Otherwise nothing is called.
     */
    override fun release() {
        runSafety {
            if (exoPlayer.zA()) {
                exoPlayer.f()
                postAction(2)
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
                val audioUri = mz_2.p(audioFile)
                val mediaSource: b_2 = mediaSourceFactory.w(audioUri)
                exoPlayer.we(mediaSource)
                exoPlayer.p(1f)
                exoPlayer.zN(0)
                exoPlayer.g()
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
     * Action 3 is posted only when zA() is true.
     */
    override fun seekToStart() {
        runSafety {
            if (exoPlayer.zA() == true) {
                exoPlayer.stop()
                postAction(3)
            }
        }
    }

    /**
     * Action 7 is posted as soon as wS returns, not from a seek callback.
     */
    override fun seekTo(value: Int) {
        runSafety { ->
            exoPlayer.wS(value)
            postAction(7)
        }
    }
}
