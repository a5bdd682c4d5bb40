/*
 * Builds its view by hand from the layout resource, wraps the root in a ViewBinding, then looks up
 * each control by id. Each of the two pause kinds gets a seekbar tied to minus, plus and display
 * views through bindIntervalControls. Confirm dismisses and reports both seekbar positions, each
 * multiplied by INTERVAL_STEP_MS, to the callback.
 */
package com.elravia.recording.module.cynovia.texttoa.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.viewbinding.ViewBinding
import click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R

/**
 * Bottom sheet adding pauses everywhere at once: one after each punctuation mark and one after
 * each line break. 0 adds none of that kind.
 */
class XsrdTTABatchInterval : KiiBaseDialog<ViewBinding>() {

    interface BatchIntervalCallback {
        fun onIntervalChosen(start: Int, end: Int)
    }

    private var mCallback: BatchIntervalCallback? = null

    fun setCallback(callback: BatchIntervalCallback?) {
        mCallback = callback
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.xsrd_dialog_tta_batch_interval, container, false)
        // The root is inflated unattached; the binding only hands it back through root.
        return ViewBinding { root }
    }

    override fun getDialogStyle(): Int = R.style.Theme_XsrdBottomDialog

    override fun getWindowAnimation(): Int = R.style.XsrdBottomAnimation

    override fun getWindowGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onInitializeView(savedInstanceState: Bundle?) {
        val root = binding.root
        // Throws a NullPointerException at once if an id is missing from the layout.
        fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!
        val punctuation = view<SeekBar>(R.id.tta_batch_interval_punctuation_seekbar)
        val paragraph = view<SeekBar>(R.id.tta_batch_interval_paragraph_seekbar)
        bindIntervalControls(punctuation, view(R.id.tta_batch_interval_punctuation_minus_view),
            view(R.id.tta_batch_interval_punctuation_plus_view),
            view(R.id.tta_batch_interval_punctuation_show), 0, 50, 5)
        bindIntervalControls(paragraph, view(R.id.tta_batch_interval_paragraph_minus_view),
            view(R.id.tta_batch_interval_paragraph_plus_view),
            view(R.id.tta_batch_interval_paragraph_show), 0, 50, 10)
        view<View>(R.id.tta_batch_interval_cancel_view).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        view<View>(R.id.tta_batch_interval_confirm_view).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                // The first argument carries the punctuation pause and the second the line-break
                // pause, both from seekbar positions; a position of 0 gives 0, and a position of 3
                // gives three times INTERVAL_STEP_MS.
                mCallback?.onIntervalChosen(punctuation.progress * INTERVAL_STEP_MS, paragraph.progress * INTERVAL_STEP_MS)
            }
        })
    }
}
