/*
 * Shows a fixed-width tip dialog that reports a recording length. The length is turned from
 * seconds into a whole number of seconds, minutes or hours and inserted into a string resource.
 * Each of the two buttons runs an optional caller listener and then dismisses the dialog. A
 * dismiss listener is called after the base class handles the dismissal. Listeners are read only
 * when a tap or dismissal happens, so they must be set before then.
 */
package com.zalnevan.recording.module.record.recording.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R

import app.recording.main.databinding.DialogSingleRecordTipBinding
import app.common.base.click.SafeClickListener
import app.common.base.log.Logger
import app.common.base.utils.DensityUtils

/**
 * recordSeconds is fixed at construction and read once, when the view is initialised. Any value
 * below 60, including zero or a negative number, takes the seconds branch.
 */
class SingleRecordTipDialog(
    private val recordSeconds: Long,
    ) : KiiBaseDialog<DialogSingleRecordTipBinding>() {

    private var negativeClickListener: View.OnClickListener? = null
    private var positiveClickListener: View.OnClickListener? = null
    private var dialogDismissListener: DialogInterface.OnDismissListener? = null


    private var title: String? = null
    private var content: String? = null

    /**
     * Converts 280 dp to pixels for the screen density and truncates the result to an integer.
     */
    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(280f).toInt()
    }

    /**
     * The base dismissal runs first and the optional listener second, so the listener fires on
     * every dismissal path, including both button taps.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogDismissListener?.onDismiss(dialog)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The caller's listener runs before the dialog is dismissed. Dismissal allows state loss,
        // so a tap after the host has saved its state still closes the dialog.
        binding.negativeView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                negativeClickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        })

        binding.positiveView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                positiveClickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        })
        //设置内容
        try {
            // Minutes and hours are floored, not rounded: 150 seconds gives 2 minutes and 5400
            // seconds gives 1 hour. Any failure in the resource lookup or formatting is logged,
            // and the text stays as the layout set it.
            if (recordSeconds < 60) {
                binding.contentView.text =
                    String.format(getString(R.string.dialog_single_record_tip), "${recordSeconds}秒")
            } else if (recordSeconds < 3600) {
                binding.contentView.text = String.format(
                    getString(R.string.dialog_single_record_tip),
                    "${(recordSeconds * 1.0 / 60).toInt()}分钟"
                )
            } else {
                binding.contentView.text = String.format(
                    getString(R.string.dialog_single_record_tip),
                    "${(recordSeconds * 1.0 / 3600).toInt()}小时"
                )
            }
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setDialogDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialogDismissListener = listener
    }

    /**
     * Returns this so that both button listeners can be chained when the dialog is created.
     */
    fun setNegativeClickListener(listener: View.OnClickListener?): SingleRecordTipDialog {
        negativeClickListener = listener
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): SingleRecordTipDialog {
        positiveClickListener = listener
        return this
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogSingleRecordTipBinding {
        return DialogSingleRecordTipBinding.inflate(inflater, parent, attachToParent)
    }
}
