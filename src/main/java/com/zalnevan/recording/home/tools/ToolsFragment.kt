/*
 * Tools tab screen that builds its view binding by hand and shows a VIP recharge banner only to
 * non-VIP users. Tapping the banner opens the recharge screen. Banner visibility is set when the
 * view is initialised and again each time the fragment is shown while active. In the allowed
 * channels, rapid taps on the title send a debug configuration request on an IO thread, and
 * DebugConfigObserver receives the result on the main thread.
 */
package com.zalnevan.recording.home.tools

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.recording.common.debug.DebugClickCounter
import com.app.recording.common.debug.DebugConfigObserver
import com.app.recording.databinding.FragmentToolsBinding
import com.app.recording.module.network.service.ApiServiceManager
import com.app.recording.module.vip.VipManager
import com.base.common.AppGlobals
import com.base.common.listener.SafeClickListener
import com.base.common.log.Logger
import com.zalnevan.recording.home.HomeBaseFragment
import com.zalnevan.recording.home.tools.widget.ToolsAudioView
import com.zalnevan.recording.home.tools.widget.ToolsOtherView
import com.zalnevan.recording.home.tools.widget.ToolsRecordView
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.elravia.recording.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ToolsFragment : HomeBaseFragment<FragmentToolsBinding>() {

    override fun isStatusBarDarkMode(): Boolean {
        return true
    }

    /**
     * Banner visibility is checked once here; onHiddenChanged repeats the check each time the
     * fragment is shown again.
     */
    override fun onViewInitialized(view: View) {
        binding.fragToolsTvTitle
            .setOnClickListener {
                onTitleClicked()
            }
        binding.fragToolsIvBanner.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                VipRechargeActivity.startFromPay(requireContext(),"tool_pay_banner")
            }
        })
        if (VipManager.isVipUser()){
            binding.fragToolsIvBanner.visibility = View.GONE
        }else{
            binding.fragToolsIvBanner.visibility = View.VISIBLE
        }

    }

    // In test channels, three quick taps on the title trigger the debug request
    private fun onTitleClicked() {
        val applicationContext = AppGlobals.application.applicationContext
        var channel = AppGlobals.channel
        // When no channel is stored globally, it is read from the package; any error is logged and
        // treated as no channel.
        if (channel.isNullOrEmpty()) {
            var readChannel: String? = null
            try {
                readChannel = ChannelReaderUtil.getChannel(applicationContext)
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
            // An empty or unreadable channel falls back to UMENG_CHANNEL_VALUE, which is one of
            // the two channels that allow the tap gesture.
            channel = if (readChannel.isNullOrEmpty()) "UMENG_CHANNEL_VALUE" else readChannel
        }
        if (channel == "UMENG_CHANNEL_VALUE" || channel == "gftest") {
            val currentTimeMillis = System.currentTimeMillis()
            // A gap of more than 300 ms restarts the count at 1, and a shorter gap adds to it.
            // Example: taps at 0, 200 and 450 ms give counts 1, 2 and 3, and the request fires on
            // the third tap.
            if (currentTimeMillis - DebugClickCounter.lastClickTime > 300L) {
                DebugClickCounter.clickCount = 1
            } else if (++DebugClickCounter.clickCount >= 3) {
                // A failure while building or subscribing to the request is printed and goes no
                // further than this tap.
                try {
                    val observer = DebugConfigObserver()
                    ApiServiceManager.Holder.instance.getApi().requestDebugConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // After the reset, it again takes three quick taps to fire, because the next tap
                // within 300 ms only raises the count to 1.
                DebugClickCounter.clickCount = 0
            }
            // Updated on every tap in the allowed channels, including the one that fires, so each
            // gap is measured from the previous tap.
            DebugClickCounter.lastClickTime = currentTimeMillis
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only while isActive() is true and the fragment is becoming visible; hiding it
        // leaves the banner as it is.
        if (isActive() && !hidden){
            if (VipManager.isVipUser()){
                binding.fragToolsIvBanner.visibility = View.GONE
            }else{
                binding.fragToolsIvBanner.visibility = View.VISIBLE
            }
        }
    }

    override fun provideStatusBarView(): View {
        return binding.fragToolsStatusView
    }

    /**
     * Inflates fragment_tools without attaching it, adds it to parent only on request, then looks
     * up each required child in a fixed order. missingId always holds the id being checked, so the
     * exception names the first view that is absent.
     */
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentToolsBinding {
        val view = inflater.inflate(R.layout.fragment_tools, parent, false)
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent!!.addView(view)
        }
        var missingId = R.id.frag_tools_audio_view
        val audioView = view.findViewById<ToolsAudioView>(R.id.frag_tools_audio_view)
        if (audioView != null) {
            missingId = R.id.frag_tools_iv_banner
            val bannerView = view.findViewById<ImageView>(R.id.frag_tools_iv_banner)
            if (bannerView != null) {
                missingId = R.id.frag_tools_other_view
                val otherView = view.findViewById<ToolsOtherView>(R.id.frag_tools_other_view)
                if (otherView != null) {
                    missingId = R.id.frag_tools_record_view
                    val recordView = view.findViewById<ToolsRecordView>(R.id.frag_tools_record_view)
                    if (recordView != null) {
                        missingId = R.id.frag_tools_rl_title
                        val titleLayout = view.findViewById<RelativeLayout>(R.id.frag_tools_rl_title)
                        if (titleLayout != null) {
                            missingId = R.id.frag_tools_status_view
                            val statusView = view.findViewById<View>(R.id.frag_tools_status_view)
                            if (statusView != null) {
                                missingId = R.id.frag_tools_tv_title
                                val titleView = view.findViewById<TextView>(R.id.frag_tools_tv_title)
                                if (titleView != null) {
                                    // Reached only when all seven child views exist; the root must
                                    // be a LinearLayout or the cast throws.
                                    return FragmentToolsBinding(
                                        view as LinearLayout,
                                        audioView,
                                        bannerView,
                                        otherView,
                                        recordView,
                                        titleLayout,
                                        statusView,
                                        titleView
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // The first missing id is turned into its resource name for the NullPointerException
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Accepts an activity result and does nothing with it.
     */
    fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
