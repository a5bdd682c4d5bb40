/*
 * Shows a pause prompt once a recording reaches its time limit, with a continue action and a save
 * action. Callers set the title, content, button texts and listener before the view is built,
 * because onInitializeView copies these fields into the binding only then. An unset title or
 * button text falls back to a built-in default. getContentString only builds a message from the
 * configured limit; that message appears only if it is passed to setContentString.
 */
package com.elravia.recording.usual.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import click.DebouncedClickListener
import app.recording.binding.RecordOverTimeBinding
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.config.SwitchManager

class XsRecordOvertimeDialog : KiiBaseDialog<RecordOverTimeBinding>(){

    private var mContentString: CharSequence? = null
    private var mTitleString: CharSequence? = null
    private var mLeftString: CharSequence? = null
    private var mRightString: CharSequence? = null
    private var mListener: OvertimeListener? = null

    //--------------------------------------- inner ----------------------------------------------------

    interface OvertimeListener {
        /**
         * Each callback has an empty default body, so a listener overrides only the events it
         * needs.
         */
        fun onContinue() {}
        fun onSave() {}
        fun onDismiss() {}
    }

    //--------------------------------------- override ----------------------------------------------------

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.titleView?.text = mTitleString ?: "录音暂停"
        // Content has no default, so leaving it unset shows empty text.
        binding.contentView?.text = mContentString
        binding.continueView?.text = mLeftString ?: "继续"
        binding.saveView?.text = mRightString ?: "保存"

        binding.continueView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismissal comes before the listener call, and onDismiss below forwards to the
                // listener too, so one tap can deliver onDismiss as well as onContinue or onSave.
                dismissAllowingStateLoss()
                mListener?.onContinue()
            }
        })
        binding.saveView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mListener?.onSave()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super runs first so the base dialog finishes its own dismissal before the listener is
        // told.
        super.onDismiss(dialog)
        mListener?.onDismiss()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): RecordOverTimeBinding {
        return RecordOverTimeBinding.inflate(inflater, container, attachToRoot)
    }

    //--------------------------------------- tool ----------------------------------------------------

    fun setContentString(content: CharSequence?) {
        mContentString = content
    }

    fun getContentString(): String {
        // The duration is read as milliseconds and shown in its largest whole unit using integer
        // division: 45000 gives 45 seconds, 90000 gives 1 minute and 7200000 gives 2 hours.
        val duration = SwitchManager.getSingleRecordingTime()
        val time = if (duration < 1000 * 60) {
            "本次录音已达${duration / 1000}秒，已为您暂停，请确认是否需要继续录音？"
        } else if (duration < 1000 * 60 * 60) {
            "本次录音已达${duration / 60 / 1000}分，已为您暂停，请确认是否需要继续录音？"
        } else {
            "本次录音已达${duration / 60 / 60 / 1000}小时，已为您暂停，请确认是否需要继续录音？"
        }
        return time
    }



    fun setLeftString(left: CharSequence?) {
        mLeftString = left
    }

    fun setRightString(right: CharSequence?) {
        mRightString = right
    }

    fun setTitleString(title: CharSequence?) {
        mTitleString = title
    }

    fun setListener(listener: OvertimeListener?) {
        mListener = listener
    }


}
