/*
 * Lets the user pick one pause length on a seek bar and hands it to IntervalCallback in
 * milliseconds. bindIntervalControls wires the seek bar, the -/+ buttons and the label, and keeps
 * the progress within min..max. On confirm, the seek-bar step times INTERVAL_STEP_MS goes to
 * onIntervalChosen. The batch button goes to onBatchIntervalRequested instead, and cancel only
 * closes the dialog.
 */
package com.elravia.recording.module.cynovia.texttoa.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import app.recording.binding.TtaIntervalBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R

/**
 * Bottom sheet choosing one pause, inserted at the cursor; "batch" opens the batch dialog instead.
 * Pauses go in steps of 100 ms.
 */
class XsrdTTAIntervalDialog : KiiBaseDialog<TtaIntervalBinding>() {

    interface IntervalCallback {
        /**
         * duration is in milliseconds: the chosen step times INTERVAL_STEP_MS, so step 5 arrives
         * as 500.
         */
        fun onIntervalChosen(duration: Int)
        fun onBatchIntervalRequested()
    }

    /**
     * Null until setCallback is called; with no callback, the batch and confirm buttons only close
     * the dialog.
     */
    private var mCallback: IntervalCallback? = null

    fun setCallback(callback: IntervalCallback?) {
        mCallback = callback
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): TtaIntervalBinding {
        return TtaIntervalBinding.inflate(inflater, container, attachToParent)
    }

    override fun getDialogStyle(): Int = R.style.Theme_XsrdBottomDialog

    override fun getWindowAnimation(): Int = R.style.XsrdBottomAnimation

    override fun getWindowGravity(): Int = Gravity.BOTTOM

    /**
     * The full screen width lets the bottom sheet span the display.
     */
    override fun getDialogWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // 0.1 s to 5 s, starting at 0.5 s.
        bindIntervalControls(binding.seekbar, binding.minusView, binding.plusView, binding.seekbarShowView, 1, 50, 5)
        binding.batchView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismissal is requested before the callback runs, so the batch dialog is opened
                // while this one is already closing.
                dismissAllowingStateLoss()
                mCallback?.onBatchIntervalRequested()
            }
        })
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                // The step becomes milliseconds here, e.g. progress 12 gives 1200.
                mCallback?.onIntervalChosen(binding.seekbar.progress * INTERVAL_STEP_MS)
            }
        })
    }
}

/**
 * Milliseconds per seek-bar step, used by both the label and the confirmed value, so the two
 * always agree.
 */
internal const val INTERVAL_STEP_MS = 100

/**
 * A seek bar of pause steps (min..max, in steps of INTERVAL_STEP_MS) with -/+ buttons and a label
 * in seconds. A step of 0 reads "无" (no pause).
 */
internal fun bindIntervalControls(seekBar: SeekBar, minus: View, plus: View, show: TextView, min: Int, max: Int, start: Int) {
    fun refresh(step: Int) {
        // Example: step 15 gives 15 * 100 / 1000f = 1.5, shown as "1.5秒"; step 0 can only appear
        // when min is 0.
        show.text = if (step == 0) "无" else String.format("%.1f秒", step * INTERVAL_STEP_MS / 1000f)
    }
    // max is set before progress so that a start above the bar's previous max is not clamped down.
    seekBar.max = max
    seekBar.progress = start
    // The listener is not attached yet when progress is set, so the first label is written by
    // hand.
    refresh(start)
    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress below min snaps back to min, and that change calls this method again to
            // refresh the label; with min 1, dragging to 0 ends at 0.1秒.
            if (progress < min) bar.progress = min else refresh(progress)
        }

        override fun onStartTrackingTouch(bar: SeekBar) {}

        override fun onStopTrackingTouch(bar: SeekBar) {}
    })
    // The new progress goes through onProgressChanged, which updates the label.
    minus.setOnClickListener { seekBar.progress = (seekBar.progress - 1).coerceAtLeast(min) }
    // Clamping at max means repeated taps at 5 s leave the value at 5 s.
    plus.setOnClickListener { seekBar.progress = (seekBar.progress + 1).coerceAtMost(max) }
}
