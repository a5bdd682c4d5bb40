/*
 * Shows a screen where the user picks a split point on one recording's waveform, previews playback
 * from that point, and passes the split to a view model. The audio id comes in the launch bundle
 * and is resolved to an entity in onReadArguments. initViews then wires the waveform listener, the
 * buttons, the view model's result LiveData and the player. Playback progress is driven by a
 * linear ValueAnimator rather than by polling the player: startProgressAnimation builds the
 * animator and seeks, and the player's onSeekStart callback starts it. Each animation frame moves
 * the waveform indicator and time label, and a successful split closes the page.
 */
package com.elravia.recording.module.cynovia.split

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import animation.SafeValueAnimator
import app.audio.AudioSplitViewModel
import app.player2.BasePlayer
import app.player2.PlayerCallback
import app.player2.PlayerFactory
import app.recording.binding.AudioSplitBinding
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.utils.ActivityUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.cynovia.split.widget.XsAudioWaveSplitSelectView
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import click.DebouncedClickListener

/**
 * 描述：录音文件分割页面
 *
 */
class XsrdAudioDoSplitActivity : KiiBaseActivity<AudioSplitBinding>() {

    /* ********************************** object ********************************** */

    companion object Launcher {

        /**
         * Bundle key read back by onReadArguments; start omits it for a null or empty id, so the
         * entity lookup then receives a null id.
         */
        const val EXTRA_AUDIO_ID: String = "extra_audio_id"

        /**
         * The nullable context is passed unchanged to ActivityUtils together with the bundle.
         */
        fun start(context: Context?, audioId: String?) {
            val bundle = Bundle()
            if (audioId?.isNotEmpty() == true) {
                bundle.putString(EXTRA_AUDIO_ID, audioId)
            }
            ActivityUtils.startActivity(context, XsrdAudioDoSplitActivity::class.java, bundle)
        }
    }

    /* ********************************** field ********************************** */

    private val viewModel: AudioSplitViewModel by viewModels()

    /**
     * Holds at most one dialog: showLoadingDialog dismisses any previous one before replacing it,
     * and dismissLoadingDialog clears the reference.
     */
    private var loadingDialog: XsRecordLoadingDialog? = null

    /**
     * Set once from the launch bundle; when it is null, initViews finishes the page before any
     * listener or player is set up.
     */
    private var audioEntity: XsrdAudioEntity? = null
    private var player: BasePlayer? = null

    // 当前音频播放进度
    private var progress = 0F
    /**
     * Assigned only by startProgressAnimation and left unstarted there; it begins running when the
     * player reports onSeekStart, and stopPlayer or a new animation cancels and drops it.
     */
    private var progressAnimator: ValueAnimator? = null

    // 是否需要执行seek操作
    private var seekPending = false

    /* ********************************** override ********************************** */

    override fun createBinding(inflater: LayoutInflater): AudioSplitBinding =
        AudioSplitBinding.inflate(inflater)


    override fun isLightStatusBar(): Boolean = true

    override fun getStatusBarView(): View = binding.audioSplitStatusBar


    override fun onReadArguments(bundle: Bundle?) {
        val audioId = bundle?.getString(EXTRA_AUDIO_ID)

        // 查询录音实体
        audioEntity = RecordAudioHelper.findAudioById(audioId)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Without an entity there is nothing to show or split, so the page closes and none of the
        // listeners below are attached.
        if (audioEntity == null) {
            finishActivity()
            return
        }

        // 返回按钮
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finishActivity()
            }
        })

        // 文件名称
        binding.nameView.text = audioEntity?.fileName

        // 波形容器视图
        binding.waveView.setWaveCutListener(object : XsAudioWaveSplitSelectView.WaveCutListener {

            // Called when the user finishes dragging: the label and indicator jump to the new
            // point. If audio was playing, the player is released and the animation restart is
            // posted to run after this callback returns, so playback resumes from the new point.
            override fun onCutEnd(percent: Float) {
                val allTime = audioEntity?.duration ?: 0L
                val curPosition = (allTime * percent).toLong()
                binding.leftTimeView.text = MediaHelper.formatDuration(curPosition)
                binding.waveView.moveIndicator(percent)

                if (player?.isPlaying() == true) {
                    stopPlayer(true)
                    postRunnable({ startProgressAnimation() })
                }
            }

            // Example: a duration of 60000 ms at percent 0.25 gives a left label for 15000 ms,
            // while the right label always shows the full 60000.
            override fun onPercentChanged(percent: Float) {
                val allTime = audioEntity?.duration ?: 0L
                val curPosition = (allTime * percent).toLong()
                binding.leftTimeView.text = MediaHelper.formatDuration(curPosition)
                binding.rightTimeView.text = MediaHelper.formatDuration(allTime)

                // 更新按钮状态的可点击性
                val enabled = percent > 0F && percent < 1F
                binding.cancelView.isEnabled = enabled
                binding.confirmView.isEnabled = enabled
            }
        })

        // Label for position zero, shown until the waveform reports a percent.
        binding.leftTimeView.text = "00:00:00"
        binding.rightTimeView.text = MediaHelper.formatDuration(audioEntity?.duration ?: 0L)

        // 重制按钮
        binding.cancelView.isEnabled = false
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                binding.waveView.reset()
            }
        })

        // 确认按钮
        binding.confirmView.isEnabled = false
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                splitAudio(this@XsrdAudioDoSplitActivity.audioEntity)
            }
        })

        // The view model reports the split outcome later; observing with this activity as owner
        // ties delivery to its lifecycle, and onSplitResult handles both outcomes.
        val splitDoneLiveData = viewModel.getSplitDone()
        splitDoneLiveData.observe(this) { result -> onSplitResult(result) }

        // 播放按钮
        binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val player = this@XsrdAudioDoSplitActivity.player
                // Toggle: a playing player is stopped without resetting progress; otherwise
                // playback restarts from the waveform's current percent.
                if (player != null && player.isPlaying()) {
                    stopPlayer(false)
                } else {
                    startProgressAnimation()
                }
            }
        })

        // Called last, after the entity check, so a player is created only for a page with a valid
        // entity.
        preparePlayer(audioEntity)
    }

    /**
     * Leaving the page stops playback and its animator, and frees the player.
     */
    override fun onReleaseResources() {
        stopPlayer(false)
        player?.pause()
    }

    /* ********************************** initViews ********************************** */

    private fun preparePlayer(audioEntity: XsrdAudioEntity?) {
        val filePath = audioEntity?.filePath
        // With no file path no player is created, so tapping play only builds an animator that
        // nothing starts.
        if (filePath.isNullOrEmpty()) {
            return
        }
        val player = PlayerFactory.INSTANCE.createPlayer()
        player.playFile(audioEntity?.filePath, false)
        this.player = player

        player.setListener(object : PlayerCallback {
            override fun onPlay() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_pause_image)
            }

            override fun onStop() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }

            override fun onNext() {
                seekPending = true
            }

            override fun onRewind() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }

            // The progress animator actually starts here, so the indicator moves only once a seek
            // is under way.
            override fun onSeekStart() {
                this@XsrdAudioDoSplitActivity.player?.prepare()
                progressAnimator?.start()
            }

            override fun onPause() {
                binding.playView.setImageResource(R.mipmap.xs_audio_common_play_image)
            }

        })
    }

    /* ********************************** tool ********************************** */

    /**
     * 停止播放音频
     *
     * @param resetProgress 是否重置显示的进度
     */
    private fun stopPlayer(resetProgress: Boolean) {
        // Releasing the player and cancelling the animator together keeps playback and the moving
        // indicator in step; clearing the reference stops onSeekStart from restarting an old
        // animator.
        player?.release()
        progressAnimator?.cancel()
        progressAnimator = null

        if (resetProgress) {
            progress = 0F
        }
    }

    /**
     * 开始进度动画
     */
    private fun startProgressAnimation() {
        // Without an entity there is no duration to map the percent onto.
        val audioEntity = this.audioEntity ?: return

        // 终止前一个动画
        progressAnimator?.cancel()
        progressAnimator = null

        // 获取波形选择器的开始百分比
        val percentStart = binding.waveView.getCurrentPercent()
        // Example: a duration of 60000 ms at percent 0.25 gives seekTime 15000 and remainTime
        // 45000, so the animator runs from 0.25 to 1 over 45 s, which with the linear interpolator
        // matches real-time playback.
        val seekTime = (audioEntity.duration * percentStart).toLong()
        val remainTime = audioEntity.duration - seekTime
        // 创建播放进度动画
        val progressAnimator = SafeValueAnimator
            .createFloatAnimator(percentStart, 1F)
            .setDuration(if (remainTime < 0L) 10L else remainTime)
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.addUpdateListener { onProgressAnimationUpdate(it) }

        // The animator is not started here; the onSeekStart callback starts it.
        player?.seekTo(seekTime.toInt())
        this.progressAnimator = progressAnimator
    }


    /**
     * 处理进度动画的变化
     */
    private fun onProgressAnimationUpdate(animation: ValueAnimator) {
        // 获取>播放< 动画的progress
        val progress = animation.animatedValue

        // animatedValue is typed Any, so the Float check guards the use; the shadowed field is
        // what stopPlayer resets.
        if (progress is Float) {
            this.progress = progress

            val audioEntity = this.audioEntity
            val duration = audioEntity?.duration ?: 0L
            val curPosition = (progress * duration)

            // 刷新左侧时间轴
            binding.leftTimeView.text = MediaHelper.formatDuration(curPosition.toLong())
            // 刷新波形选择器的进度
            binding.waveView.moveIndicator(progress)

            // 进度在0和1之间时按钮可用
            val enabled = (progress > 0F && progress < 1F)
            // When the animation reaches 1 at the end of playback, both buttons become disabled
            // until the waveform is moved again.
            binding.cancelView.isEnabled = enabled
            binding.confirmView.isEnabled = enabled
        }
    }

    /**
     * 分割音频
     */
    private fun splitAudio(audioEntity: XsrdAudioEntity?) {
        if (audioEntity == null || audioEntity.filePath.isNullOrEmpty()) {
            return
        }

        // 分割時間
        val startPosition = (binding.waveView.getCurrentPercent() * audioEntity.duration).toLong()
        val endPosition = audioEntity.duration

        // Both parts must be at least 1000 ms. Example: a duration of 60000 ms at percent 0.01
        // gives startPosition 600, so the toast shows and nothing is split.
        if (startPosition < 1000 || (endPosition - startPosition) < 1000) {
            ToastUtils.showToast("分割时长太短~")
            return
        }

        // 停止音频播放
        stopPlayer(true)

        // 调用分割
        val splitting = viewModel.splitAudio(
            audioEntity.filePath, startPosition, endPosition
        )
        // A false return means the split did not start, so no dialog appears and the failure toast
        // shows at once.
        if (splitting) {
            showLoadingDialog()
        } else {
            ToastUtils.showToast("音频分割失败~")
        }
    }

    private fun onSplitResult(result: Boolean) {
        dismissLoadingDialog()

        // On success the home tab page opens on the file tab and this page closes.
        if (result) {
            ToastUtils.showToast("音频分割成功~")

            XsrdTabPageActivity.start(this, XsHomeTabTypes.TAB_TYPE_FILE)
            finishActivity()
        } else {
            ToastUtils.showToast("音频分割失败~")
        }
    }

    /***
     * 显示加载中弹窗
     */
    private fun showLoadingDialog() {
        // Dismissing first keeps a single dialog on screen. It cannot be closed by tapping
        // outside, so it stays until onSplitResult dismisses it.
        dismissLoadingDialog()

        loadingDialog = XsRecordLoadingDialog()
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setShowDesc("正在分割...")
        loadingDialog?.show(supportFragmentManager, "split_dialog")
    }

    /***
     * 隐藏加载中弹窗
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * 结束这个界面
     */
    private fun finishActivity() {
        // Every exit goes through here: the back button, a missing entity and a successful split.
        finish()
    }
}
