/*
 * Keeps the list of recordings that can be merged and an ordered selection of up to five of them,
 * and runs the FFmpeg concat job that joins chosen files into one new saved audio. loadAudios
 * fills audioList on a worker thread, while toggleSelection, deselect and swapItems edit
 * selectedAudios in place and post selectionChanged so observers re-read it. mergeFiles creates
 * the output file and starts the command, with progress flowing into mergeProgress. On completion,
 * onMergeDone hands a successful result to doMerge on a background thread, which stores the entity
 * and posts mergeSuccess. Selection events from selectionList are forwarded to mergeResult as
 * (item, flag) pairs.
 */
package recording.merge

import threading.ThreadUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ffmpeg.FfmpegOperateManager
import app.media.importer.RecordFileFactory
import app.player2.ItemSelector
import app.recording.cleanup.StorageDirs
import app.recording.helpers.RecordAudioHelper
import app.recording.utils.MediaHelper
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.io.File
import java.util.Collections

/**
 * 音频合并 ViewModel
 */
class AudioMergeViewModel : ViewModel(),
    ItemSelector.SelectionListener<XsrdAudioEntity?> {
    /**
     * Only ever posted as true, so it acts as a change pulse rather than a state; observers read
     * the actual selection through getSelectedAudios.
     */
    private val selectionChanged = MutableLiveData(false)
    /**
     * Merge order is this list's order: toggleSelection appends and swapItems reorders.
     * getSelectedAudios returns this same instance, so a caller's edits change this state
     * directly.
     */
    private val selectedAudios: MutableList<XsrdAudioEntity> = ArrayList()

    private val audioList =
        MutableLiveData<MutableList<XsrdAudioEntity?>?>()

    private val mergeResult =
        MutableLiveData<Pair<XsrdAudioEntity?, Boolean?>?>()

    // 是否正在加载音频列表
    private var merging = false
    private val selectionList: ItemSelector<XsrdAudioEntity?> =
        ItemSelector<XsrdAudioEntity?>()
    private val mergeSuccess = MutableLiveData<Boolean?>()
    private val mergeProgress = MutableLiveData<Float?>()

    init {
        // Registers this ViewModel so onSelected and onDeselected receive selectionList events;
        // onCleared stops that subscription.
        selectionList.setListener(this)
    }

    fun loadAudios() {
        // Prevents overlapping loads; the flag is cleared in the runWithCallback completion block
        // after audioList has been posted.
        if (merging) {
            return
        }
        merging = true
        ThreadUtils.runWithCallback({ audioList.postValue(loadAudioList()) }) {
            merging = false
        }
    }

    override fun onSelected(item: XsrdAudioEntity?) {
        // The second element is true here and false in onDeselected, which lets one observer tell
        // the two events apart.
        mergeResult.postValue(Pair(item, true))
    }

    override fun onDeselected(item: XsrdAudioEntity?) {
        mergeResult.postValue(Pair(item, false))
    }

    override fun onCleared() {
        selectionList.stopSubscription()
    }

    fun getSelectionChanged(): LiveData<Boolean?> = selectionChanged

    fun getSelectedAudios(): MutableList<XsrdAudioEntity> = selectedAudios

    fun getAudioList(): LiveData<MutableList<XsrdAudioEntity?>?> = audioList

    fun getMergeResult(): LiveData<Pair<XsrdAudioEntity?, Boolean?>?> = mergeResult

    fun getMergeSuccess(): LiveData<Boolean?> = mergeSuccess

    fun getMergeProgress(): LiveData<Float?> = mergeProgress

    fun reloadSelection() {
        selectionList.refresh()
    }

    fun deselect(item: XsrdAudioEntity?): Boolean {
        if (item == null) {
            return false
        }

        if (selectedAudios.contains(item)) {
            selectedAudios.remove(item)
            selectionChanged.postValue(true)
            return true
        }
        return false
    }

    fun canSelect(item: XsrdAudioEntity?): Boolean {
        if (item == null) {
            return false
        }
        return selectionList.isSelected(item)
    }

    fun removeAudio(selection: XsrdAudioEntity?) {
        selectionList.select(selection)
    }

    fun toggleSelection(item: XsrdAudioEntity?): Boolean {
        if (item == null) {
            return false
        }

        if (selectedAudios.contains(item)) {
            selectedAudios.remove(item)
            selectionChanged.postValue(true)
            return true
        }

        // Removal is checked before the cap, so a selected item can still be toggled off when five
        // are chosen. A sixth add shows a toast and returns false with the list unchanged.
        if (selectedAudios.size >= 5) {
            ToastUtils.showToast("最多选择5个音频合并~")
            return false
        }

        selectedAudios.add(item)
        selectionChanged.postValue(true)
        return true
    }

    fun indexOfSelected(item: XsrdAudioEntity?): Pair<Boolean, Int> {
        if (item == null) {
            return Pair(false, -1)
        }
        // indexOf uses equals. An item not in the list gives (false, -1), and the third selected
        // item gives (true, 2).
        val index = selectedAudios.indexOf(item)
        return Pair(index != -1, index)
    }

    fun notifySelectionChanged() {
        selectionChanged.postValue(true)
    }

    /**
     * Does not post selectionChanged, so callers follow it with notifySelectionChanged.
     * Out-of-range indices throw inside runCatching, which swallows the exception and leaves the
     * list as it was.
     */
    fun swapItems(from: Int, to: Int) {
        if (from != to) {
            kotlin.runCatching {
                Collections.swap(selectedAudios, from, to)
            }
        }
    }

    /**
     * 合并音频
     *
     * @param mergeFiles    待合并的文件列表
     * @param duration      合并后的文件时长
     * @param toFormat      合并后的文件格式
     * @return 合并任务执行结果：false 启动合并任务失败，文件少于两个或创建输出文件失败时返回 其它：true，启动合并任务成功
     */
    fun mergeFiles(
        mergeFiles: List<String>?,
        duration: Long,
        toFormat: XsrdAudioFormat
    ): Boolean {
        // At least two paths are needed. Null, empty or single-entry lists return false before any
        // output file is created.
        if (mergeFiles.isNullOrEmpty() || mergeFiles.size < 2) {
            return false
        }

        // Returns false without starting FFmpeg when no output file could be created.
        val outputFile = RecordFileFactory.createAudioFile(
            StorageDirs.commonDirectory(),
            toFormat,
            XsrdFuncType.AUDIO_MERGE
        )
        if (outputFile == null) {
            return false
        }

        // 创建合并命令
        val commandArgs = FfmpegOperateManager.buildConcatCommand(
            mergeFiles,
            outputFile.absolutePath
        )
        // Asynchronous: true is returned as soon as the job is started, and duration goes to
        // executeWithProgress with the command. The Boolean completion value is routed to
        // onMergeDone.
        FfmpegOperateManager.executeWithProgress(
            commandArgs,
            duration,
            { code -> onMergeDone(outputFile, code) }) { progress ->
                mergeProgress.postValue(progress)
        }
        return true
    }

    /**
     * 合并任务执行结束回调
     */
    private fun onMergeDone(outputFile: File, result: Boolean) {
        // 合并音频成功时保存
        if (result) {
            // Saving is moved to a background thread because doMerge reads the file and writes the
            // database.
            startMerge(outputFile)
        } else {
            mergeSuccess.postValue(false)
        }
    }

    private fun startMerge(outFile: File) {
        ThreadUtils.runInBackground { doMerge(outFile) }
    }

    private fun doMerge(outputFile: File) {
        // One timestamp is used for both createTime and updateTime, so a new record has equal
        // values.
        val current = System.currentTimeMillis()
        val audioEntity = RecordAudioHelper.createAudio()
        // Duration and MIME type are measured from the finished output file, not summed from the
        // inputs.
        audioEntity.duration = MediaHelper.getMediaDuration(outputFile.absolutePath)
        audioEntity.fileName = outputFile.name
        audioEntity.filePath = outputFile.absolutePath
        audioEntity.fileSize = outputFile.length()
        audioEntity.mimeType = MediaHelper.getMimeType(outputFile.absolutePath)
        audioEntity.createTime = current
        audioEntity.updateTime = current
        audioEntity.fileTag = 6
        // 保存音频
        RecordAudioHelper.insertAudios(audioEntity)
        // 通知合并成功
        mergeSuccess.postValue(true)
    }

    companion object {
        /**
         * 返回筛选后的音频文件
         */
        private fun loadAudioList(): MutableList<XsrdAudioEntity?> {
            // Keeps only items whose isTextTag() is false; a null or empty result from
            // getAllAudios yields an empty list. A null element would throw at the !! below.
            val audios = RecordAudioHelper.getAllAudios()
            val textTagAudios: MutableList<XsrdAudioEntity?> = ArrayList<XsrdAudioEntity?>()
            // 筛选出非文字朗读类型的音频
            if (!audios.isNullOrEmpty()) {
                for (item in audios) {
                    if (!item!!.isTextTag()) {
                        textTagAudios.add(item)
                    }
                }
            }
            return textTagAudios
        }
    }
}
