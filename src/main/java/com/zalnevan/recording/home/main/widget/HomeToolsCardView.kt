/*
 * Renders the home screen's tools card and turns each tile tap into a tool launch. Every tile
 * listener first records statistics, then enters a shared chain. Two tiles go through
 * runWithVipTrial, which checks VIP status or hands off to the trial manager, and the rest go
 * straight to checkStoragePermission. Once storage access is held or granted, handleToolClick
 * picks the screen to open by the integer tool index from the companion object. Most of its
 * branches stop with a toast when the network is unavailable. The More tile is the only one that
 * reports to an outside listener instead of launching anything.
 */
package com.zalnevan.recording.home.main.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.image.ImageCropActivity
import com.zalnevan.recording.module.record.recorder.RecorderActivity
import com.zalnevan.recording.module.simult.act.SimultTransActivity
import com.zalnevan.recording.module.text.TextToAudioActivity
import com.zalnevan.recording.module.trans.TranslateActivity
import com.zalnevan.recording.module.trans.voice.VoiceTransActivity
import com.zalnevan.recording.module.transform.AudioTransformActivity
import com.zalnevan.recording.module.video.act.VideoToAudioActivity
import com.zalnevan.recording.module.video.act.VideoToTextActivity
import com.elravia.recording.R
import lib.app.recorder.common.stat.EventTracker
import lib.app.recorder.common.stat.StatEvents
import lib.app.recorder.common.vip.VipManager
import lib.app.recorder.databinding.HomeToolsCardBinding
import lib.app.recorder.home.tools.VipTrialManager
import lib.app.recorder.home.tools.widget.ToolClickCallback
import lib.app.recorder.home.tools.widget.VipTrialCallback
import lib.base.core.AppGlobals
import lib.base.core.click.SafeClickListener
import lib.base.core.log.Logger
import lib.base.core.permission.PermissionCallback
import lib.base.core.permission.PermissionUtils
import lib.base.core.res.ResourceUtils
import lib.base.core.utils.ActivityNavigator
import lib.base.core.utils.NetworkUtils
import lib.base.core.utils.ToastUtils

class HomeToolsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Bound to this view itself because the layout is inflated directly into the card, so the tile
     * views the binding exposes are children of this LinearLayout.
     */
    private lateinit var binding: HomeToolsCardBinding

    init {
        // Inflating with this as the root attaches the layout's views to the card, which is what
        // lets bind(this) on the next line find the tile views by id.
        LayoutInflater.from(context).inflate(R.layout.layout_home_tools_card_view, this)
        binding = HomeToolsCardBinding.bind(this)
        this.orientation = VERTICAL
        this.setBackgroundResource(R.drawable.shape_common_card_bg)
        // The More tile goes only to the listener set through setOnHomeMoreToolsListener; with no
        // listener set, the tap does nothing.
        binding.homeToolsCardViewLlMore.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                listener?.onMoreClick()
            }

        })
        // Plain tiles log their events and go straight to the storage check; the tool index passed
        // here is what handleToolClick later dispatches on.
        binding.homeToolsCardViewLlTextToVoice.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                StatEvents.onEvent("index_zyy")
                StatEvents.onPageEventNow("index_texttoaudio")
                checkStoragePermission(TOOL_INDEX_TEXT_TO_VOICE)
            }
        })
        binding.homeToolsCardViewLlVoiceRecord.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Baidu statistics first, then the app's own event tracking; failures are only logged
                try {
                    val sub = ""
                    if (!"index_audio".isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.d("BaiduStatManager", "onEvent->index_audio, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "index_audio", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.track("index_audio", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                // Recording is still reached when both statistics calls fail, because their
                // exceptions are caught above.
                checkStoragePermission(TOOL_INDEX_VOICE_RECORD)
            }
        })
        // Voice translation, like the tile below it, is gated by VIP status before the storage
        // check. For a VIP user, index 12 goes runWithVipTrial(12), then
        // checkStoragePermission(12), then handleToolClick(12), which needs network before opening
        // VoiceTransActivity.
        binding.homeToolsCardViewLlRecordTrans.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                StatEvents.onEvent("index_yyfy")
                StatEvents.onPageEventNow("index_audiots")
                runWithVipTrial(TOOL_INDEX_RECORD_TRANS)
            }
        })
        binding.homeToolsCardViewLlTongshengChuanyi.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                StatEvents.onEvent("index_tscy")
                StatEvents.onPageEventNow("index_tscy")
                runWithVipTrial(TOOL_INDEX_TONGSHENG_CHUANYI)
            }
        })
        // Video to text needs no VIP check, only storage permission now and network once
        // handleToolClick runs.
        binding.homeToolsCardViewLlVideoToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                StatEvents.onEvent("index_spzwz")
                StatEvents.onPageEventNow("index_videototext")
                checkStoragePermission(TOOL_INDEX_VIDEO_TO_TEXT)
            }
        })
        binding.homeToolsCardViewLlImageToText.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Baidu statistics first, then the app's own event tracking; failures are only logged
                try {
                    val sub = ""
                    if (!"index_imagetotext".isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.d("BaiduStatManager", "onEvent->index_imagetotext, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "index_imagetotext", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.track("index_imagetotext", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                checkStoragePermission(TOOL_INDEX_IMAGE_TO_TEXT)
            }
        })
        binding.homeToolsCardViewLlTextTrans.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                // Baidu statistics first, then the app's own event tracking; failures are only logged
                try {
                    val sub = ""
                    if (!"index_wzfy".isBlank()) {
                        try {
                            if (AppGlobals.debug) {
                                Logger.d("BaiduStatManager", "onEvent->index_wzfy, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "index_wzfy", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.track("index_wzfy", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }
                checkStoragePermission(TOOL_INDEX_TEXT_TRANSLATE)
            }
        })
    }


    /**
     * Receives More taps only; it is a plain reference that stays until replaced or cleared with
     * null.
     */
    private var listener: OnHomeMoreToolsListener? = null

    fun setOnHomeMoreToolsListener(l: OnHomeMoreToolsListener?) {
        listener = l
    }

    interface OnHomeMoreToolsListener {
        fun onMoreClick()
    }

    /**
     * Created on the first tap by a non-VIP user and reused for later taps on this card.
     */
    private val mVipTrialManager by lazy { VipTrialManager() }

    /**
     * A VIP user skips the trial check entirely. Anyone else is handed to the trial manager with a
     * callback that wraps this card, and nothing in this method runs the tool for them.
     */
    private fun runWithVipTrial(toolIndex: Int) {
        if (VipManager.isVip()) {
            checkStoragePermission(toolIndex)
        } else {
            mVipTrialManager.runIfTrialOrShowVipDialog(toolIndex, VipTrialCallback(this))
        }
    }

    /**
     * Acts when the host context is a FragmentActivity, which the permission request needs; a
     * context of any other type makes the tap a no-op. With permission already held the tool opens
     * at once; otherwise it opens only after the request returns a grant.
     */
    private fun checkStoragePermission(toolIndex: Int) {
        if (context == null || context is FragmentActivity) {
            if (!PermissionUtils.hasStoragePermission(context as FragmentActivity)) {
                PermissionUtils.requestPermissions(
                    context as FragmentActivity,
                    PermissionUtils.STORAGE_PERMISSIONS,
                    object : PermissionCallback {
                        // A grant resumes the same tool with the index captured from the original
                        // tap.
                        override fun onResult(permissions: Array<out String>) {
                            handleToolClick(toolIndex)
                        }

                        // A rejection drops the tap silently, while onDeny below shows a hint
                        // toast; neither opens the tool.
                        override fun onReject(permissions: Array<out String>) {
                        }

                        override fun onDeny(permissions: Array<out String>) {
                            ToastUtils.showHint("\u8bf7\u53bb\u8bbe\u7f6e\u9875\u624b\u52a8\u5f00\u542f\u5b58\u50a8\u6743\u9650")
                        }
                    })
            } else {
                handleToolClick(toolIndex)
            }
        }

    }

    /**
     * Dispatches on the tool index. Network-dependent tools show the retry toast and return before
     * launching, while voice recording and audio transform have no network check. An index that
     * matches no branch does nothing.
     */
    private fun handleToolClick(toolIndex: Int) {
        when (toolIndex) {
            TOOL_INDEX_TEXT_TO_VOICE -> {
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                // Storage is checked a second time here. If it is missing, it is requested again
                // through obtainStoragePermission with a callback wrapping this card, and the
                // synthesis screen is not opened from this call.
                if (context == null || context is FragmentActivity) {
                    if (!PermissionUtils.hasStoragePermission(context as FragmentActivity)) {
                        PermissionUtils.obtainStoragePermission(
                            context as FragmentActivity,
                            ToolClickCallback(this@HomeToolsCardView)
                        )
                    } else {
                        // 语音合成界面
                        TextToAudioActivity.launch(context)
                    }
                }
            }
            TOOL_INDEX_VOICE_RECORD -> {
                ActivityNavigator.startActivity(context, RecorderActivity::class.java)
            }
            TOOL_INDEX_RECORD_TRANS -> {
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                VoiceTransActivity.start(context)
            }
            TOOL_INDEX_TEXT_TRANSLATE -> {
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                TranslateActivity.launch(context, "intent_source_from_home")
            }
            TOOL_INDEX_TONGSHENG_CHUANYI -> {
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                context?.let {
                    it.startActivity(Intent(it, SimultTransActivity::class.java))
                }
            }
            TOOL_INDEX_VIDEO_TO_AUDIO -> context?.let { it.startActivity(Intent(it, VideoToAudioActivity::class.java)) }
            TOOL_INDEX_VIDEO_TO_TEXT -> {
                // 视频转文字
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                context?.let { it.startActivity(Intent(it, VideoToTextActivity::class.java)) }
            }
            TOOL_INDEX_IMAGE_TO_TEXT -> {
                // 图片转文字
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                // Opens the crop screen by passing the activity and a fixed integer to
                // ImageCropActivity.start.
                if (context == null || context is FragmentActivity) {
                    ImageCropActivity.start(
                        context as FragmentActivity,
                        22531
                    )
                }
            }
            19 -> {
                if (!NetworkUtils.isNetAvailable(context)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.app_string_network_retry))
                    return
                }
                if (context == null || context is FragmentActivity) {
                    ImageCropActivity.start(
                        context as FragmentActivity,
                        22530
                    )
                }
            }
            TOOL_INDEX_AUDIO_TRANSFORM ->
                // 音频转换
                ActivityNavigator.startActivity(context, AudioTransformActivity::class.java)
        }
    }


    /**
     * Tool indices shared by the click handlers, the trial manager hand-off and handleToolClick.
     * They are not contiguous, and each must stay distinct, because the when in handleToolClick
     * takes the first branch whose value matches.
     */
    companion object {
        const val TOOL_INDEX_TEXT_TO_VOICE = 3
        const val TOOL_INDEX_VOICE_RECORD = 10
        const val TOOL_INDEX_RECORD_TRANS = 12
        const val TOOL_INDEX_TONGSHENG_CHUANYI = 21
        const val TOOL_INDEX_AUDIO_TRANSFORM = 8
        const val TOOL_INDEX_VIDEO_TO_AUDIO = 17
        const val TOOL_INDEX_VIDEO_TO_TEXT = 16
        const val TOOL_INDEX_IMAGE_TO_TEXT = 18
        const val TOOL_INDEX_TEXT_TRANSLATE = 11
    }

}
