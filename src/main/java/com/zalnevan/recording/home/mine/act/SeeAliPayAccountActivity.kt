/*
 * Shows a static page whose only handler is the back arrow, which closes this activity through
 * ActivityUtils. The status bar is transparent.
 */
package com.zalnevan.recording.home.mine.act

import android.view.LayoutInflater
import android.view.View

import com.dordenia.common.app.KiiBaseActivity

import app.recorder.main.databinding.ActivitySeeAliPayAccountBinding
import app.foundation.core.activity.stack.ActivityUtils
import app.foundation.core.click.SafeClickListener

class SeeAliPayAccountActivity : KiiBaseActivity<ActivitySeeAliPayAccountBinding>() {

    override fun createBinding(inflater: LayoutInflater): ActivitySeeAliPayAccountBinding {
        return ActivitySeeAliPayAccountBinding.inflate(inflater)
    }

    override fun initView() {
        binding.actAlipayAccountIvBack.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View?) {
                ActivityUtils.finishActivity(this@SeeAliPayAccountActivity)
            }
        })
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * With a transparent status bar, the background image view is the one handed to the base class
     * as the status bar view.
     */
    override fun getStatusBarView(): View? {
        return binding.actAlipayAccountIvBg1
    }

}
