/*
 * Shows a vertical card with three tool entries: recording audio, importing an audio file, and
 * text translation, built from an inflated binding. Every entry's click handler follows the same
 * order. It first reports a fixed event name to Baidu statistics and to EventTracker, then checks
 * the audio/storage permission through PermissionUtils, and only then opens the target activity.
 * That activity opens either at once or from the grant callback. The translation entry adds a
 * network check before the permission step. Each handler reads the view's own context at click
 * time and treats it as a FragmentActivity.
 */
package com.zalnevan.recording.home.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.audioimport.AudioImportActivity
import com.zalnevan.recording.module.record.recorder.RecorderActivity
import com.zalnevan.recording.module.trans.TranslateActivity
import com.elravia.recording.R

import lib.app.recording.databinding.LayoutToolsOtherViewBinding
import lib.app.recording.module.vip.VipTrialManager
import lib.app.recording.support.stat.EventTracker
import lib.common.base.AppGlobals
import lib.common.base.click.SafeClickListener
import lib.common.base.log.Logger
import lib.common.base.permission.PermissionUtils
import lib.common.base.res.ResourceUtils
import lib.common.base.utils.ActivityNavigator
import lib.common.base.utils.NetworkUtils
import lib.common.base.utils.ToastUtils

class ToolsOtherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout's children directly under this
     * LinearLayout, so the rows referenced below become children of the card itself.
     */
    private val binding = LayoutToolsOtherViewBinding.inflate(LayoutInflater.from(context), this)
    private val mVipTrialManager by lazy {
        VipTrialManager()
    }

    init {
        // Stacks the inflated rows top to bottom inside the card background.
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_common_card_bg)

        // An empty listener still makes the title clickable, so taps on it are consumed here
        // instead of reaching a parent view.
        binding.toolsCardViewTvTitle.setOnClickListener { }

        // The record entry opens RecorderActivity, but only once the audio/storage permission is
        // held.
        binding.toolsCardViewLlVoiceRecord.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // Report the click to Baidu statistics and the app's own tracker
                val sub = ""
                // The outer try logs anything EventTracker throws under the tag shown. The inner
                // try drops StatService failures silently, so a Baidu error never stops the app's
                // own tracker or the navigation below.
                try {
                    // The event name is a non-blank constant, so this branch always runs.
                    if (!"gongju_luyinbi".isBlank()) {
                        try {
                            // The log line is written only when AppGlobals.isDebug is set.
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->gongju_luyinbi, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "gongju_luyinbi", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent("gongju_luyinbi", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }

                // Read when the click happens, not when the view is built, because the permission
                // request below is issued from a FragmentActivity.
                val viewContext = this@ToolsOtherView.context
                if (viewContext == null || viewContext is FragmentActivity) {
                    // If the permission is already held, navigation happens at once. Otherwise
                    // RecorderActivity opens only from the grant callback, and a denial leaves the
                    // user on this card.
                    if (!PermissionUtils.hasAudioStoragePermission(viewContext as FragmentActivity)) {
                        PermissionUtils.requestAudioStoragePermission(viewContext, PermissionUtils.REQUIRED_PERMISSIONS, object : PermissionUtils.IPermissionRequest {
                            override fun onPermissionGrant() {
                                ActivityNavigator.startActivity(this@ToolsOtherView.context, RecorderActivity::class.java)
                            }
                            override fun onPermissionDenied() {
                                // 权限被拒绝
                            }
                        })
                    } else {
                        ActivityNavigator.startActivity(this@ToolsOtherView.context, RecorderActivity::class.java)
                    }
                }
            }
        })

        // The import entry reports its own event name and then runs the same permission flow as
        // the record entry. It launches AudioImportActivity with an empty string argument in both
        // branches.
        binding.toolsCardViewLlImportVoiceFile.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // Report the click to Baidu statistics and the app's own tracker
                val sub = ""
                try {
                    if (!"gongju_daoru".isBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->gongju_daoru, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "gongju_daoru", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent("gongju_daoru", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }

                val viewContext = this@ToolsOtherView.context
                if (viewContext == null || viewContext is FragmentActivity) {
                    // Both the direct path and the grant callback call the same launch, so the
                    // behaviour after a grant matches the case where the permission was already
                    // held.
                    if (!PermissionUtils.hasAudioStoragePermission(viewContext as FragmentActivity)) {
                        PermissionUtils.requestAudioStoragePermission(viewContext, PermissionUtils.REQUIRED_PERMISSIONS, object : PermissionUtils.IPermissionRequest {
                            override fun onPermissionGrant() {
                                AudioImportActivity.launch(this@ToolsOtherView.context, "")
                            }
                            override fun onPermissionDenied() {
                                // 权限被拒绝
                            }
                        })
                    } else {
                        AudioImportActivity.launch(this@ToolsOtherView.context, "")
                    }
                }
            }
        })

        // The translation entry reports its event, then requires a network connection and the
        // audio/storage permission, in that order, before opening TranslateActivity.
        binding.toolsCardViewLlTextTrans.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // Report the click to Baidu statistics and the app's own tracker
                val sub = ""
                try {
                    if (!"gongju_textts".isBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->gongju_textts, sub=$sub")
                            }
                            StatService.onEvent(AppGlobals.application.applicationContext, "gongju_textts", sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent("gongju_textts", sub)
                } catch (e: Throwable) {
                    Logger.e("Utils.runSafety", e)
                }

                // The offline check comes before the permission step, so without a network the
                // user gets only a retry toast and never sees a permission prompt.
                if (!NetworkUtils.isNetWorkAvailable(this@ToolsOtherView.context)) {
                    ToastUtils.shorts(ResourceUtils.getString(R.string.app_string_network_retry))
                } else {
                    val viewContext = this@ToolsOtherView.context
                    if (viewContext == null || viewContext is FragmentActivity) {
                        if (!PermissionUtils.hasAudioStoragePermission(viewContext as FragmentActivity)) {
                            PermissionUtils.requestAudioStoragePermission(viewContext, PermissionUtils.REQUIRED_PERMISSIONS, object : PermissionUtils.IPermissionRequest {
                                override fun onPermissionGrant() {
                                    // The source string is passed to TranslateActivity.launch the
                                    // same way in the grant callback and in the already-granted
                                    // branch.
                                    TranslateActivity.launch(this@ToolsOtherView.context, "intent_source_from_home")
                                }
                                override fun onPermissionDenied() {
                                    // 权限被拒绝
                                }
                            })
                        } else {
                            TranslateActivity.launch(this@ToolsOtherView.context, "intent_source_from_home")
                        }
                    }
                }
            }
        })
    }

}
