/*
 * Bottom, full-width dialog that lists target audio formats and reports the selected one to a
 * listener. The caller must set the current format and listener before showing it, because
 * onInitializeView reads both only once. The current format sets the title and, through
 * AudioFormatChecker, whether three or six formats are offered. Confirm closes the dialog first,
 * then passes the adapter's selected format to the listener.
 */
package com.zalnevan.recording.module.transform

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.recording.module.ffmpeg.AudioFormat
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import core.common.lib.click.SafeClickListener
import core.common.lib.util.DensityUtils
import core.recording.app.common.format.AudioFormatChecker
import core.recording.app.databinding.DialogAudioTransformBinding
import core.recording.app.module.transform.AudioTransformDialogAdapter
import java.util.ArrayList

class AudioTransformDialog : KiiBaseDialog<DialogAudioTransformBinding>() {

    /**
     * Null means the source format is unknown: the title is generic and only MP3, WAV and AAC are
     * offered.
     */
    private var mCurrentAudioFormat: AudioFormat? = null

    private var mTransformListener: AudioTransformListener? = null

    private var mRecyclerAdapter: AudioTransformDialogAdapter? = null

    override fun getDialogStyle(): Int = R.style.BottomDialogTheme

    override fun getWindowAnimation(): Int = R.style.BottomDialogAnimation

    override fun getWindowGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = DensityUtils.getScreenWidth()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        safeAttach: Boolean
    ): DialogAudioTransformBinding {
        return DialogAudioTransformBinding.inflate(inflater, container, safeAttach)
    }

    override fun onInitializeView(saveInstanceState: Bundle?) {
        val aacFormat = AudioFormat.AAC
        val mp3Format = AudioFormat.MP3
        val wavFormat = AudioFormat.WAV

        // The dialog is dismissed before the listener runs. If the user picked nothing, the
        // listener gets the preselected current format, which may be null.
        getBinding().audioTransformConfirmView.setOnClickListener(object : SafeClickListener(){
            override fun onSafeClick(v: View?) {
                dismissAllowingStateLoss()

                if (mTransformListener != null) {
                    mTransformListener?.onFormatChosen(mRecyclerAdapter?.selectedFormat)
                }
            }
        })

        // Uses the enum name, so an MP3 source gives a title containing "MP3".
        val titleStr: String = mCurrentAudioFormat
            ?.let { format: AudioFormat ->
                return@let "此音频当前格式为${(format.name)}，请选择要转换的格式"
            } ?: "请选择需要转换的格式"

        getBinding().audioTransformTitleView.setText(titleStr)

        val formats: MutableList<AudioFormat> = ArrayList()
        if (mCurrentAudioFormat != null) {
            // Checked against the file suffix. True adds M4A, AMR and FLAC after the base three,
            // giving six entries in a fixed order.
            val isPro = AudioFormatChecker.supportsAllFormats(mCurrentAudioFormat!!.suffix)

            if (isPro) {
                formats.add(mp3Format)
                formats.add(wavFormat)
                formats.add(aacFormat)
                formats.add(AudioFormat.M4A)
                formats.add(AudioFormat.AMR)
                formats.add(AudioFormat.FLAC)
            } else {
                // MP3, WAV and AAC always come first in every branch.
                formats.add(mp3Format)
                formats.add(wavFormat)
                formats.add(aacFormat)
            }
        } else {
            formats.add(mp3Format);
            formats.add(wavFormat);
            formats.add(aacFormat);
        }

        val context = requireContext()
        mRecyclerAdapter = AudioTransformDialogAdapter(context, formats)
        // The current format is preselected even when the list lacks it, for example FLAC when the
        // check above returns false.
        mRecyclerAdapter?.selectedFormat = mCurrentAudioFormat
        getBinding().audioTransformRecyclerView.setLayoutManager(object : LinearLayoutManager(requireContext()) {})
        getBinding().audioTransformRecyclerView.setAdapter(mRecyclerAdapter)
    }

    /**
     * Must be called before show(); a null listener makes confirm only close the dialog.
     */
    fun setAudioTransformListener(listener: AudioTransformListener?) {
        mTransformListener = listener
    }

    /**
     * Must also be set before show(); changes made after the view is built do not update the title
     * or list.
     */
    fun setCurrentAudioFormat(format: AudioFormat?) {
        mCurrentAudioFormat = format
    }

    interface AudioTransformListener {

        /**
         * 当某个格式被用户选中
         */
        fun onFormatChosen(format: AudioFormat?)
    }
}
