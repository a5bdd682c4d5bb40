/*
 * Screen that lists audio files, lets the user preview each one and pick one to apply a voice
 * change, with a progress dialog while work runs. initViews initializes FMOD, attaches the
 * ViewModel's LiveData to observer classes and starts loadAudioFiles with a loading view shown,
 * and registerEvents listens for bus events. The observer, handler and callback objects each
 * receive the activity and work through its public fields, so soundOption, the paths,
 * loadingDialog, audioPlayer and the progress fields are state shared with them. releaseResources
 * clears that state and closes FMOD.
 */
package com.zalnevan.recording.module.sound.act

import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.sound.SoundOption
import com.zalnevan.recording.module.sound.mvvm.AudioChangeViewModel
import com.dordenia.common.app.KiiBaseActivity
import core.app.recording.databinding.ActivityChangeVoiceBinding
import core.app.recording.module.audio.AudioImportManager
import core.app.recording.module.audio.AudioPlayer
import core.app.recording.module.permission.PermissionHelper
import core.app.recording.module.sound.adapter.AudioChangeAdapter
import core.app.recording.module.sound.handler.AudioFilesObserver
import core.app.recording.module.sound.handler.AudioPlayerCallback
import core.app.recording.module.sound.handler.DbAudioChangedHandler
import core.app.recording.module.sound.handler.DbAudioFileObserver
import core.app.recording.module.sound.handler.ErrorMessageObserver
import core.app.recording.module.sound.handler.OperateSuccessHandler
import core.app.recording.module.sound.handler.SavePathObserver
import core.app.recording.module.sound.handler.StoragePermissionGrantListener
import core.app.recording.module.sound.handler.ToastObserver
import core.app.recording.module.sound.handler.WavPathObserver
import core.app.recording.module.vip.VipManager
import core.common.base.activity.manager.ActivityUtils
import core.common.base.bus.RxEventBus
import core.common.base.click.SafeClickListener
import core.common.base.log.Logger
import org.fmod.FMOD
import java.util.Random

/**
 * 变声选项页面
 */
class ChangeVoiceActivity : KiiBaseActivity() {

    /**
     * Read from the base class on every access; the layout comes from inflateBinding.
     */
    private val binding: ActivityChangeVoiceBinding
        get() = getBinding<ActivityChangeVoiceBinding>()

    // 选中的变声选项
    var soundOption: SoundOption? = null
    var sourcePath: String? = null
    var outputPath: String? = null

    /**
     * Dismissed and cleared by hideLoading; updateProgress does nothing while it is null.
     */
    var loadingDialog: CommonLoadingDialog? = null
    val mPermissionHelper by lazy { PermissionHelper(this) }
    /**
     * Created on the first preview click and released in releaseResources.
     */
    var audioPlayer: AudioPlayer? = null

    /**
     * When false, the next progressRunnable tick displays the current value and stops
     * rescheduling.
     */
    var progressIsRunning = false
    var progressValue = 0 // 进度默认是0，到达90后不再增加

    val audioChangeViewModel: AudioChangeViewModel by viewModels()
    var audioChangeAdapter: AudioChangeAdapter? = null

    // AudioImportManager引用
    val mAudioImportManager: AudioImportManager by lazy { AudioImportManager() }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityChangeVoiceBinding.inflate(inflater)
    }

    override val statusBarView: View
        get() = binding.actChangeVoiceStatusView

    override fun initViews() {
        if (!FMOD.checkInit()) {
            FMOD.init(this)
        }
        // Each observer is bound to this activity's lifecycle and receives the activity itself.
        audioChangeViewModel.errorMessage.observe(this, ErrorMessageObserver(this))
        audioChangeViewModel.wavPath.observe(this, WavPathObserver(this))
        audioChangeViewModel.savePath.observe(this, SavePathObserver(this))
        audioChangeViewModel.toastMessage.observe(this, ToastObserver(this))
        audioChangeViewModel.audioFiles.observe(this, AudioFilesObserver(this))
        audioChangeViewModel.dbAudioFile.observe(this, DbAudioFileObserver(this))

        binding.actChangeVoiceIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@ChangeVoiceActivity)
            }
        })

        // 导入音频
        binding.actChangeVoiceImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission(this@ChangeVoiceActivity)
            }
        })
        binding.actChangeVoiceTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission(this@ChangeVoiceActivity)
            }
        })

        // The list starts empty; the adapter reports play and select taps through itemListener
        // below.
        audioChangeAdapter = AudioChangeAdapter(this@ChangeVoiceActivity, ArrayList())
        binding.actChangeVoiceRv.layoutManager = LinearLayoutManager(this@ChangeVoiceActivity)
        (binding.actChangeVoiceRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false // 去除recyclerView的默认动画，减少闪烁问题
        binding.actChangeVoiceRv.adapter = audioChangeAdapter
        audioChangeAdapter?.itemListener = object : AudioChangeAdapter.ItemListener {
            // Toggles the preview. Tapping a playing item stops it, and tapping another item stops
            // current playback first, so at most one file plays through this player.
            override fun onPlayClick(audioFile: AudioFile, position: Int) {
                val audio = audioChangeAdapter?.getItem(position)
                // Uses the adapter's item at position rather than the passed audioFile, and
                // proceeds only while isDestroyedCompatible is true.
                if (audio != null && isDestroyedCompatible) {
                    if (audioPlayer == null) {
                        audioPlayer =
                            AudioPlayer(AudioPlayerCallback(this@ChangeVoiceActivity))
                    }
                    if (audio.isPlaying) {
                        audioPlayer?.stop()
                    } else {
                        if (audioPlayer?.isPlaying == true) {
                            audioPlayer?.stop()
                        }
                        audioPlayer?.play(audio, position)
                    }
                }
            }

            override fun onSelectClick(audioFile: AudioFile, position: Int) {
                // Clearing progressIsRunning and progressValue makes any pending progressRunnable
                // stop on its next tick, and restarts the count from 0 before the storage-path
                // request.
                progressIsRunning = false
                progressValue = 0
                mPermissionHelper.storagePathRequest(
                    ChangeVoiceActivityPathCallback(this@ChangeVoiceActivity, audioFile)
                )
            }
        }
        binding.actChangeVoiceLlLoading.visibility = View.VISIBLE // 显示Loading
        binding.actChangeVoiceRlEmpty.visibility = View.GONE // 隐藏空白提示
        // The list is hidden too, leaving only the loading view while loadAudioFiles runs.
        binding.actChangeVoiceRv.visibility = View.GONE
        audioChangeViewModel.loadAudioFiles()
    }

    override fun registerEvents() {
        // 注册文件变动事件
        RxEventBus.instance.subscribe(this, DBAudioChangedEvent::class.java, DbAudioChangedHandler(this))
        // 注册文件操作成功事件
        RxEventBus.instance.subscribe(this, OperateSuccessEvent::class.java, OperateSuccessHandler(this))
    }

    override fun releaseResources() {
        // Runs in one runCatching: if a step throws, the remaining steps are skipped and the error
        // is logged.
        kotlin.runCatching {
            // 清空数据
            soundOption = null
            sourcePath = null
            outputPath = null

            audioPlayer?.release()

            // 释放资源
            FMOD.close()

            // 清理进度条
            progressIsRunning = false
            progressValue = 0
        }.onFailure {
            Logger.e("Utils.runSafety", it)
        }
    }

    /**
     * Proceeds only when isDestroyedCompatible is true. Cancelling progressRunnable first stops
     * later ticks from writing to the dismissed dialog.
     */
    fun hideLoading() {
        if (!isDestroyedCompatible) {
            return
        }
        removeCallbacks(progressRunnable)
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * Shows progressValue, then adds 0 to 4 and reschedules one second later until the value
     * reaches 90. The display lags one tick: from 88, adding 3 gives 91 and rescheduling stops, so
     * 88 stays the last shown value. The stored value can reach at most 93.
     */
    val progressRunnable = Runnable {
        updateProgress(progressValue)
        if (progressIsRunning) {
            progressValue += gainRandom.nextInt(5)
            if (progressValue >= 90) {
                removeCallbacks(progressRunnable)
            } else {
                runDelay(progressRunnable, 1000)
            }
        } else {
            removeCallbacks(progressRunnable)
        }
    }

    /**
     * 更新progress实现过程加载状态
     */
    fun updateProgress(progress: Int) {
        // Proceeds only when isDestroyedCompatible is true. The dialog is updated through
        // runOnUIThread, with the percent text built from the same value, so 45 shows 45%.
        if (!isDestroyedCompatible) {
            return
        }
        runOnUIThread {
            loadingDialog?.updateProgress(progress, "${progress}%")
        }
    }

    /**
     * Seeded with the current time, so progress steps differ between runs; it is created once per
     * activity.
     */
    val gainRandom = Random(System.currentTimeMillis())

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * 请求储存卡权限
         */
        private fun requestStoragePermission(activity: ChangeVoiceActivity) {
            // Both import buttons share this request, and the grant listener receives the
            // activity.
            activity.mPermissionHelper.storagePathRequest(
                StoragePermissionGrantListener(activity)
            )
        }

    }

    override fun isStatusBarImmersive(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // VIP state is refreshed on every resume, not only on first creation.
        VipManager.instance.refresh()
    }
}
