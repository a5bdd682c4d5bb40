/*
 * Shows a single direct-push switch backed by a boolean preference under switchKey, which defaults
 * to on. The stored value is applied before the change listener is attached.
 * DirectPushSwitchListener receives this activity to handle later toggles.
 */
package com.zalnevan.recording.module.about

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseActivity
import lib.common.kit.click.SafeClickListener
import lib.common.kit.prefs.PreferenceHelper
import lib.recording.app.databinding.DirectPushActivityBinding
import lib.recording.app.module.about.DirectPushSwitchListener

class DirectPushActivity: KiiBaseActivity<DirectPushActivityBinding>() {

    /**
     * Key for the boolean preference read in setupViews; when no value is stored, the switch
     * starts checked.
     */
    val switchKey: String = "sp_direct_push_switch_key"


    override fun setupViews() {
        binding.directPushTitleBack.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(view: View?) {
                this@DirectPushActivity.finish()
            }
        })

        // The state is set without firing an event and before the listener exists, so loading the
        // stored value is not treated as a toggle.
        binding.directPushSwitchView.setCheckedImmediatelyNoEvent(PreferenceHelper.getBoolean(switchKey, true))
        binding.directPushSwitchView.setOnCheckedChangeListener(DirectPushSwitchListener(this))

    }



    override fun getStatusView(): View {
        return binding.directPushStatusBar
    }

    override fun isStatusBarPaddingEnabled(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DirectPushActivityBinding.inflate(inflater)
    }

    companion object{

        const val zeroValue: Int = 0

    }
}
