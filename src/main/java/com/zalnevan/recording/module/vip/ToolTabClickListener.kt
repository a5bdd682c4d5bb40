/*
 * Opens the main screen and then posts a ToToolFragEvent on the RxEventBus, so subscribers of that
 * event can switch to the tool tab.
 */
package com.zalnevan.recording.module.vip

import android.view.View
import com.zalnevan.recording.common.rxevent.ToToolFragEvent
import com.zalnevan.recording.home.MainActivity
import lib.base.common.app.stack.ActivityUtils
import lib.base.common.click.SafeClickListener
import lib.base.common.event.RxEventBus

class ToolTabClickListener : SafeClickListener() {
    override fun onSafeClick(v: View?) {
        // 跳转工具tab
        ActivityUtils.start(MainActivity::class.java)
        RxEventBus.post(ToToolFragEvent())
    }

}
