/*
 * A card of tool tiles on the tools home page, which starts one tool screen per tap. Each tile's
 * click listener first reports analytics events, then hands a TOOL_TYPE_* code to
 * openToolWithPermission. The simultaneous-interpretation tile and the voice-translation tile go
 * through openWithVipCheck instead. openToolWithPermission checks the storage permission, asking
 * for it if needed, before calling openTool. openTool checks the network and then starts the
 * activity that matches the tool code.
 */
package com.zalnevan.recording.home.tools.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.audio.ObraViaActivity
import com.zalnevan.recording.module.image.ImageCropActivity
import com.zalnevan.recording.module.record.recording.RealTimeRecordingActivity
import com.zalnevan.recording.module.simult.act.SimultTransActivity
import com.zalnevan.recording.module.text.TextToAudioActivity
import com.zalnevan.recording.module.trans.voice.VoiceTransActivity
import com.zalnevan.recording.module.video.act.VideoToAudioActivity
import com.zalnevan.recording.module.video.act.VideoToTextActivity
import com.elravia.recording.R

import shared.recorder.main.databinding.LayoutToolsRecordViewBinding
import shared.recorder.main.module.vip.VipTrialManager
import shared.recorder.main.module.tools.callback.OpenToolCallback
import shared.recorder.main.util.vip.VipManager
import shared.recorder.main.util.stat.EventTracker
import shared.recorder.main.util.stat.StatEvents
import shared.recorder.analytics.ExtraStatistics
import shared.toolkit.core.AppGlobals
import shared.toolkit.core.click.SafeClickListener
import shared.toolkit.core.log.Logger
import shared.toolkit.core.permission.PermissionCallback
import shared.toolkit.core.permission.PermissionUtils
import shared.toolkit.core.res.ResourceUtils
import shared.toolkit.core.utils.ActivityNavigator
import shared.toolkit.core.utils.NetworkUtils
import shared.toolkit.core.utils.ToastUtils

/**
 * 工具首页录制相关功能（复合控件）
 */
class ToolsRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 是否属于 VIP 试用
    private val mVipTrialManager: VipTrialManager by lazy {
        VipTrialManager()
    }

    /**
     * Inflates the layout with this view as the parent, so the tiles sit directly inside this
     * LinearLayout. It must stay declared above the init block, because Kotlin runs property
     * initializers and init blocks in source order and init reads binding.
     */
    private val binding = LayoutToolsRecordViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        // Vertical stacking and the card background are set in code, so the XML need not set them.
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_common_card_bg)
        // Real-time recording reports a main and a sub event through StatEvents, then follows the
        // storage-permission path.
        binding.toolsCardViewLlRealRecord.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                StatEvents.logEvent("gongju_sszx")
                StatEvents.logSubEvent("gongju_ssyzz")
                openToolWithPermission(TOOL_TYPE_REAL_RECORD)
            }
        })

        // Audio-to-text uses the same pattern as real-time recording, with its own event names.
        binding.toolsCardViewLlObraVia.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                StatEvents.logEvent("gongju_wjzx")
                StatEvents.logSubEvent("gongju_audiozz")
                openToolWithPermission(TOOL_TYPE_AUDIO_TO_TEXT)
            }
        })

        binding.toolsCardViewLlTextToVoice.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                StatEvents.logEvent("gongju_zyy")
                StatEvents.logSubEvent("gongju_texttoaudio")
                openToolWithPermission(TOOL_TYPE_TEXT_TO_AUDIO)
            }

        })

        // Video-to-audio reports no analytics event before opening.
        binding.homeToolsCardViewLlVideoToAudio.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                openToolWithPermission(TOOL_TYPE_VIDEO_TO_AUDIO)
            }
        })

        binding.homeToolsCardViewLlVideoToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                Logger.debug("StatisticsManager", "onClickEvent->" + "gongju_spzwz")
                // The report is wrapped so that an analytics exception is logged and the tool
                // still opens.
                try {
                    ExtraStatistics.onEvent("gongju_spzwz", null)
                } catch (thr: Throwable) {
                    Logger.error("Utils.runSafety", thr)
                }
                openToolWithPermission(TOOL_TYPE_VIDEO_TO_TEXT)
            }
        })

        binding.homeToolsCardViewLlImageToAudio.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // The sub value is empty, so both the Baidu event and the EventTracker sub-event
                // are sent with an empty sub label.
                val sub = ""
                try {
                    if (!"gongju_imagetoaudio".isBlank()) {
                        // 百度统计上报失败时直接忽略
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.info("BaiduStatManager", "onEvent->gongju_imagetoaudio, sub=$sub")
                            }
                            // A Baidu StatService failure is swallowed silently. An EventTracker
                            // failure reaches the outer catch and is logged. In both cases
                            // execution continues to openToolWithPermission.
                            StatService.onEvent(
                                AppGlobals.application.applicationContext,
                                "gongju_imagetoaudio", sub
                            )
                        } catch (ignored: Throwable) {
                        }
                    }
                    // Runs after the Baidu attempt whether or not that call threw.
                    EventTracker.logSubEvent("gongju_imagetoaudio", sub)
                } catch (thr: Throwable) {
                    Logger.error("Utils.runSafety", thr)
                }
                openToolWithPermission(TOOL_TYPE_IMAGE_TO_AUDIO)
            }
        })

        // Image-to-text mirrors the image-to-audio handler, with only the event name and tool code
        // changed.
        binding.toolsCardViewLlImageToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                val sub = ""
                try {
                    if (!"gongju_imagetotext".isBlank()) {
                        // 百度统计上报失败时直接忽略
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.info("BaiduStatManager", "onEvent->gongju_imagetotext, sub=$sub")
                            }
                            StatService.onEvent(
                                AppGlobals.application.applicationContext,
                                "gongju_imagetotext", sub
                            )
                        } catch (ignored: Throwable) {
                        }
                    }
                    EventTracker.logSubEvent("gongju_imagetotext", sub)
                } catch (thr: Throwable) {
                    Logger.error("Utils.runSafety", thr)
                }
                openToolWithPermission(TOOL_TYPE_IMAGE_TO_TEXT)
            }
        })

        binding.toolsCardViewLlTongshengChuanyi.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                Logger.debug("StatisticsManager", "onClickEvent->" + "gongju_tscy")
                // 统计一次“工具首页同声传译”的点击事件
                try {
                    ExtraStatistics.onEvent("gongju_tscy", null)
                } catch (thr: Throwable) {
                    Logger.error("Utils.runSafety", thr)
                }
                // Simultaneous interpretation is VIP-gated. A VIP user goes straight to the
                // permission path, and anyone else goes to the trial check.
                openWithVipCheck(this@ToolsRecordView, TOOL_TYPE_TONG_SHENG_CHUAN_YI)
            }

        })

        binding.toolsCardViewLlRecordTrans.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                StatEvents.logEvent("gongju_yyfy")
                StatEvents.logSubEvent("gongju_audiots")
                // Voice translation is also VIP-gated, after reporting its StatEvents pair.
                openWithVipCheck(this@ToolsRecordView, TOOL_TYPE_AUDIO_BY_AUDIO)
            }
        })
    }

    /**
     * 使用权限申请的方式打开相关的工具页面
     */
    fun openToolWithPermission(tool: Int) {
        // Work only happens when the context is a FragmentActivity. That makes the nullable casts
        // below succeed. For any other context type, the tap does nothing and no message is shown.
        if (context == null || context is FragmentActivity) {
            if (!PermissionUtils.isGranted(getContext() as FragmentActivity?)) {
                // Asks for PermissionUtils.STORAGE_PERMISSIONS. The tool opens only from
                // onGranted, so a denial or a rationale result leaves the user on this screen.
                PermissionUtils.request(
                    getContext() as FragmentActivity?,
                    PermissionUtils.STORAGE_PERMISSIONS, object : PermissionCallback {
                        override fun onGranted(permissions: Array<String?>) {
                            openTool(tool)
                        }

                        override fun onDenied(permissions: Array<String?>) {
                            // A denial shows a long toast telling the user to enable storage
                            // permission in settings.
                            ToastUtils.showLongToast("请去设置页手动开启存储权限")
                        }

                        // An empty rationale callback means that outcome neither opens the tool
                        // nor shows any message.
                        override fun onRationale(permissions: Array<String?>) {
                        }
                    })
            } else {
                // If the permission is already granted, the tool opens at once with no prompt.
                openTool(tool)
            }
        }
    }

    /**
     * 根据工具类型打开相关页面
     */
    fun openTool(tool: Int) {
        // Every branch checks the network first. When it is unavailable, a short retry toast is
        // shown and nothing opens. A code that matches no branch, for example 4, falls through
        // with no effect.
        when (tool) {
            TOOL_TYPE_AUDIO_TO_TEXT -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    ActivityNavigator.start(context, ObraViaActivity::class.java)
                }
            }

            TOOL_TYPE_IMAGE_TO_AUDIO -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    // The cast relies on the context being a FragmentActivity, which
                    // openToolWithPermission checks before calling openTool. A direct call from a
                    // view whose context has another type would throw here. The mode code
                    // IMG_TO_AUDIO tells ImageCropActivity which flow to run.
                    ImageCropActivity.start(context!! as FragmentActivity, IMG_TO_AUDIO)
                }
            }

            TOOL_TYPE_IMAGE_TO_TEXT -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    // Same crop screen as image-to-audio, started with the IMG_TO_TEXT mode code.
                    // For example, tool code 18 arrives here and passes 22531.
                    ImageCropActivity.start(context!! as FragmentActivity, IMG_TO_TEXT)
                }
            }

            TOOL_TYPE_REAL_RECORD -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    ActivityNavigator.start(context, RealTimeRecordingActivity::class.java)
                }
            }

            TOOL_TYPE_TEXT_TO_AUDIO -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    // Text-to-audio is started through the activity's own launch helper rather
                    // than through ActivityNavigator.
                    TextToAudioActivity.launch(context)
                }
            }

            TOOL_TYPE_AUDIO_BY_AUDIO -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    // Voice translation (code 12) opens through VoiceTransActivity.start once the
                    // network check passes.
                    VoiceTransActivity.start(context)
                }
            }

            TOOL_TYPE_TONG_SHENG_CHUAN_YI -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    if (context != null) {
                        // A plain explicit Intent is started from the view's context. The same
                        // form is used for the two video tools below.
                        context.startActivity(Intent(context, SimultTransActivity::class.java))
                    }
                }
            }

            TOOL_TYPE_VIDEO_TO_TEXT -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    if (context != null) {
                        context.startActivity(Intent(context, VideoToTextActivity::class.java))
                    }
                }
            }

            TOOL_TYPE_VIDEO_TO_AUDIO -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    if (context != null) {
                        context.startActivity(Intent(context, VideoToAudioActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * The constants are private, so tool codes mean something only inside this class. The click
     * handlers, openTool and the trial check must all pass the same constant for a given tile.
     */
    companion object {
        /**
         * 图片转语音
         */
        private const val IMG_TO_AUDIO = 22530

        /**
         * 图片转文字
         */
        private const val IMG_TO_TEXT = 22531

        // 工具类型
        private const val TOOL_TYPE_REAL_RECORD = 1
        /**
         * Tool codes only need to be distinct. Both TOOL_TYPE_AUDIO_TO_TEXT and
         * TOOL_TYPE_IMAGE_TO_AUDIO must keep matching their branches in openTool.
         */
        private const val TOOL_TYPE_AUDIO_TO_TEXT = 2
        private const val TOOL_TYPE_TEXT_TO_AUDIO = 3
        /**
         * Codes 12 and 21 are the two VIP-gated tools. They are also passed as the tool argument
         * to checkTrial.
         */
        private const val TOOL_TYPE_AUDIO_BY_AUDIO = 12
        private const val TOOL_TYPE_VIDEO_TO_TEXT = 16
        private const val TOOL_TYPE_VIDEO_TO_AUDIO = 17
        private const val TOOL_TYPE_IMAGE_TO_TEXT = 18
        private const val TOOL_TYPE_IMAGE_TO_AUDIO = 19
        private const val TOOL_TYPE_TONG_SHENG_CHUAN_YI = 21

        /**
         * 打开 VIP 工具时候，需要判别是否属于“VIP 试用”
         */
        fun openWithVipCheck(view: ToolsRecordView, tool: Int) {
            // A VIP user takes the same permission path as the free tiles. Anyone else is handed
            // to the view's trial manager, with the tool code and an OpenToolCallback that wraps
            // this view. Being in the companion lets this method read the private mVipTrialManager
            // field.
            if (VipManager.isVip()) {
                view.openToolWithPermission(tool)
            } else {
                view.mVipTrialManager.checkTrial(tool, OpenToolCallback(view))
            }
        }
    }


}
