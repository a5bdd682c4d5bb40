/*
 * Back button handler that closes the current activity through ActivityUtils, debounced by
 * SafeClickListener.
 */
package com.zalnevan.recording.module.cut

import android.view.View

import shared.common.core.base.stack.ActivityUtils
import shared.common.core.click.SafeClickListener

class CutBackClickListener : SafeClickListener() {
    override fun onSafeClick(v: View?) {
        ActivityUtils.finishCurrent()
    }
}
