/*
 * Lets the user pick a time range on the waveform of one stored recording, preview that range and
 * cut it out through AudioCutViewModel. The entity is looked up from the launch id, and initViews
 * wires the waveform, the buttons and the view-model observer before creating the player. Preview
 * playback pairs a player seek with a linear float animator. That animator is started from the
 * player's onSeekStart callback, and its value moves the waveform marker and the play-time label.
 * animatedPercent keeps the animator's last position so a paused preview can resume there. A cut
 * request shows a loading dialog until resultLiveData reports, and success opens the file tab and
 * finishes this screen.
 */
package com.elravia.recording.module.cynovia.audcut

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import animation.SafeValueAnimator
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.cynovia.audcut.widget.XsAudioWaveCutSelectView
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import app.recording.binding.AudioCutBinding
import app.recording.utils.MediaHelper
import app.player2.BasePlayer
import app.player2.PlayerCallback
import app.player2.PlayerFactory
import app.recording.helpers.RecordAudioHelper
import app.cut.viewmodel.AudioCutViewModel

class XsrdAudioDoCutActivity : KiiBaseActivity<AudioCutBinding>() {
    companion object {
        const val EXTRA_AUDIO_ID = "extra_audio_id"

        /**
         * A null or empty id is left out of the bundle, so onReadArguments reads null for it.
         */
        fun start(context: Context?, audioId: String?) {
            val bundle = Bundle().apply {
                if (!audioId.isNullOrEmpty()) {
                    putString(EXTRA_AUDIO_ID, audioId)
                }
            }
            ActivityUtils.startActivity(context, XsrdAudioDoCutActivity::class.java, bundle)
        }
    }

    private var loadingDialog: XsRecordLoadingDialog? = null
    /**
     * Last fraction of the whole duration reached by the preview animator, where 0..1 spans the
     * recording. stopPlayback(true) sets it back to 0.
     */
    private var animatedPercent: Float = 0f
    /**
     * Animator for the current preview, or null when nothing is previewing. The player's
     * onSeekStart callback starts it.
     */
    private var playAnimator: ValueAnimator? = null
    private var audioEntity: XsrdAudioEntity? = null
    val viewModel: AudioCutViewModel by viewModels()
    private var player: BasePlayer? = null
    private var resetOnComplete = false

    /**
     * Stops the preview without clearing animatedPercent, so a later play can resume inside the
     * selection.
     */
    override fun onReleaseResources() {
        stopPlayback(false)
        player?.pause()
    }

    override fun createBinding(inflater: LayoutInflater): AudioCutBinding {
        return AudioCutBinding.inflate(inflater)
    }

    override fun onReadArguments(bundle: Bundle?) {
        // Null when the activity was started without an id.
        val audioId = bundle?.getString(EXTRA_AUDIO_ID)
        audioEntity = RecordAudioHelper.findAudioById(audioId)
    }

    /**
     * Without a found entity the screen finishes at once and nothing below is wired.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (audioEntity ?: return finishActivity())
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = finishActivity()
        })

        binding.nameView.text = audioEntity?.fileName
        binding.waveView.setWaveCutListener(object : XsAudioWaveCutSelectView.WaveCutListener {
            // Converts fractions to times for the labels. For example, duration 60000 with left
            // 0.25 and right 0.75 gives 15000, 45000 and a selected length of 30000.
            override fun onRangeChanged(leftPercent: Float, rightPercent: Float) {
                val entity = audioEntity ?: return
                val duration = entity.duration
                val leftTime = (duration * leftPercent).toLong()
                val rightTime = (duration * rightPercent).toLong()
                val cutTime = (duration * (rightPercent - leftPercent)).toLong()

                binding.timeView.text = "已选 ${MediaHelper.formatDuration(cutTime)}"
                binding.leftTimeView.text = MediaHelper.formatDuration(leftTime)
                binding.rightTimeView.text = MediaHelper.formatDuration(rightTime)

                // Cancel and confirm only make sense once the range is narrower than the whole
                // recording.
                val viewEnabled = leftPercent > 0 || rightPercent < 1
                binding.cancelView.isEnabled = viewEnabled
                binding.confirmView.isEnabled = viewEnabled
            }

            // After a drag ends, the preview is stopped with reset. The marker and play time then
            // jump to the new left edge, so the next play starts there.
            override fun onRangeFinished(leftPercent: Float, rightPercent: Float) {
                this@XsrdAudioDoCutActivity.stopPlayback(true)
                val duration = audioEntity?.duration ?: 0L
                val leftTime = (duration * leftPercent).toLong()
                binding.playTimeView.text = MediaHelper.formatDuration(leftTime)
                binding.waveView.setProgress(leftPercent)
            }
        })

        // The initial state is the full recording selected, with both buttons disabled until the
        // range is narrowed.
        val duration = audioEntity?.duration ?: 0L
        val durationText = MediaHelper.formatDuration(duration)
        binding.timeView.text = "已选 $durationText"
        binding.leftTimeView.text = "00:00:00"
        binding.playTimeView.text = "00:00:00"
        binding.rightTimeView.text = durationText
        binding.cancelView.isEnabled = false
        binding.confirmView.isEnabled = false

        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.waveView.reset()
            }
        })

        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                this@XsrdAudioDoCutActivity.cutAudio(audioEntity)
            }
        })

        // The result of a cut started by cutAudio arrives here and closes the loading dialog.
        viewModel.resultLiveData.observe(this) { result->
            this.onCutResult(result)
        }

        binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Pausing passes false so animatedPercent survives, and the next tap resumes from
                // that point.
                val isPlaying = player?.isPlaying() ?: false
                if (isPlaying) {
                    stopPlayback(false)
                    return
                }
                this@XsrdAudioDoCutActivity.startSelectionPlayback()
            }
        })

        // If the entity has no file path, player stays null and the play button does nothing.
        preparePlayer(audioEntity)
    }

    override fun getStatusBarView(): View {
        return binding.audioCutStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    private fun preparePlayer(entity: XsrdAudioEntity?) {
        val filePath = entity?.filePath
        if (filePath.isNullOrEmpty()) {
            return
        }
        player = PlayerFactory.INSTANCE.createPlayer().apply {
            playFile(filePath, false)
        }
        player?.setListener(object : PlayerCallback {
            override fun onPlay() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_pause_image)
            }

            override fun onPause() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }

            override fun onNext() {
                resetOnComplete = true
            }

            // This is where the animator built by startSelectionPlayback is actually started, so
            // the marker begins moving when the seek is reported.
            override fun onSeekStart() {
                player?.prepare()
                playAnimator?.start()
            }

            override fun onRewind() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }

            override fun onStop() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }
        })
    }

    private fun startSelectionPlayback() {
        val entity = audioEntity ?: return
        playAnimator?.cancel()
        playAnimator = null

        // Returns the selection as start and end fractions of the duration.
        val (startPercent, endPercent) = binding.waveView.getCurrentPercent()
        // Resume from the last animated position while it is still inside the selection
        val currentPercent = if (animatedPercent in startPercent..<endPercent) animatedPercent else startPercent
        val duration = entity.duration
        val startTime = (duration * currentPercent).toLong()
        val endTime = (duration * endPercent).toLong()
        // The animator runs for exactly the remaining selected time, so the marker should reach
        // the end with the audio. For example, 60000 × 0.4 to 60000 × 0.6 gives 24000..36000,
        // which is an animator of 12000. A negative span falls back to 10.
        var animatorDuration = endTime - startTime
        if (animatorDuration < 0) animatorDuration = 10
        val animator = SafeValueAnimator.createFloatAnimator(currentPercent, endPercent).apply {
            interpolator = LinearInterpolator()
            setDuration(animatorDuration)
        }.apply {
            addUpdateListener { animation ->
                this@XsrdAudioDoCutActivity.updateProgressFromAnimator(animation)
            }
        }
        // The player takes an Int position, so the start time is narrowed here.
        player?.seekTo(startTime.toInt())
        // The animator is only stored here, and it runs once the player calls onSeekStart.
        playAnimator = animator
    }

    /**
     * The animated value is a fraction of the whole recording, not of the selection. A value of
     * 0.5 on a duration of 60000 shows 30000.
     */
    private fun updateProgressFromAnimator(animation: ValueAnimator) {
        val value = animation.animatedValue
        if (value is Float) {
            val duration = audioEntity?.duration ?: 0L
            val playDuration = value * duration
            animatedPercent = value
            binding.playTimeView.text = MediaHelper.formatDuration(playDuration.toLong())
            binding.waveView.setProgress(value)
        }
    }

    /**
     * Releases the player and drops the animator. reset decides whether the resume point is also
     * cleared.
     */
    fun stopPlayback(reset: Boolean) {
        player?.release()
        playAnimator?.cancel()
        playAnimator = null
        if (reset) {
            animatedPercent = 0f
        }
    }

    private fun showCuttingDialog() {
        // Any earlier dialog is dismissed first, so only one loading dialog is ever held. It
        // cannot be closed by tapping outside.
        dismissCuttingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
        }
        loadingDialog?.setShowDesc("正在裁剪...")
        loadingDialog?.show(supportFragmentManager, "cut_dialog")
    }

    private fun dismissCuttingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * On success, navigates to the file tab and closes this screen. On failure, it only shows a
     * toast and leaves the selection intact for another try.
     */
    private fun onCutResult(result: Boolean) {
        dismissCuttingDialog()
        if (result) {
            ToastUtils.showToast("音频裁剪成功~")
            XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE)
            finishActivity()
        } else {
            ToastUtils.showToast("音频裁剪失败~")
        }
    }

    fun cutAudio(entity: XsrdAudioEntity?) {
        entity ?: return
        val filePath = entity.filePath
        if (filePath.isNullOrEmpty()) {
            return
        }
        val (startPercent, endPercent) = binding.waveView.getCurrentPercent()
        val startTime = (startPercent * entity.duration).toLong()
        val endTime = (endPercent * entity.duration).toLong()
        // Rejects inverted ranges and anything shorter than 1000 duration units. For example,
        // 0.50..0.51 of 60000 gives 30000..30600, which is 600 and too short.
        if (startTime > endTime || endTime - startTime < 1000) {
            ToastUtils.showToast("裁剪时长太短~")
            return
        }
        // Preview is stopped with reset so no playback runs against the file while it is being
        // cut.
        stopPlayback(true)
        // true means the cut was started and its outcome will come through resultLiveData. false
        // means it did not start, so failure is shown at once.
        if (viewModel.cutAudio(filePath, startTime, endTime)) {
            showCuttingDialog()
            return
        }
        ToastUtils.showToast("音频裁剪失败~")
    }

    /**
     * Shared exit used by the back button, the missing-entity case and a successful cut.
     */
    fun finishActivity() {
        finish()
    }

}
