/*
 * Serves as the base for the file tab fragments and gives each one an activity-scoped
 * RecordFileViewModel and the actions behind an audio entry's "more" menu.
 * showAudioMoreActionDialog opens the menu, and dealWithAudioMoreAction turns the picked
 * RecordAudioMoreTools value into an analytics event plus an activity launch, a share, a text
 * translation or a dialog. Confirmed deletes and renames call the view model. Format conversion
 * runs from startAudioFormatAction through the format selector to startToFormatAudioAction, which
 * checks the source format, asks the model to convert and shows a loading dialog on success.
 * mLoadingDialog tracks at most one loading dialog at a time.
 */
package com.elravia.recording.home.module.file.fragment

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding as BaseViewBinding
import app.analytics.AnalyticsHelper
import app.media.importer.MediaFormatHelper
import app.recording.file.RecordTextFileHelper
import app.recording.image.ShareHelper
import app.recording.utils.MediaHelper
import app.recording.files.RecordFileViewModel
import com.dordenia.common.app.KiiBaseFragment
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.home.module.file.objects.RecordAudioMoreTools
import com.elravia.recording.home.module.file.widget.XsRecordAudioMoreDialog
import com.elravia.recording.module.cynovia.audcut.XsrdAudioDoCutActivity
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioRenameDialog
import com.elravia.recording.module.cynovia.format.widget.XsAudioFormatSelectDialog
import com.elravia.recording.module.cynovia.split.XsrdAudioDoSplitActivity
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog

abstract class XsBasicConvertTabFragment<T : BaseViewBinding> : KiiBaseFragment<T>() {

    /**
     * The same activity-scoped instance the home file fragment reloads, so deletes, renames and
     * conversions made here reach the data both tabs show.
     */
    val mViewModel: RecordFileViewModel by activityViewModels()

    /**
     * Null whenever no loading dialog is being tracked.
     */
    var mLoadingDialog: XsRecordLoadingDialog? = null

    /**
     * A null entry shows nothing, and the listener below drops null entities the dialog passes
     * back.
     */
    fun showAudioMoreActionDialog(audio: XsrdAudioEntity?) {
        if (audio == null) {
            return
        }
        val dialog = XsRecordAudioMoreDialog()
        dialog.setAudioEntity(audio)
        dialog.setMoreListener(object : XsRecordAudioMoreDialog.MoreActionListener {
            override fun onMoreAction(entity: XsrdAudioEntity?, action: RecordAudioMoreTools) {
                if (entity != null) {
                    dealWithAudioMoreAction(entity, action)
                }
            }
        })
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "audio_more_dialog")
    }

    fun dealWithAudioMoreAction(audio: XsrdAudioEntity, action: RecordAudioMoreTools) {
        when (action) {
            RecordAudioMoreTools.MORE_CUT -> {
                AnalyticsHelper.trackEvent("wjlbmore_caijian")
                XsrdAudioDoCutActivity.start(context, audio.recordId)
            }
            RecordAudioMoreTools.MORE_SPLIT -> {
                AnalyticsHelper.trackEvent("wjlbmore_fenge")
                XsrdAudioDoSplitActivity.start(context, audio.recordId)
            }
            RecordAudioMoreTools.MORE_RENAME -> {
                AnalyticsHelper.trackEvent("wjlbmore_rename")
                showEditAudioFileNameDialog(audio)
            }
            RecordAudioMoreTools.MORE_DELETE -> {
                AnalyticsHelper.trackEvent("wjlbmore_delete")
                showDeleteAudioConfirmDialog(audio)
            }
            RecordAudioMoreTools.MORE_FORMAT -> {
                AnalyticsHelper.trackEvent("wjlbmore_geshizh")
                startAudioFormatAction(audio)
            }
            RecordAudioMoreTools.MORE_SHARE_AUDIO -> {
                AnalyticsHelper.trackEvent("wjlbmore_daichuaudio")
                ShareHelper.instance.shareFile(context, audio.filePath)
            }
            RecordAudioMoreTools.MORE_SHARE_TEXT -> {
                AnalyticsHelper.trackEvent("wjlbmore_daichutext")

                // For a text-tagged entry, filePath is the file shared; otherwise the separate
                // textPath is shared.
                if (audio.isTextTag()) {
                    ShareHelper.instance.shareFile(context, audio.filePath)
                } else {
                    ShareHelper.instance.shareFile(context, audio.textPath)
                }
            }
            RecordAudioMoreTools.MORE_TRANSLATE -> {
                AnalyticsHelper.trackEvent("wjlbmore_tstext")

                // The translate action uses the same path choice as text sharing: it reads
                // filePath for text-tagged entries and textPath otherwise, then hands the text to
                // the translate screen.
                if (audio.isTextTag()) {
                    val text = RecordTextFileHelper.readFileText(audio.filePath)
                    XsrdTextTranslateActivity.launch(context, text)
                } else {
                    val text = RecordTextFileHelper.readFileText(audio.textPath)
                    XsrdTextTranslateActivity.launch(context, text)
                }
            }
        }
    }

    private fun showDeleteAudioConfirmDialog(audio: XsrdAudioEntity) {
        val dialog = XsrdCommonUsualDialog()
        dialog.setContentString("删除后不可恢复，确认删除？")
        dialog.contentGravity = Gravity.CENTER
        // The delete happens only in onConfirm; closing the dialog any other way leaves the entry
        // alone.
        dialog.onDialogCallback = object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                mViewModel.deleteAudio(audio)
            }
        }
        dialog.show(childFragmentManager, "delete_confirm")
    }

    private fun showEditAudioFileNameDialog(audio: XsrdAudioEntity) {
        val dialog = XsrdAudioRenameDialog()
        // Prefills the dialog with the name MediaHelper derives from filePath.
        dialog.setCurrentName(MediaHelper.getFileName(audio.filePath, false))
        dialog.setRenameCallback(object : XsrdAudioRenameDialog.RenameCallback {
            override fun onRenamed(name: String?) {
                // Null or empty names are dropped, so the entity keeps its name.
                if (!name.isNullOrEmpty()) {
                    mViewModel.renameEntity(audio, name)
                }
            }
        })
        dialog.show(childFragmentManager, "rename_dialog")
    }

    private fun startAudioFormatAction(audio: XsrdAudioEntity) {
        // Entries without a file path return before any dialog opens.
        if (audio.filePath.isNullOrEmpty()) {
            return
        }
        // The format comes from the file's extension and marks the current choice in the selector;
        // it may be null, which is checked again when a format is picked.
        val format = MediaFormatHelper.getAudioFormatByExtension(audio.filePath)
        val dialog = XsAudioFormatSelectDialog()
        dialog.setCurrentAudioFormat(format)
        dialog.setAudioFormatListener(object : XsAudioFormatSelectDialog.OnAudioFormatSelectListener {
            override fun onFormatSelected(audioFormat: XsrdAudioFormat?) {
                // A null pick only shows a toast, and no conversion starts.
                if (audioFormat == null) {
                    ToastUtils.showLongToast("请选择正确格式的音频")
                } else {
                    startToFormatAudioAction(audio, audioFormat)
                }
            }
        })
        dialog.show(childFragmentManager, "format_select_dialog")
    }

    fun startToFormatAudioAction(audio: XsrdAudioEntity, toFormat: XsrdAudioFormat) {
        // The source format is derived again and checked in order: unknown source format gives one
        // toast, and picking the format the file already has gives another, each returning before
        // the model is called.
        val format = MediaFormatHelper.getAudioFormatByExtension(audio.filePath)
        if (format == null) {
            ToastUtils.showLongToast("音频资源异常~")
            return
        }
        if (format == toFormat) {
            ToastUtils.showLongToast("格式一致，请选择不同的格式~")
            return
        }
        // The model's selection is cleared before the conversion request.
        mViewModel.clearSelection()
        val result = mViewModel.convertFormat(audio, toFormat)
        // convertFormat returns true when the conversion was started, which shows the loading
        // dialog; false only shows a failure toast.
        if (result) {
            showLoadingDialog()
        } else {
            ToastUtils.showLongToast("格式转换失败~")
        }
    }

    fun showLoadingDialog() {
        // Any earlier dialog is dismissed first, so mLoadingDialog refers only to the newest one.
        dismissLoadingDialog()
        mLoadingDialog = XsRecordLoadingDialog()
        // Touches outside the dialog do not cancel it.
        mLoadingDialog?.setCancelOutside(false)
        mLoadingDialog?.showDesc = "正在转换..."
        mLoadingDialog?.show(childFragmentManager, "progress_dialog")
    }

    fun dismissLoadingDialog() {
        // With no dialog shown this does nothing, and it leaves the field null either way.
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }
}
