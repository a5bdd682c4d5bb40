/*
 * Shows the audio files in a RecyclerView with loading, empty and content states, and sends each
 * row tap to playback, a result screen or a transcription flow. onViewInitialized asks the view
 * model to load files, and the list arrives through onDataChanged. View-model events then drive
 * the executor, the toasts and the navigation. Transcribing an unconverted file first checks the
 * network, then makes a trial request for non-VIP users or opens the scene dialog for VIP users.
 * Picking a scene releases an initialized executor and refreshes the files; the later scene-select
 * event re-initializes it. One lazily created AudioPlayer serves every row, and its callbacks flip
 * isPlaying and redraw the list.
 */
package com.zalnevan.recording.home.file.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.recording.home.file.FileFragment
import com.zalnevan.recording.module.ali.data.SceneData
import com.zalnevan.recording.module.audio.NonVipTextResultActivity
import com.zalnevan.recording.module.audio.TextResultActivity
import com.zalnevan.recording.module.audio.executor.ObraViaExecutor
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.simult.act.SimultResultActivity
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.elravia.recording.R
import lib.kit.common.log.Logger
import lib.kit.common.res.ResourceUtils
import lib.kit.common.util.ActivityNavigator
import lib.kit.common.util.NetworkUtils
import lib.kit.common.util.ToastUtils
import lib.recorder.core.base.util.FileUtils
import lib.recorder.core.databinding.NoConvertBinding
import lib.recorder.core.home.file.adapter.FileItemAdapter
import lib.recorder.core.home.file.convert.DBAudioFileConverter
import lib.recorder.core.home.file.task.InitExecutorTask
import lib.recorder.core.home.file.task.ResetTransTask
import lib.recorder.core.home.file.task.RetryTransTask
import lib.recorder.core.home.file.vm.ToTextViewModel
import lib.recorder.core.home.vip.VipTrialManager
import lib.recorder.core.module.account.VipManager
import lib.recorder.core.module.audio.totext.AudioToTextSceneManager
import lib.recorder.core.module.audio.totext.TextResultHolder
import lib.recorder.core.module.click.ClickState
import lib.recorder.core.module.permission.PermissionHelper
import lib.recorder.core.module.player.AudioPlayer
import lib.recorder.core.module.scene.SceneProvider
import lib.recorder.stats.StatisticsManager

/**
 * 未转写文件列表Fragment
 */
class NoConvertFragment :
    FileTabBaseFragment<NoConvertBinding>() {
    val TAG = "NoConvertFragment"

    /**
     * Created in onViewInitialized; until then the safe calls below do nothing.
     */
    private var mFileItemAdapter: FileItemAdapter? = null
    private var mPermissionHelper: PermissionHelper? = null
    /**
     * Not created when the view is set up but on the first play request in dealAudioPlayStop;
     * release, stop and doThingsWhenDestroy all release it.
     */
    private var mAudioFilePlayerMgr: AudioPlayer? = null
    /**
     * Starts as the "audio" scene from SceneProvider, is replaced by each choice in the scene
     * dialog, and is passed to initNui on the scene-select event.
     */
    private var mCurrentScene: SceneData? = null
    /**
     * Built in onViewInitialized and rebuilt in onVisibleToUser when it is null.
     */
    var mObraViaHelper: ObraViaExecutor? = null
    /**
     * Assigned on every transcribe click before the null check, so it can hold null; onTip reports
     * errors against its id.
     */
    var mTargetAudioFile: AudioFile? = null
    /**
     * Refreshed from VipManager each time onVisibleToUser runs; onTransClick reads it to choose
     * between a trial request and the scene dialog.
     */
    private var isVip = false
    private val mToTextViewModel: ToTextViewModel by viewModels()
    private val mVipTrialManager: VipTrialManager by lazy {
        VipTrialManager()
    }
    /**
     * Internal so that VipTrialCallback can open the scene dialog from outside this class.
     */
    internal val mObraViaSceneManager: AudioToTextSceneManager by lazy {
        AudioToTextSceneManager()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): NoConvertBinding {
        return NoConvertBinding.inflate(inflater, parent, attachToRoot)
    }

    /**
     * Toggles playback for one row: if that row is playing, stop; otherwise stop any other file
     * and play this one. Example: row 3 is playing and row 5 is tapped, so stop() fires
     * onPlayStop, which clears row 3's flag, then play(row 5, 5) sets row 5's flag.
     */
    private fun dealAudioPlayStop(contentData: AudioFile?, pos: Int) {
        if (contentData == null) {
            return
        }
        if (!isActive()) return

        if (mAudioFilePlayerMgr == null) {
            // The listener writes isPlaying onto the AudioFile and redraws the whole list, because
            // the flag on each item is what the adapter and the check below read.
            mAudioFilePlayerMgr = AudioPlayer(object : AudioPlayer.PlayListener {

                @SuppressLint("NotifyDataSetChanged")
                override fun onPlayStart(audioInfo: AudioFile?, position: Int) {
                    audioInfo?.isPlaying = true
                    mFileItemAdapter?.notifyDataSetChanged()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onPlayStop(audioInfo: AudioFile?, position: Int) {
                    audioInfo?.isPlaying = false
                    mFileItemAdapter?.notifyDataSetChanged()
                }
            })
        }
        // Relies on the flag set by onPlayStart, so a second tap on a playing row only stops it.
        if (contentData.isPlaying) {
            mAudioFilePlayerMgr?.stop()
            return
        }

        // Stops the current file first, so starting a new one never overlaps the old one.
        if (mAudioFilePlayerMgr?.isPlaying == true) {
            mAudioFilePlayerMgr?.stop()
        }

        mAudioFilePlayerMgr?.play(contentData, pos)
    }

    private fun initDataChange() {
        // Toasts only while the fragment is active and the tip has text.
        mToTextViewModel.tipEvent.observe(this) {
            if (isActive() && !it.isNullOrEmpty()) {
                ToastUtils.show("")
            }
        }
        // Hands the current scene to the executor, then posts InitExecutorTask after a 300 ms
        // delay.
        mToTextViewModel.sceneSelectEvent.observe(this) {
            mObraViaHelper?.initNui(mCurrentScene)
            Logger.d(TAG, "onSceneSelect initializeExecutor")
            postRunnable(InitExecutorTask(this), 300)
        }

        mToTextViewModel.errorEvent.observe(this) {
            mObraViaHelper?.dismissLoadingDialog()
            ToastUtils.show(it)
        }
        // A non-null result is converted and put in TextResultHolder before TextResultActivity
        // starts; the loading dialog is dismissed either way.
        mToTextViewModel.transFileEvent.observe(this) {
            if (it != null) {
                TextResultHolder.audioFile = DBAudioFileConverter.convert(it)
                ActivityNavigator.launch(context, TextResultActivity::class.java)
            }
            mObraViaHelper?.dismissLoadingDialog()
        }
    }

    /**
     * Registers the observers first so that events caused by loadFiles below reach them, and ends
     * in the loading state until onDataChanged chooses empty or content.
     */
    override fun onViewInitialized(view: View) {
        initDataChange()
        mObraViaSceneManager.sceneChangeListener = object : AudioToTextSceneManager.SceneChangeListener {
            override fun onSceneSelect(scene: SceneData) {
                Logger.d(TAG, "onSceneSelect scene")
                mCurrentScene = scene
                // Only an initialized executor is released; the refresh that follows leads to the
                // re-initialization in the sceneSelectEvent observer.
                if (mObraViaHelper?.initialized == true) {
                    mObraViaHelper?.release()
                }
                mToTextViewModel.refreshFiles()
            }
        }
        mPermissionHelper = PermissionHelper(requireActivity())
        mFileItemAdapter = FileItemAdapter(requireContext(), mutableListOf(), "no_convert")
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        (binding.rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.rv.adapter = mFileItemAdapter
        // On a row tap, playback stops and a missing file ends with a toast. A converted file
        // opens its result screen and an unconverted one opens NonVipTextResultActivity. Each
        // target reads the file from a static holder, so the file is set before launch.
        mFileItemAdapter?.setOnItemClickListener { _: View, position: Int ->
            val contentData =
                mFileItemAdapter?.getItem(position)
            if (contentData != null) {
                // 暂停音频播放
                if (mAudioFilePlayerMgr != null && mAudioFilePlayerMgr!!.isPlaying) {
                    mAudioFilePlayerMgr?.stop()
                }
                if (!FileUtils.exists(contentData.filePath)) {
                    ToastUtils.show("")
                    return@setOnItemClickListener
                }

                val activity = requireActivity()
                if (contentData.isConvert) {
                    // fileType 16 goes to SimultResultActivity, which gets the file through its
                    // static audioFile field rather than through intent extras.
                    if (16 == contentData.fileType) {
                        activity?.let { act ->
                            val intent = Intent(act, SimultResultActivity::class.java)
                            SimultResultActivity.audioFile = contentData
                            ActivityNavigator.launch(act, intent)
                        }
                    } else {
                        TextResultHolder.audioFile = contentData
                        ActivityNavigator.launch(activity, TextResultActivity::class.java)
                    }
                } else {
                    TextResultHolder.audioFile = contentData
                    NonVipTextResultActivity.launch(activity)
                }
            }
        }
        mFileItemAdapter?.setItemActionListener(object : FileItemAdapter.ItemActionListener {
            override fun onPlayClick(audio: AudioFile?, position: Int) {
                // Passes the adapter's item at this position, not the audio argument.
                dealAudioPlayStop(mFileItemAdapter?.getItem(position), position)
            }

            override fun onTransClick(audio: AudioFile?, position: Int) {
                // 上报点击事件
                Logger.d("StatisticsManager", "onClickEvent->" + "")
                try {
                    StatisticsManager.onEvent("", null)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                // Set on every transcribe click, even when the file then proves to be missing.
                ClickState.in5MinClicked = true

                if (!FileUtils.exists(audio?.filePath)) {
                    ToastUtils.show("")
                    return
                }

                // 暂停音频播放
                if (mAudioFilePlayerMgr != null && mAudioFilePlayerMgr!!.isPlaying) {
                    mAudioFilePlayerMgr?.stop()
                }

                mTargetAudioFile = audio
                if (audio == null) {
                    return
                }
                // A converted file opens the same result screens as a row tap.
                if (audio.isConvert) {
                    // 跳转到详情页
                    val activity = requireActivity()
                    if (audio.isConvert) {
                        if (16 == audio.fileType) {
                            activity?.let { act ->
                                val intent = Intent(act, SimultResultActivity::class.java)
                                SimultResultActivity.audioFile = audio
                                ActivityNavigator.launch(act, intent)
                            }
                        } else {
                            TextResultHolder.audioFile = audio
                            ActivityNavigator.launch(activity, TextResultActivity::class.java)
                        }
                    } else {
                        TextResultHolder.audioFile = audio
                        NonVipTextResultActivity.launch(
                            activity
                        )
                    }
                } else {
                    // 检测网络
                    if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                        ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                        return
                    }

                    // 开启音频测文字
                    val isShortAudio = audio.duration <= 60000L
                    if (!isVip) {
                        // Non-VIP users stop here; VipTrialCallback handles what follows.
                        mVipTrialManager.requestTrial(2, VipTrialCallback(isShortAudio, this@NoConvertFragment))
                        return
                    }
                    // VIP users go straight to the scene dialog, whose choice leads to
                    // onSceneSelect above.
                    mObraViaSceneManager.showSceneDialog(requireActivity())
                }
            }

            override fun onMoreClick(audioInfo: AudioFile?, position: Int) {
                // 暂停音频播放
                if (mAudioFilePlayerMgr != null && mAudioFilePlayerMgr!!.isPlaying) {
                    mAudioFilePlayerMgr?.stop()
                }

                (parentFragment as FileFragment).showMoreOperateDialog(audioInfo)
            }
        })
        // Default scene until the user picks one in the dialog.
        mCurrentScene = SceneProvider.getSceneByName("audio")
        mToTextViewModel.loadFiles()

        // init helper
        mObraViaHelper = ObraViaExecutor(requireActivity())
        // Stays visible until onDataChanged replaces it.
        showLoadingView()
    }

    override fun onVisibleToUser() {
        // Rechecked each time the tab is shown, so a purchase made elsewhere counts on the next
        // transcribe click.
        isVip = VipManager.isVip()

        if (mObraViaHelper == null) {
            mObraViaHelper = ObraViaExecutor(requireActivity())
        }
    }

    private fun showLoadingView() {
        binding.llLoading.visibility = View.VISIBLE
        binding.rlEmpty.visibility = View.GONE
        binding.rv.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.llLoading.visibility = View.GONE
        binding.rlEmpty.visibility = View.VISIBLE
        binding.rv.visibility = View.GONE
    }

    private fun showContentView() {
        binding.llLoading.visibility = View.GONE
        binding.rlEmpty.visibility = View.GONE
        binding.rv.visibility = View.VISIBLE
    }

    /**
     * Ignored once the fragment is detached. A null or empty list shows the empty view; otherwise
     * the adapter's items are replaced and the list redrawn.
     */
    fun onDataChanged(audioFiles: List<AudioFile>?) {
        if (!isAdded) return
        if (audioFiles.isNullOrEmpty()) {
            showEmptyView()
        } else {
            showContentView()
            mFileItemAdapter?.setItems(audioFiles)
            mFileItemAdapter?.notifyDataSetChanged()
        }
    }

    fun release() {
        // A throw is only logged; if the executor release throws, the player release and the
        // clearing of the target are skipped.
        try {
            mObraViaHelper?.release()
            mAudioFilePlayerMgr?.release()
            mTargetAudioFile = null
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    fun stop() {
        if (!isAdded) {
            return
        }
        mAudioFilePlayerMgr?.stop()
        mAudioFilePlayerMgr?.release()
    }

    /**
     * Same cleanup as release, without the try/catch.
     */
    override fun doThingsWhenDestroy() {
        mObraViaHelper?.release()
        mAudioFilePlayerMgr?.release()
        mTargetAudioFile = null
    }

    /**
     * Shows the trial-limit dialog for the given trial type; confirming opens VIP recharge and
     * cancelling does nothing.
     */
    internal fun showVipTipDialog(trialType: Int) {
        if (!isActive()) return
        val dialogTitle = getString(R.string.dialog_common_tip_trial_limit)
        val dialogContent = getString(R.string.dialog_common_tip_confirm_audio_to_text)
        mVipTrialManager.showTipDialog(trialType, requireActivity(), object : VipTrialManager.VipTrialActionListener {
            override fun onCancel() {
            }

            override fun onConfirm(trialType: Int) {
                VipRechargeActivity.startFromPay(requireActivity(), "")
            }
        }, dialogTitle, dialogContent)
    }

    /**
     * Starts transcription of the file on the executor. Each onSuccess saves the text and, while
     * convertErrTimes is below 2, raises it and posts RetryTransTask: 0 becomes 1, then 1 becomes
     * 2, then at 2 nothing is posted. onTip records the tip and posts ResetTransTask after setting
     * a non-zero count back to 0.
     */
    fun startTransToTextAction(audioFile: AudioFile) {
        mObraViaHelper?.startTranscribe(audioFile, object : ObraViaExecutor.ObraViaCallback {
            override fun onSuccess(translateText: String?) {
                mToTextViewModel.saveResultText(translateText ?: "")

                if (audioFile.convertErrTimes < 2) {
                    audioFile.convertErrTimes += 1
                    postRunnable(RetryTransTask(audioFile, audioFile.convertErrTimes))
                }
            }

            override fun onError(errCode: Int, errMsg: String?) {}

            override fun onTip(tip: String?) {
                // The tip is stored under mTargetAudioFile's id, not under the id of the audioFile
                // argument.
                mToTextViewModel.updateError(mTargetAudioFile?.id, tip)

                if (audioFile.convertErrTimes != 0) {
                    audioFile.convertErrTimes = 0
                    postRunnable(ResetTransTask(audioFile))
                }
            }
        })
    }
}
