/*
 * Shows a fixed-width confirm dialog with a confirm image and a close view. Each click first
 * records an analytics event, then runs the caller's optional listener and dismisses. The event
 * goes to both StatService and EventTracker, and is logged first in debug builds. Tracking is
 * wrapped so any failure is swallowed or logged and never stops the listener and dismissal from
 * running. Setters only store listeners and return this for chaining.
 */
package com.zalnevan.recording.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.mobstat.StatService
import com.dordenia.common.app.KiiBaseDialog
import shared.app.main.databinding.VipConfirmDialogBinding
import shared.app.main.feature.stat.EventTracker
import shared.common.core.CommonConfig
import shared.common.core.click.SafeClickListener
import shared.common.core.log.Logger
import shared.common.core.util.DensityUtils

class CommonVipConfirmDialog : KiiBaseDialog<VipConfirmDialogBinding>() {
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): VipConfirmDialogBinding {
        return VipConfirmDialogBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getDialogWidth(): Int {
        return DensityUtils.dpToPx(271f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.dialogCommonVipConfirmIv.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // 上报点击事件
                try {
                    val event = "vipgongnneg_kaitong"
                    val sub = ""
                    // The event name is a non-empty constant, so this check passes here; it would
                    // only skip tracking for a blank name.
                    if (!event.isBlank()) {
                        // Inner try: a StatService failure is ignored silently, so
                        // EventTracker.onEvent still runs.
                        try {
                            if (CommonConfig.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->$event, sub=$sub")
                            }
                            StatService.onEvent(CommonConfig.application.applicationContext, event, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(event, sub)
                } catch (e: Throwable) {
                    // Errors from EventTracker or the debug log land here and are only logged;
                    // execution continues to the listener.
                    Logger.error("Utils.runSafety", e)
                }
                // The listener is read at click time, so it may be set after the view is
                // initialized; null means dismiss only.
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        // The close path mirrors the confirm path, with its own event name and the negative
        // listener.
        binding.dialogVipConfirmCloseView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                // 上报点击事件
                try {
                    val event = "vipgongnneg_off"
                    val sub = ""
                    if (!event.isBlank()) {
                        try {
                            if (CommonConfig.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->$event, sub=$sub")
                            }
                            StatService.onEvent(CommonConfig.application.applicationContext, event, sub)
                        } catch (e: Throwable) {
                        }
                    }
                    EventTracker.onEvent(event, sub)
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                mNegativeClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CommonVipConfirmDialog {
        mPositiveClickListener = listener
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): CommonVipConfirmDialog {
        mNegativeClickListener = listener
        return this
    }
}
