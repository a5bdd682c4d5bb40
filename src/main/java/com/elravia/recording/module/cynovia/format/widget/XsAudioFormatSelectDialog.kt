/*
 * A bottom dialog that lets the user pick a target audio format and reports the pick to a listener
 * when they confirm. The caller passes in the source format and the listener before the dialog is
 * shown. onInitializeView reads the source format once to build the title, choose a three- or
 * six-item format list and preselect it in AudioFormatAdapter. The confirm button closes the
 * dialog and sends the adapter's current format to the listener.
 */
package com.elravia.recording.module.cynovia.format.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cynovia.format.AudioFormatAdapter
import app.recording.binding.AudioFormatBinding2
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.R
import com.elravia.recording.module.constant.XsrdAudioFormat
import click.DebouncedClickListener
import app.media.importer.MediaFormatHelper

/**
 * 音频格式选择
 *
 */
class XsAudioFormatSelectDialog : KiiBaseDialog<AudioFormatBinding2>() {

    /**
     * Receives the adapter's current format on confirm, or null if the adapter was never created.
     */
    interface OnAudioFormatSelectListener {
        fun onFormatSelected( targetFormat: XsrdAudioFormat?)
    }

    /**
     * Only read in onInitializeView, so setCurrentAudioFormat must run before the dialog's view is
     * built; setting it later changes neither the title nor the list.
     */
    private var mCurAudioFormat: XsrdAudioFormat? = null
    private var mFormatAdapter: AudioFormatAdapter? = null
    private var mAudioFormatListener: OnAudioFormatSelectListener? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AudioFormatBinding2 {
        return AudioFormatBinding2.inflate(inflater, parent, attach)
    }

    override fun getDialogStyle(): Int {
        return R.style.Theme_XsrdBottomDialog
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWindowAnimation(): Int {
        return R.style.XsrdBottomAnimation
    }

    /**
     * Full screen width, so the bottom dialog spans edge to edge.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The adapter is still read after dismissAllowingStateLoss, because the field keeps its
        // reference and the selection is taken from it.
        binding.confirmView.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                val format = mFormatAdapter?.currentFormat()
                mAudioFormatListener?.onFormatSelected(format)
            }

        })
        // A null source gives a generic prompt; otherwise the prompt names the source format's
        // label.
        val title = if (null == mCurAudioFormat) {
            "请选择需要转换的格式"
        } else {
            "此音频当前格式为${mCurAudioFormat?.label}，请选择要转换的格式"
        }
        binding.titleView.text = title
        val formatList: MutableList<XsrdAudioFormat> = ArrayList()
        // A local copy lets the null check smart-cast the value for the helper call, which a
        // mutable field would not allow.
        val curFormat = mCurAudioFormat
        // Sources the helper accepts get the full list of target formats
        if (curFormat != null && MediaFormatHelper.isConvertibleAudioFormat(
                curFormat
            )
        ) {
            // Accepted sources get six targets; a null or unaccepted source falls through to the
            // three-item list below.
            formatList.add( XsrdAudioFormat.MP3)
            formatList.add(  XsrdAudioFormat.WAV)
            formatList.add(  XsrdAudioFormat.AAC)
            formatList.add( XsrdAudioFormat.M4A)
            formatList.add(  XsrdAudioFormat.AMR)
            formatList.add(  XsrdAudioFormat.FLAC)
        } else {
            formatList.add(  XsrdAudioFormat.MP3)
            formatList.add(  XsrdAudioFormat.WAV)
            formatList.add(  XsrdAudioFormat.AAC)
        }
        mFormatAdapter =  AudioFormatAdapter(requireContext(), formatList)
        // Passes the source format as the initial selection, even when it is null or not in
        // formatList.
        mFormatAdapter?.selectFormat(mCurAudioFormat)
        // Items fill the width and wrap their height
        binding.recyclerView.layoutManager =  object : LinearLayoutManager(requireContext()) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.recyclerView.adapter = mFormatAdapter


    }

    /**
     * Like setCurrentAudioFormat, this must be called before the confirm click to take effect.
     */
    fun setAudioFormatListener(listener: OnAudioFormatSelectListener?) {
        mAudioFormatListener = listener
    }

    fun setCurrentAudioFormat(format: XsrdAudioFormat?) {
        mCurAudioFormat = format
    }

}
