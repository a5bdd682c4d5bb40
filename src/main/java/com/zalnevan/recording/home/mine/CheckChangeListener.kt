/*
 * Forwards every check-state change of the button it is attached to straight into
 * SceneProvider.setAsrTipEnabled.
 */
package com.zalnevan.recording.home.mine

import android.widget.CompoundButton
import modules.suite.recorder.feature.scene.SceneProvider

class CheckChangeListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SceneProvider.setAsrTipEnabled(isChecked ?: false)
    }
}
