/*
 * Lists audio files and plays one on tap; on long-press it asks for storage permission and then
 * opens a dialog for choosing a conversion format. The view model's LiveData feeds observer
 * objects that get this activity, and RxEventBus events reach it the same way. One lazily created
 * AudioPlayer in `transformer` is shared by tap playback, by requestTransform (which stops it
 * before the dialog opens) and by releaseTransformer. setupViews shows only the loading view, then
 * asks the view model to load the files.
 */
package com.zalnevan.recording.module.transform

import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.dordenia.common.app.KiiBaseActivity
import core.common.lib.base.activity.ActivityUtils
import core.common.lib.click.SafeClickListener
import core.common.lib.event.RxEventBus
import core.common.lib.util.ToastUtils
import core.recording.app.common.media.AudioFormatResolver
import core.recording.app.data.vip.VipTrialManager
import core.recording.app.databinding.ActivityAudioTransformBinding
import core.recording.app.module.audio.AudioImportManager
import core.recording.app.module.audio.AudioPlayer
import core.recording.app.module.permission.PermissionHelper
import core.recording.app.module.transform.AudioFilesObserver
import core.recording.app.module.transform.AudioListObserver
import core.recording.app.module.transform.AudioTransformAdapter
import core.recording.app.module.transform.DbAudioChangedObserver
import core.recording.app.module.transform.OperateSuccessObserver
import core.recording.app.module.transform.PermissionRequestCallback
import core.recording.app.module.transform.TransformConfirmListener
import core.recording.app.module.transform.TransformTaskCallback
import core.recording.app.module.transform.TransformedFileObserver
import core.recording.app.module.vip.VipManager
import core.recording.app.module.vipdialog.VipDialogManager
import java.util.ArrayList

/**
 * 音频转换页面
 */
class AudioTransformActivity : KiiBaseActivity<ActivityAudioTransformBinding>() {

    /**
     * Lazy, and shared by both import buttons and the long-press path, so every permission request
     * goes through one helper.
     */
    private val permissionHelper by lazy {
        PermissionHelper(this)
    }

    /**
     * viewModels() scopes the model to this activity, so it outlives configuration changes.
     */
    val viewModel: AudioTransformViewModel by viewModels()

    val vipDialogManager by lazy {
        VipDialogManager()
    }

    val vipTrialManager by lazy {
        VipTrialManager()
    }

    val audioImportManager by lazy {
        AudioImportManager()
    }

    /**
     * Stays null until the first item tap, so releaseTransformer and requestTransform do nothing
     * before any playback.
     */
    var transformer: AudioPlayer? = null

    var adapter: AudioTransformAdapter? = null
    /**
     * Cleared by dismissLoadingDialog after dismissing, so a second call does nothing.
     */
    var loadingDialog: CommonLoadingDialog? = null

    /**
     * Both subscriptions use this activity as owner and hand it to observers that call back into
     * it.
     */
    override fun registerEvents() {
        RxEventBus.register(this, DBAudioChangedEvent::class.java,
            DbAudioChangedObserver(this)
        )
        RxEventBus.register(this, OperateSuccessEvent::class.java,
            OperateSuccessObserver(this)
        )
    }

    override fun setupViews() {
        viewModel.audioFiles.observe(this, AudioFilesObserver(this))
        viewModel.message.observe(this, AudioListObserver(this))
        viewModel.transformedFile.observe(this, TransformedFileObserver(this))

        getBinding().actAudioTransformIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finish(this@AudioTransformActivity)
            }
        })

        getBinding().actAudioTransformImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission()
            }
        })

        getBinding().actAudioTransformTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                requestStoragePermission()
            }
        })

        // The adapter starts with an empty list and is replaced by nothing here, so items must
        // arrive through the audio file observer.
        adapter = AudioTransformAdapter(this, ArrayList())
        getBinding().actAudioTransformRv.layoutManager = LinearLayoutManager(this)
        // The cast assumes the default animator; turning off change animations stops the
        // cross-fade RecyclerView plays on each item change notification.
        val itemAnimator = getBinding().actAudioTransformRv.itemAnimator as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false
        getBinding().actAudioTransformRv.adapter = adapter
        adapter?.itemListener = object : AudioTransformAdapter.AdapterItemListener {
            // The clicked item is read again from the adapter by position and the `file` argument
            // is ignored; a missing adapter or item ends the click.
            override fun onItemClick(file: AudioFile?, position: Int) {
                val dataSource = adapter
                val convertFile = if (dataSource == null) null else dataSource.getItem(position)
                if (convertFile == null) {
                    return
                }

                if (!isActivityAlive()) {
                    return
                }

                // The player is built once and reused for every later tap.
                if (transformer == null) {
                    transformer = AudioPlayer(TransformTaskCallback(this@AudioTransformActivity))
                }

                // Tapping the item that is playing stops it. Otherwise any current playback stops
                // first, so if item 2 is playing and item 5 is tapped, the player stops and then
                // plays item 5 with position 5.
                if (convertFile.isPlaying) {
                    transformer?.stop()
                } else {
                    if (transformer != null && transformer?.isPlaying == true) {
                        transformer?.stop()
                    }

                    transformer?.play(convertFile, position)
                }
            }

            override fun onItemLongClick(file: AudioFile?, position: Int) {
                // The permission result string is not read; only isGranted() decides between
                // opening the format dialog and showing the toast.
                permissionHelper.requestStoragePermission(object :
                    PermissionHelper.PermissionResultListener {
                    override fun onPermissionResult(result: String) {
                        if (permissionHelper.isGranted()) {
                            requestTransform(file)
                        } else {
                            ToastUtils.showToast("请手动开启存储权限")
                        }
                    }
                })
            }
        }

        // Start state: only the loading view is visible until the loaded data changes it.
        getBinding().actAudioTransformLlLoading.visibility = View.VISIBLE
        getBinding().rlAudioTransformRlEmpty.visibility = View.GONE
        getBinding().actAudioTransformRv.visibility = View.GONE

        viewModel.loadAudioFiles()
    }

    override fun getStatusBarView(): View? {
        return getBinding().actAudioTransformStatusView
    }

    override fun enableSwipeBack(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAudioTransformBinding {
        return ActivityAudioTransformBinding.inflate(layoutInflater)
    }

    /**
     * Releases the player only if a tap ever created it; the reference is not cleared here.
     */
    override fun releaseTransformer() {
        transformer?.release()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens.
        VipManager.refresh()
    }

    /**
     * 关闭loading对话框
     */
    fun dismissLoadingDialog() {
        if (!isActivityAlive()) {
            return
        }
        // dismissAllowingStateLoss avoids the IllegalStateException a normal dismiss throws after
        // the state is saved.
        run {
            if (loadingDialog != null) {
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = null
            }
        }
    }

    private fun requestStoragePermission() {
        permissionHelper.requestStoragePermission(PermissionRequestCallback(this))
    }

    /**
     * 音频转换页面，当用户选中一条音频文件时开始向用户选择要转换的音频格式的弹窗逻辑
     */
    private fun requestTransform(file: AudioFile?) {
        // A null file or an empty path ends the request silently, with no dialog and no message.
        if (file == null) {
            return
        }
        if (file.filePath.isNullOrEmpty()) {
            return
        }

        // Playback stops before the dialog is shown, so nothing keeps playing while a format is
        // chosen.
        if (transformer != null && transformer?.isPlaying == true) {
            transformer?.stop()
        }

        val dialog = AudioTransformDialog()
        // Both setters run before show(), because the dialog reads them only when its view is
        // built.
        dialog.setCurrentAudioFormat(AudioFormatResolver.resolve(file.filePath))
        dialog.setAudioTransformListener(TransformConfirmListener(this, file))
        dialog.show(supportFragmentManager, "transform_dialog")
    }

    companion object {
        const val NO_POSITION = 0
    }
}
