/*
 * Shows a single switch whose state is saved in PrefsStore under prefsKey and defaults to on when
 * nothing has been stored.
 */
package com.elravia.recording.home.module.mine

import android.view.LayoutInflater
import android.view.View
import com.dordenia.common.app.KiiBaseActivity
import app.recording.binding.DirectPushBinding
import prefs.PrefsStore
import click.DebouncedClickListener

class XsrdDirectPushActivity : KiiBaseActivity<DirectPushBinding>() {

    private val prefsKey = "sp_direct_push_switch_key"

    override fun createBinding(inflater: LayoutInflater): DirectPushBinding {
        return DirectPushBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View = binding.directPushStatusBar

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                closeActivity()
            }
        })
        // The saved state is applied before the listener is attached, so loading it never calls
        // saveSwitch.
        binding.switchView.setCheckedImmediatelyNoEvent(loadSwitch())
        // Each toggle is written at once; nothing is saved when the screen closes.
        binding.switchView.setOnCheckedChangeListener { button, checked ->
            saveSwitch(checked)
        }
    }

    private fun closeActivity() {
        finish()
    }

    private fun saveSwitch(checked: Boolean) {
        PrefsStore.putBoolean(prefsKey, checked)
    }

    /**
     * With the default of true the switch reads as on until the user first turns it off.
     */
    private fun loadSwitch(): Boolean {
        return PrefsStore.getBoolean(prefsKey, true)
    }
}
