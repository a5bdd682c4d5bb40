/*
 * Shows the user's audio entries from AudioFormatViewModel, lets them choose a target format for
 * one entry, runs the conversion behind a progress dialog, and on success opens the file tab of
 * the home page. initViews wires the clicks and the adapter callbacks, then observes four
 * view-model streams with the activity as lifecycle owner, while onPostLayout calls refresh to
 * load the list. A tapped entry goes from onAudioItemClicked to showFormatSelectDialog, then
 * through convertAudio to startConversion. Progress and the final result come back through
 * progressData and saveDoneData. A successful import event also calls refresh, and the companion
 * helpers only pass calls through to the activity's private members.
 */
package com.elravia.recording.module.cynovia.format

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.AudioFormatBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.home.XsrdTabPageActivity
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.cynovia.format.widget.XsAudioFormatSelectDialog
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import density.DensityUtils
import app.eventbus.RxBus
import app.audio.listener.AudioEntityListener
import app.media.importer.MediaFormatHelper
import app.recording.list.AudioRecordAdapter
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.audioformat.AudioFormatViewModel
import widget.DividerDecoration

/**
 * 音频格式转换
 */
class XsCynoViaFormatActivity : KiiBaseActivity<AudioFormatBinding>() {

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so the companion
     * helpers reach this same instance through viewModelOf.
     */
    private val viewModel by viewModels<AudioFormatViewModel>()
    /**
     * Stays null until initViews assigns it, so any adapter?. call made before then does nothing.
     */
    private var adapter: AudioRecordAdapter? = null

    override fun getStatusBarView(): View {
        return binding.audioFormatStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Clears the entities held by the view model when the activity releases its resources.
     */
    override fun onReleaseResources() {
        viewModel.clearEntities()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        binding.audioFormatTitleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                closeActivity()
            }
        })
        binding.audioFormatImportView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(
                    context = this@XsCynoViaFormatActivity,
                    type = XsrdFuncType.AUDIO_FORMAT
                )
            }
        })
        binding.audioFormatEmptyView.setEmptyImage(R.mipmap.xs_audio_common_empty_image)
        binding.audioFormatEmptyView.setEmptyDesc("暂无音频，快去导入吧~~")
        binding.audioFormatEmptyView.setEmptyButtonText("导入音频")
        binding.audioFormatEmptyView.setRetryButtonListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                XsAudioImportActivity.start(
                    context = this@XsCynoViaFormatActivity,
                    type = XsrdFuncType.AUDIO_FORMAT
                )
            }
        })
        // The adapter is created with this activity as context and the label "格式转换" (format
        // conversion).
        adapter = AudioRecordAdapter(this).apply { label = "格式转换" }
        binding.audioFormatRecyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.audioFormatRecyclerView.addItemDecoration(
            DividerDecoration(this).apply {
                setMargins(
                    DensityUtils.dpToPx(16).toInt(),
                    DensityUtils.dpToPx(16).toInt()
                )
            }
        )
        binding.audioFormatRecyclerView.setAdapter(adapter)
        // The rename callback is reused to open the format chooser for the tapped entry, and the
        // share callback adds the entry to the view model.
        adapter?.listener = object : AudioEntityListener {

            override fun onAudioRenamed(audio: XsrdAudioEntity?) {
                onAudioItemClicked(this@XsCynoViaFormatActivity, audio)
            }

            override fun onAudioShared(audio: XsrdAudioEntity?) {
                viewModelOf(this@XsCynoViaFormatActivity)
                    .addEntity(audio)
            }

        }
        // An index is accepted only when the view model's removeEntity returns true for the
        // adapter's item at that index.
        adapter?.setFilter(object : BaseRecyclerAdapter.ItemFilter {
            override fun accept(index: Int): Boolean {
                val model = viewModelOf(this@XsCynoViaFormatActivity)
                val adapter = adapterOf(this@XsCynoViaFormatActivity)
                // The result of removeEntity decides acceptance.
                return model.removeEntity(adapter?.getItem(index))
            }
        })
        // resultsData only triggers a full notifyDataSetChanged, which is why the lint warning is
        // suppressed. entitiesData picks the empty or list state, saveDoneData ends a conversion,
        // and progressData updates the dialog percentage.
        viewModel.let {
            it.resultsData.observe(this) { pair -> notifyAdapterChanged(this, pair) }
            it.entitiesData.observe(this) { audios -> applyListResult(this, audios) }
            it.saveDoneData.observe(this) { changed -> onConvertResult(this, changed) }
            it.progressData.observe(this) { progress -> onConvertProgress(this, progress) }
        }
        // The loading view stays visible until entitiesData first emits, after the refresh that
        // onPostLayout starts.
        showLoadingState()
    }

    override fun onPostLayout() {
        viewModel.refresh()
    }

    /******************************** AudioFormatBinding vb :Start**********************************/
    private fun showLoadingState() {
        // Each of the three state methods makes exactly one of the loading, empty and list views
        // visible and hides the other two.
        binding.audioFormatLoadingView.visibility = View.VISIBLE
        binding.audioFormatEmptyView.visibility = View.GONE
        binding.audioFormatRecyclerView.visibility = View.GONE
    }

    private fun showListState() {
        binding.audioFormatLoadingView.visibility = View.GONE
        binding.audioFormatEmptyView.visibility = View.GONE
        binding.audioFormatRecyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        binding.audioFormatLoadingView.visibility = View.GONE
        binding.audioFormatEmptyView.visibility = View.VISIBLE
        binding.audioFormatRecyclerView.visibility = View.GONE
    }
    /******************************** AudioFormatBinding vb :End************************************/


    /******************************** AudioImportEvent Start***************************************/
    override fun onAfterBinding() {
        // Only an event whose isSuccess is true reloads the list; the list is then filled again
        // through entitiesData.
        RxBus.register(
            this,
            XsAudioImportEvent::class.java
        ) { event -> onAudioImported(this, event) }
    }
    /******************************** AudioImportEvent End*****************************************/

    /******************************** LoadingDialog : Start****************************************/
    private var loadingDialog: XsRecordLoadingDialog? = null

    private fun showLoadingDialog() {
        // Any earlier dialog is dismissed first, so at most one loading dialog is referenced. The
        // new dialog cannot be closed by tapping outside it.
        dismissLoadingDialog()
        this.loadingDialog = XsRecordLoadingDialog()
        this.loadingDialog?.setCancelOutside(false)
        this.loadingDialog?.setShowDesc("正在转换...")
        this.loadingDialog?.show(supportFragmentManager, "format_dialog")
    }

    private fun dismissLoadingDialog() {
        // Clearing the reference makes later dismiss or refreshPercent calls through
        // loadingDialog?. do nothing.
        this.loadingDialog?.dismiss()
        this.loadingDialog = null
    }
    /******************************** LoadingDialog : End******************************************/

    private fun closeActivity() {
        finish()
    }

    /**
     * 选择音频格式
     */
    private fun showFormatSelectDialog(audio: XsrdAudioEntity?) {

        // A null entry, or one whose path is null or empty, opens no dialog.
        if (audio == null || audio.filePath.isNullOrEmpty()) {
            return
        }
        // The entry's current format is taken from its file extension and passed to the dialog as
        // the current choice.
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(audio.filePath)
        XsAudioFormatSelectDialog().apply {
            this.setCurrentAudioFormat(audioFormat)
            this.setAudioFormatListener(object : XsAudioFormatSelectDialog.OnAudioFormatSelectListener {
                override fun onFormatSelected(newFormat: XsrdAudioFormat?) {

                    // A null selection only shows a toast (please select an audio file in a valid
                    // format), and no conversion starts.
                    if (newFormat == null) {
                        ToastUtils.showToast("请选择正确格式的音频")
                        return
                    }
                    convertAudio(this@XsCynoViaFormatActivity, audio, newFormat)
                }
            })
        }.show(supportFragmentManager, "format_select_dialog")
    }
    /******************************** AudioFormatSelectDialog End*********************************/

    private fun startConversion(audio: XsrdAudioEntity, newFormat: XsrdAudioFormat) {

        // The format is worked out again here. A null result shows a toast saying the audio
        // resource is abnormal and stops.
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(audio.filePath)
        if (audioFormat == null) {
            ToastUtils.showToast("音频资源异常~")
            return
        }
        // The formats are compared by reference. Picking the entry's own format shows a toast
        // asking for a different format, and no conversion starts.
        if (audioFormat === newFormat) {
            ToastUtils.showToast("格式一致，请选择不同的格式~")
            return
        }
        // Entities are cleared before converting. convertEntity returns true to start the
        // conversion, which shows the progress dialog, and false to show the failure toast.
        viewModel.clearEntities()
        if (viewModel.convertEntity(audio, newFormat)) {
            showLoadingDialog()
        } else {
            ToastUtils.showToast("格式转换失败~")
        }
    }

    companion object {

        @JvmStatic
        private fun viewModelOf(activity: XsCynoViaFormatActivity): AudioFormatViewModel {
            return activity.viewModel
        }

        @JvmStatic
        private fun adapterOf(activity: XsCynoViaFormatActivity): AudioRecordAdapter? {
            return activity.adapter
        }

        @JvmStatic
        private fun notifyAdapterChanged(activity: XsCynoViaFormatActivity, pair: Pair<*, *>?) {
            // The pair's contents are ignored; every emission refreshes the whole list.
            activity.adapter?.notifyDataSetChanged()
        }

        @JvmStatic
        private fun applyListResult(activity: XsCynoViaFormatActivity, audios: List<XsrdAudioEntity>?) {
            // Both a null list and an empty list show the empty state. Otherwise the list is shown
            // and a mutable copy is handed to the adapter.
            if (audios.isNullOrEmpty()) {
                activity.showEmptyState()
            } else {
                activity.showListState()
                activity.adapter?.setItems(audios.toMutableList())
            }
        }

        @JvmStatic
        private fun onAudioImported(activity: XsCynoViaFormatActivity, event: XsAudioImportEvent?) {
            if (event?.isSuccess == true) {
                activity.viewModel.refresh()
            }
        }

        @JvmStatic
        private fun onAudioItemClicked(activity: XsCynoViaFormatActivity, audio: XsrdAudioEntity?) {
            activity.showFormatSelectDialog(audio)
        }

        @JvmStatic
        private fun convertAudio(activity: XsCynoViaFormatActivity, audio: XsrdAudioEntity, newFormat: XsrdAudioFormat) {
            activity.startConversion(audio, newFormat)
        }

        @JvmStatic
        private fun onConvertProgress(activity: XsCynoViaFormatActivity, progress: Float?) {
            // The percentage reaches the dialog only while one is referenced.
            activity.loadingDialog?.refreshPercent(progress!!)
        }

        @JvmStatic
        private fun onConvertResult(activity: XsCynoViaFormatActivity, changed: Boolean) {
            // The progress dialog is closed for both outcomes.
            activity.dismissLoadingDialog()
            if (changed) {
                activity.loadingDialog?.refreshPercent(1f)
                ToastUtils.showToast("格式转换成功~")
                // On success the home tab page opens on the file tab and this activity finishes;
                // on failure the user stays here after a failure toast.
                XsrdTabPageActivity.start(activity, XsHomeTabTypes.TAB_TYPE_FILE)
                activity.closeActivity()
            } else {
                ToastUtils.showToast("格式转换失败~")
            }
        }
    }

    /**
     * Inflates the view binding that every binding.* reference in this activity uses.
     */
    override fun createBinding(inflater: LayoutInflater): AudioFormatBinding {
        return AudioFormatBinding.inflate(inflater)
    }

}
