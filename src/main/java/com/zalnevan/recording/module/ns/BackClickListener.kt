/*
 * Finishes the topmost activity tracked by ActivityUtils when the back icon is clicked.
 */
package com.zalnevan.recording.module.ns

import android.view.View
import app.kit.base.click.SafeClickListener
import app.kit.base.system.activity.ActivityUtils

class BackClickListener : SafeClickListener() {
    override fun onSafeClick(view: View?) {
        ActivityUtils.finishTopActivity()
    }
}
