/*
 * Bottom dialog spanning the screen width that lets the user set looping and playback speed.
 * Callers store the starting values with setLoop and setSpeed and a listener with setCallback.
 * onInitializeView copies these values into the switch and the speed picker. Confirm reads both
 * widgets back, passes them to the listener and dismisses, while cancel dismisses without
 * notifying anyone.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.detail.objects.RecordAudioPlaySpeed
import app.recording.binding.PlayerSettingBinding

class XsrdPlayerSettingDialog : KiiBaseDialog<PlayerSettingBinding>() {

    private var mCallback: OnSettingConfirmListener? = null
    /**
     * Starting values, read only in onInitializeView. Calling setLoop or setSpeed after that does
     * not change widgets that are already set up.
     */
    private var mCurrentLoop: Boolean = false
    private var mCurrentSpeed = RecordAudioPlaySpeed.SPEED_1_00

    override fun getDialogStyle(): Int {
        return R.style.Theme_XsrdBottomDialog
    }

    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getWindowAnimation(): Int {
        return R.style.XsrdBottomAnimation
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): PlayerSettingBinding {
        return PlayerSettingBinding.inflate(inflater, container, attachToRoot)
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismissAllowingStateLoss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val isLoop = binding.loopSwitch.isChecked
                val speed = binding.speedPicker.currentSelectSpeed
                // The listener is optional; with none set, confirm just closes the dialog and the
                // chosen values are not delivered anywhere.
                mCallback?.onConfirm(isLoop, speed)
                dismissAllowingStateLoss()
            }
        })
        binding.loopSwitch.setCheckedImmediatelyNoEvent(mCurrentLoop)
        binding.speedPicker.currentSelectSpeed = mCurrentSpeed
    }


    fun setCallback(callback: OnSettingConfirmListener?) {
        this.mCallback = callback
    }

    fun setLoop(loop: Boolean) {
        mCurrentLoop = loop
    }

    fun setSpeed(speed: RecordAudioPlaySpeed) {
        mCurrentSpeed = speed
    }

    interface OnSettingConfirmListener {
        fun onConfirm(loop: Boolean, speed: RecordAudioPlaySpeed)
    }

}
