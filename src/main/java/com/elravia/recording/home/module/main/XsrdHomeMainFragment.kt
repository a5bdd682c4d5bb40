/*
 * Drives the home tab: a top banner, a row of shortcut views, a tools grid and a recent-audio
 * list, all fed by an AudioListViewModel whose LiveData streams are observed in onViewInitialized.
 * Taps from the shortcut views and from the grid listener all go through onToolsClickedAction,
 * which logs analytics and opens the matching screen. Recent-list callbacks lead to detail pages,
 * a more-actions dialog, or the conversion chain dealWithAudioTransAction, then
 * showConvertSceneDialog, then startToTransAudioFile. Transcription and format conversion share
 * one loading dialog held in mLoadingDialog. The view model's progress stream updates that dialog,
 * and its result streams dismiss it and show a toast with the outcome.
 */
package com.elravia.recording.home.module.main

import app.recording.account.VipManager
import ui.banner.BannerAdapter as BaseListAdapter
import app.analytics.AnalyticsHelper
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.ScreenUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.R
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.home.XsrdTabBaseFragment
import com.elravia.recording.home.module.file.objects.RecordAudioMoreTools
import com.elravia.recording.home.module.file.widget.XsRecordAudioMoreDialog
import com.elravia.recording.home.module.main.widget.XsrdHomeMainRecentView
import com.elravia.recording.home.module.main.widget.XsrdHomeMainToolsView
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.cynovia.atotext.XsrdObraViaActivity
import com.elravia.recording.module.cynovia.atotext.widget.XsrdConvertSceneDialog
import com.elravia.recording.module.cynovia.atrans.XsrdAudioTranslateActivity
import com.elravia.recording.module.cynovia.audcut.XsrdAudioDoCutActivity
import com.elravia.recording.module.cynovia.detail.widget.XsrdAudioRenameDialog
import com.elravia.recording.module.cynovia.format.widget.XsAudioFormatSelectDialog
import com.elravia.recording.module.cynovia.image.XsrdImageToTextActivity
import com.elravia.recording.module.cynovia.simul.XsrdSimultaneousTransActivity
import com.elravia.recording.module.cynovia.split.XsrdAudioDoSplitActivity
import com.elravia.recording.module.cynovia.texttoa.XsrdTextToAudioActivity
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.cynovia.vtoaudio.XsrdVideoToAudioActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import com.elravia.recording.module.constant.XsrdAudioFormat
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import com.elravia.recording.module.recorder.local.XsRecordingLocalityActivity
import com.elravia.recording.module.recorder.realt.XsRecordingRealTimeActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsDataChangedEvent
import com.elravia.recording.usual.widget.XsRecordLoadingDialog
import com.elravia.recording.usual.widget.XsRecordTrailLimitDialog
import com.elravia.recording.usual.widget.XsrdCommonUsualDialog
import app.recording.binding.HomeMainBinding
import density.DensityUtils
import app.eventbus.RxBus
import homelist.BannerAdapter
import click.DebouncedClickListener
import app.recording.utils.MediaHelper
import app.media.importer.MediaFormatHelper
import app.scene.AuthTokenManager
import app.scene.SceneRepository
import app.recording.image.ShareHelper
import app.recording.file.RecordTextFileHelper
import usage.FuncTrailManager
import usage.RecordUsageManager
import audio.viewmodel.AudioListViewModel

/**
 * Implements the tools-view listener itself, so the grid's callbacks and the two shortcut views
 * share onToolsClickedAction and produce the same analytics and navigation.
 */
class XsrdHomeMainFragment : XsrdTabBaseFragment<HomeMainBinding>(), XsrdHomeMainToolsView.ToolsListener {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment; banner, audio-list and
     * conversion state therefore outlive a single view instance.
     */
    private val mViewModel by viewModels<AudioListViewModel>()
    /**
     * Holds at most one loading dialog: showLoadingDialog replaces it and dismissLoadingDialog
     * nulls it, so progress updates that arrive after dismissal are dropped.
     */
    private var mLoadingDialog : XsRecordLoadingDialog? = null;

    /**
     * Six default grid entries. If the text-to-audio switch is off, onViewInitialized swaps
     * TEXT_TO_AUDIO for TEXT_TRANSLATE at index 0, which keeps the count at six.
     */
    private val mToolsData = mutableListOf(
        XsrdFuncType.TEXT_TO_AUDIO,
        XsrdFuncType.LOC_RECORDER,
        XsrdFuncType.VIDEO_TO_TEXT,
        XsrdFuncType.AUDIO_TRANSLATE,
        XsrdFuncType.IMAGE_TO_TEXT,
        XsrdFuncType.SIMULTANEOUS,
    )

    private val mBannerAdapter = BannerAdapter()

    /**
     * Records whether the status holder is currently transparent, so refreshStatusHolderColor
     * changes the background only when the state actually flips, not on every scroll event.
     */
    private var mCurrentStatusTransparent = true
    /**
     * Scroll offset at which the status holder turns opaque: 186 dp converted to pixels, minus the
     * status bar height. For example, 558 px at density 3 minus a 72 px bar gives 486. It is
     * computed once, when the fragment is constructed.
     */
    private val mCalculateScrollDistance = DensityUtils.dpToPx(186).toInt() - ScreenUtils.getStatusBarHeight()

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean
    ): HomeMainBinding {
        return HomeMainBinding.inflate(inflater, group, attachToParent)
    }

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * Playback started from the recent list is rewound while the tab is hidden.
     */
    override fun onHiddenToUser() {
        // Runs when the tab is hidden and clears the view model's favourite state. The same reset
        // also runs before a transcription or a format conversion starts.
        mViewModel.resetFavourites()
    }

    override fun onRegisterEvents() {
        // Only data-changed events of type 0 reload the recent list; null events and any other
        // type are ignored.
        RxBus.register(this, XsDataChangedEvent::class.java) { event ->
            event ?: return@register
            if (event.type == 0) {
                mViewModel.loadAudios()
            }
        }
    }

    override fun provideStatusBarView(): View {
        // Returns the same view that refreshStatusHolderColor recolours as the page scrolls.
        return binding.mainStatusViewHolder
    }

    override fun onToolsClickedAction(type: XsrdFuncType?) {
        // Any type without its own branch, and a null type, falls through to a toast of the type's
        // title; for a null type that title is null.
        when(type) {
            XsrdFuncType.MORE -> { // 更多
                // Performs the same tab switch as onToolsMoreAction, so the MORE grid entry and
                // the grid's more button behave identically.
                mHomeFragController?.changeTabFragment(XsHomeTabTypes.TAB_TYPE_TOOL)
            }
            XsrdFuncType.VIDEO_TO_TEXT -> { // 视频转文字
                AnalyticsHelper.trackEvent("index_spzwz")
                AnalyticsHelper.trackEventWithSub("index_videototext")
                ActivityUtils.startActivity(context, XsrdVideoToTextActivity::class.java)
            }
            XsrdFuncType.VIDEO_TO_AUDIO -> { // 视频转音频
                AnalyticsHelper.trackEvent("index_spzyy")
                AnalyticsHelper.trackEventWithSub("index_videotoaudio")
                ActivityUtils.startActivity(context, XsrdVideoToAudioActivity::class.java)
            }
            XsrdFuncType.TEXT_TO_AUDIO -> {// 文字转音频
                AnalyticsHelper.trackEvent("index_zyy")
                AnalyticsHelper.trackEventWithSub("index-texttoaudio")
                ActivityUtils.startActivity(context, XsrdTextToAudioActivity::class.java)
            }
            XsrdFuncType.AUDIO_TO_TEXT -> { // 音频转文字
                AnalyticsHelper.trackEvent("index_wjzx")
                AnalyticsHelper.trackEventWithSub("index-daoruatot")
                ActivityUtils.startActivity(context, XsrdObraViaActivity::class.java)
            }
            XsrdFuncType.RT_RECORDING -> { // 实时录音
                AnalyticsHelper.trackEvent("index_sszx")
                AnalyticsHelper.trackEventWithSub("index-ontimeatot")
                ActivityUtils.startActivity(context, XsRecordingRealTimeActivity::class.java)
            }
            XsrdFuncType.LOC_RECORDER -> { // 本地录音
                AnalyticsHelper.trackEventWithSub("index-audio")
                ActivityUtils.startActivity(context, XsRecordingLocalityActivity::class.java)
            }
            XsrdFuncType.TEXT_TRANSLATE -> {// 文字翻译
                AnalyticsHelper.trackEventWithSub("index_wzfy")
                XsrdTextTranslateActivity.launch(context)
            }
            XsrdFuncType.AUDIO_TRANSLATE -> {// 音频翻译
                AnalyticsHelper.trackEvent("index_yyfy")
                AnalyticsHelper.trackEventWithSub("index_audiots")
                // Unlike the other branches, this one passes requireContext(), which throws if the
                // fragment is not attached.
                XsrdAudioTranslateActivity.launch(requireContext(),"home_voice_trans")
            }
            XsrdFuncType.SIMULTANEOUS -> {// 同声传译
                AnalyticsHelper.trackEvent("index_tscy")
                AnalyticsHelper.trackEventWithSub("index_tscy")
                XsrdSimultaneousTransActivity.launch(context,"home_tscy_trans")
            }
            XsrdFuncType.IMAGE_TO_TEXT -> {// 图片文字识别
                AnalyticsHelper.trackEventWithSub("index_imagetotext")
                XsrdImageToTextActivity.launchImageToText(context,"home_image_trans")
            }
            else -> ToastUtils.showToast(type?.title)
        }
    }

    override fun onToolsMoreAction() {
        mHomeFragController?.changeTabFragment(XsHomeTabTypes.TAB_TYPE_TOOL)
    }

    override fun onViewInitialized(view: View) {
        binding.homeMainTopBannerView.setBannerAdapter(mBannerAdapter)
        // Looks up the tapped position in the adapter; if getItem returns null the tap does
        // nothing, otherwise the item handles its own action tagged with the home-banner source.
        mBannerAdapter.setClickListener(object : BaseListAdapter.OnItemClickListener{
            override fun onItemClick(view: View, i: Int) {
                val item = mBannerAdapter.getItem(i)
                item?.handleAction(context,"home_top_banner")
            }
        })
        // Each list the view model publishes replaces all banner items.
        mViewModel.getBannerList().observe(this) {
            mBannerAdapter.setItems(it)
        }

        // The listener receives both the new and the previous vertical offset, so the colour logic
        // can react to scroll direction as well as position.
        binding.homeMainScrollerView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            refreshStatusHolderColor(scrollY, oldScrollY)
        })

        // 工具事件
        binding.homeMainRtRecordingView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The two shortcut views call onToolsClickedAction with fixed types instead of
                // launching screens themselves, so their analytics events match the grid's.
                onToolsClickedAction(XsrdFuncType.RT_RECORDING)
            }
        })
        binding.homeMainObraViaView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                onToolsClickedAction(XsrdFuncType.AUDIO_TO_TEXT)
            }
        })
        // Must run before setTools hands the list to the view, otherwise the grid would show the
        // unswapped entries.
        if (!SwitchManager.isTextToAudioEnabled) {
            mToolsData.remove(XsrdFuncType.TEXT_TO_AUDIO)
            mToolsData.add(0, XsrdFuncType.TEXT_TRANSLATE)
        }
        binding.homeMainToolsView.setTitle("常用工具")
        binding.homeMainToolsView.setTools(mToolsData)
        // Registering the fragment as listener routes grid taps to onToolsClickedAction and the
        // grid's more button to onToolsMoreAction.
        binding.homeMainToolsView.setListener(this)

        // 音频列表
        mViewModel.getAudioList().observe(this) {
            // Passes the view a mutable copy of each published list; a null list is passed on as
            // null.
            binding.homeMainRecentView.setRecentList(it?.toMutableList())
        }

        mViewModel.getEntityEvents().observe(this) {
            // Entity events only redraw the rows the view already holds; they do not trigger a
            // reload from the view model.
            binding.homeMainRecentView.refreshList()
        }
        binding.homeMainRecentView.listener = object : XsrdHomeMainRecentView.RecentListener {

            override fun onMoreClick() {
                AnalyticsHelper.trackEventWithSub("index_morewj")
                mHomeFragController?.changeTabFragment(XsHomeTabTypes.TAB_TYPE_FILE)
            }

            // Whether this entity is the one playing; the row then shows the pause icon.
            override fun onItemLongClick(entity: XsrdAudioEntity?): Boolean {
                // The row's state query is answered by the view model's isFavourite check; a null
                // entity is passed through unchanged.
                return mViewModel.isFavourite(entity)
            }
            // The row's more button opens the more-actions dialog.
            override fun onItemPlay(entity: XsrdAudioEntity?) {
                showAudioMoreActionDialog(entity)
            }
            override fun onItemShare(entity: XsrdAudioEntity?) {
                AnalyticsHelper.trackEventWithSub("index_zuijinanniu")
                // An entity with a local file opens its detail page. Anything else, including a
                // null entity, goes to dealWithAudioTransAction, which returns early for null.
                if (entity != null && entity.hasLocalFile()) {
                    entity.openDetail(context)
                } else {
                    dealWithAudioTransAction(entity)
                }
            }

            override fun onItemClick(entity: XsrdAudioEntity?) {
                entity?.openDetail(context)
            }

            // The row's play button starts or stops playback of this entity.
            override fun onItemDelete(entity: XsrdAudioEntity?) {
                mViewModel.toggleFavourite(entity)
            }
        }
        // 转换监听
        mViewModel.getTranscribeLiveData().observe(this) { triple ->
            dismissLoadingDialog()
            // The triple carries a success flag, the converted entity and an optional message. On
            // success the entity's detail page opens; otherwise a non-empty message is toasted, or
            // a generic failure toast if the message is null or empty. The loading dialog is
            // dismissed first in every case.
            if (triple.first) {
                ToastUtils.showToast("转换成功~")
                triple.second.openDetail(context)
            } else if (!triple.third.isNullOrEmpty()) {
                ToastUtils.showToast(triple.third)
            } else {
                ToastUtils.showToast("转换失败~")
            }
        }
        // Forwards progress only while a loading dialog exists; after dismissLoadingDialog the
        // reference is null and updates go nowhere.
        mViewModel.getProgressData().observe(this) { mLoadingDialog?.refreshPercent(it) }
        // 重命名监听
        mViewModel.getRenameResults().observe(this) { ToastUtils.showToast("重命名成功~") }
        // Neither the rename nor the delete observer reads its payload; every emission shows a
        // success toast.
        mViewModel.getDeleteResults().observe(this) { ToastUtils.showToast("删除成功~") }
        // 格式转换监听
        mViewModel.getCreatedResults().observe(this) { pair ->
            dismissLoadingDialog()
            // Only the boolean of the pair is read. The dialog is dismissed before either toast is
            // shown.
            if (pair.first) ToastUtils.showToast("转换成功~")
            else ToastUtils.showToast("转换失败~")
        }
        // The speech token is fetched now, so a recent audio can be converted from this page.
        AuthTokenManager.ensureAliAuth()
        // Starts the first audio and banner loads. Later audio reloads come only from type-0
        // data-changed events.
        mViewModel.loadAudios()
        mViewModel.loadBanners()
    }

    private fun refreshStatusHolderColor(scrollY: Int, oldScrollY: Int) {
        // 向上滚动
        if (scrollY > oldScrollY && scrollY >= mCalculateScrollDistance) {
            // Turning opaque needs an upward scroll that ends at or past the threshold. With a
            // threshold of 486, moving from 480 to 500 flips the state.
            if (mCurrentStatusTransparent) {
                mCurrentStatusTransparent = false
                binding.mainStatusViewHolder.setBackgroundResource(R.color.project_content_area_color)
            }
            // 向下滚动
        } else if (scrollY < oldScrollY && scrollY <= mCalculateScrollDistance) {
            // Turning transparent needs a downward scroll that ends at or below the threshold.
            // With 486, going from 500 to 490 keeps the holder opaque, while 490 to 480 restores
            // transparency. A scroll that matches neither condition leaves the state as it is.
            if (!mCurrentStatusTransparent) {
                mCurrentStatusTransparent = true
                binding.mainStatusViewHolder.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    // 转换等待框
    private fun showLoadingDialog() {
        // Dismisses any earlier dialog first, so mLoadingDialog never points at an older dialog
        // that is still showing.
        dismissLoadingDialog()
        mLoadingDialog = XsRecordLoadingDialog().apply {
            setCancelOutside(false)
        }
        mLoadingDialog?.setShowDesc("正在转换...")
        // Shown in the child fragment manager and closed by dismissLoadingDialog, which the
        // transcribe and format result observers call.
        mLoadingDialog?.show(childFragmentManager,"progress_dialog")
    }
    private fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }
    // 展示音频转换弹框
    private fun showConvertSceneDialog(audioEntity: XsrdAudioEntity) {
        // The scene picker is skipped when further prompts are turned off or the entity is
        // tag-none; in that case the stored SceneRepository.convertScene is passed straight to the
        // conversion.
        if (SceneRepository.isConvertNoMoreTips || audioEntity.isTagNone()) {
            startToTransAudioFile(audioEntity,SceneRepository.convertScene)
            return
        }
        val dialog = XsrdConvertSceneDialog()
        // Otherwise conversion starts only from the dialog's select callback, using the scene the
        // user chose.
        dialog.setOnSelectListener(object : XsrdConvertSceneDialog.OnSelectListener {
            override fun onSelect(scene: XsrdYunSceneData) {
                startToTransAudioFile(audioEntity,scene)
            }
        })
        dialog.show(childFragmentManager,"convert_select_dialog")
    }
    // 执行音频文件转换
    private fun startToTransAudioFile(audioEntity: XsrdAudioEntity,scene: XsrdYunSceneData?) {
        // Favourite state is reset before the usage check, so it is cleared even if the conversion
        // is then refused.
        mViewModel.resetFavourites()
        // The usage query answers through a callback. The loading dialog appears only when the
        // query allows it and startTranscribe returns true; the final outcome then arrives through
        // getTranscribeLiveData.
        RecordUsageManager.queryUsageStatus(XsrdFuncType.AUDIO_TO_TEXT) { isAllow ->
            if (isAllow) {
                val ret = mViewModel.startTranscribe(audioEntity, scene)
                if (ret) {
                    showLoadingDialog()
                } else {
                    ToastUtils.showToast("转换失败~")
                }
            } else {
                ToastUtils.showToast("该账号转换较频繁，请联系客服处理~")
            }
        }
    }
    
    // 音频转换
    private fun dealWithAudioTransAction(audioEntity: XsrdAudioEntity?) {
        // Null entities and entities without a file path are ignored without any message; an
        // offline device gets a network toast instead.
        audioEntity ?: return
        if (audioEntity.filePath.isNullOrEmpty()) {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showResToast(R.string.xsrd_network_offline)
            return
        }
        // vip是否有效
        val isVipValid: Boolean = VipManager.isVipValid()
        // vip无效,限制音频文件时间不能超过60s
        if (!isVipValid && !audioEntity.isTagNone()) {
            // Non-VIP users converting an entity that is not tag-none must first pass a trial
            // check. VIP users and tag-none entities go straight to scene selection.
            FuncTrailManager.checkTrailAvailable(XsrdFuncType.AUDIO_TO_TEXT) { isAllow ->
                if (isAllow) {
                    // Durations above 60 * 1000 = 60000 open the VIP tips dialog. For example,
                    // 75000 shows it, while 45000 and exactly 60000 go on to scene selection.
                    if (audioEntity.duration > 60 * 1000) {
                        showVipTipsDialog()
                    } else {
                        showConvertSceneDialog(audioEntity)
                    }
                } else {
                    val source = "home_recent_zwz"
                    // A failed trial check opens the VIP charge screen directly, with the same
                    // source tag that the tips dialog's confirm button uses.
                    XsrdVipChargeActivity.start(context, source)
                }
            }
        } else {
            // 否则走正常流程
            showConvertSceneDialog(audioEntity)
        }
    }
    // 展示Vip试用提示
    private fun showVipTipsDialog() {
        val dialog = XsRecordTrailLimitDialog()
        dialog.setTitleString("试用限制")
        dialog.setContentString("非会员转换时长不能超过60秒，开通会员不限时长")
        dialog.setListener(object : XsRecordTrailLimitDialog.Listener {
            override fun onConfirm() {
                val source = "home_recent_zwz"
                // Confirming opens the same VIP charge screen, with the same source tag, as a
                // failed trial check does.
                XsrdVipChargeActivity.start(context ,source)
            }
        })
        dialog.show(childFragmentManager,"vip_trail_dialog")
    }

    private fun showAudioMoreActionDialog(audioEntity: XsrdAudioEntity?) {
        // 1. 弹框选项展示
        audioEntity ?: return
        // A null entity opens no dialog. The chosen tool comes back through onMoreAction and is
        // ignored if the entity it returns is null.
        val dialog = XsRecordAudioMoreDialog()
        dialog.setAudioEntity(audioEntity)
        dialog.setMoreListener(object : XsRecordAudioMoreDialog.MoreActionListener {
            override fun onMoreAction(entity: XsrdAudioEntity?, tool: RecordAudioMoreTools) {
                entity?.let { dealWithAudioMoreAction(it, tool) }
            }
        })
        dialog.show(childFragmentManager,"audio_more_dialog")
    }

    private fun dealWithAudioMoreAction(audioEntity: XsrdAudioEntity, action: RecordAudioMoreTools) {
        when(action) {
            RecordAudioMoreTools.MORE_RENAME -> {// 重名命
                showEditAudioFileNameDialog(audioEntity)
            }

            RecordAudioMoreTools.MORE_FORMAT -> {// 格式转换
                startAudioFormatAction(audioEntity)
            }

            RecordAudioMoreTools.MORE_SHARE_AUDIO -> {// 分享音频
                ShareHelper.instance.shareFile(context, audioEntity.filePath)
            }

            RecordAudioMoreTools.MORE_SHARE_TEXT -> {// 分享文本
                // Text-tagged entities share the file at filePath itself; all others share the
                // file at textPath.
                if (audioEntity.isTextTag()) {
                    ShareHelper.instance.shareFile(context, audioEntity.filePath)
                } else {
                    ShareHelper.instance.shareFile(context, audioEntity.textPath)
                }
            }

            RecordAudioMoreTools.MORE_CUT -> {// 剪切
                // The cut screen, like the split screen below, receives only the recordId, not a
                // file path.
                XsrdAudioDoCutActivity.start(context, audioEntity.recordId)
            }

            RecordAudioMoreTools.MORE_SPLIT -> {// 分割
                XsrdAudioDoSplitActivity.start(context, audioEntity.recordId)
            }

            RecordAudioMoreTools.MORE_TRANSLATE -> {// 翻译
                // Uses the same split as text sharing: the text to translate is read from filePath
                // for text-tagged entities and from textPath for all others.
                if (audioEntity.isTextTag()) {
                    val textContent = RecordTextFileHelper.readFileText(audioEntity.filePath)
                    XsrdTextTranslateActivity.launch(context, textContent)
                } else {
                    val textContent = RecordTextFileHelper.readFileText(audioEntity.textPath)
                    XsrdTextTranslateActivity.launch(context, textContent)
                }
            }

            RecordAudioMoreTools.MORE_DELETE -> {// 删除
                showDeleteAudioConfirmDialog(audioEntity)
            }
        }
    }

    // 显示删除文件弹框
    private fun showDeleteAudioConfirmDialog(audioEntity: XsrdAudioEntity) {
        val dialog = XsrdCommonUsualDialog()
        dialog.setContentString("删除后不可恢复，确认删除？")
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setOnDialogCallback(object : XsrdCommonUsualDialog.DialogCallback {
            override fun onConfirm() {
                // Deletion runs only when the user confirms; the success toast then comes from the
                // getDeleteResults observer.
                mViewModel.deleteAudio(audioEntity)
            }
        })
        dialog.show(childFragmentManager,"delete_confirm")
    }

    // 显示修改文件弹框
    private fun showEditAudioFileNameDialog(audioEntity: XsrdAudioEntity) {
        val dialog = XsrdAudioRenameDialog()
        dialog.setCurrentName(MediaHelper.getFileName(audioEntity.filePath,false))
        dialog.setRenameCallback(object : XsrdAudioRenameDialog.RenameCallback {
            override fun onRenamed(name: String?) {
                // Null or empty names are dropped without a rename; otherwise the success toast
                // comes from the getRenameResults observer.
                if (!name.isNullOrEmpty()) {
                    mViewModel.renameEntity(audioEntity, name)
                }
            }
        })
        dialog.show(childFragmentManager,"rename_dialog")
    }
    private fun startAudioFormatAction(audioEntity: XsrdAudioEntity) {
        // Entities without a path open no picker. The preselected format comes from the file
        // extension, the same lookup that startToFormatAudioAction later checks for null.
        if (audioEntity.filePath.isNullOrEmpty()) {
            return
        }
        val format = MediaFormatHelper.getAudioFormatByExtension(audioEntity.filePath)
        val dialog = XsAudioFormatSelectDialog()
        dialog.setCurrentAudioFormat(format)
        dialog.setAudioFormatListener(object : XsAudioFormatSelectDialog.OnAudioFormatSelectListener {
            override fun onFormatSelected(format: XsrdAudioFormat?) {
                // A null selection is rejected with a toast, and no conversion starts.
                if (format == null) {
                    ToastUtils.showToast("请选择正确格式的音频")
                    return
                }
                startToFormatAudioAction(audioEntity, format)
            }
        })
        dialog.show(childFragmentManager,"format_select_dialog")
    }
    private fun startToFormatAudioAction(audioEntity: XsrdAudioEntity, format: XsrdAudioFormat) {
        // Looks up the source format again from the file path. Conversion stops if the extension
        // is not recognised, or if the chosen format is the one the file already has.
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(audioEntity.filePath)
        if (audioFormat == null) {
            ToastUtils.showToast("音频资源异常~")
            return
        }
        if (audioFormat == format) {
            ToastUtils.showToast("格式一致，请选择不同的格式~")
            return
        }
        // As with transcription, favourite state is reset before converting. convertFormat's
        // boolean decides between showing the loading dialog and an immediate failure toast; the
        // final result arrives through getCreatedResults.
        mViewModel.resetFavourites()
        val ret = mViewModel.convertFormat(audioEntity, format)
        if (ret) {
            showLoadingDialog()
        } else {
            ToastUtils.showToast("格式转换失败~")
        }
    }
}
