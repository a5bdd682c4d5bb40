/*
 * Lets the user pick up to five audio files from a list, arrange their order and start a merge
 * into one MP3. AudioMergeViewModel loads the list and runs the merge, and its results come back
 * through the three observers registered in setupViews. Selection state is held twice: in each
 * AudioFile's isSelected and sortIndex, and in the ordered selectedAudios list, which
 * reorderSelected keeps in step. That list's order sets the numbering shown to the user and the
 * order of paths passed to doMerge. The sort panel's adapter receives the same list object. Event
 * bus messages trigger reloads, and after a successful operation they also clear the selection.
 */
package com.zalnevan.recording.module.merge

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mobstat.StatService
import com.zalnevan.recording.base.adapter.BaseRecyclerAdapter
import com.zalnevan.recording.base.date.DateUtils
import com.zalnevan.recording.base.file.FileUtils
import com.zalnevan.recording.base.format.AudioSupportChecker
import com.zalnevan.recording.business.vip.VipTrialManager
import com.zalnevan.recording.common.rxevent.DBAudioChangedEvent
import com.zalnevan.recording.common.rxevent.OperateSuccessEvent
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.audio.AudioImportManager
import com.zalnevan.recording.module.audio.AudioPlayer
import com.zalnevan.recording.module.audioimport.AudioImportActivity
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.merge.adapter.AudioListAdapter
import com.zalnevan.recording.module.merge.adapter.MergeSelectedAdapter
import com.zalnevan.recording.module.merge.adapter.SortCallback
import com.zalnevan.recording.module.merge.mvvm.AudioMergeViewModel
import com.zalnevan.recording.module.permission.PermissionHelper
import com.zalnevan.recording.module.permission.PermissionRequest
import com.zalnevan.recording.module.stat.EventTracker
import com.zalnevan.recording.module.vip.VipManager
import com.zalnevan.recording.module.vipdialog.VipDialogManager
import com.dordenia.common.AppGlobals
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityUtils
import com.dordenia.common.listener.SafeClickListener
import com.dordenia.common.log.Logger
import com.dordenia.common.permission.PermissionUtils
import com.dordenia.common.rxbus.RxEventBus
import com.dordenia.common.toast.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.databinding.ActivityAudioMergeBinding

import java.io.File

/**
 * 音频合并
 */
class AudioMergeActivity : KiiBaseActivity<ActivityAudioMergeBinding>() {

    companion object {

        /**
         * sortIndex given to a deselected item; reorderSelected numbers selected items from 1, so
         * 0 marks an item as outside the merge order.
         */
        const val DEFAULT_ZERO = 0

    }
    private val mPermissionHelper by lazy { PermissionHelper(this) }

    val viewModel by viewModels<AudioMergeViewModel>()

    private val mAudioImportManager by lazy { AudioImportManager() }
    private val mVipTrialManager by lazy { VipTrialManager() }
    private val mVipDialogManager by lazy { VipDialogManager() }

    private var audioListAdapter: AudioListAdapter? = null

    /**
     * Ordered by tap order until the sort panel changes it; this order decides both the displayed
     * numbers and the order of merged paths.
     */
    private var selectedAudios: MutableList<AudioFile> = mutableListOf()
    private var sortAdapter: MergeSelectedAdapter? = null

    /**
     * True while the sort panel's mask is visible; toggleSortPanel uses it to choose between
     * opening and closing.
     */
    private var sortExpanded = false

    /**
     * Kept between panel openings so the previous helper can be detached before a new one is
     * attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Created on the first long press and released through releasePlayer.
     */
    private var audioPlayer: AudioPlayer? = null

    /**
     * At most one loading dialog is held; an existing one is dismissed before a new one is shown.
     */
    private var loadingDialog: CommonLoadingDialog? = null

    override fun releasePlayer() {
        audioPlayer?.release()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAudioMergeBinding {
        return ActivityAudioMergeBinding.inflate(layoutInflater)
    }

    override fun registerEventBus() {
        // Changes tagged with this page's own marker are ignored. For changes from any other
        // source, the list is emptied first so old rows are not shown while loading, and then the
        // list is reloaded.
        RxEventBus.register(this, DBAudioChangedEvent::class.java) { event ->
            if (event.currentPage == DBAudioChangedEvent.PAGE_AUDIO_MERGE) {
                return@register
            }

            val audioListAdapter = audioListAdapter
            audioListAdapter?.setData(emptyList())

            viewModel.loadAudioList()
        }
        RxEventBus.register(this, OperateSuccessEvent::class.java) { event ->
            if (event.eventType == 1) {
                // 合并成功需要将音频数据移入“合并文件夹”内，刷新音频列表
                viewModel.loadAudioList()

                // 并且需要清除选中音频
                selectedAudios.clear()
                // Runs after the clear so the button shows "(0)" and is disabled.
                updateMergeButton()
                reorderSelected()

                // 关闭合并排序框
                if (sortExpanded) {
                    collapseSortPanel()
                }
            }
        }
    }

    override fun setupViews() {
        // Each observer receives the activity so it can update this screen's views and dialogs.
        viewModel.convertData.observe(this@AudioMergeActivity, ConvertObserver(this))
        viewModel.audioData.observe(this, DataObserver(this))
        viewModel.errorData.observe(this, ErrorObserver(this))

        // 返回点击事件
        binding.actAudioMergeIvBack.setOnClickListener(StatClickListener())

        // 导入点击事件
        binding.actAudioMergeImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                requestStoragePermission()
            }
        })

        // 导入点击事件
        binding.actAudioMergeTitleImport.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                requestStoragePermission()
            }
        })

        // 合并点击事件
        binding.actAudioMergeTvMerge.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                val helper = mPermissionHelper
                val callback = MergeConfirmCallback()
                PermissionUtils.request(helper.activity, PermissionUtils.storagePermissions, PermissionRequest(callback))
            }
        })
        // 音频文件列表项点击事件
        audioListAdapter = AudioListAdapter(this, ArrayList())
        // Change animations are turned off because every tap calls notifyDataSetChanged, which
        // would otherwise make the rows crossfade.
        binding.actAudioMergeRv.layoutManager = LinearLayoutManager(this)
        (binding.actAudioMergeRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.actAudioMergeRv.adapter = audioListAdapter

        audioListAdapter?.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(v: View, position: Int) {
                try {
                    val item = audioListAdapter?.getItem(position)
                    if (item == null) return

                    // The file must exist and be a regular file before its format is checked.
                    if (item.path.isNullOrEmpty() || !File(item.path).run { exists() && isFile }) {
                        ToastUtils.showLongToast("音频资源异常!")
                        return
                    }

                    val format = FileUtils.getAudioFormat(item.path)
                    if (!AudioSupportChecker.isSupported(format)) {
                        ToastUtils.showToast("暂不支持该格式，请将格式转换为MP3/WAV/ACC后再合并")
                        return
                    }

                    // 原选中列表
                    val selectedAudios = audioListAdapter?.run {
                        // Counts selected rows from the adapter's data rather than from
                        // selectedAudios; the count is used only for the cap. For example, with
                        // five rows selected, tapping a sixth shows a toast and changes nothing,
                        // while tapping a selected row still deselects it because the cap is
                        // checked only when selecting.
                        mutableListOf<AudioFile>().apply {
                            val data = dataList
                            if (!data.isNullOrEmpty()) {
                                for (audio in data) {
                                    if (audio.isSelected) {
                                        add(audio)
                                    }
                                }
                            }
                        }
                    }

                    if (item.isSelected) {
                        item.isSelected = false
                        item.sortIndex = DEFAULT_ZERO

                        // contains and remove depend on AudioFile equality, so an equal but
                        // different instance is removed as well.
                        if (this@AudioMergeActivity.selectedAudios.contains(item)) {
                            this@AudioMergeActivity.selectedAudios.remove(item)
                        }
                    } else {
                        if (!selectedAudios.isNullOrEmpty() && selectedAudios.size >= 5) {
                            ToastUtils.showToast("最多选择5个音频合并")
                            return
                        }

                        item.isSelected = true
                        if (!this@AudioMergeActivity.selectedAudios.contains(item)) {
                            this@AudioMergeActivity.selectedAudios.add(item)
                        }
                    }

                    // Renumbers the remaining items, for example [A, B, C] becomes [A, C] numbered
                    // 1 and 2. reorderSelected returns early when the selection is empty, so the
                    // explicit notify below is still needed to redraw the last deselected row.
                    reorderSelected()
                    updateMergeButton()
                    audioListAdapter?.notifyDataSetChanged()
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }

            }
        }

        // 音频文件列表项试听事件
        audioListAdapter?.onItemLongClickListener = object : AudioListAdapter.OnItemLongClickListener {
            // Long press toggles preview: if the item is already playing, playback stops;
            // otherwise any current playback is stopped before the item is played.
            override fun onItemLongClick(audio: AudioFile, position: Int) {
                val item = audioListAdapter?.getItem(position)
                item?.apply {
                    if (!isActivityAlive()) {
                        return
                    }

                    if (null == audioPlayer) {
                        audioPlayer = AudioPlayer(PlayerCallback(this@AudioMergeActivity))
                    }

                    if (isPlaying) {
                        audioPlayer?.stop()
                    } else {
                        audioPlayer?.let {
                            if (it.isPlaying) it.stop()
                        }
                        audioPlayer?.play(item, position)
                    }
                }
            }
        }

        // 重新排序框点击事件
        binding.actAudioMergeTvSelected.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                toggleSortPanel()
            }
        })
        // 重新排序展开箭头点击事件
        binding.actAudioMergeIvSelected.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                toggleSortPanel()
            }
        })
        // 排序框外点击事件 收起排序框
        binding.actAudioMergePopMask.setOnClickListener(object : View.OnClickListener {
            // Tapping outside the panel only collapses it; the selection and its order are kept.
            override fun onClick(v: View?) {
                collapseSortPanel()
            }
        })
        // 拦截排序框点击事件
        binding.actMergeSelectedLlRoot.setOnClickListener(EmptyClickListener())

        // Only the loading area is shown until the observers receive the first result.
        binding.actAudioMergeLlLoading.visibility = View.VISIBLE
        binding.rlAudioMergeRlEmpty.visibility = View.GONE
        binding.actAudioMergeRlContent.visibility = View.GONE

        // 清空合并数据
        this.selectedAudios.clear()

        // Part of the initial load; the same call is repeated when the event bus reports a change.
        viewModel.loadAudioList()
    }

    override fun getStatusBarView(): View {
        return binding.actAudioMergeStatusView
    }

    override fun isSwipeBackEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()

        // Refreshes VIP state each time the screen returns to the foreground.
        VipManager.refresh()
    }

    /**
     * 申请读取存储权限后查看导入的音频文件
     */
    private fun requestStoragePermission() {
        // The callback checks the permission again instead of relying on the permission string it
        // receives; without the permission, the import screen is not opened.
        val helper = mPermissionHelper
        val callback = object : PermissionHelper.Callback {
            override fun onResult(permission: String) {
                if (!mPermissionHelper.hasStoragePermission()) {
                    ToastUtils.showToast("请手动开启存储权限")
                    return
                }

                startActivity(AudioImportActivity.getStartIntent(this@AudioMergeActivity))
            }
        }
        PermissionUtils.request(helper.activity, PermissionUtils.storagePermissions, PermissionRequest(callback))
    }

    /**
     * 开始合并
     */
    private inner class MergeConfirmCallback : PermissionHelper.Callback {
        /**
         * Merge steps in order: check the permission, collect paths in selectedAudios order,
         * require at least two, stop any preview, check the storage root, build the output path,
         * show the dialog, and call doMerge.
         */
        override fun onResult(permission: String) {
            if (!mPermissionHelper.hasStoragePermission()) {
                ToastUtils.showToast("请手动开启存储权限")
                return
            }

            var items: MutableList<String>? = null

            if (audioListAdapter != null) {
                val selectedAudios = this@AudioMergeActivity.selectedAudios
                items = mutableListOf<String>().apply {
                    if (!selectedAudios.isNullOrEmpty()) {
                        for (audio in selectedAudios) {
                            if (audio.isSelected) {
                                // A null path is added as an empty string, so it still counts
                                // towards the minimum of two.
                                add(audio.path ?: "")
                            }
                        }
                    }
                }
            }

            // items is null only when there is no adapter; a single selected file also shows this
            // toast and stops the merge.
            if (items.isNullOrEmpty() || items.size < 2) {
                ToastUtils.showToast("最少选择2个音频")
                return
            }

            audioPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                }
            }

            if (null == FileUtils.getStorageRoot()) {
                ToastUtils.showToast("存储路径出错!")
                return
            }

            // The output name is the storage root, a fixed prefix and a timestamp down to
            // milliseconds, so merges started in different milliseconds get different files.
            val inputPath = FileUtils.storageRootPath + File.separator +
                "音频合并" + DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS") + ".mp3"

            if (isActivityAlive()) {
                if (null != loadingDialog) {
                    loadingDialog?.dismissAllowingStateLoss()
                    loadingDialog = null
                }

                // Outside taps cannot close the dialog; dismissLoadingDialog is what removes it.
                loadingDialog = CommonLoadingDialog()
                loadingDialog?.setCancelOutside(false)
                loadingDialog?.setContent("努力合并中")
                loadingDialog?.show(supportFragmentManager, "audio_merge")
            }

            viewModel.doMerge(items, inputPath)
        }
    }

    /**
     * 切换排序框面板
     */
    private fun toggleSortPanel() {
        // Statistics calls are wrapped so that a tracking failure never prevents the panel from
        // toggling.
        try {
            if (!"audiohebing_newpaixu".isBlank()) {
                try {
                    if (AppGlobals.isDebug) {
                        Logger.debug("BaiduStatManager", "onEvent->audiohebing_newpaixu, sub=")
                    }
                    StatService.onEvent(AppGlobals.application.applicationContext, "audiohebing_newpaixu", "")
                } catch (e: Throwable) {
                    // 统计失败不影响排序操作
                }
            }
            EventTracker.onEvent("audiohebing_newpaixu", "")
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }

        // With no selection the panel never opens, although the event has already been tracked.
        if (selectedAudios.isNullOrEmpty()) {
            return
        }

        if (!sortExpanded) {
            sortExpanded = true

            if (isActivityAlive()) {
                binding.actAudioMergePopMask.visibility = View.VISIBLE
                // 将累加选中的音频文件展示出来
                if (isActivityAlive()) {
                    // 重新排序适配器
                    sortAdapter = MergeSelectedAdapter(this, selectedAudios)
                    // The adapter is rebuilt on every opening from selectedAudios, so the panel
                    // always reflects the current selection.
                    binding.actMergeSelectedRv.layoutManager = LinearLayoutManager(this)
                    binding.actMergeSelectedRv.adapter = sortAdapter

                    // Item拖动事件、滑动事件
                    itemTouchHelper?.attachToRecyclerView(null)
                    // The earlier helper is detached first so that only one helper handles drag
                    // and swipe on this RecyclerView.
                    itemTouchHelper = ItemTouchHelper(
                        SortCallback(
                            this,
                            sortAdapter
                        )
                    )
                    itemTouchHelper?.attachToRecyclerView(binding.actMergeSelectedRv)

                    // Each listener receives the activity so it can react to drags and swipes in
                    // the panel.
                    sortAdapter?.onItemDragListener = ItemDragListener(this)
                    sortAdapter?.onItemSwipeListener = ItemSwipeListener(this)
                }
            }

            // The arrow points down while the panel is open and up while it is closed;
            // collapseSortPanel also resets it to up.
            binding.actAudioMergeIvSelected.setImageResource(R.mipmap.icon_arrow_blue_down)
        } else {
            sortExpanded = false
            collapseSortPanel()
            binding.actAudioMergeIvSelected.setImageResource(R.mipmap.icon_arrow_blue_up)
        }
    }

    /**
     * 收起合并排序面板
     */
    fun collapseSortPanel() {
        // Does nothing if the activity is no longer alive; in that case sortExpanded also stays
        // unchanged.
        if (!isActivityAlive()) {
            return
        }

        sortExpanded = false
        binding.actAudioMergePopMask.visibility = View.GONE
        binding.actAudioMergeIvSelected.setImageResource(R.mipmap.icon_arrow_blue_up)
    }

    /**
     * 关闭加载框
     */
    fun dismissLoadingDialog() {
        // Safe to call when no dialog is shown; the reference is cleared so the next merge creates
        // a fresh dialog.
        if (!isActivityAlive()) {
            return
        }

        if (null != loadingDialog) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * 刷新合并按钮
     */
    fun updateMergeButton() {
        // The label shows the selection count, for example three selected gives "(3)" with both
        // controls enabled. With none selected, both controls are greyed and disabled, so the sort
        // panel cannot be opened.
        if (!selectedAudios.isNullOrEmpty()) {
            binding.actAudioMergeTvSelected.text = "重新排序(${selectedAudios.size})"
            binding.actAudioMergeTvSelected.setTextColor(Color.parseColor("#5591F5"))
            binding.actAudioMergeIvSelected.setImageResource(R.mipmap.icon_arrow_blue_up)
            binding.actAudioMergeTvSelected.isEnabled = true
            binding.actAudioMergeIvSelected.isEnabled = true
        } else {
            binding.actAudioMergeTvSelected.text = "重新排序(0)"
            binding.actAudioMergeTvSelected.setTextColor(Color.parseColor("#999999"))
            binding.actAudioMergeIvSelected.setImageResource(R.mipmap.icon_arrow_grey_up)
            binding.actAudioMergeTvSelected.isEnabled = false
            binding.actAudioMergeIvSelected.isEnabled = false
        }
    }

    /**
     * Sets sortIndex to each item's position plus one in selectedAudios, then copies isSelected
     * and sortIndex onto the matching row in the adapter, found by equality through indexOf. Items
     * with an empty fileName, or items no longer in the adapter's data such as after a reload, are
     * skipped. Returns without refreshing the list when either list is empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reorderSelected() {
        try {
            val data = audioListAdapter?.dataList
            if (selectedAudios.isNullOrEmpty() || data.isNullOrEmpty()) return

            selectedAudios.let { items ->
                for (index in items.indices) {
                    items[index].sortIndex = index + 1
                    val item = items[index]
                    if (!item.fileName.isNullOrEmpty() && data.contains(item)) {
                        val position = data.indexOf(item)
                        if (position > -1 && position < data.size) {
                            data[position].isSelected = true
                            data[position].sortIndex = item.sortIndex
                        }
                    }
                }
            }

            audioListAdapter?.notifyDataSetChanged()
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }

    }

    /**
     * The back button closes the top activity through ActivityUtils instead of calling finish on
     * this instance.
     */
    class StatClickListener : SafeClickListener() {
        override fun onSafeClick(v: View) {
            ActivityUtils.finishTopActivity()
        }
    }
}
