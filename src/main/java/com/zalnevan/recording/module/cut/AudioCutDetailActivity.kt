/*
 * Presents one audio clip for trimming: the user drags start and end handles, can preview only the
 * chosen range, and gets cut and cancel buttons once the range differs from the whole clip.
 * Duration, path and name arrive as intent extras written by start() and read in initData. Handle
 * ratios from the cut view are scaled by duration into startMs and endMs, which playback, seeking
 * and the inner ticker all share. Player callbacks reset the play icon and progress, while
 * PlaybackTicker polls every 500 ms to keep playback inside the range; clicks and cut results go
 * to listener and observer objects given this activity.
 */
package com.zalnevan.recording.module.cut

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.cut.widget.AudioCutFrameLayout
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import f.l.e.a.c.formatTime
import f.l.e.a.e.AudioPlayerListener
import f.l.e.a.e.AudioPlayerManager
import f.l.e.c.AudioCutDetailBinding
import f.l.e.d.p.VipTrialManager
import f.l.e.f.e0.VipDialogManager
import f.l.e.f.g.CancelClickListener
import f.l.e.f.g.CutClickListener
import f.l.e.f.g.CutResultObserver
import f.l.e.f.g.PlayClickListener
import f.l.e.f.g.PlayStateObserver
import f.l.e.f.g.m.AudioCutViewModel
import f.l.e.f.q.PermissionHelper
import f.p.a.b.e.ActivityUtils
import f.p.a.c.SafeClickListener
import f.p.a.m.ActivityNavigator
import f.p.a.m.ToastUtils

/**
 * Implements the player callback so that AudioPlayerManager can report pause, finish, stop and
 * error back to this screen.
 */
class AudioCutDetailActivity : KiiBaseActivity<AudioCutDetailBinding>(), AudioPlayerListener.Callback {
    private val viewModel: AudioCutViewModel by viewModels()
    private val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
    private val audioPlayerManager: AudioPlayerManager by lazy { AudioPlayerManager() }
    private val vipTrialManager: VipTrialManager by lazy { VipTrialManager() }
    private val playbackTicker: PlaybackTicker = PlaybackTicker()
    private val vipDialogManager: VipDialogManager by lazy { VipDialogManager() }

    /**
     * Selection bounds as fractions of the clip; the defaults 0 and 1 mean the whole clip is
     * selected, which is the state updateCutButtons treats as nothing to cut.
     */
    private var startFraction: Float = 0f
    private var endFraction: Float = 1f
    private var loadingDialog: CommonLoadingDialog? = null

    private var duration: Long = 0
    /**
     * Range bounds in the same units as duration, computed as duration times the fraction, e.g.
     * 60000 × 0.25 = 15000.
     */
    private var startMs: Float = 0f
    private var endMs: Float = 0f
    private var audioPath: String? = null
    private var audioName: String? = null

    override fun inflateBinding(inflater: LayoutInflater): AudioCutDetailBinding {
        return AudioCutDetailBinding.inflate(inflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra leaves duration at 0.
        duration = intent?.getLongExtra(EXTRA_DURATION, 0) ?: 0
        audioPath = intent?.getStringExtra(EXTRA_AUDIO_PATH)
        audioName = intent?.getStringExtra(EXTRA_AUDIO_NAME)
    }

    override fun initView() {
        viewModel.playState.observe(this, PlayStateObserver(this))
        viewModel.cutResult.observe(this, CutResultObserver(this))
        getBinding().backButton.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                ActivityUtils.finish(this@AudioCutDetailActivity)
            }
        })

        // Before any drag the range ends at the full duration; this relies on initData having
        // already read duration.
        endMs = duration.toFloat()
        getBinding().nameText.text = audioName ?: ""
        getBinding().endTimeText.text = duration.formatTime()

        getBinding().cutView.setAudioSelectListener(object : AudioCutFrameLayout.AudioSelectListener {
            override fun onEndRatioChanged(ratio: Float) {
                endFraction = ratio
                // For example, a duration of 60000 and a ratio of 0.5 give an endMs of 30000,
                // shown as the end label.
                endMs = duration * ratio
                getBinding().endTimeText.text = endMs.toLong().formatTime()
                updateCutButtons()
            }

            override fun onStartRatioChanged(ratio: Float) {
                startFraction = ratio
                startMs = duration * ratio
                val time = startMs.toLong().formatTime()
                getBinding().playTimeText.text = time
                getBinding().startTimeText.text = time
                // Moving the start also moves the playhead and seeks the player there, so the next
                // preview starts at the new bound.
                getBinding().cutView.setPlayingProgress(ratio)
                audioPlayerManager.seekTo(startMs.toInt())
                updateCutButtons()
            }
        })

        // On first show the fractions are still 0 and 1, so this puts both buttons in their
        // disabled look.
        updateCutButtons()
        // Registers this activity so that the onPlay* callbacks below receive player events.
        audioPlayerManager.listener = this
        getBinding().playButton.setOnClickListener(PlayClickListener(this))
        getBinding().cancelButton.setOnClickListener(CancelClickListener(this))
        getBinding().cutButton.setOnClickListener(CutClickListener(this))
    }

    /**
     * Besides resetting the UI, this stops the ticker and releases the player after a failure.
     */
    override fun onPlayError() {
        updatePlaybackProgress()
        getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        removeCallbacks(playbackTicker)
        audioPlayerManager.release()
        ToastUtils.show("音频播放失败!")
    }

    override fun onPlayPaused() {
        getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_play)
    }

    override fun onPlayFinished() {
        getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        updatePlaybackProgress()
    }

    /**
     * Seeks back to startMs before stopping, so that a later play resumes at the start of the
     * range; it also cancels the pending tick.
     */
    override fun onPlayStopped() {
        audioPlayerManager.seekTo(startMs.toInt())
        audioPlayerManager.stop()
        updatePlaybackProgress()
        getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        removeCallbacks(playbackTicker)
    }

    override fun getStatusView(): View {
        return getBinding().statusView
    }

    override fun isStatusViewEnabled(): Boolean {
        return true
    }

    /**
     * Closes any open loading dialog and frees the player when the screen's data is released.
     */
    override fun performDataRelease() {
        dismissLoadingDialog()
        audioPlayerManager.release()
    }

    private fun dismissLoadingDialog() {
        // Skips dismissal while the activity is not active.
        if (!isActive) return

        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    @Synchronized
    private fun updatePlaybackProgress() {
        // Progress is position over duration, e.g. 15000 / 60000 = 0.25 of the cut view's width.
        val progress = audioPlayerManager.currentPosition() / duration.toFloat()
        getBinding().cutView.setPlayingProgress(progress)
        val time = audioPlayerManager.currentPosition().toLong().formatTime()
        getBinding().playTimeText.text = time
    }

    private fun updateCutButtons() {
        // Exact float comparison: only the untouched defaults disable the buttons; moving either
        // handle off 0 or 1 enables both.
        if (startFraction == 0f && endFraction == 1f) {
            getBinding().cutButton.isEnabled = false
            getBinding().cancelButton.isEnabled = false
            getBinding().cutButton.setBackgroundResource(R.drawable.shape_cut_text_button_default)
            getBinding().cancelButton.setBackgroundResource(R.drawable.shape_cut_text_button_default)
            getBinding().cutButton.setTextColor(Color.parseColor("#757575"))
            getBinding().cancelButton.setTextColor(Color.parseColor("#757575"))
        } else {
            getBinding().cutButton.isEnabled = true
            getBinding().cancelButton.isEnabled = true
            getBinding().cancelButton.setBackgroundResource(R.drawable.shape_cut_cancel_button_press)
            getBinding().cutButton.setBackgroundResource(R.drawable.shape_cut_text_button_press)
            getBinding().cancelButton.setTextColor(Color.parseColor("#4FA2FF"))
            getBinding().cutButton.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Play and pause share one button; starting playback schedules the first tick 500 ms later,
     * and pausing cancels it.
     */
    private fun togglePlayback() {
        if (audioPlayerManager.isPlaying) {
            audioPlayerManager.pause()
            getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_play)
            removeCallbacks(playbackTicker)
        } else {
            audioPlayerManager.play()
            getBinding().playButton.setImageResource(R.mipmap.icon_cut_audio_pause)
            postDelayed(playbackTicker, 500)
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0
        private const val EXTRA_DURATION = "duration"
        private const val EXTRA_AUDIO_PATH = "audio_path"
        private const val EXTRA_AUDIO_NAME = "audio_name"

        @JvmStatic
        fun start(context: Context?, duration: Long, audioPath: String?, audioName: String?) {
            // A null context is ignored and nothing is launched.
            if (context == null) return
            val intent = Intent(context, AudioCutDetailActivity::class.java)
            intent.putExtra(EXTRA_DURATION, duration)
            intent.putExtra(EXTRA_AUDIO_PATH, audioPath)
            intent.putExtra(EXTRA_AUDIO_NAME, audioName)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    // Polls the playback position and keeps playback inside the selected range.
    private inner class PlaybackTicker : Runnable {
        override fun run() {
            updatePlaybackProgress()
            val position = audioPlayerManager.currentPosition().toFloat()

            // Playback found before the range start jumps forward to startMs.
            if (position < startMs) {
                audioPlayerManager.seekTo(startMs.toInt())
            }

            // The playing state is read once here and used for both the end check and the choice
            // to reschedule below.
            val playing = audioPlayerManager.isPlaying
            // Once playback passes endMs, togglePlayback pauses it and onPlayStopped seeks back to
            // startMs and cancels the tick.
            if (position > endMs && playing) {
                togglePlayback()
                audioPlayerManager.stop()
                onPlayStopped()
            }

            if (playing) {
                // Removing this runnable before posting it again keeps only one tick pending at a
                // time.
                this@AudioCutDetailActivity.removeCallbacks(this)
                this@AudioCutDetailActivity.postDelayed(this, 500)
            } else {
                // When the player is not playing, this tick stops it and posts no further tick.
                audioPlayerManager.stop()
            }
        }
    }
}
