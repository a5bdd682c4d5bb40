/*
 * Lists audio files for splitting, lets the user preview a file by tapping its row, and opens
 * AudioSplitDetailActivity for a chosen file once storage permission is confirmed. setupViews
 * shows the loading layout, hides the empty layout and list, and calls loadFiles. Results then
 * come back through stateLiveData to AudioSplitObserver. A single AudioPlayer is created on the
 * first row tap. That player is shared by row taps and the permission callback, and it is released
 * in onActivityDestroy. Database-change and operation-success events reach handler objects built
 * with this activity.
 */
package com.zalnevan.recording.module.split

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.dordenia.common.app.KiiBaseActivity

import base.app.core.common.list.AudioListDataSource
import base.app.core.common.audio.AudioFormatChecker
import base.app.core.common.file.FileUtils
import base.app.core.databinding.ActivityAudioSplitBinding
import base.app.core.module.audio.AudioImportManager
import base.app.core.module.audio.AudioPlayer
import base.app.core.module.permission.PermissionHelper
import base.app.core.module.split.AudioSplitObserver
import base.app.core.module.split.AudioSplitPlayerCallback
import base.app.core.module.split.DBAudioChangedHandler
import base.app.core.module.split.OperateSuccessHandler
import base.app.core.module.split.StoragePermissionGranted
import base.app.core.module.split.adapter.AudioSplitAdapter
import base.app.core.module.split.viewmodel.AudioSplitViewModel
import base.common.kit.manager.stack.ActivityUtils
import base.common.kit.click.SafeClickListener
import base.common.kit.event.RxEventBus
import base.common.kit.utils.ActivityNavigator
import base.common.kit.utils.ToastUtils

import java.util.ArrayList

/**
 * 音频裁剪类似功能
 */
class AudioSplitActivity : KiiBaseActivity() {
    /**
     * Lazy, so the helper is built on the first getPermissionHelper call, not when the activity is
     * constructed.
     */
    val mPermissionHelper: Lazy<PermissionHelper> = lazy { PermissionHelper(this) }

    val viewModel: AudioSplitViewModel by viewModels()
    val mAudioImportManager: Lazy<AudioImportManager> = lazy { AudioImportManager() }

    /**
     * Stays null until setupViews runs, which is why every use goes through ?.
     */
    var adapter: AudioSplitAdapter? = null
    /**
     * Stays null until a row is tapped. Until then, the ?. calls to stop and release do nothing.
     */
    var splitController: AudioPlayer? = null

    /**
     * The cast holds because inflateBinding always returns an ActivityAudioSplitBinding.
     */
    override fun getAnchorView() = (binding as ActivityAudioSplitBinding).statusView

    override fun onActivityDestroy() {
        splitController?.release()
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityAudioSplitBinding.inflate(inflater)

    override fun registerEvents() {
        RxEventBus.apply {
            subscribe(this@AudioSplitActivity, DBAudioChangedEvent::class.java, DBAudioChangedHandler(this@AudioSplitActivity))
            subscribe(this@AudioSplitActivity, OperateSuccessEvent::class.java, OperateSuccessHandler(this@AudioSplitActivity))
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Reading value forces the lazy helper to be created on first use.
         */
        fun getPermissionHelper(activity: AudioSplitActivity): PermissionHelper {
            return activity.mPermissionHelper.value
        }

        /**
         * Both import buttons come here, and StoragePermissionGranted receives the result.
         */
        fun requestStoragePermission(activity: AudioSplitActivity) {
            getPermissionHelper(activity).requestStoragePermission(StoragePermissionGranted(activity))
        }
    }


    override fun setupViews() {
        // The observer is registered before loadFiles below, so it sees the state that loading
        // produces.
        viewModel.stateLiveData.observe(this, AudioSplitObserver(this))

        (binding as ActivityAudioSplitBinding).backImage.setOnClickListener(ActionClickListener())
        (binding as ActivityAudioSplitBinding).importText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                requestStoragePermission(this@AudioSplitActivity)
            }

        })
        (binding as ActivityAudioSplitBinding).titleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                requestStoragePermission(this@AudioSplitActivity)
            }

        })
        adapter = AudioSplitAdapter(this, ArrayList())
        (binding as ActivityAudioSplitBinding).recyclerView.layoutManager = LinearLayoutManager(this)
        ((binding as ActivityAudioSplitBinding).recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (binding as ActivityAudioSplitBinding).recyclerView.adapter = adapter

        adapter?.itemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item, or canOperate returning false, makes the tap do nothing.
                val audioFile = adapter?.getItem(position) as AudioFile?
                if (audioFile != null && canOperate()) {
                    if (splitController ==null) {
                        splitController = AudioPlayer(AudioSplitPlayerCallback(this@AudioSplitActivity))
                    }

                    // Tapping the playing row stops it. Tapping another row stops the current
                    // playback first, so only one file plays at a time. Example: row 2 is playing
                    // and row 5 is tapped, so stop runs and then play(file5, 5).
                    if (audioFile.isPlaying) {
                        splitController?.stop()
                    } else {
                        if (splitController?.isPlaying == true) {
                            splitController?.stop()
                        }
                        splitController?.play(audioFile, position)
                    }
                }
            }

        }

        adapter?.fileClickListener = object : AudioSplitAdapter.OnFileClickListener {
            override fun onFileClick(audioFile: AudioFile?, position: Int) {
                // Each file tap builds a new callback that captures that file and position for use
                // after the permission result.
                val storagePermissionCallback = StoragePermissionCallback(this@AudioSplitActivity, audioFile, position)
                getPermissionHelper(this@AudioSplitActivity).requestStoragePermission(storagePermissionCallback)
            }
        }

        (binding as ActivityAudioSplitBinding).loadingLayout.visibility = View.VISIBLE
        (binding as ActivityAudioSplitBinding).emptyLayout.visibility = View.GONE
        (binding as ActivityAudioSplitBinding).recyclerView.visibility = View.GONE

        viewModel.loadFiles()
    }

    override fun isSwipeEnabled() = true

    class ActionClickListener : SafeClickListener() {
        override fun onSafeClick(v: View?) {
            ActivityUtils.finishTopActivity()
        }
    }

    class StoragePermissionCallback(
        private val activity: AudioSplitActivity,
        private val file: AudioFile?,
        private val position: Int
    ) : PermissionHelper.PermissionResultListener {

        /**
         * The permission argument is ignored, and the result is decided by checking
         * hasStoragePermission again.
         */
        override fun onResult(permission: String) {
            if (getPermissionHelper(activity).hasStoragePermission()) {
                activity.splitController?.stop() // 进入裁剪页面前, 先暂停播放

                // The format check runs on the resolved path, but the intent below carries the raw
                // filePath.
                val resolvedPath = FileUtils.resolvePath(file?.filePath)
                if (!AudioFormatChecker.isSupported(resolvedPath)) {
                    ToastUtils.show("暂不支持该格式，请将格式转换为MP3/WAV/ACC后再分割")
                    return
                }
                // 跳转新页面之前的操作
                val fileDuration = file?.duration ?: 0L
                val filePath = file?.filePath
                val fileName = file?.fileName
                val splitIntent = Intent(activity, AudioSplitDetailActivity::class.java)
                // Duration is put as a Long, so the reader must use a long getter to get it back.
                splitIntent.putExtra("duration", fileDuration)
                splitIntent.putExtra("audio_path", filePath)
                splitIntent.putExtra("audio_name", fileName)
                ActivityNavigator.navigate(activity, splitIntent)
            } else {
                // Denial only shows a toast and does not request the permission again.
                ToastUtils.show("请手动开启存储权限")
            }
        }

    }
}
