/*
 * Shows one recording's transcript in an editable text field, with a title bar and a five-column
 * grid of tools, and sends saving, renaming and docx export through AudioExportViewModel. The
 * entity is looked up in onReadArguments, and initViews closes the screen at once when none is
 * found, so every later handler assumes it was loaded. Each view-model action runs in two steps: a
 * handler starts it, and a LiveData observer registered in initViews reacts to the result with a
 * toast, a title refresh, a share or closing the screen. The save button's visibility doubles as
 * the unsaved-edit flag checked when leaving.
 */
package com.elravia.recording.module.cynovia.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.detail.tools.AudioToolAdapter
import app.recording.account.VipManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.TextDetailBinding
import click.DebouncedClickListener
import app.recording.file.RecordTextFileHelper
import app.recording.helpers.RecordAudioHelper
import app.recording.image.ShareHelper
import app.recording.utils.MediaHelper
import app.settings.textsize.TextSizeSettings
import app.analytics.AnalyticsHelper
import app.ui.page.AudioExportViewModel
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioDetailTool
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioRenameDialog
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioTextSizeDialog
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import java.io.File

class XsrdTextDetailActivity : KiiBaseActivity<TextDetailBinding>() {

    companion object {
        private const val EXTRA_AUDIO_ID = "extra_audio_id"
        private const val EXTRA_EDIT_MODE = "extra_edit_mode"

        /**
         * A null or empty id is left out of the bundle, so the later lookup gets a null id; the
         * edit flag is always written and defaults to false.
         */
        fun launch(context: Context?, audioId: String?, editMode: Boolean = false) {
            val args = Bundle()
            if (!audioId.isNullOrEmpty()) {
                args.putString(EXTRA_AUDIO_ID, audioId)
            }
            args.putBoolean(EXTRA_EDIT_MODE, editMode)
            ActivityUtils.start(context, XsrdTextDetailActivity::class.java, args)
        }
    }

    private val viewModel: AudioExportViewModel by viewModels()
    private var audioEntity: XsrdAudioEntity? = null
    private var editMode = false
    private var adapter: AudioToolAdapter? = null
    /**
     * Holds at most one loading dialog at a time: showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    private var loadingDialog: XsRecordLoadingDialog? = null

    private fun showLoadingDialog() {
        // Dismissing first means a second export cannot leave an earlier dialog on screen with no
        // reference left to close it.
        dismissLoadingDialog()
        loadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
            setShowDesc("正在处理...")
            show(supportFragmentManager, "trans_dialog")
        }
    }

    private fun confirmExit() {
        // A visible save button means edit mode is on, either from the launch flag or from the
        // EDIT_TEXT tool, so leaving asks for confirmation; otherwise the screen closes at once.
        // The text may not actually have changed.
        if (binding.titleSave.visibility == View.VISIBLE) {
            val dialog = XsrdCommonUsualDialog().apply {
                contentString = "当前编辑未保存，确定要退出吗？"
                contentGravity = Gravity.CENTER
                onDialogCallback = object : XsrdCommonUsualDialog.DialogCallback {
                    override fun onConfirm() {
                        exitScreen()
                    }
                }
            }
            dialog.show(supportFragmentManager, "exit_to_save")
        } else {
            exitScreen()
        }
    }

    private fun exitScreen() {
        finish()
    }

    private fun showTextSizeDialog() {
        val textSizeDialog = XsrdAudioTextSizeDialog().apply {
            setTextSizeSettingListener(object : XsrdAudioTextSizeDialog.TextSizeSettingListener {
                override fun onTextSizeSelected(sizeLevel: Int) {
                    TextSizeSettings.saveTextSize(sizeLevel)
                    applyTextSize(sizeLevel)
                }
            })
        }
        textSizeDialog.show(supportFragmentManager, "text_size_setting")
    }

    override fun onReadArguments(savedInstanceState: Bundle?) {
        // Both values come from the bundle passed to this callback; when it is null, the id is
        // null and editMode falls back to false.
        val audioId = savedInstanceState?.getString(EXTRA_AUDIO_ID)
        audioEntity = RecordAudioHelper.findAudioById(audioId)
        editMode = savedInstanceState?.getBoolean(EXTRA_EDIT_MODE, false) ?: false
    }

    override fun initViews() {
        // Nothing else can work without an entity, so the screen closes before any listener or
        // observer is attached.
        if (audioEntity == null) {
            exitScreen()
            return
        }
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                confirmExit()
            }
        })
        binding.titleSave.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Saving is gated on VIP; users without it are sent to the charge screen and the
                // text is left unsaved.
                if (!VipManager.isVipValid()) {
                    XsrdVipChargeActivity.start(this@XsrdTextDetailActivity, "audio_detail_click")
                    return
                }
                val content = binding.contentView.text?.toString()
                // A false return means the save was not started, so the screen closes here; when
                // it is started, the outcome arrives later through getSearchResult and
                // onSaveResult.
                if (!viewModel.searchEntity(audioEntity, content)) {
                    ToastUtils.showCenterToast("保存失败~")
                    exitScreen()
                }
            }
        })
        viewModel.getSearchResult().observe(this) {
            onSaveResult(it)
        }
        binding.titleView.text = audioEntity?.fileName
        binding.titleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                AnalyticsHelper.trackEventWithSub("xiangqing_rename")
                showRenameDialog()
            }
        })
        // title status
        if (editMode) {
            binding.titleSave.visibility = View.VISIBLE

            binding.contentView.isFocusable = true
            binding.contentView.isFocusableInTouchMode = true
            postRunnable({
                binding.contentView.requestFocus()
            }, 250)
        } else {
            binding.titleSave.visibility = View.GONE

            // In read mode the field cannot take focus, so it cannot be typed into until the
            // EDIT_TEXT tool turns focus back on.
            binding.contentView.isFocusable = false
            binding.contentView.isFocusableInTouchMode = false
        }
        // content
        if (!audioEntity?.filePath.isNullOrEmpty()) {
            val text = RecordTextFileHelper.readFileText(audioEntity?.filePath)
            binding.contentView.setText(text)
        }
        // tools
        binding.toolsView.layoutManager = GridLayoutManager(this, 5)
        adapter = AudioToolAdapter(this)
        binding.toolsView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // getItem may yield null; onToolSelected then does nothing past its VIP check.
                onToolSelected(adapter?.getItem(position))
            }
        })

        viewModel.getRenameResult().observe(this) {
            onTitleUpdated(it)
        }
        viewModel.exportResult.observe(this) {
            onShareResult(it)
        }

        // 初始化字体大小
        val currentTextSize = TextSizeSettings.loadTextSize()
        applyTextSize(currentTextSize)
    }

    override fun getStatusBarView(): View = binding.textDetailStatusBar

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(inflater: LayoutInflater): TextDetailBinding =
        TextDetailBinding.inflate(inflater)

    override fun onBackPressed() {
        confirmExit()
    }

    private fun showRenameDialog() {
        val renameDialog = XsrdAudioRenameDialog().apply {
            // Prefilled from the file path through MediaHelper, not from the fileName shown in the
            // title.
            setCurrentName(MediaHelper.getFileName(audioEntity?.filePath, false))
            setRenameCallback(object : XsrdAudioRenameDialog.RenameCallback {
                override fun onRenamed(name: String?) {
                    // Null or empty names are dropped; for any other name the result arrives
                    // through getRenameResult and onTitleUpdated.
                    if (!name.isNullOrEmpty()) {
                        viewModel.renameEntity(audioEntity, name)
                    }
                }
            })
        }
        renameDialog.show(supportFragmentManager, "rename_dialog")
    }

    /**
     * Both outcomes close the screen after the toast; first is cast to Boolean and second is not
     * read.
     */
    private fun onSaveResult(pair: Pair<*, *>) {
        if (pair.first as Boolean) {
            ToastUtils.showCenterToast("保存成功~")
        } else {
            ToastUtils.showCenterToast("保存失败~")
        }
        exitScreen()
    }

    private fun onTitleUpdated(result: Pair<*, *>) {
        // update title
        binding.titleView.text = audioEntity?.fileName
    }

    private fun onToolSelected(tool: RecordAudioDetailTool?) {
        // Every tool, copying and text size included, requires valid VIP.
        if (!VipManager.isVipValid()) {
            XsrdVipChargeActivity.start(this, "audio_detail_click")
            return
        }
        if (tool == RecordAudioDetailTool.COPY_TEXT) {
            AnalyticsHelper.trackEventWithSub("xqyulan_copytext")
            val content = binding.contentView.text?.toString()
            AppInfoUtils.copyToClipboard(this, content)
            ToastUtils.showCenterToast("已复制到剪切板")
        } else if (tool == RecordAudioDetailTool.EDIT_TEXT) {
            AnalyticsHelper.trackEventWithSub("xqyulan_edittext")
            binding.titleSave.visibility = View.VISIBLE

            binding.contentView.isFocusable = true
            binding.contentView.isFocusableInTouchMode = true
            binding.contentView.requestFocus()
        } else if (tool == RecordAudioDetailTool.TRANSLATE) {
            AnalyticsHelper.trackEventWithSub("xqyulan_tstext")
            val text = binding.contentView.text?.toString()
            XsrdTextTranslateActivity.launch(this, text)
        } else if (tool == RecordAudioDetailTool.SHARE_TO) {
            AnalyticsHelper.trackEventWithSub("xqyulan_daochutext")
            // A true return means an export started; the loading dialog then stays until
            // exportResult reaches onShareResult.
            val checked = viewModel.exportToDocx(audioEntity?.filePath)
            if (checked) {
                showLoadingDialog()
            } else {
                ToastUtils.showCenterToast("分享失败~")
            }
        } else if (tool == RecordAudioDetailTool.TEXT_SIZE) {
            // The level is saved in TextSizeSettings before it is applied, so the next initViews
            // loads it again.
            showTextSizeDialog()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyTextSize(sizeLevel: Int) {
        // sizeLevel is mapped to an sp value by TextSizeSettings and set in sp units, so it scales
        // with the system font setting.
        val textSize: Float = TextSizeSettings.getTextSizeSp(sizeLevel)
        binding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // The whole tool grid is rebound after each size change.
        adapter?.notifyDataSetChanged()
    }

    private fun onShareResult(pair: Pair<Boolean, File?>?) {
        dismissLoadingDialog()
        // Shares only when the export succeeded and produced a file; any other result, a null pair
        // included, shows the failure toast.
        if (pair?.first == true && pair.second != null) {
            ShareHelper.instance.shareFile(this, pair.second?.absolutePath)
        } else {
            ToastUtils.showCenterToast("分享失败~")
        }
    }
}
