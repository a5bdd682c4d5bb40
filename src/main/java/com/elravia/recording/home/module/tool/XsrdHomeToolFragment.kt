/*
 * Builds the home screen's tool tab. Three titled lists of function types are handed to
 * XsrdHomeToolToolsView widgets, and those widgets report taps back through onToolsClickedAction.
 * That method maps each type to analytics events and a screen launch. onViewInitialized also wires
 * a debounced import shortcut and a banner that opens the VIP charge screen. An RxBus subscription
 * switches the home tab to the file tab after a successful import whose source is AUDIO_IMPORT.
 */
package com.elravia.recording.home.module.tool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recording.binding.HomeToolBinding
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.config.SwitchManager
import com.elravia.recording.home.XsrdTabBaseFragment
import com.elravia.recording.home.module.tool.widget.XsrdHomeToolToolsView
import com.elravia.recording.home.tablet.XsHomeTabTypes
import com.elravia.recording.module.cynovia.atotext.XsrdObraViaActivity
import com.elravia.recording.module.cynovia.atrans.XsrdAudioTranslateActivity
import com.elravia.recording.module.cynovia.audcut.XsrdCynoViaCutActivity
import com.elravia.recording.module.cynovia.denoise.XsCynoViaDenoiseActivity
import com.elravia.recording.module.cynovia.format.XsCynoViaFormatActivity
import com.elravia.recording.module.cynovia.image.XsrdImageToTextActivity
import com.elravia.recording.module.cynovia.merge.XsCynoViaMergeActivity
import com.elravia.recording.module.cynovia.simul.XsrdSimultaneousTransActivity
import com.elravia.recording.module.cynovia.split.XsrdCynoViaSplitActivity
import com.elravia.recording.module.cynovia.texttoa.XsrdTextToAudioActivity
import com.elravia.recording.module.cynovia.ttrans.XsrdTextTranslateActivity
import com.elravia.recording.module.cynovia.vtoaudio.XsrdVideoToAudioActivity
import com.elravia.recording.module.cynovia.vtotext.XsrdVideoToTextActivity
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.imported.XsAudioImportActivity
import com.elravia.recording.module.recorder.local.XsRecordingLocalityActivity
import com.elravia.recording.module.recorder.realt.XsRecordingRealTimeActivity
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.usual.rxevent.XsAudioImportEvent
import app.analytics.AnalyticsHelper
import app.bootstrap.AppEntry
import click.DebouncedClickListener
import app.eventbus.RxBus

/**
 * Acts as the click listener for all three tool widgets, so a single when-dispatch serves every
 * group.
 */
class XsrdHomeToolFragment : XsrdTabBaseFragment<HomeToolBinding>(), XsrdHomeToolToolsView.OnToolsClickListener {

    companion object {
        /**
         * Analytics event name for the standalone import view only. The AUDIO_IMPORT tile in the
         * grid reports "gongju_daoru" instead, so the two entry points stay distinguishable even
         * though they launch the same screen.
         */
        private const val SOURCE_IMPORT_AUDIO = "gongju-audiodr"
    }

    /**
     * 录音转文字
     */
    private val mRecordTextData = ArrayList<XsrdFuncType>(8).apply {
        // The eight entries fill the initial capacity exactly. onViewInitialized may remove
        // TEXT_TO_AUDIO before the list is given to its widget.
        this += XsrdFuncType.RT_RECORDING        // 实时转写
        this += XsrdFuncType.AUDIO_TO_TEXT      // 音频转文字
        this += XsrdFuncType.TEXT_TO_AUDIO      // 文字转音频
        this += XsrdFuncType.VIDEO_TO_TEXT      // 视频转文字
        this += XsrdFuncType.VIDEO_TO_AUDIO      // 视频转音频
        this += XsrdFuncType.IMAGE_TO_TEXT      // 图片转文字
        this += XsrdFuncType.SIMULTANEOUS       // 同声传译
        this += XsrdFuncType.AUDIO_TRANSLATE    // 音频翻译
    }

    /**
     * 音频工具
     */
    private val mAudioToolsData = ArrayList<XsrdFuncType>(5).apply {
        // The five audio-editing entries. Each one routes to its own activity in
        // onToolsClickedAction.
        this += XsrdFuncType.AUDIO_FORMAT   // 音频格式转换
        this += XsrdFuncType.AUDIO_MERGE    // 音频合拼
        this += XsrdFuncType.AUDIO_CUT      // 音频裁剪
        this += XsrdFuncType.AUDIO_SPLIT    // 音频分割
        this += XsrdFuncType.AUDIO_DENOISE  // 音频降噪
    }

    /**
     * 其它工具
     */
    private val mOtherToolsData = ArrayList<XsrdFuncType>(2).apply {
        // AUDIO_IMPORT here leads to the same import screen as the separate import view, but it
        // logs under a different event name.
        this += XsrdFuncType.LOC_RECORDER   // 本地录音笔
        this += XsrdFuncType.TEXT_TRANSLATE // 文本翻译
        this += XsrdFuncType.AUDIO_IMPORT // 录音导入
    }

    /**
     * Creates the view binding for this fragment from the inflater the base class supplies.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): HomeToolBinding {
        return HomeToolBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Ties the subscription to this fragment as owner. The safe-call comparison treats a null
     * event as a failed import and ignores it.
     */
    override fun onRegisterEvents() {
        RxBus.register(this, XsAudioImportEvent::class.java) { event ->
            if (event?.isSuccess == true && event.from == XsrdFuncType.AUDIO_IMPORT) {
                // Does nothing when the controller is null. A successful import from this tab then
                // leaves the user on the tool tab.
                mHomeFragController?.changeTabFragment(XsHomeTabTypes.TAB_TYPE_FILE)
            }
        }
    }

    /**
     * The status-bar placeholder view from the layout, handed to the base class.
     */
    override fun provideStatusBarView(): View {
        return binding.toolStatusViewHolder
    }

    /**
     * Always true, so the base class gets the same answer every time this tab is shown.
     */
    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * A null type matches no branch and falls through to else. Most branches log one sub-event and
     * start an activity. A few also log a plain trackEvent first.
     */
    override fun onToolsClickedAction(type: XsrdFuncType?) {
        when (type) {
            XsrdFuncType.AUDIO_FORMAT -> {
                AnalyticsHelper.trackEventWithSub("gongju_geshizh")
                ActivityUtils.startActivity(context, XsCynoViaFormatActivity::class.java)
            }

            XsrdFuncType.AUDIO_MERGE -> {
                AnalyticsHelper.trackEventWithSub("gongju_hebing")
                ActivityUtils.startActivity(context, XsCynoViaMergeActivity::class.java)
            }

            XsrdFuncType.AUDIO_CUT -> {
                AnalyticsHelper.trackEventWithSub("gongju_caijian")
                ActivityUtils.startActivity(context, XsrdCynoViaCutActivity::class.java)
            }

            XsrdFuncType.AUDIO_SPLIT -> {
                AnalyticsHelper.trackEventWithSub("gongju_fenge")
                ActivityUtils.startActivity(context, XsrdCynoViaSplitActivity::class.java)
            }

            XsrdFuncType.AUDIO_DENOISE -> {
                AnalyticsHelper.trackEventWithSub("gongju_jiangzao")
                ActivityUtils.startActivity(context, XsCynoViaDenoiseActivity::class.java)
            }

            XsrdFuncType.LOC_RECORDER -> {                  // 本地录音笔
                AnalyticsHelper.trackEventWithSub("gongju_luyinbi")
                ActivityUtils.startActivity(context, XsRecordingLocalityActivity::class.java)
            }

            // Logs two separate events, "gongju_sszx" and "gongju_ssyzz", before opening the
            // real-time recording screen.
            XsrdFuncType.RT_RECORDING -> {                  // 实时转写
                AnalyticsHelper.trackEvent("gongju_sszx")
                AnalyticsHelper.trackEventWithSub("gongju_ssyzz")
                ActivityUtils.startActivity(context, XsRecordingRealTimeActivity::class.java)
            }

            XsrdFuncType.AUDIO_TO_TEXT -> {                 // 音频转文字
                AnalyticsHelper.trackEvent("gongju_wjzx")
                AnalyticsHelper.trackEventWithSub("gongju_audiozz")
                ActivityUtils.startActivity(context, XsrdObraViaActivity::class.java)
            }

            XsrdFuncType.AUDIO_IMPORT -> {                  // 录音导入
                AnalyticsHelper.trackEventWithSub("gongju_daoru")
                // Passes AUDIO_IMPORT as the source. Import events echo this source back as their
                // from value, and that value is what onRegisterEvents checks.
                XsAudioImportActivity.start(context, XsrdFuncType.AUDIO_IMPORT)
            }

            XsrdFuncType.TEXT_TO_AUDIO -> {                 // 文字转音频
                AnalyticsHelper.trackEvent("gongju_zyy")
                AnalyticsHelper.trackEventWithSub("gongju_texttoaudio")
                ActivityUtils.startActivity(context, XsrdTextToAudioActivity::class.java)
            }

            XsrdFuncType.VIDEO_TO_AUDIO -> {                 // 视频转音频
                AnalyticsHelper.trackEventWithSub("gongju_videotoaudio")
                ActivityUtils.startActivity(context, XsrdVideoToAudioActivity::class.java)
            }
            XsrdFuncType.VIDEO_TO_TEXT -> {                 // 视频转文字
                AnalyticsHelper.trackEvent("gongju_spzwz")
                AnalyticsHelper.trackEventWithSub("gongju_videototext")
                ActivityUtils.startActivity(context, XsrdVideoToTextActivity::class.java)
            }

            XsrdFuncType.IMAGE_TO_TEXT -> {                 // 图片转文字
                AnalyticsHelper.trackEventWithSub("gongju_imagetotext")
                // Passes the event name as the source argument, so the launched screen gets the
                // same label that was just tracked.
                XsrdImageToTextActivity.launchImageToText(context, "gongju_imagetotext")
            }

            // IMAGE_TO_AUDIO is in none of the three lists this fragment builds. It uses the
            // image-to-text activity through its audio launcher.
            XsrdFuncType.IMAGE_TO_AUDIO -> {                 // 图片转音频
                AnalyticsHelper.trackEventWithSub("gongju_imagetoaudio")
                XsrdImageToTextActivity.launchImageToAudio(context, "gongju_imagetoaudio")
            }

            XsrdFuncType.TEXT_TRANSLATE -> {                 // 文本翻译
                AnalyticsHelper.trackEventWithSub("gongju_textts")
                XsrdTextTranslateActivity.launch(context)
            }
            XsrdFuncType.AUDIO_TRANSLATE -> {                 // 音频翻译
                AnalyticsHelper.trackEvent("gongju_yyfy")
                AnalyticsHelper.trackEventWithSub("gongju_audiots")
                // Uses requireContext, which throws IllegalStateException if the fragment is
                // detached. Neighbouring branches pass the nullable context.
                XsrdAudioTranslateActivity.launch(requireContext(), "tool_voice_trans")
            }
            XsrdFuncType.SIMULTANEOUS -> {                 // 同声传译
                AnalyticsHelper.trackEvent("gongju_tscy")
                AnalyticsHelper.trackEventWithSub("gongju_tscy")
                // The same name, "gongju_tscy", goes to both trackEvent and trackEventWithSub.
                XsrdSimultaneousTransActivity.launch(context, "tool_tscy_trans")
            }

            else -> {
                // Unhandled type: only hinted in debug mode
                if (AppEntry.isDebugMode()) {
                    // For a null type, type?.title is null and the toast receives null.
                    ToastUtils.show(type?.title)
                }
            }
        }
    }

    override fun onViewInitialized(view: View) {
        // DebouncedClickListener filters rapid repeated taps, so one tap burst opens only one
        // import screen.
        binding.homeToolsImportView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                AnalyticsHelper.trackEventWithSub(SOURCE_IMPORT_AUDIO)
                XsAudioImportActivity.start(context, XsrdFuncType.AUDIO_IMPORT)
            }
        })

        // The banner leads to the VIP charge screen with "tool_pay_banner" as its source label.
        binding.toolsTopBannerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                XsrdVipChargeActivity.start(context, "tool_pay_banner")
            }
        })

        // This removal must run before setTitleAndTools so the widget receives the filtered list.
        // If the view is rebuilt, the second remove finds nothing and returns false, leaving the
        // list unchanged.
        if (!SwitchManager.isTextToAudioEnabled) {
            mRecordTextData.remove(XsrdFuncType.TEXT_TO_AUDIO)
        }
        binding.toolsRecordTextView.setTitleAndTools("录音文字转换", mRecordTextData)
        // Registering this fragment routes the group's taps into onToolsClickedAction. The two
        // other groups below are wired the same way.
        binding.toolsRecordTextView.listener = this

        binding.toolsAudioToolsView.setTitleAndTools("音频工具", mAudioToolsData)
        binding.toolsAudioToolsView.listener = this

        binding.toolsOtherToolsView.setTitleAndTools("其它工具", mOtherToolsData)
        binding.toolsOtherToolsView.listener = this
    }
}
