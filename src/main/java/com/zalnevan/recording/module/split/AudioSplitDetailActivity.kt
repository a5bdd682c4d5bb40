/*
 * Shows a recording with a draggable cut point, lets the user preview playback from that point,
 * and enables the cancel and split buttons once a cut is chosen. The launch intent supplies the
 * duration, path and name. The split view's listener sets the shared startTime, endTime and
 * cutRatio, and the player seeks to follow them. While audio plays, a repeating runnable polls the
 * player every 200 ms. It moves startTime along with the playhead and stops playback once the
 * position passes endTime. Player callbacks and the view model's clip and load-state observers
 * report back into this screen.
 */
package com.zalnevan.recording.module.split

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.split.widget.AudioSplitFrameLayout
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import lib.framework.common.app.manager.ActivityUtils
import lib.framework.common.click.SafeClickListener
import lib.framework.common.utils.ActivityNavigator
import lib.framework.common.utils.ToastUtils
import lib.recording.core.common.player.AudioPlayerEvents
import lib.recording.core.common.player.AudioPlayerManager
import lib.recording.core.common.time.DateUtils
import lib.recording.core.databinding.ActivityAudioSplitDetailBinding
import lib.recording.core.module.permission.PermissionHelper
import lib.recording.core.module.split.CancelClickListener
import lib.recording.core.module.split.ClipObserver
import lib.recording.core.module.split.PlayClickListener
import lib.recording.core.module.split.SplitClickListener
import lib.recording.core.module.split.StatusObserver
import lib.recording.core.module.split.viewmodel.AudioSplitViewModel

/**
 * 音频拆分详情界面
 */
class AudioSplitDetailActivity : KiiBaseActivity<ActivityAudioSplitDetailBinding>(), AudioPlayerEvents.Listener {

    companion object {
        const val ZERO_OFFSET = 0

        /**
         * Does nothing when context is null. The extra keys used here must match the ones read in
         * readIntentExtras.
         */
        @JvmStatic
        fun start(
            context: Context?,
            duration: Long,
            audioPath: String?,
            audioName: String?
        ) {
            context?.let {
                val intent = Intent(it, AudioSplitDetailActivity::class.java)
                intent.putExtra("duration", duration)
                intent.putExtra("audio_path", audioPath)
                intent.putExtra("audio_name", audioName)
                ActivityNavigator.start(it, intent)
            }
        }
    }

    /**
     * Its clipResult and loadState are observed from setupViews for the lifetime of this activity.
     */
    private val viewModel: AudioSplitViewModel by viewModels()

    private val mPermissionHelper: PermissionHelper by lazy { PermissionHelper(this) }

    /**
     * Created only when first used, and released in onActivityDestroyed.
     */
    private val mAudioPlayerManager: AudioPlayerManager by lazy { AudioPlayerManager() }

    /**
     * A single instance is reused, so removeRunnable can cancel exactly the callback that
     * postRunnable scheduled.
     */
    private val progressRunnable = PlaybackProgressRunnable()
    //录音时间
    private var durationMs: Long = 0

    /**
     * Times are in milliseconds, held as floats. endTime is set to the full duration in
     * setupViews.
     */
    private var startTime = 0.0f
    private var endTime = 0.0f
    /**
     * The play cursor as a fraction of durationMs. A value of exactly 0 or 1 disables the cancel
     * and split buttons.
     */
    private var cutRatio = 0f //剪切比例

    private var loadingDialog: CommonLoadingDialog? = null
    private var audioPath: String? = null
    private var audioName: String? = null

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAudioSplitDetailBinding {
        return ActivityAudioSplitDetailBinding.inflate(inflater)
    }

    override fun readIntentExtras(extras: Bundle?) {
        // A missing duration extra leaves durationMs at 0.
        durationMs = intent?.getLongExtra("duration", 0) ?: 0
        audioPath = intent?.getStringExtra("audio_path")
        audioName = intent?.getStringExtra("audio_name")
    }

    override fun getAnchorView(): View {
        return rBinding.statusView
    }

    override fun onActivityDestroyed() {
        dismissLoadingDialog()
        mAudioPlayerManager.release()
    }

    override fun setupViews() {
        viewModel.clipResult.observe(this, ClipObserver(this))
        viewModel.loadState.observe(this, StatusObserver(this))
        rBinding.backButton.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                ActivityUtils.finishActivity(this@AudioSplitDetailActivity)
            }
        })

        // Until the split marker is moved, the selection runs to the end of the recording.
        endTime = durationMs.toFloat()
        rBinding.nameView.text = audioName ?: ""
        rBinding.endTimeView.text = DateUtils.formatTime(durationMs)
        rBinding.splitView.setAudioSelectListener(object : AudioSplitFrameLayout.OnAudioSelectListener {
            override fun onProgressChanged(progress: Float) {
                cutRatio = progress
                // For example, durationMs 60000 and progress 0.25 give startTime 15000, which is
                // then shown and seeked to.
                startTime = durationMs * progress
                rBinding.playTimeView.text = DateUtils.formatTime(startTime.toLong())
                rBinding.splitView.setPlayingProgress(progress)
                // The player is prepared lazily, on the first drag, before any seek.
                if (mAudioPlayerManager.mediaPlayer == null) {
                    mAudioPlayerManager.prepare(audioPath, false)
                }
                mAudioPlayerManager.seekTo(startTime.toInt())
                updateButtonState()
            }

            override fun onSplitChanged(ratio: Float) {
                // For example, ratio 0.5 of 60000 ms gives endTime 30000.
                endTime = ratio * durationMs
                rBinding.endTimeView.text = DateUtils.formatTime(endTime.toLong())
                updateButtonState()
            }
        })
        updateButtonState()
        // Routes the player's pause, reset and error events to the callbacks below.
        mAudioPlayerManager.listener = this //设置播放回调
        rBinding.playButton.setOnClickListener(PlayClickListener(this))
        rBinding.cancelButton.setOnClickListener(CancelClickListener(this))
        rBinding.splitButton.setOnClickListener(SplitClickListener(this))
    }

    override fun onPlayToggle() {
        togglePlayback()
    }

    /**
     * The player is already paused, so only the icon changes to play.
     */
    override fun onPlaybackPaused() {
        rBinding.playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        updateProgress()
    }

    /**
     * Returns the cursor to the start. Because cutRatio becomes 0, updateButtonState disables both
     * buttons, and polling stops.
     */
    override fun onPlaybackReset() {
        startTime = 0f
        cutRatio = 0f
        updateButtonState()
        mAudioPlayerManager.reset()
        updateProgress()
        rBinding.playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        removeRunnable(progressRunnable)
    }

    /**
     * Restores the idle UI, stops polling and frees the player before telling the user that
     * playback failed.
     */
    override fun onPlaybackError() {
        updateProgress()
        rBinding.playButton.setImageResource(R.mipmap.icon_cut_audio_play)
        removeRunnable(progressRunnable)
        mAudioPlayerManager.release()
        ToastUtils.showToast("音频播放失败!")
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            it.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }


    /**
     * Called both from the polling runnable and from the player callbacks.
     */
    @Synchronized
    private fun updateProgress() {
        // The player position divided by the total duration, for example 15000 / 60000 = 0.25 of
        // the bar.
        rBinding.splitView.setPlayingProgress(mAudioPlayerManager.getCurrentPosition() / (durationMs * 1.0f))
        rBinding.playTimeView.text = DateUtils.formatTime(mAudioPlayerManager.getCurrentPosition().toLong())
    }

    private fun updateButtonState() {
        // Exact float comparison: only a cursor at the very start or very end counts as having no
        // cut.
        if (cutRatio == 0f || cutRatio == 1f) {
            rBinding.cancelButton.isEnabled = false
            rBinding.splitButton.isEnabled = false
            rBinding.cancelButton.setBackgroundResource(R.drawable.shape_cut_text_button_default)
            rBinding.splitButton.setBackgroundResource(R.drawable.shape_cut_text_button_default)
            rBinding.cancelButton.setTextColor(Color.parseColor("#757575"))
            rBinding.splitButton.setTextColor(Color.parseColor("#757575"))
        } else {
            rBinding.cancelButton.isEnabled = true
            rBinding.splitButton.isEnabled = true
            rBinding.cancelButton.setBackgroundResource(R.drawable.shape_cut_cancel_button_press)
            rBinding.splitButton.setBackgroundResource(R.drawable.shape_cut_text_button_press)
            rBinding.cancelButton.setTextColor(Color.parseColor("#5591F5"))
            rBinding.splitButton.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }


    /**
     * Starting playback also starts polling after 200 ms. Pausing cancels the pending poll.
     */
    private fun togglePlayback() {
        if (mAudioPlayerManager.isPlaying()) {
            mAudioPlayerManager.pause() //暂停
            rBinding.playButton.setImageResource(R.mipmap.icon_cut_audio_play)
            removeRunnable(progressRunnable)
        } else {
            mAudioPlayerManager.play() //播放
            rBinding.playButton.setImageResource(R.mipmap.icon_cut_audio_pause)
            postRunnable(progressRunnable, 200L)
        }
    }

    /**
     * One tick of progress polling. It reposts itself while the player is playing.
     */
    private inner class PlaybackProgressRunnable : Runnable {
        override fun run() {
            updateProgress()

            val position = mAudioPlayerManager.getCurrentPosition().toFloat()
            // Keeps playback from running before the chosen start by seeking forward to startTime.
            if (position < startTime) {
                mAudioPlayerManager.seekTo(startTime.toInt())
            }
            // Inside the window, the start follows the playhead. For example, with startTime
            // 15000, endTime 30000 and position 20000, startTime becomes 20000 and cutRatio
            // becomes 1/3.
            if (position >= startTime && position < endTime) {
                startTime = position
                cutRatio = position / durationMs
            }

            updateButtonState()

            // Passing endTime while playing pauses through togglePlayback, then resets the player
            // and the cursor to 0.
            val mixCycleEnd = position > endTime
            val isPlaying: Boolean = mAudioPlayerManager.isPlaying()
            if (mixCycleEnd && isPlaying) {
                togglePlayback()
                mAudioPlayerManager.reset()
                onPlaybackReset()
            }
            // isPlaying was read before any stop above. When the player has stopped on its own,
            // the player is reset instead of polled again.
            if (isPlaying) {
                postRunnable(progressRunnable, 200L)
            } else {
                mAudioPlayerManager.reset()
            }
        }
    }
}
