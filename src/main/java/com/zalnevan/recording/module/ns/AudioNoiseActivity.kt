/*
 * Shows a list of audio files, plays one at a time through a player that is created on first use,
 * and starts noise processing on a chosen file after a storage permission request. Setup happens
 * in initViews: the view model's LiveData streams are wired to observer objects that each receive
 * this activity, click listeners are attached, and loadAudioList is called while the loading panel
 * is shown and the list and empty views are hidden. The player, loading dialog, view model and
 * outputPath are public so NoiseProcessCallback and the observers can read or replace them.
 * releaseResources releases the player and dismisses the dialog.
 */
package com.zalnevan.recording.module.ns

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.kit.base.click.SafeClickListener
import app.kit.base.event.RxEventBus
import app.kit.base.permission.PermissionUtils
import app.recorder.core.common.adapter.AudioListDataSource
import app.recorder.core.databinding.ActivityAudioNoiseBinding
import app.recorder.core.module.account.VipManager
import app.recorder.core.module.audio.AudioImportManager
import app.recorder.core.module.audio.AudioPlayer
import app.recorder.core.module.noise.AudioCountObserver
import app.recorder.core.module.noise.AudioErrorObserver
import app.recorder.core.module.noise.AudioListObserver
import app.recorder.core.module.noise.AudioPlayerCallback
import app.recorder.core.module.noise.AudioProgressObserver
import app.recorder.core.module.noise.AudioResultObserver
import app.recorder.core.module.noise.AudioStateObserver
import app.recorder.core.module.noise.DbAudioChangedSubscriber
import app.recorder.core.module.noise.ImportPermissionCallback
import app.recorder.core.module.noise.OperateSuccessSubscriber
import app.recorder.core.module.noise.adapter.AudioNoiseAdapter
import app.recorder.core.module.noise.mvvm.AudioNoiseViewModel
import app.recorder.core.module.permission.PermissionHelper
import app.recorder.core.module.permission.PermissionRequest
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R
import java.util.ArrayList

class AudioNoiseActivity : KiiBaseActivity() {

    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    /**
     * Created on first access. Its activity property is the host for both storage-permission
     * requests, and NoiseProcessCallback asks it whether storage is granted.
     */
    val permissionHelper: PermissionHelper by lazy {
        PermissionHelper(this)
    }

    /**
     * Shared with NoiseProcessCallback, which calls doNoise on it. Its results come back through
     * the LiveData streams observed in initViews.
     */
    val viewModel: AudioNoiseViewModel by viewModels()

    /**
     * Stays null until the first item click creates it. The click handler, NoiseProcessCallback
     * and releaseResources all use safe calls, so a screen that never played audio works.
     */
    var noiseController: AudioPlayer? = null
    /**
     * Built in initViews with an empty list before its click listeners are set, so the listeners
     * can look up items by position.
     */
    var audioAdapter: AudioNoiseAdapter? = null
    val audioImportManager: AudioImportManager by lazy { AudioImportManager() }

    /**
     * Set by NoiseProcessCallback to the resolved destination path just before doNoise is called.
     */
    var outputPath: String? = null
    /**
     * At most one dialog is held. NoiseProcessCallback dismisses any existing dialog before it
     * shows a new one, and dismissLoadingDialog clears the field.
     */
    var loadingDialog: CommonLoadingDialog? = null

    /**
     * Inflates the layout with no parent, then checks each required child by hand. A missing child
     * throws a NullPointerException that names its resource ID. The root is cast to
     * RelativeLayout, so a layout with a different root type fails with ClassCastException.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_audio_noise, null, false)
        val actAudioNoiseImport: TextView = view.findViewById(R.id.act_audio_noise_import)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_import)
                )
            )
        val actAudioNoiseIvBack: ImageView = view.findViewById(R.id.act_audio_noise_iv_back)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_iv_back)
                )
            )
        val actAudioNoiseLine: View = view.findViewById(R.id.act_audio_noise_line)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_line)
                )
            )
        val actAudioNoiseLlLoading: LinearLayout = view.findViewById(R.id.act_audio_noise_ll_loading)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_ll_loading)
                )
            )
        val actAudioNoiseLoadingProgressBar: ProgressBar = view.findViewById(R.id.act_audio_noise_loading_progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_loading_progress_bar)
                )
            )
        val actAudioNoiseRlTitle: RelativeLayout = view.findViewById(R.id.act_audio_noise_rl_title)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_rl_title)
                )
            )
        val actAudioNoiseRv: RecyclerView = view.findViewById(R.id.act_audio_noise_rv)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_rv)
                )
            )
        val actAudioNoiseStatusView: View = view.findViewById(R.id.act_audio_noise_status_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_status_view)
                )
            )
        val actAudioNoiseTitleImport: TextView = view.findViewById(R.id.act_audio_noise_title_import)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.act_audio_noise_title_import)
                )
            )
        val rlAudioNoiseRlEmpty: RelativeLayout = view.findViewById(R.id.rl_audio_noise_rl_empty)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.rl_audio_noise_rl_empty)
                )
            )
        // Arguments must follow the binding constructor's order: the root first, then the children
        // in the order looked up above.
        return ActivityAudioNoiseBinding(
            view as RelativeLayout,
            actAudioNoiseImport,
            actAudioNoiseIvBack,
            actAudioNoiseLine,
            actAudioNoiseLlLoading,
            actAudioNoiseLoadingProgressBar,
            actAudioNoiseRlTitle,
            actAudioNoiseRv,
            actAudioNoiseStatusView,
            actAudioNoiseTitleImport,
            rlAudioNoiseRlEmpty
        )
    }

    /**
     * Both subscriptions use this activity as owner, and each subscriber object is handed this
     * activity.
     */
    override fun registerEvents() {
        RxEventBus.run {
            subscribe(
                this@AudioNoiseActivity,
                DBAudioChangedEvent::class.java,
                DbAudioChangedSubscriber(this@AudioNoiseActivity)
            )
            subscribe(
                this@AudioNoiseActivity,
                OperateSuccessEvent::class.java,
                OperateSuccessSubscriber(this@AudioNoiseActivity)
            )
        }
    }

    override fun initViews() {
        // The cast assumes getBinding returns the object built by inflateBinding.
        val binding: ActivityAudioNoiseBinding = getBinding() as ActivityAudioNoiseBinding

        // Each observer is bound to this activity as lifecycle owner and also holds a reference to
        // it.
        viewModel.audioList.observe(this, AudioListObserver(this))
        viewModel.audioState.observe(this, AudioStateObserver(this))
        viewModel.errorMessage.observe(this, AudioErrorObserver(this))
        viewModel.progress.observe(this, AudioProgressObserver(this))
        viewModel.noiseResult.observe(this, AudioResultObserver(this))
        viewModel.audioCount.observe(this, AudioCountObserver(this))

        binding.actAudioNoiseIvBack.setOnClickListener(BackClickListener())
        // The body import button and the title import button both go through
        // requestImportPermission.
        binding.actAudioNoiseImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                requestImportPermission()
            }
        })
        binding.actAudioNoiseTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                requestImportPermission()
            }
        })

        audioAdapter = AudioNoiseAdapter(this, ArrayList())
        binding.actAudioNoiseRv.layoutManager = LinearLayoutManager(this)
        (binding.actAudioNoiseRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.actAudioNoiseRv.adapter = audioAdapter
        // Toggles playback. A click on the playing item stops it. A click on any other item first
        // stops whatever is playing, then plays that item. For example, with item 2 playing, a
        // click on item 5 stops the player and then calls play(item5, 5).
        audioAdapter?.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                val item = audioAdapter?.getItem(pos)
                // Ignores positions with no adapter item, and clicks that arrive after the
                // activity is no longer alive.
                if (item == null || !isActivityAlive()) {
                    return
                }
                // Created on the first click with a callback bound to this activity, then reused
                // for later clicks.
                if (noiseController == null) {
                    noiseController = AudioPlayer(AudioPlayerCallback(this@AudioNoiseActivity))
                }
                if (item.isPlaying) {
                    noiseController?.stop()
                } else {
                    noiseController?.run {
                        if (isPlaying) {
                            stop()
                        }
                    }
                    noiseController?.play(item, pos)
                }
            }
        }
        // Processing starts only from NoiseProcessCallback once the storage request returns. The
        // file may be null, and the position is passed through unchanged.
        audioAdapter?.onNoiseClickListener = object : AudioNoiseAdapter.OnNoiseClickListener {
            override fun onNoiseClick(file: AudioFile?, pos: Int) {
                PermissionUtils.request(
                    permissionHelper.activity,
                    PermissionUtils.STORAGE_PERMISSIONS,
                    PermissionRequest(
                        NoiseProcessCallback(
                            this@AudioNoiseActivity,
                            file,
                            pos
                        )
                    )
                )
            }
        }

        // 初始化UI显示
        binding.actAudioNoiseLlLoading.visibility = View.VISIBLE
        binding.rlAudioNoiseRlEmpty.visibility = View.GONE
        binding.actAudioNoiseRv.visibility = View.GONE

        viewModel.loadAudioList()
    }

    /**
     * Called by both import buttons. The result of the storage request goes to an
     * ImportPermissionCallback that holds this activity.
     */
    fun requestImportPermission() {
        PermissionUtils.request(
            permissionHelper.activity,
            PermissionUtils.STORAGE_PERMISSIONS,
            PermissionRequest(ImportPermissionCallback(this))
        )
    }

    /**
     * Reads the status view from the same binding that initViews uses.
     */
    override fun getStatusBarView(): View {
        val binding: ActivityAudioNoiseBinding = getBinding() as ActivityAudioNoiseBinding
        return binding.actAudioNoiseStatusView
    }

    /**
     * Releases the player only if one was ever created, then dismisses any loading dialog.
     */
    override fun releaseResources() {
        noiseController?.release()
        dismissLoadingDialog()
    }

    /**
     * Does nothing once the activity is no longer alive, and in that case leaves loadingDialog
     * set. Otherwise it dismisses with state loss allowed, so the call can run after the
     * activity's state is saved, and then clears the field.
     */
    fun dismissLoadingDialog() {
        if (!isActivityAlive()) {
            return
        }
        loadingDialog?.run {
            dismissAllowingStateLoss()
        }
        loadingDialog = null
    }

    /**
     * Returning true opts this screen into event registration.
     */
    override fun enableEventRegistration(): Boolean {
        return true
    }

    /**
     * Refreshes VIP state on every resume, including the first one.
     */
    override fun onResume() {
        super.onResume()
        VipManager.refresh()
    }

}
