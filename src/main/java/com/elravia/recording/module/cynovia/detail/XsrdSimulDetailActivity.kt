/*
 * Shows one recorded audio with its transcript and translation, plays it, and offers text tools
 * that require a valid VIP. The audio id travels in the launch bundle and is resolved to an entity
 * in onReadArguments; initViews closes the screen if no entity was found, before it wires any
 * view. The playback position lives in currentPosition and is advanced by a linear ValueAnimator
 * that runs from there to the recording's duration, while the player is sought to the same point.
 * Pause, skip, seek and speed changes all stop both and, when playing, restart them from
 * currentPosition. Rename, export progress and export results come back through
 * AudioOperatorViewModel LiveData observed here.
 */
package com.elravia.recording.module.cynovia.detail

import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.analytics.AnalyticsHelper
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import animation.SafeValueAnimator
import galrirel.AudioOperatorViewModel
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioPlaySpeed
import com.elravia.recording.module.cynovia.detail.objects.RecordSimulDetailTool
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioRenameDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioTextSizeDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdPlayerSettingDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdShareToKindDialog
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import app.recording.binding.AudioDetailBinding2
import app.recording.utils.MediaHelper
import app.player2.BasePlayer
import app.player2.PlayerCallback
import app.player2.PlayerFactory
import app.recording.helpers.RecordAudioHelper
import app.recording.image.ShareHelper
import app.detail.tools.SimulToolAdapter
import app.recording.file.RecordTextFileHelper
import app.settings.textsize.TextSizeSettings

/**
 * 同声传译录音详情页：播放录音，查看原文与译文。
 */
class XsrdSimulDetailActivity : KiiBaseActivity<AudioDetailBinding2>() {

    companion object {
        const val EXTRA_AUDIO_ID = "extra_audio_id"

        /**
         * The id is put into the bundle only when it is non-empty, so a null or empty id starts
         * the screen with no extra; onReadArguments then looks up a null id and initViews finishes
         * the activity.
         */
        fun launch(context: Context?, audioId: String?) {
            val bundle = Bundle()
            if (!audioId.isNullOrEmpty()) {
                bundle.putString(EXTRA_AUDIO_ID, audioId)
            }
            ActivityUtils.startActivity(context, XsrdSimulDetailActivity::class.java, bundle)
        }
    }

    // ===== 数据 =====
    private var audioEntity: XsrdAudioEntity? = null

    // ===== 播放 =====
    private var player: BasePlayer? = null
    /**
     * Speed selected in the player setting dialog; its value scales the animator duration and is
     * also passed to the player's setVolume.
     */
    private var playSpeed: RecordAudioPlaySpeed = RecordAudioPlaySpeed.SPEED_1_00
    private var isLooping: Boolean = false
    /**
     * Drives the seek bar and time label during playback; null whenever playback is stopped.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Playback position in milliseconds, kept within 0 to the entity duration by the skip buttons;
     * it is the start point for every restart of the animator and player.
     */
    private var currentPosition: Int = 0
    /**
     * True while the user drags the seek bar, so animator updates stop overwriting the bar the
     * user is holding.
     */
    private var isSeeking: Boolean = false

    // ===== 工具 =====
    private var toolAdapter: SimulToolAdapter? = null

    // ===== 弹窗 =====
    private var loadingDialog: XsRecordLoadingDialog? = null

    // ===== ViewModel =====
    val audioOperatorViewModel: AudioOperatorViewModel by viewModels()

    override fun onReadArguments(arguments: Bundle?) {
        val audioId: String? = arguments?.getString(EXTRA_AUDIO_ID)
        this.audioEntity = RecordAudioHelper.findAudioById(audioId)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        // Without an entity nothing below can be bound, so the activity is finished and setup
        // stops here.
        val curAudioEntity: XsrdAudioEntity = audioEntity ?: run {
            closeActivity()
            return
        }
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                confirmExit()
            }
        })
        binding.titleView.text = curAudioEntity.fileName
        binding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                AnalyticsHelper.trackEvent("xiangqing_rename")
                showRenameDialog()
            }
        })
        binding.titleSaveView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                saveEdit()
            }
        })
        // Both text views start read-only; EDIT_TEXT later makes only the translation view
        // editable.
        binding.contentSrcView.setFocusable(false)
        binding.contentSrcView.setFocusableInTouchMode(false)
        binding.contentTransView.setFocusable(false)
        binding.contentTransView.setFocusableInTouchMode(false)
        bindAudioInfo()

        // Tools are laid out in a grid five columns wide.
        binding.toolsView.setLayoutManager(GridLayoutManager(this, 5))
        toolAdapter = SimulToolAdapter(this)
        binding.toolsView.setAdapter(toolAdapter)
        toolAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                handleTool(toolAdapter?.getItem(position))
            }
        })

        binding.playTimeView.text = formatTime(0)
        binding.totalTimeView.text = formatTime(curAudioEntity.duration)
        binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                AnalyticsHelper.trackEvent("xqyulan_bofang")
                val p: BasePlayer? = player
                // A null player counts as not playing, so the animation still starts when no file
                // path exists.
                if (p?.isPlaying() == true) {
                    stopPlayback()
                } else {
                    startProgressAnimation()
                }
            }
        })
        binding.speedView.setVisibility(View.VISIBLE)
        binding.speedView.setImageResource(playSpeed.getIconRes())
        binding.speedView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                showPlayerSettingDialog()
            }
        })
        binding.backwardView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                val p: BasePlayer? = player
                // While playing, the player and animator are stopped first so the restart picks up
                // the new position; e.g. at 4000 ms a 10000 ms rewind gives -6000, clamped to 0.
                if (p?.isPlaying() == true) {
                    stopPlayback()
                    currentPosition -= 10000
                    if (currentPosition < 0) {
                        currentPosition = 0
                    }
                    binding.playSeekbar.setProgress(currentPosition, true)
                    startProgressAnimation()
                } else {
                    currentPosition -= 10000
                    if (currentPosition < 0) {
                        currentPosition = 0
                    }
                    binding.playSeekbar.setProgress(currentPosition, true)
                }
            }
        })
        binding.forwardView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebounceClick(v: View?) {
                // The duration is read fresh from the held entity for the upper clamp; e.g.
                // duration 30000 and position 25000 gives 35000, clamped to 30000.
                val duration: Int = (audioEntity?.duration ?: 0).toInt()
                val p: BasePlayer? = player
                if (p?.isPlaying() == true) {
                    stopPlayback()
                    currentPosition += 10000
                    if (currentPosition > duration) {
                        currentPosition = duration
                    }
                    binding.playSeekbar.setProgress(currentPosition, true)
                    startProgressAnimation()
                } else {
                    currentPosition += 10000
                    if (currentPosition > duration) {
                        currentPosition = duration
                    }
                    binding.playSeekbar.setProgress(currentPosition, true)
                }
            }
        })
        // The bar's range is the duration in milliseconds, so its progress and currentPosition
        // share one unit.
        binding.playSeekbar.setMax(curAudioEntity.duration.toInt())
        binding.playSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Updates the label for user drags and programmatic changes alike, which is how the
            // skip buttons refresh the time while paused.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.playTimeView.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            // The dropped position replaces currentPosition; the animator may have kept writing
            // currentPosition during the drag, and this discards that value.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                val p: BasePlayer? = player
                if (p?.isPlaying() == true) {
                    stopPlayback()
                    currentPosition = seekBar?.getProgress() ?: 0
                    startProgressAnimation()
                } else {
                    currentPosition = seekBar?.getProgress() ?: 0
                }
            }
        })
        // If filePath is empty, no player is created and all player calls become no-ops. The play
        // button still runs the progress animation.
        setupPlayer(curAudioEntity)

        // Export progress percentages go to the loading dialog; after dismissLoadingDialog the
        // field is null and updates are dropped.
        audioOperatorViewModel.getProgressData().observe(this) { percent ->
            // 刷新进度
            loadingDialog?.refreshPercent(percent!!)
        }
        // The title is reread from the held entity rather than from the emitted value.
        audioOperatorViewModel.getRenameResults().observe(this) {
            // 处理标题更新
            binding.titleView.text = audioEntity?.fileName
        }
        // The pair carries a success flag and the exported file; sharing happens only when both
        // are present, otherwise a failure toast is shown.
        audioOperatorViewModel.getExportResults().observe(this) { pair ->
            dismissLoadingDialog()
            if (pair.first && pair.second != null) {
                ShareHelper.instance.shareFile(this@XsrdSimulDetailActivity, pair.second?.absolutePath)
            } else {
                ToastUtils.showToast("分享失败~")
            }
        }
        // Tool items are rebound on any VIP state change, since handleTool gates all of them on
        // VIP.
        VipManager.vipInfoLiveData.observe(this) {
            // 会员状态变化后刷新工具列表
            toolAdapter?.notifyDataSetChanged()
        }
        // The saved text size is applied on entry, so the size picked in the dialog persists
        // across visits.
        val textSize: Int = TextSizeSettings.loadTextSize()
        applyTextSize(textSize)
    }

    override fun getStatusBarView(): View = binding.audioDetailStatusBar

    override fun isLightStatusBar(): Boolean = true

    /**
     * Back goes through the same unsaved-edit check as the title back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    public override fun createBinding(inflater: LayoutInflater): AudioDetailBinding2 {
        return AudioDetailBinding2.inflate(inflater)
    }

    /**
     * Rewinds and pauses, so the player returns to the start, then releases the player and
     * cancels the progress animator.
     */
    public override fun onReleaseResources() {
        val p: BasePlayer? = player
        p?.seekToStart()
        p?.pause()
        stopPlayback()
    }

    private fun confirmExit() {
        // The save button is visible only between EDIT_TEXT and saveEdit, so its visibility stands
        // in for unsaved edits.
        if (binding.titleSaveView.getVisibility() == View.VISIBLE) {
            val dialog: XsrdCommonUsualDialog = XsrdCommonUsualDialog()
            dialog.setContentString("当前编辑未保存，确定要退出吗？")
            dialog.setContentGravity(Gravity.CENTER)
            dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                override fun onConfirm() {
                    closeActivity()
                }
            })
            dialog.show(getSupportFragmentManager(), "exit_to_save")
        } else {
            closeActivity()
        }
    }

    /**
     * Every tool, including share and text size, first checks VIP and sends non-VIP users to the
     * charge screen instead.
     */
    fun handleTool(gridBean: RecordSimulDetailTool?) {
        if (!VipManager.isVipValid()) {
            XsrdVipChargeActivity.start(this, "audio_simul_tools")
            return
        }
        // Whether text exists is judged by the transcript path, while SHARE_TEXT below checks the
        // translation path.
        val hadText: Boolean = !audioEntity?.textPath.isNullOrEmpty()
        when (gridBean) {
            RecordSimulDetailTool.COPY_TEXT -> {
                if (!hadText) {
                    ToastUtils.showToast("需要先转换成文字~")
                    return
                }
                AnalyticsHelper.trackEvent("xqyulan_copytext")
                // Copy and translate both act on the translation view's current text, including
                // unsaved edits.
                AppInfoUtils.copyText(this, binding.contentTransView.getText()?.toString())
                ToastUtils.showToast("已复制译文到剪切板")
            }
            RecordSimulDetailTool.EDIT_TEXT -> {
                if (!hadText) {
                    ToastUtils.showToast("需要先转换成文字~")
                    return
                }
                AnalyticsHelper.trackEvent("xqyulan_edittext")
                // Making the translation view focusable enables editing; showing the save button
                // marks the edit as unsaved for confirmExit.
                binding.contentTransView.setFocusable(true)
                binding.contentTransView.setFocusableInTouchMode(true)
                binding.contentTransView.requestFocus()
                binding.titleSaveView.setVisibility(View.VISIBLE)
            }
            RecordSimulDetailTool.TRANSLATE -> {
                if (!hadText) {
                    ToastUtils.showToast("需要先转换成文字~")
                    return
                }
                AnalyticsHelper.trackEvent("xqyulan_tstext")
                XsrdTextTranslateActivity.launch(
                    this,
                    binding.contentTransView.getText()?.toString()
                )
            }
            RecordSimulDetailTool.SHARE_TO -> {
                // The share dialog's callbacks call back into handleTool, so the VIP check runs
                // again for the chosen kind.
                showShareDialog()
            }
            RecordSimulDetailTool.SHARE_AUDIO -> {
                AnalyticsHelper.trackEvent("xqyulan_daochuaudio")
                ShareHelper.instance.shareFile(this, audioEntity?.filePath)
            }
            RecordSimulDetailTool.SHARE_TEXT -> {
                if (audioEntity?.transPath.isNullOrEmpty()) {
                    ToastUtils.showToast("需要先转换成文字~")
                    return
                }
                AnalyticsHelper.trackEvent("xqyulan_daochutext")
                // exportText reports whether the export started; the result later reaches the
                // getExportResults observer, which closes the loading dialog.
                if (audioOperatorViewModel.exportText(audioEntity?.transPath)) {
                    showTransLoading()
                } else {
                    ToastUtils.showToast("分享失败~")
                }
            }
            RecordSimulDetailTool.TEXT_SIZE -> {
                showTextSizeDialog()
            }

            else -> {
            }
        }
    }

    /**
     * Fills the transcript view from textPath and the translation view from transPath; either view
     * gets whatever readFileText returns for a null or missing path.
     */
    fun bindAudioInfo() {
        val transcript: String? = RecordTextFileHelper.readFileText(audioEntity?.textPath)
        binding.contentSrcView.setText(transcript)
        val translation: String? = RecordTextFileHelper.readFileText(audioEntity?.transPath)
        binding.contentTransView.setText(translation)
    }

    /**
     * Writes the edited translation back to transPath, then restores the read-only state and hides
     * the save button, which clears the unsaved flag.
     */
    fun saveEdit() {
        val content: String? = binding.contentTransView.getText()?.toString()
        RecordTextFileHelper.writeTextToPath(content, audioEntity?.transPath)
        binding.titleSaveView.setVisibility(View.GONE)
        binding.contentTransView.setFocusable(false)
        binding.contentTransView.setFocusableInTouchMode(false)
        ActivityUtils.hideKeyboard(this, binding.contentTransView)
        ToastUtils.showToast("已保存~")
    }

    private fun showTransLoading() {
        // Any earlier dialog is closed first so the field holds only one loading dialog.
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            // Outside taps cannot close it, so it stays until the export result arrives.
            setCancelOutside(false)
        }
        loadingDialog?.setShowDesc("正在转换...")
        loadingDialog?.show(getSupportFragmentManager(), "trans_dialog")
    }

    private fun dismissLoadingDialog() {
        // Clearing the field afterwards makes repeated calls and later progress updates harmless.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
        }
        loadingDialog = null
    }

    private fun showRenameDialog() {
        val dialog: XsrdAudioRenameDialog = XsrdAudioRenameDialog()
        // The current name is taken from the file path, not from the entity's fileName shown in
        // the title.
        dialog.setCurrentName(MediaHelper.getFileName(audioEntity?.filePath, false))
        dialog.setRenameCallback(object : XsrdAudioRenameDialog.RenameCallback {
            override fun onRenamed(name: String?) {
                // Empty or null names are ignored and no rename is requested.
                if (name.isNullOrEmpty()) {
                    return
                }
                audioOperatorViewModel.renameEntity(audioEntity, name)
            }
        })
        dialog.show(getSupportFragmentManager(), "rename_dialog")
    }

    fun closeActivity() {
        finish()
    }

    private fun showShareDialog() {
        val dialog: XsrdShareToKindDialog = XsrdShareToKindDialog()
        dialog.setShareTextString("分享译文")
        dialog.setShareListener(object : XsrdShareToKindDialog.ShareActionListener {
            override fun onShareAudio() {
                // 分享录音
                handleTool(RecordSimulDetailTool.SHARE_AUDIO)
            }

            override fun onShareText() {
                // 分享文本
                handleTool(RecordSimulDetailTool.SHARE_TEXT)
            }
        })
        dialog.show(getSupportFragmentManager(), "share_to_kind")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyTextSize(sizePx: Int) {
        val sizeSp: Float = TextSizeSettings.getTextSizeSp(sizePx)
        binding.contentSrcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        binding.contentTransView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        toolAdapter?.notifyDataSetChanged()
    }

    /**
     * 文本大小设置弹窗。
     */
    private fun showTextSizeDialog() {
        val dialog: XsrdAudioTextSizeDialog = XsrdAudioTextSizeDialog()
        dialog.setTextSizeSettingListener(object : XsrdAudioTextSizeDialog.TextSizeSettingListener {
            override fun onTextSizeSelected(sizePx: Int) {
                // The size is saved before it is applied, so the next visit's initViews loads the
                // same value.
                TextSizeSettings.saveTextSize(sizePx)
                applyTextSize(sizePx)
            }
        })
        dialog.show(getSupportFragmentManager(), "text_size_setting")
    }

    private fun setupPlayer(entity: XsrdAudioEntity) {
        // An empty path leaves player null; every later player call uses ?. and is skipped.
        if (entity.filePath.isNullOrEmpty()) {
            return
        }
        val p: BasePlayer = PlayerFactory.INSTANCE.createPlayer()
        // The file is loaded with false as the second argument; playback itself begins from
        // startProgressAnimation through seekTo and prepare.
        p.playFile(entity.filePath, false)
        p.setVolume(playSpeed.getValue())
        player = p
        // The callbacks only switch the play/pause icon, apart from onRewind.
        player?.setListener(object : PlayerCallback {
            override fun onPlay() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_pause_image)
            }

            override fun onPause() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
            }

            override fun onRewind() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
                // With looping on, reaching the start again restarts the animator and player from
                // position 0.
                if (isLooping) {
                    // 循环
                    currentPosition = 0
                    startProgressAnimation()
                }
            }

            override fun onStop() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
            }
        })
    }

    /**
     * Calls release on the player but keeps the reference, which startProgressAnimation reuses
     * through seekTo and prepare; the animator is cancelled and dropped.
     */
    private fun stopPlayback() {
        player?.release()
        if (progressAnimator != null) {
            progressAnimator?.cancel()
        }
        progressAnimator = null
    }

    private fun startProgressAnimation() {
        // Any running animator is cancelled first so two animators never write currentPosition at
        // once.
        val entity: XsrdAudioEntity = audioEntity ?: return
        if (progressAnimator != null) {
            progressAnimator?.cancel()
        }
        progressAnimator = null
        // 接近结尾时从头开始播放
        if (currentPosition + 100 >= entity.duration) {
            currentPosition = 0
        }
        val animator: ValueAnimator =
            SafeValueAnimator.createIntAnimator(currentPosition, entity.duration.toInt())
        // Remaining milliseconds divided by the speed value set the run time; e.g. duration 60000,
        // position 20000 and value 2 give an animator lasting 20000 ms.
        animator.setDuration(((entity.duration - currentPosition) / playSpeed.getValue()).toLong())
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val obj: Any? = animation.getAnimatedValue()
                // Positions are copied only from Int values, matching the Int animator built
                // above.
                if (obj != null && obj is Int) {
                    currentPosition = obj
                    if (!isSeeking) {
                        binding.playSeekbar.setProgress(currentPosition)
                        binding.playTimeView.text = formatTime(currentPosition.toLong())
                    }
                }
            }
        })
        // The player is sought to the same position the animator starts from, then prepared, so
        // the bar and audio begin together.
        player?.seekTo(currentPosition)
        player?.prepare()
        animator.start()
        progressAnimator = animator
    }

    private fun showPlayerSettingDialog() {
        val dialog: XsrdPlayerSettingDialog = XsrdPlayerSettingDialog()
        dialog.setLoop(isLooping)
        dialog.setSpeed(playSpeed)
        dialog.setCallback(object : XsrdPlayerSettingDialog.OnSettingConfirmListener {
            // A change while playing stops and restarts so the new animator duration reflects the
            // new speed; when paused only the player setting changes.
            override fun onConfirm(loop: Boolean, speed: RecordAudioPlaySpeed) {
                isLooping = loop
                playSpeed = speed
                binding.speedView.setImageResource(playSpeed.getIconRes())
                val p: BasePlayer? = player
                if (p?.isPlaying() == true) {
                    stopPlayback()
                    player?.setVolume(playSpeed.getValue())
                    startProgressAnimation()
                } else {
                    player?.setVolume(playSpeed.getValue())
                }
            }
        })
        dialog.show(getSupportFragmentManager(), "player_setting")
    }

    /**
     * 时间格式化 -> 时:分:秒。
     *
     * @param time 毫秒数
     */
    private fun formatTime(time: Long): String {
        // Each unit takes the remainder of the larger one; e.g. 3725000 ms gives 1 hour, 125000 ms
        // left giving 2 minutes, and 5000 ms giving 5 seconds, formatted as 01:02:05.
        val hour: Long = time / 3600000
        val minute: Long = time % 3600000 / 60000
        val second: Long = time % 60000 / 1000
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }
}
