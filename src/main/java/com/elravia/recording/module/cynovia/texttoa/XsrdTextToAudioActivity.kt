/*
 * Runs the text-to-speech editor screen. The user types or imports text and marks it up through
 * child pages and dialogs that write into editTextView, and TextToAudioViewModel then synthesizes
 * it. Child pages return data either in result Intents or through shared holders
 * (TextToAudioHelper pending text, the PinyinUtils span store), and each launcher reads those
 * holders when its page returns. Synthesis results and progress arrive through LiveData observers
 * registered in initViews. A preview keeps the entity in audioEntity and drives the player plus a
 * ValueAnimator that mirrors playback onto playTime and playSeekbar, while a full save opens the
 * entity's detail page and finishes.
 */
package com.elravia.recording.module.cynovia.texttoa

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import app.analytics.AnalyticsHelper
import app.player2.BasePlayer
import app.player2.PlayerCallback
import app.player2.PlayerFactory
import app.recording.account.VipManager
import app.recording.utils.MediaHelper
import app.scene.AuthTokenManager
import app.ssml.TextToAudioHelper
import click.DebouncedClickListener
import app.usercenter.UserCenterFacade
import animation.SafeValueAnimator
import app.recording.binding.TextToAudioBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdBGMChooseActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdTorronorActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdSoundEffectActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdTTASpeakerActivity
import com.elravia.recording.module.cynovia.texttoa.pages.XsrdTTemplateActivity
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTTABatchInterval
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTTAIntervalDialog
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTTANumberDialog
import com.elravia.recording.module.cynovia.texttoa.widget.XsrdTTASettingDialog
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsTextImportActivity
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.remoted.objects.XsrdSoundEffect
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import recording.tts.TextToAudioViewModel
import evtara.PinyinUtils
import evtara.SpeakerHelper
import usage.RecordUsageManager

/**
 * This is the text-to-speech editor. The text goes through speaker, settings, interval, number and
 * torronor markup. It is turned into SSML, synthesized by TextToAudioViewModel, then previewed
 * here or saved.
 */
class XsrdTextToAudioActivity : KiiBaseActivity<TextToAudioBinding>() {

    companion object {

        /**
         * Boolean extra read in onReadArguments; when true, initViews makes toolsCopyView visible.
         */
        const val EXTRA_SHOW_COPY = "extra_show_copy"

        /**
         * A null content becomes an empty string before it reaches XsrdTextToAudioStartCallback,
         * so the callback never receives null text.
         */
        fun launch(context: Context?, content: String?, showCopy: Boolean = false) {
            //检查登陆状态; the text is handed over through TextToAudioHelper once auth succeeds, and
            // without a context no activity is started.
            context ?: return
            AuthTokenManager.ensureAliAuth(XsrdTextToAudioStartCallback(content.orEmpty(), context, showCopy))
        }

    }

    /**
     * Filled from EXTRA_SHOW_COPY in onReadArguments and used by initViews to show or hide the
     * copy tool.
     */
    private var showCopy = false
    /**
     * Progress animator for the current preview. There is at most one, because seekToTime,
     * seekPlayback and setupPlayback each call cancelAnimator before creating a new one.
     */
    private var animator: ValueAnimator? = null
    /**
     * True while the user's finger is on playSeekbar, so the animator's update listener stops
     * writing progress and does not fight the drag.
     */
    private var tracking = false
    /**
     * Shown during synthesis. The progress observer forwards percentages to it, and the result
     * observer dismisses it and sets it back to null.
     */
    private var loadingDialog: XsRecordLoadingDialog? = null
    /**
     * Entity from the latest preview synthesis. seekToTime, seekPlayback and setupPlayback return
     * early while it is null, and its duration bounds the seek bar and the animator.
     */
    private var audioEntity: XsrdAudioEntity? = null

    // 音频播放的回调
    fun setupPlayerListener() {
        // Play, pause and rewind only refresh the play/pause views. onNext and onSeekStart also
        // re-prepare the player and restart the current animator, if any, from its start value.
        player.setListener(object : PlayerCallback {
            override fun onPlay() {
                updatePlayButtonState()
            }

            override fun onPause() {
                updatePlayButtonState()
            }

            override fun onRewind() {
                updatePlayButtonState()
            }

            override fun onNext() {
                player.prepare()
                animator?.start()
            }

            override fun onSeekStart() {
                player.prepare()
                animator?.start()
            }

        })
    }

    /**
     * Activity-scoped view model holding the TTS parameters, the background music choice and the
     * synthesis LiveData observed in initViews.
     */
    private val viewModel: TextToAudioViewModel by viewModels()

    /**
     * Created with the activity and reused for every preview; setupPlayerListener attaches its
     * callbacks at the end of initViews.
     */
    private var player: BasePlayer = PlayerFactory.INSTANCE.createPlayer()

    /**
     * The result Intent is ignored; the speaker is always re-read from SpeakerHelper when the page
     * returns.
     */
    private val speakerLauncher = registerForActivityResult(StartActivityForResult()) {
        updateSpeaker()
    }

    /**
     * The torronor page leaves its spans in the shared PinyinUtils store. They are read first and
     * the store is cleared before applying, so a later return cannot reapply the same spans; a
     * null or empty list leaves the text untouched.
     */
    private val torronorLauncher = registerForActivityResult(StartActivityForResult()) {
        val spans = PinyinUtils.INSTANCE.getTorronorSpans()
        PinyinUtils.INSTANCE.clearTorronorSpans()
        if (!spans.isNullOrEmpty()) {
            binding.editTextView.applyTorronorSpans(spans)
        }
    }

    /**
     * The template page passes its text back through TextToAudioHelper. A false result from
     * appendText is reported with the 50,000-character limit toast, and an empty result does
     * nothing.
     */
    private val templateLauncher = registerForActivityResult(StartActivityForResult()) {
        val content = TextToAudioHelper.takePendingText()
        if (!content.isNullOrEmpty()) {
            if (!binding.editTextView.appendText(content)) {
                ToastUtils.showShortToast("转换的字数不能超过5万字~")
            }
        }
    }

    /**
     * Only an XsrdSoundEffect under extra_sf is inserted; a cancelled page or any other extra
     * leaves the text unchanged.
     */
    private val soundEffectLauncher = registerForActivityResult(StartActivityForResult()) {
        val returnItem = it.data?.getSerializableExtra("extra_sf")
        if (returnItem is XsrdSoundEffect) {
            binding.editTextView.insertSoundEffect(returnItem)
        }
    }

    /**
     * extra_close set to true clears the background music. Otherwise only an XsrdBGMusic under
     * extra_bgm replaces it, so returning without one keeps the old choice. The label is refreshed
     * in every case.
     */
    private val bgmLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.data?.getBooleanExtra("extra_close", false) == true) {
            viewModel.setBgMusic(null)
        } else {
            val returnItem = it.data?.getSerializableExtra("extra_bgm")
            if (returnItem is XsrdBGMusic) {
                viewModel.setBgMusic(returnItem)
            }
        }
        updateBgmName()
    }

    /**
     * Only RESULT_OK is handled. An empty or missing URI string is passed as null rather than
     * parsed.
     */
    private val importLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val localPath = it.data?.getStringExtra("extra_text_file")
            val uriPath = it.data?.getStringExtra("extra_text_uri")
            setTextFromFile(localPath, if (uriPath.isNullOrEmpty()) null else Uri.parse(uriPath))
        }
    }

    override fun createBinding(inflater: LayoutInflater): TextToAudioBinding {
        return TextToAudioBinding.inflate(inflater)
    }

    override fun onReadArguments(bundle: Bundle?) {
        // A missing bundle and a missing key both leave showCopy false.
        showCopy = bundle?.getBoolean(EXTRA_SHOW_COPY, false) ?: false
    }

    /**
     * Wires every control and observer. At the end it loads any pending text, attaches the player
     * callbacks and sets VIP visibility, so text handed over before the screen opened appears
     * without user action.
     */
    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                confirmExit()
            }
        })

        // 导入文本
        binding.importView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("texttoaudio_daorutext")
                importLauncher.launch(
                    Intent(
                        this@XsrdTextToAudioActivity,
                        XsTextImportActivity::class.java
                    )
                )
            }
        })

        // 输入框文字数量大小
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length, or 0 when the Editable is null; for example, 12
                // characters show as 12字.
                binding.textCountView.text = "${s?.length ?: 0}字"
            }
        })
        // Caps the editable at 50,000 characters. appendText callers additionally check its
        // boolean result and show the limit toast.
        binding.editTextView.filters = arrayOf(InputFilter.LengthFilter(50000))

        // 观察导入的文本
        viewModel.getOutputPath().observe(this) { text ->
            if (!text.isNullOrEmpty()) {
                // Text resolved from an imported file arrives through this LiveData. Empty values
                // are ignored, and a successful append moves focus back to the editor.
                if (binding.editTextView.appendText(text)) {
                    binding.editTextView.requestFocus()
                    ToastUtils.showShortToast("导入成功")
                } else {
                    ToastUtils.showShortToast("转换的字数不能超过5万字~")
                }
            }
        }

        // 跳转交易
        binding.novipTipsContainer.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // Opens the VIP purchase page with its own source tag, distinct from the one the
                // save button uses.
                XsrdVipChargeActivity.start(
                    this@XsrdTextToAudioActivity,
                    "vip_tip_dialog_wzzyy_db"
                ) //直接调转vip充值页
            }
        })

        // 选择主播
        binding.settingSpeaker.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("texttoaudio_voicechoice")
                speakerLauncher.launch(
                    Intent(
                        this@XsrdTextToAudioActivity,
                        XsrdTTASpeakerActivity::class.java
                    )
                )
            }
        })
        // Shows the current speaker name immediately, before any return from the speaker page.
        updateSpeaker()

        // 选择背景音乐
        binding.settingBgmusic.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                val intent = Intent(
                    this@XsrdTextToAudioActivity,
                    XsrdBGMChooseActivity::class.java
                )
                // The current choice is passed under extra_bgm; when none is set, the extra is
                // left out.
                val bgMusic = viewModel.getBgMusic()
                if (bgMusic != null) {
                    intent.putExtra("extra_bgm", bgMusic)
                }
                bgmLauncher.launch(intent)
            }
        })

        // 选择文本模板
        binding.settingTexttemplate.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("texttoaudio_textmuban")
                val intent = Intent(
                    this@XsrdTextToAudioActivity,
                    XsrdTTemplateActivity::class.java
                )
                templateLauncher.launch(intent)
            }
        })

        // 选择声音设置
        binding.settingSoundsetting.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("texttoaudio_voiceset")
                showVoiceSettingDialog()
            }
        })

        // 复制文本
        binding.toolsCopyView.visibility = if (showCopy) View.VISIBLE else View.GONE
        // Copies the whole editor text, regardless of any selection.
        binding.toolsCopyView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AppInfoUtils.copyToClipboard(
                    this@XsrdTextToAudioActivity,
                    binding.editTextView.text?.toString()
                )
                ToastUtils.showShortToast("已复制到剪切板~")
            }
        })

        // 选择多音字
        binding.toolsTorronorView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("wzzyy_dyz")
                // The whole text goes to the torronor page through TextToAudioHelper; the page's
                // result is read back in torronorLauncher.
                val text = binding.editTextView.text?.toString()
                //不管选没选中文字 直接跳转"点击多音字"页面直接跳转
                if (!text.isNullOrEmpty()) {
                    val intent = Intent(
                        this@XsrdTextToAudioActivity,
                        XsrdTorronorActivity::class.java
                    )
                    TextToAudioHelper.setPendingText(text)
                    torronorLauncher.launch(intent)
                } else {
                    ToastUtils.showShortToast("请选输入内容~")
                }
            }
        })

        // 间隔
        binding.toolsIntervalView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("wzzyy_jiange")
                showIntervalDialog()
            }
        })

        // 选择音效
        binding.toolsSoundeffectView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("wzzyy_yinxiao")
                val intent = Intent(
                    this@XsrdTextToAudioActivity,
                    XsrdSoundEffectActivity::class.java
                )
                soundEffectLauncher.launch(intent)
            }
        })

        // 数字读法
        binding.toolsNumberView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("wzzyy_shuzi")
                // The number dialog opens only when hasNumberSelection reports a numeric
                // selection; otherwise a toast asks the user to select a number.
                if (binding.editTextView.hasNumberSelection()) {
                    showNumberReadDialog()
                } else {
                    ToastUtils.showShortToast("需要先选中数字~")
                }
            }
        })

        // 清空
        binding.toolsClearView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                AnalyticsHelper.trackEventWithSub("wzzyy_delete")
                // No confirmation dialog is shown when there is nothing to clear.
                if (!binding.editTextView.text.isNullOrEmpty()) {
                    showClearDialog()
                }
            }
        })

        // 试听
        binding.tryListenButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The button toggles. While playing it calls pausePlayback, which releases the
                // player and stops the animator.
                if (player.isPlaying) {
                    pausePlayback()
                    return
                }
                val text = binding.editTextView.text?.toString()
                // If canStartTask returns true, the existing preview is reused and playback
                // resumes from the seek bar position without new synthesis. Login is checked only
                // when it returns false.
                val canResume = viewModel.canStartTask(text)
                if (canResume) {
                    // seekToTime restarts from 0 if the bar is within 100 ms of the end.
                    seekToTime(binding.playSeekbar.progress.toLong())
                } else if (!UserCenterFacade.isLoggedIn()) {
                    showLoginRequired()
                } else {
                    AnalyticsHelper.trackEvent("wzzyy_stbutton")
                    AnalyticsHelper.trackEventWithSub("texttoaudio_shiting")
                    // A preview synthesizes only the first SSML chunk; see handleConvertConfirm.
                    synthesizeText(true)
                }
            }
        })

        // 整段保存
        binding.saveTotalButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // Saving needs login and then a valid VIP. Users without VIP are sent to the
                // purchase page instead of synthesizing.
                if (!UserCenterFacade.isLoggedIn()) {
                    showLoginRequired()
                } else {
                    AnalyticsHelper.trackEventWithSub("texttoaudio_saveaudio")
                    if (!VipManager.isVipValid()) {
                        XsrdVipChargeActivity.start(
                            this@XsrdTextToAudioActivity,
                            "text_to_audio_save"
                        )
                    } else {
                        synthesizeText(false)
                    }
                }
            }
        })

        binding.playSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            // Freezes animator writes to the seek bar while the user drags it.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tracking = false
                // Releasing the thumb seeks the player and rebuilds the animator from the chosen
                // position; a null SeekBar seeks to 0.
                seekPlayback(seekBar?.progress ?: 0)
            }
        })

        // 观察转化进度
        viewModel.getProgress().observe(this) { percent ->
            loadingDialog?.refreshPercent(percent)
        }

        // 观察转化结果
        viewModel.getAudioEntityResult().observe(this) { pickResult ->
            dismissLoadingDialog()

            // A null pair and a null entity both count as failure. The pair's second element is
            // passed on as the preview flag that decides between playing and saving.
            val autoEntity = pickResult?.first
            if (pickResult == null || autoEntity == null) {
                ToastUtils.showShortToast("转换失败~")
            } else {
                onAudioGenerated(autoEntity, pickResult.second)
            }
        }

        // vip状态监听
        VipManager.vipInfoLiveData.observe(this) {
            // VIP changes while the screen is open update the upsell banner and the save tag.
            updateVipVisibility()
        }

        // Loads any text left in TextToAudioHelper before the screen opened.
        binding.editTextView.setText(TextToAudioHelper.takePendingText())
        setupPlayerListener()
        updateVipVisibility()
    }

    override fun onPostLayout() {
        // Requests a token with no callback once layout has finished.
        AuthTokenManager.requestAliToken(null)
    }

    override fun getStatusBarView(): View = binding.texttoaStatusBar

    override fun isLightStatusBar(): Boolean = true

    /**
     * The system back button goes through the same unsaved-text confirmation as the title back
     * button.
     */
    override fun onBackPressed() = confirmExit()

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops playback and the animator; the user resumes the preview with
        // the button.
        pausePlayback()
    }

    /**
     * Cancels the animator and only pauses the player here, whereas pausePlayback releases it.
     */
    override fun onReleaseResources() {
        cancelAnimator()
        player.pause()
    }

    /**
     * Cancelling before dropping the reference stops update callbacks from writing to the views
     * after the animator is discarded.
     */
    private fun cancelAnimator() {
        animator?.cancel()
        animator = null
    }


    /**
     * Passes the path or URI to the view model; the resulting text comes back through the
     * getOutputPath observer in initViews.
     */
    private fun setTextFromFile(path: String?, uri: Uri?) {
        viewModel.resolveAudioAsync(path, uri)
    }

    /**
     * The banner and the save tag both follow the same VIP check.
     */
    private fun updateVipVisibility() {
        val isVip = VipManager.isVipValid()
        binding.novipTipsContainer.visibility = if (isVip) View.GONE else View.VISIBLE
        binding.saveVipTag.visibility = if (isVip) View.GONE else View.VISIBLE
    }

    private fun closeActivity() = finish()

    // 试听时从当前进度继续，接近结尾时从头开始
    private fun seekToTime(timeMs: Long) {
        val audio = audioEntity ?: return
        cancelAnimator()
        val targetMs = timeMs.toInt()
        // Example: with a duration of 10000 and progress 9950, 9950 + 100 >= 10000, so playback
        // restarts at 0; with progress 5000 it resumes at 5000.
        val seekTimeMs = if (timeMs + 100 >= audio.duration)  0 else targetMs
        // The animator runs from the seek point to the end, so its duration equals the remaining
        // time.
        animator = createProgressAnimator(seekTimeMs, audio.duration.toInt())
        player.seekTo(seekTimeMs)
    }

    /**
     * Unlike seekToTime, it uses the dragged position as is, with no restart near the end.
     */
    private fun seekPlayback(positionMs: Int) {
        val audio = audioEntity ?: return
        cancelAnimator()
        animator = createProgressAnimator(positionMs, audio.duration.toInt())
        player.seekTo(positionMs)
    }

    /**
     * The duration is endMs - startMs and the interpolator is linear, so the value advances one
     * unit per millisecond and follows real playback time; for example, 3000 to 10000 runs for 7
     * seconds.
     */
    private fun createProgressAnimator(startMs: Int, endMs: Int): ValueAnimator {
        return SafeValueAnimator.createIntAnimator(startMs, endMs)
            .setDuration((endMs - startMs).toLong()).apply {
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    (animation.animatedValue as? Int)?.let { value ->
                        binding.playTime.text = MediaHelper.formatDuration(value.toLong())
                        // The time label keeps updating during a drag, but the seek bar position
                        // is left to the user.
                        if (!tracking) binding.playSeekbar.progress = value
                    }
                }
            }
    }

    /**
     * Only non-empty text triggers the confirmation; an empty editor closes at once.
     */
    private fun confirmExit() {
        if (!binding.editTextView.text.isNullOrEmpty()) {
            XsrdCommonUsualDialog().apply {
                setContentString("当前编辑未保存，确定要退出吗？")
                setContentGravity(Gravity.CENTER)
                setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                    override fun onConfirm() = closeActivity()
                })
                show(supportFragmentManager, "exit_to_save")
            }
        } else {
            closeActivity()
        }
    }

    /**
     * A save shows a toast, opens the result's detail page and closes the editor. A preview stores
     * the entity, resets the time labels and starts playback from 0.
     */
    private fun onAudioGenerated(audioEntity: XsrdAudioEntity, tryListen: Boolean) {
        if (!tryListen) {
            ToastUtils.showShortToast("转换成功~")
            audioEntity.openDetail(this)
            closeActivity()
        } else {
            this@XsrdTextToAudioActivity.audioEntity = audioEntity
            binding.playTime.text = MediaHelper.formatDuration(0)
            binding.totalTime.text = MediaHelper.formatDuration(audioEntity.duration)
            setupPlayback()
        }
    }

    /**
     * Sets the seek bar maximum to the duration in milliseconds so animator values map directly
     * onto progress, then plays the file.
     */
    private fun setupPlayback() {
        val audio = audioEntity ?: return
        cancelAnimator()
        binding.playSeekbar.max = audio.duration.toInt()
        animator = createProgressAnimator(0, audio.duration.toInt())
        player.playFile(audio.filePath, false)
    }

    /**
     * Releases the player rather than pausing it; the next press of the preview button goes
     * through canStartTask and seekToTime.
     */
    private fun pausePlayback() {
        player.release()
        cancelAnimator()
    }

    /**
     * Writes the current speaker into the shared TTS params so the next synthesis uses it.
     */
    fun updateSpeaker() {
        val speaker = SpeakerHelper.getCurrentSpeaker()
        viewModel.getTtsParams().speaker = speaker
        // A null name falls back to the placeholder label.
        binding.settingSpeaker.text = speaker.displayName ?: "选择主播"
    }

    fun updateBgmName() {
        // Falls back to the default label when no background music is set.
        binding.settingBgmusic.text = (viewModel.getBgMusic()?.label ?: "背景音乐")
    }

    /**
     * Called from every play, pause and rewind callback, so the two views always reflect
     * player.isPlaying.
     */
    fun updatePlayButtonState() {
        if (player.isPlaying) {
            binding.tryListenView.visibility = View.GONE
            binding.pausePlayView.visibility = View.VISIBLE
        } else {
            binding.tryListenView.visibility = View.VISIBLE
            binding.pausePlayView.visibility = View.GONE
        }
    }

    // 清空文本
    fun showClearDialog() {
        XsrdCommonUsualDialog().apply {
            setShowTitle(false)
            setShowCancel(true)
            setContentString("是否需要清除全部文本？")
            setContentGravity(Gravity.CENTER)
            setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
                override fun onConfirm() {
                    // Clears through the Editable, so the text watcher updates the count to 0.
                    this@XsrdTextToAudioActivity.binding.editTextView.text?.clear()
                }
            })
            show(supportFragmentManager, "clear_dialog")
        }
    }

    // 批量间隔
    fun showBatchIntervalDialog() {
        XsrdTTABatchInterval().apply {
            setCallback(object : XsrdTTABatchInterval.BatchIntervalCallback {
                override fun onIntervalChosen(start: Int, end: Int) {
                    // The chosen start and end are passed to insertIntervals unchanged.
                    this@XsrdTextToAudioActivity.binding.editTextView.insertIntervals(start, end)
                }
            })
            show(supportFragmentManager, "batch_interval_dialog")
        }
    }

    // 间隔
    fun showIntervalDialog() {
        // Intervals need text to insert into. Batch mode is reached from inside this dialog
        // through onBatchIntervalRequested.
        val text = binding.editTextView.text
        if (text.isNullOrEmpty()) {
            ToastUtils.showShortToast("请先输入文字~")
            return
        }
        XsrdTTAIntervalDialog().apply {
            setCallback(object : XsrdTTAIntervalDialog.IntervalCallback {
                override fun onIntervalChosen(duration: Int) {
                    this@XsrdTextToAudioActivity.binding.editTextView.insertInterval(duration)
                }

                override fun onBatchIntervalRequested() {
                    showBatchIntervalDialog()
                }
            })
            show(supportFragmentManager, "interval_dialog")
        }
    }

    // 数字
    fun showNumberReadDialog() {
        XsrdTTANumberDialog().apply {
            setCallback(object : XsrdTTANumberDialog.TtaNumberCallback {
                override fun onTypeChosen(readType: String) {
                    // The chosen read type string is passed unchanged to insertNumberSpan.
                    this@XsrdTextToAudioActivity.binding.editTextView.insertNumberSpan(readType)
                }
            })
            show(supportFragmentManager, "number_read_dialog")
        }
    }

    // 声音设置
    fun showVoiceSettingDialog() {
        XsrdTTASettingDialog().apply {
            // The dialog starts from the current params. On change it writes all five values back
            // into the same params object, which the next synthesis reads.
            val ttsParams = viewModel.getTtsParams()
            setValues(
                ttsParams.speed,
                ttsParams.volume,
                ttsParams.pitch,
                ttsParams.bgVolume,
                ttsParams.format
            )
            setCallback(object : XsrdTTASettingDialog.SettingCallback {
                override fun onSettingsChanged(
                    speed: Int,
                    volume: Int,
                    pitch: Int,
                    bgVolume: Int,
                    format: XsrdAudioFormat
                ) {
                    val ttsParams = viewModel.getTtsParams()
                    ttsParams.speed = speed
                    ttsParams.pitch = pitch
                    ttsParams.volume = volume
                    ttsParams.bgVolume = bgVolume
                    ttsParams.format = format
                }
            })
            show(supportFragmentManager, "sound_setting")
        }
    }

    // 合成声音
    fun synthesizeText(tryListen: Boolean) {
        //拿到输入框信息
        val text = binding.editTextView.text
        // Empty text stops early with a toast; a null or empty SSML list from the editor is
        // reported as a conversion failure.
        if (text.isNullOrEmpty()) {
            ToastUtils.showShortToast("没有内容可以转换~")
            return
        }
        val convertSSMLList = binding.editTextView.getConvertSSMLList()
        if (convertSSMLList.isNullOrEmpty()) {
            ToastUtils.showShortToast("转换失败~")
            return
        }
        // The usage check is asynchronous. The SSML list is captured now, but the plain text
        // passed to startTextToAudio is read again inside the callback.
        RecordUsageManager.queryUsageStatus(XsrdFuncType.TEXT_TO_AUDIO) { canUse ->
            handleConvertConfirm(tryListen, convertSSMLList, canUse)
        }
    }

    /**
     * When usage is allowed, a preview sends only the first SSML chunk (a three-chunk list becomes
     * a one-item list) and a save sends them all. When refused, a frequency toast is shown and
     * nothing starts. first() is reached only after synthesizeText has confirmed the list is
     * non-empty.
     */
    fun handleConvertConfirm(tryListen: Boolean, convertSSMLList: List<String>, canUse: Boolean) {
        if (canUse) {
            showProcessingDialog()
            val ssmlList = if (tryListen) {
                ArrayList<String>().apply {
                    add(convertSSMLList.first())
                }
            } else convertSSMLList
            viewModel.startTextToAudio(ssmlList, binding.editTextView.text?.toString().orEmpty(), tryListen)
        } else {
            ToastUtils.showShortToast("该账号转换较频繁，请联系客服处理~")
        }
    }

    /**
     * Any previous dialog is dismissed first so only one is referenced. Tapping outside does not
     * cancel it, so it stays until the result observer dismisses it.
     */
    fun showProcessingDialog() {
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
        }
        loadingDialog?.setShowDesc("正在处理...")
        loadingDialog?.show(supportFragmentManager, "dealing_dialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Shows a toast, then opens the login flow.
     */
    fun showLoginRequired() {
        ToastUtils.showShortToast("该功能需要登录账号")
        UserCenterFacade.startAuthLogin(this)
    }
}
