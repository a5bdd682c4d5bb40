/*
 * Shows one stored recording, looked up by id, and lets the user play it, view or edit its
 * transcript, start transcription, rename it, and share, copy or translate its text. Playback
 * position lives in the progress field, in milliseconds. startPlayback drives a linear animator
 * from progress up to the recording's duration, and its updates move both the main seek bar and
 * the seek bar in keyboardShowView. The skip buttons and both seek bars write progress back and
 * restart playback when the player is playing. Long-running work goes through the ProfilePage view
 * model, whose LiveData observers, wired in initViews, dismiss the loading dialog, show toasts and
 * refresh the views.
 */
package com.elravia.recording.module.cynovia.detail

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
import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.analytics.AnalyticsHelper
import animation.SafeValueAnimator
import store.AudioEntityStore
import app.recording.binding.AudioDetailBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils as ActivityLauncher
import com.dordenia.common.utils.AppInfoUtils as ClipboardUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioDetailTool
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioPlaySpeed
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioRenameDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioTextSizeDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdPlayerSettingDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdShareToKindDialog
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import ui.keyboard.SoftKeyboardWatcher
import app.ui.page.ProfilePage
import app.player2.BasePlayer
import app.player2.PlayerCallback
import app.player2.PlayerFactory
import app.scene.SceneRepository
import app.recording.image.ShareHelper
import app.recording.file.RecordTextFileHelper
import app.settings.textsize.TextSizeSettings
import app.detail.tools.AudioToolAdapter

/**
 * Receives keyboard show and hide events from its own SoftKeyboardWatcher, which is registered in
 * onAfterBinding and unregistered in onBeforeDestroy.
 */
class XsrdAudioDetailActivity: KiiBaseActivity<AudioDetailBinding>(), SoftKeyboardWatcher.KeyboardListener {

    /**
     * When true, the player's onRewind callback restarts playback from zero.
     */
    private var loop = false
    /**
     * Current position in milliseconds, shared by the animator, both seek bars and the skip
     * buttons; the skip buttons clamp it to 0 and the duration.
     */
    private var progress = 0

    /**
     * True while the user drags either seek bar, so animator updates still change progress but
     * leave the bars and the time label alone.
     */
    private var seeking = false
    /**
     * At most one animator is kept here; startPlayback and stopPlayback cancel the previous one
     * before replacing or clearing it.
     */
    private var animator: ValueAnimator? = null
    /**
     * Looked up in onReadArguments; initViews finishes the activity when it is null.
     */
    private var audioEntity: XsrdAudioEntity? = null
    /**
     * Rate chosen in the player settings dialog; startPlayback divides the remaining time by it.
     */
    private var playSpeed = RecordAudioPlaySpeed.SPEED_1_00

    private var adapter: AudioToolAdapter? = null
    private var player: BasePlayer? = null

    /**
     * View model that performs renaming, saving, transcription and text export and reports results
     * back through LiveData.
     */
    private val viewModel: ProfilePage by viewModels()
    private var loadingDialog: XsRecordLoadingDialog? = null

    /**
     * Created with the activity itself and given its listener in init, so the watcher exists
     * before onAfterBinding registers it.
     */
    private val stateHelper = SoftKeyboardWatcher(this)

    init {
        stateHelper.setKeyboardListener(this)
    }

    /**
     * Keyboard hidden: restore the tool grid and the full player controls.
     */
    override fun onKeyboardHidden() {
        binding.toolsView.visibility = View.VISIBLE
        binding.keyboardShowView.visibility = View.GONE
        binding.keyboardHiddenView.visibility = View.VISIBLE
    }

    /**
     * Keyboard shown: hide the tool grid and show keyboardShowView, which carries its own play
     * button and seek bar.
     */
    override fun onKeyboardShown() {
        binding.toolsView.visibility = View.GONE
        binding.keyboardShowView.visibility = View.VISIBLE
        binding.keyboardHiddenView.visibility = View.GONE
    }

    /**
     * Persists the chosen size first, so loadTextSize in initViews returns it next time, then
     * applies it to the open screen.
     */
    private fun showTextSizeDialog() {
        val dialog = XsrdAudioTextSizeDialog()
        dialog.setTextSizeSettingListener(object : XsrdAudioTextSizeDialog.TextSizeSettingListener {
            override fun onTextSizeSelected(size: Int) {
                TextSizeSettings.saveTextSize(size)
                applyTextSize(size)
            }
        })
        dialog.show(supportFragmentManager, "text_size_setting")
    }

    /**
     * Restarts timing from the current progress, wrapping to the start near the end: with a
     * duration of 60000 and progress 59950, 59950 + 100 >= 60000, so progress becomes 0. The
     * animator runs from progress to the duration over the remaining time divided by the speed
     * rate, for example (60000 - 20000) / 2 = 20000 ms at a rate of 2. Each frame stores the value
     * in progress and, unless a bar is being dragged, updates both bars and the time label.
     */
    private fun startPlayback() {
        val entity = audioEntity ?: return
        // Cancelling the old animator keeps two animators from writing progress at once.
        animator?.cancel()
        animator = null

        if (progress + 100 >= entity.duration) {
            progress = 0
        }

        val valueAnimator = SafeValueAnimator.createIntAnimator(progress , entity.duration.toInt())
        valueAnimator.duration = ((entity.duration - progress) / playSpeed.speedRate()).toLong()
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener {
            val value = it.animatedValue
            if (value != null && value is Int) {
                progress = value
                if (!seeking) {
                    binding.playSeekbar.progress = progress
                    binding.playTime.text = formatDuration(progress.toLong())

                    binding.keyboardShowView.setPlayProgress(progress, true)
                }
            }
        }

        // The player is moved to progress before prepare, so it starts from the same position as
        // the animator.
        player?.seekTo(progress)
        player?.prepare()
        valueAnimator.start()
        animator = valueAnimator
    }

    /**
     * Releases the player and cancels the animator; progress is kept, so the next startPlayback
     * resumes from it.
     */
    private fun stopPlayback() {
        player?.release()
        animator?.cancel()
        animator = null
    }

    /**
     * Prefills the dialog with the name taken from the file path. Null or empty names are ignored,
     * and the new title appears through the rename results observer.
     */
    private fun showRenameDialog() {
        val dialog = XsrdAudioRenameDialog()
        dialog.setCurrentName(MediaHelper.getFileName(audioEntity?.filePath, false))
        dialog.setRenameCallback(object : XsrdAudioRenameDialog.RenameCallback {
            override fun onRenamed(name: String?) {
                if (name.isNullOrEmpty()) return
                viewModel.renameEntity(audioEntity, name)
            }
        })
        dialog.show(supportFragmentManager, "rename_dialog")
    }

    /**
     * Stops playback before asking the view model to transcribe. On success the loading dialog
     * appears; the progress observer in initViews updates its percentage and the transcription
     * observer dismisses it.
     */
    private fun startConversion(entity: XsrdAudioEntity?, scene: XsrdYunSceneData?) {
        stopPlayback()
        if (viewModel.startTranscribe(entity, scene)) {
            showConvertDialog()
        } else {
            ToastUtils.showToast("转换失败~")
        }
    }

    /**
     * Does nothing for an entity without a file path, which leaves player null so every player
     * call on this screen is skipped. Otherwise the listener keeps the play and pause icons of
     * both the main controls and keyboardShowView in step with the player state.
     */
    private fun preparePlayer(entity: XsrdAudioEntity) {
        if (entity.filePath.isNullOrEmpty()) return

        val temp = PlayerFactory.INSTANCE.createPlayer()
        temp.playFile(entity.filePath, false)
        temp.setVolume(playSpeed.speedRate())
        player = temp
        temp.setListener(object : PlayerCallback {
            override fun onPlay() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_pause_image)
                binding.keyboardShowView.setPlayImageResource(R.mipmap.xs_audio_detail_pause_image)
            }

            override fun onPause() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
                binding.keyboardShowView.setPlayImageResource(R.mipmap.xs_audio_detail_play_image)
            }

            override fun onStop() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
                binding.keyboardShowView.setPlayImageResource(R.mipmap.xs_audio_detail_play_image)
            }

            // On rewind the icons go back to play; with loop on, playback restarts from zero.
            override fun onRewind() {
                binding.playView.setImageResource(R.mipmap.xs_audio_detail_play_image)
                binding.keyboardShowView.setPlayImageResource(R.mipmap.xs_audio_detail_play_image)

                if (loop) {
                    progress = 0
                    startPlayback()
                }
            }
        })
    }

    /**
     * With no transcript path, a placeholder is shown whose image and button text depend on VIP
     * status; otherwise the transcript file is read into contentView. Called at start, after a
     * successful transcription and on every VIP change.
     */
    private fun refreshTranscriptView() {
        val entity = audioEntity
        if (entity?.textPath.isNullOrEmpty()) {
            binding.contentView.visibility = View.GONE
            binding.nonContainer.visibility = View.VISIBLE

            if (VipManager.isVipValid()) {
                binding.nonImageView.setImageResource(R.mipmap.xs_audio_detail_totext_vip_image)
                binding.nonTextView.visibility = View.GONE
                binding.nonButtonView.text = "转成文字"
            } else {
                binding.nonImageView.setImageResource(R.mipmap.xs_audio_detail_totext_non_image)
                binding.nonTextView.visibility = View.VISIBLE
                binding.nonButtonView.text = "开通会员转文字"
            }
        } else {
            val content = RecordTextFileHelper.readFileText(entity?.textPath)
            binding.contentView.visibility = View.VISIBLE
            binding.contentView.setText(content)
            binding.nonContainer.visibility = View.GONE
        }
    }

    /**
     * Both choices go through handleTool, so its VIP and transcript checks apply here too.
     */
    private fun showShareDialog() {
        val dialog = XsrdShareToKindDialog()
        dialog.setShareListener(object : XsrdShareToKindDialog.ShareActionListener {
            override fun onShareAudio() {
                handleTool(RecordAudioDetailTool.SHARE_AUDIO)
            }

            override fun onShareText() {
                handleTool(RecordAudioDetailTool.SHARE_TEXT)
            }
        })
        dialog.show(supportFragmentManager, "share_to_kind")
    }

    /**
     * Opens with the current loop and speed. On confirm, a playing recording is stopped and
     * restarted so the animator's duration is recomputed from the current progress at the new
     * rate; otherwise the new rate is only handed to the player and used on the next start.
     */
    private fun showPlayerSettings() {
        val dialog = XsrdPlayerSettingDialog()
        dialog.setLoop(loop)
        dialog.setSpeed(playSpeed)
        dialog.setCallback(object : XsrdPlayerSettingDialog.OnSettingConfirmListener {
            override fun onConfirm(isLoop: Boolean, speed: RecordAudioPlaySpeed) {
                loop = isLoop
                playSpeed = speed
                binding.speedView.setImageResource(playSpeed.iconResId())

                if (player?.isPlaying() == true) {
                    stopPlayback()
                    player?.setVolume(playSpeed.speedRate())
                    startPlayback()
                } else {
                    player?.setVolume(playSpeed.speedRate())
                }
            }
        })
        dialog.show(supportFragmentManager, "player_setting")
    }

    override fun getStatusBarView(): View {
        return binding.audioDetailStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Back goes through the same unsaved-edit check as the title back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Moves the player to its start and pauses it; the animator and the progress field are left
     * unchanged here.
     */
    override fun onReleaseResources() {
        player?.seekToStart()
        player?.pause()
    }

    /**
     * A missing bundle or id passes a null id to the lookup.
     */
    override fun onReadArguments(bundle: Bundle?) {
        val audioId = bundle?.getString(EXTRA_AUDIO_ID)
        audioEntity = AudioEntityStore.findAudioById(audioId)
    }

    /**
     * Finishes at once when no recording was found. Otherwise it wires every control, the view
     * model observers and the player, then applies the stored text size. The transcript starts
     * read-only and becomes editable only through the edit tool.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initViews() {
        val entity = audioEntity ?: run {
            finishActivity();return
        }

        // 返回
        binding.titleBack.setOnClickListener(object: DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                confirmExit()
            }
        })
        // 保存
        binding.titleSave.setOnClickListener(object: DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val text = binding.contentView.text?.toString()
                // A false return means the save did not start, so the failure is shown and the
                // screen closes. Otherwise the outcome arrives through the save results observer,
                // which also closes the screen.
                val exportResult = viewModel.saveAudioText(audioEntity, text)
                if (!exportResult) {
                    ToastUtils.showToast("保存失败~")
                    finishActivity()
                }
            }
        })
        viewModel.getSaveResults().observe(this) {
            if (it.first) {
                ToastUtils.showToast("保存成功~")
            } else {
                ToastUtils.showToast("保存失败~")
            }
            finishActivity()
        }

        // 标题
        binding.titleView.text = entity.fileName
        // Tapping the title opens the rename dialog.
        binding.titleView.setOnClickListener(object: DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEventWithSub("xiangqing_rename")
                showRenameDialog()
            }
        })

        // 转写按钮
        binding.nonButtonView.setOnClickListener(object: DebouncedClickListener() {
            // VIP users pick a scene and transcribe; other users are sent to the VIP purchase
            // screen.
            override fun onSingleClick(v: View?) {
                if (VipManager.isVipValid()) {
                    convertAudio(audioEntity)
                } else {
                    AnalyticsHelper.trackEventWithSub("xqyulan_kaitong")
                    XsrdVipChargeActivity.start(this@XsrdAudioDetailActivity, "audio_detail_click")
                }
            }
        })

        // 文本
        binding.contentView.isFocusable = false
        binding.contentView.isFocusableInTouchMode = false
        refreshTranscriptView()

        // 操作列表
        binding.toolsView.layoutManager = GridLayoutManager(this, 5)
        // Five tools per row; each tapped item is passed to handleTool.
        adapter = AudioToolAdapter(this)
        binding.toolsView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item reaches handleTool's else branch after the VIP check.
                handleTool(adapter?.getItem(position))
            }
        })

        // 播放
        binding.playTime.text = formatDuration(0)
        // The total time is the entity's duration in milliseconds, shown as hh:mm:ss.
        binding.totalTime.text = formatDuration(entity.duration)
        // Play toggles: a playing recording is stopped, otherwise playback starts from progress.
        // The keyboard bar's button below repeats the same logic.
        binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEventWithSub("xqyulan_bofang")

                if (player?.isPlaying() == true) {
                    stopPlayback()
                } else {
                    startPlayback()
                }
            }
        })
        binding.keyboardShowView.setPlayOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                AnalyticsHelper.trackEventWithSub("xqyulan_bofang")
                if (player?.isPlaying() == true) {
                    stopPlayback()
                } else {
                    startPlayback()
                }
            }
        })

        // 倍速
        binding.speedView.visibility = View.VISIBLE
        binding.speedView.setImageResource(playSpeed.iconResId())
        binding.speedView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                showPlayerSettings()
            }
        })
        // 快退
        binding.backwardView.setOnClickListener(object:DebouncedClickListener() {
            // Skips back 10000 ms, clamped at 0: from 4000, progress becomes -6000 and then 0.
            // When playing, playback is stopped and restarted so the animator starts from the new
            // position; otherwise only the bars move.
            override fun onSingleClick(v: View?) {
                if (player?.isPlaying() == true) {
                    stopPlayback()

                    progress -= 10000
                    if (progress < 0) progress = 0

                    binding.playSeekbar.setProgress(progress, true)
                    binding.keyboardShowView.setPlayProgress(progress, true)

                    startPlayback()
                } else {
                    progress -= 10000
                    if (progress < 0) progress = 0

                    binding.playSeekbar.setProgress(progress, true)
                    binding.keyboardShowView.setPlayProgress(progress, true)
                }
            }
        })
        // 快进
        binding.forwardView.setOnClickListener(object :DebouncedClickListener() {
            // Skips forward 10000 ms, clamped at the duration: with a duration of 30000 and
            // progress 25000, 35000 becomes 30000. A playing recording restarts from the new
            // position.
            override fun onSingleClick(v: View?) {
                // A null entity gives a duration of 0, so forward skips clamp progress to 0.
                val duration = (audioEntity?.duration ?: 0L).toInt()

                if (player?.isPlaying() == true) {
                    stopPlayback()

                    progress += 10000
                    if (progress > duration) progress = duration

                    binding.playSeekbar.setProgress(progress, true)
                    binding.keyboardShowView.setPlayProgress(progress, true)

                    startPlayback()
                } else {
                    progress += 10000
                    if (progress > duration) progress = duration

                    binding.playSeekbar.setProgress(progress, true)
                    binding.keyboardShowView.setPlayProgress(progress, true)

                }
            }
        })
        // 进度条
        binding.playSeekbar.max = entity.duration.toInt()
        // The bar's range is the duration in milliseconds, so its progress is a position in ms.
        binding.playSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for both animator-driven and user changes, so the time label follows the thumb
            // even while seeking blocks the animator's writes.
            override fun onProgressChanged(seekBar: SeekBar?, vl: Int, fromUser: Boolean) {
                binding.playTime.text = formatDuration(vl.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // Releasing the thumb copies the bar's position into progress, restarts playback from
            // there if the player is playing, and moves the keyboard bar to match.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                if (player?.isPlaying() == true) {
                    stopPlayback()
                    progress = seekBar?.progress ?: 0;
                    startPlayback()
                } else {
                    progress = seekBar?.progress ?: 0;
                }

                binding.keyboardShowView.setPlayProgress(progress, true)
            }
        })
        binding.keyboardShowView.setMax(entity.duration.toInt())
        // Mirrors the main bar for keyboardShowView. On release it also sets the main bar and the
        // time label, so both bars stay aligned.
        binding.keyboardShowView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, vl: Int, fromUser: Boolean) {
                binding.keyboardShowView.setPlayProgress(vl, false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false

                if (player?.isPlaying() == true) {
                    stopPlayback()
                    progress = seekBar?.progress ?: 0;
                    startPlayback()
                } else {
                    progress = seekBar?.progress ?: 0;
                }

                binding.playTime.text = formatDuration(progress.toLong())
                binding.playSeekbar.progress = progress
            }
        })

        // 播放器
        preparePlayer(entity)

        // Closes the loading dialog. Success reloads the transcript; failure shows the message in
        // the third element, or a generic one when that message is empty.
        viewModel.getTranscribeLiveData().observe(this) { results ->
            dismissLoadingDialog()

            if (results.first) {
                ToastUtils.showToast("转换成功~")
                refreshTranscriptView()
            } else {
                if (results.third.isNullOrEmpty()) {
                    ToastUtils.showToast("转换失败~")
                } else {
                    ToastUtils.showToast(results.third)
                }
            }
        }
        viewModel.getProgressData().observe(this) {
            loadingDialog?.refreshPercent(it)
        }

        // Re-reads fileName from audioEntity, so the title shows the name the rename stored there.
        viewModel.getRenameResults().observe(this) {
            binding.titleView.text = audioEntity?.fileName
        }

        // Handles the text export result: the second element is the exported file, which is shared
        // only when the export succeeded and the file is non-null.
        viewModel.getExportResults().observe(this) {
            dismissLoadingDialog()
            if (it.first && it.second != null) {
                ShareHelper.instance.shareFile(this, it.second?.absolutePath)
            } else {
                ToastUtils.showToast("分享失败~")
            }
        }

        // VIP status drives both the placeholder and the tool grid, so both refresh on every
        // change.
        VipManager.vipInfoLiveData.observe(this) {
            refreshTranscriptView()
            adapter?.notifyDataSetChanged()
        }

        applyTextSize(TextSizeSettings.loadTextSize())
    }

    override fun onAfterBinding() {
        stateHelper.register()
    }

    override fun onBeforeDestroy() {
        stateHelper.unregister()
        stopPlayback()
    }

    /**
     * Converts the stored size level to sp for the transcript and redraws the tool grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyTextSize(textSize: Int) {
        val contentSize = TextSizeSettings.getTextSizeSp(textSize)
        binding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        adapter?.notifyDataSetChanged()
    }

    override fun createBinding(inflater: LayoutInflater): AudioDetailBinding {
        return AudioDetailBinding.inflate(inflater)
    }

    /**
     * Every tool, including share and text size, first requires a valid VIP; without one the
     * purchase screen opens. The text tools also need a transcript path. SHARE_TEXT reuses the
     * loading dialog, which the export results observer closes.
     */
    private fun handleTool(item: RecordAudioDetailTool?) {
        // 会员
        if (!VipManager.isVipValid()) {
            XsrdVipChargeActivity.start(this, "audio_detail_click")
            return
        }

        when (item) {
            RecordAudioDetailTool.COPY_TEXT -> { // 复制
                if (audioEntity?.textPath.isNullOrEmpty()) {
                    ToastUtils.showToast("需要先转换成文字~")
                } else {
                    AnalyticsHelper.trackEventWithSub("xqyulan_copytext")
                    val content = binding.contentView.text?.toString()
                    ClipboardUtils.copyText(this, content)
                    ToastUtils.showToast("已复制到剪切板")
                }
            }
            RecordAudioDetailTool.EDIT_TEXT -> { // 编辑
                if (audioEntity?.textPath.isNullOrEmpty()) {
                    ToastUtils.showToast("需要先转换成文字~")
                } else {
                    AnalyticsHelper.trackEventWithSub("xqyulan_edittext")
                    // Showing the save button also marks the screen as having unsaved edits for
                    // confirmExit.
                    binding.titleSave.visibility = View.VISIBLE
                    binding.contentView.isFocusable = true
                    binding.contentView.isFocusableInTouchMode = true
                    binding.contentView.requestFocus()
                }
            }
            RecordAudioDetailTool.TRANSLATE -> { // 翻译
                if (audioEntity?.textPath.isNullOrEmpty()) {
                    ToastUtils.showToast("需要先转换成文字~")
                } else {
                    AnalyticsHelper.trackEventWithSub("xqyulan_tstext")
                    val content = binding.contentView.text?.toString()
                    XsrdTextTranslateActivity.launch(this, content)
                }
            }
            RecordAudioDetailTool.SHARE_TEXT -> { // 分享文本
                if (audioEntity?.textPath.isNullOrEmpty()) {
                    ToastUtils.showToast("需要先转换成文字~")
                } else {
                    AnalyticsHelper.trackEventWithSub("xqyulan_daochutext")
                    val exportResult = viewModel.exportText(audioEntity?.textPath)
                    if (exportResult) {
                        showConvertDialog()
                    } else {
                        ToastUtils.showToast("分享失败~")
                    }
                }
            }
            RecordAudioDetailTool.SHARE_AUDIO -> { // 分享音频
                AnalyticsHelper.trackEventWithSub("xqyulan_daochuaudio")
                ShareHelper.instance.shareFile(this, audioEntity?.filePath)
            }
            RecordAudioDetailTool.SHARE_TO -> {
                showShareDialog()
            }
            RecordAudioDetailTool.TEXT_SIZE -> {
                showTextSizeDialog()
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * A visible save button signals unsaved edits, so a confirmation dialog decides whether to
     * leave; otherwise the screen closes directly.
     */
    private fun confirmExit() {
        if (binding.titleSave.visibility == View.VISIBLE) {
            val dialog = XsrdCommonUsualDialog()
            dialog.setContentString("当前编辑未保存，确定要退出吗？")
            dialog.setContentGravity(Gravity.CENTER)
            dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                override fun onConfirm() {
                    finishActivity()
                }
            })
            dialog.show(supportFragmentManager, "exit_to_save")
        } else {
            finishActivity()
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Splits milliseconds into hh:mm:ss. For 3725000: 1 hour, then 125000 / 60000 = 2 minutes,
     * then 5000 / 1000 = 5 seconds, giving "01:02:05". Hours do not wrap, so 100 hours shows as
     * 100.
     */
    private fun formatDuration(ms: Long): String {
        val hours = ms / 3600000
        val minutes = ms % 3600000 / 60000
        val seconds = ms % 60000 / 1000
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Skips recordings without a file. When isConvertNoMoreTips is true, the scene from
     * getConvertScene is used without asking; otherwise the scene dialog lets the user pick one.
     */
    private fun convertAudio(audio: XsrdAudioEntity?) {
        if (audio == null || audio.filePath.isNullOrEmpty()) return

        if (SceneRepository.isConvertNoMoreTips()) {
            startConversion(audio, SceneRepository.getConvertScene())
            return
        }

        val dialog = XsrdConvertSceneDialog()
        dialog.setOnSelectListener(object : XsrdConvertSceneDialog.OnSelectListener {
            override fun onSelect(sceneData: XsrdYunSceneData) {
                startConversion(audio, sceneData)
            }
        })
        dialog.show(supportFragmentManager, "convert_select_dialog")
    }

    /**
     * Any earlier loading dialog is dismissed first, so loadingDialog refers to only one; the new
     * dialog cannot be closed by tapping outside it.
     */
    private fun showConvertDialog() {
        dismissLoadingDialog()

        loadingDialog = XsRecordLoadingDialog()
        loadingDialog?.setCancelOutside(false)
        loadingDialog?.setShowDesc("正在转换...")
        loadingDialog?.show(supportFragmentManager, "trans_dialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        const val EXTRA_AUDIO_ID = "extra_audio_id"

        /**
         * A null or empty id is left out of the bundle, so onReadArguments reads null.
         */
        fun start(context: Context?, id: String?) {
            val b = Bundle()
            if (!id.isNullOrEmpty()) {
                b.putString(EXTRA_AUDIO_ID, id)
            }
            ActivityLauncher.launch(context, XsrdAudioDetailActivity::class.java, b)
        }
    }

}
