package com.elravia.recording.usual.widget

import android.content.Context
import android.util.AttributeSet
import com.elravia.recording.module.recorder.realt.widget.WaveAnimateView

/**
 * The recording wave of the local, real-time and simultaneous screens. Besides the volumes fed
 * in, it asks the duration source on every frame while started, so the wave keeps scrolling
 * between volume reports.
 */
class XsrdCommonWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WaveAnimateView(context, attrs, defStyleAttr) {

    interface WaveDurationSource {
        /** Recorded time in ms. */
        fun getDuration(): Long
    }

    private var mDurationSource: WaveDurationSource? = null

    fun setCallback(source: WaveDurationSource?) {
        mDurationSource = source
    }

    fun setProgress(volume: Float, duration: Long) = updateVolume(volume, duration)

    fun updateWave(volume: Float, duration: Long) = updateVolume(volume, duration)

    override fun onTick() {
        // Slots reached without a volume report are silent.
        mDurationSource?.let { advanceTo(it.getDuration(), 0f) }
    }
}
