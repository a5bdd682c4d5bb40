/*
 * Shows a list of audio files that can be cut and lets the user play them, import more or open one
 * for cutting. initViews puts the screen in its loading state, wires the list and buttons, then
 * asks AudioCutViewModel to load files, whose cutTasks results arrive through CutTaskObserver.
 * Import buttons and the per-item cut action both go through a storage permission request built on
 * the lazily created PermissionHelper. Playback uses one AudioPlayer that is created on the first
 * tap, shared by every row, stopped by CutOpenCallback before navigation and released in
 * releaseResources.
 */
package com.zalnevan.recording.module.cut

import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.dordenia.common.app.KiiBaseActivity

import shared.common.core.click.SafeClickListener
import shared.common.core.event.RxEventBus
import shared.common.core.permission.PermissionUtils
import shared.recorder.app.base.adapter.BaseRecyclerAdapter
import shared.recorder.app.databinding.ActivityAudioCutBinding
import shared.recorder.app.module.audioimport.AudioImportManager
import shared.recorder.app.module.audioimport.AudioPlayer
import shared.recorder.app.module.cut.CutTaskObserver
import shared.recorder.app.module.cut.DBAudioChangedListener
import shared.recorder.app.module.cut.OperateSuccessListener
import shared.recorder.app.module.cut.PlayerCallback
import shared.recorder.app.module.cut.StoragePermissionAction
import shared.recorder.app.module.cut.adapter.AudioCutAdapter
import shared.recorder.app.module.cut.viewmodel.AudioCutViewModel
import shared.recorder.app.module.permission.PermissionHelper
import shared.recorder.app.module.permission.PermissionRequest

class AudioCutActivity : KiiBaseActivity() {

    /**
     * Lazy, so the helper is built on the first permission request; other classes reach it only
     * through the companion's getPermissionHelper.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }
    private val viewModel by viewModels<AudioCutViewModel>()
    private val audioImportManager by lazy { AudioImportManager() }

    /**
     * Public and nullable because CutOpenCallback stops it from outside; it stays null until the
     * first item tap.
     */
    var audioPlayer: AudioPlayer? = null
    private var adapter: AudioCutAdapter? = null


    override fun isImmersiveStatusBar(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityAudioCutBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return (getBinding() as ActivityAudioCutBinding).statusView
    }



    override fun registerEvents() {
        RxEventBus.run {
            // Both listeners are registered against this activity and are handed it, so they can
            // act on its views and state when events arrive.
            register(this@AudioCutActivity, DBAudioChangedEvent::class.java, DBAudioChangedListener(this@AudioCutActivity))
            register(this@AudioCutActivity, OperateSuccessEvent::class.java, OperateSuccessListener(this@AudioCutActivity))
        }
    }

    override fun initViews() {
        // The observer is bound to this activity's lifecycle, so updates are only delivered while
        // the screen is active.
        viewModel.cutTasks.observe(this, CutTaskObserver(this))

        val binding = getBinding() as ActivityAudioCutBinding
        binding.backIcon.setOnClickListener(CutBackClickListener())

        // The text entry and the title entry start the same storage permission flow.
        binding.importText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission(this@AudioCutActivity)
            }
        })

        binding.titleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission(this@AudioCutActivity)
            }
        })




        // 列表
        adapter = AudioCutAdapter(this, mutableListOf())
        // Inside apply, a bare adapter would mean the RecyclerView's own property, hence the
        // qualified reference on the last line of the block.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AudioCutActivity)
            // Avoid the change animation flicker when an item's play state is refreshed
            (itemAnimator as DefaultItemAnimator).run {
                // The cast relies on the RecyclerView still having its default animator, which is
                // a DefaultItemAnimator.
                supportsChangeAnimations = false
            }
            adapter = this@AudioCutActivity.adapter
        }

        adapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@AudioCutActivity.adapter?.getItem(position)?.let { audioFile ->
                    if (!isActivityAlive()) {
                        return
                    }
                    // One player serves every row; PlayerCallback gets the activity so it can
                    // report playback changes back to the screen.
                    if (audioPlayer == null) {
                        audioPlayer = AudioPlayer(PlayerCallback(this@AudioCutActivity))
                    }
                    // Tapping the playing row toggles it off; tapping another row, for example row
                    // 5 while row 2 plays, stops row 2 and then calls play with row 5's file and
                    // position 5.
                    if (audioFile.isPlaying) {
                        audioPlayer?.stop()
                    } else {
                        // Stop whatever is playing before switching to the tapped file
                        if (audioPlayer?.isPlaying == true) {
                            audioPlayer?.stop()
                        }
                        audioPlayer?.play(audioFile, position)
                    }
                }
            }
        }

        adapter?.onCutItemClickListener = object : AudioCutAdapter.OnCutItemClickListener {
            override fun onCutItemClick(audioFile: AudioFile?, position: Int) {
                // Same permission path as import, but CutOpenCallback carries the tapped file and
                // position so it can open the cut screen once the result arrives.
                val helper = getPermissionHelper(this@AudioCutActivity)
                PermissionUtils.requestPermissions(
                    helper.activity,
                    PermissionUtils.STORAGE_PERMISSIONS,
                    PermissionRequest(CutOpenCallback(this@AudioCutActivity, audioFile, position))
                )
            }
        }



        // The loading layout stays visible and the list and empty layouts stay hidden until
        // loadAudioFiles reports back through cutTasks.
        binding.loadingLayout.setVisibility(View.VISIBLE)
        binding.emptyLayout.setVisibility(View.GONE)
        binding.recyclerView.setVisibility(View.GONE)
        viewModel.loadAudioFiles()
    }


    override fun releaseResources() {
        // Does nothing if no row was ever tapped, since the player is only created on the first
        // tap.
        audioPlayer?.release()
    }



    companion object {

        /**
         * Static entry point so the click listeners and other classes can start the import
         * permission flow with StoragePermissionAction as the result handler.
         */
        fun requestStoragePermission(activity: AudioCutActivity) {
            val helper = getPermissionHelper(activity)
            PermissionUtils.requestPermissions(
                helper.activity,
                PermissionUtils.STORAGE_PERMISSIONS,
                PermissionRequest(StoragePermissionAction(activity))
            )
        }


        /**
         * Exposes the private lazy helper; the first call here constructs it.
         */
        fun getPermissionHelper(activity: AudioCutActivity): PermissionHelper {
            return activity.permissionHelper
        }

        const val DEFAULT_INDEX = 0
    }


}
