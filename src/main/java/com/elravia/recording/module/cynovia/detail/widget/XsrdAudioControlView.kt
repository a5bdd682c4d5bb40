/*
 * A fixed-height playback bar that wraps an inflated seek bar layout and paints the current play
 * time as text that follows the seek bar's progress. Callers set the length with setMax, which
 * also fills the total-time label, and push positions with setPlayProgress. Each invalidate leads
 * dispatchDraw to draw the children first, then the time text. The text's x comes from progress
 * over max across the seek bar's width, and its y comes from a baseline computed in onSizeChanged.
 * Both max and progress are treated as milliseconds.
 */
package com.elravia.recording.module.cynovia.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.recording.binding.AudioControlBinding
import app.recording.utils.DrawHelper
import com.dordenia.common.utils.AppInfoUtils
import density.DensityUtils

class XsrdAudioControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated into this view, so the seek bar, play button and time labels are children of this
     * ConstraintLayout.
     */
    private val binding: AudioControlBinding =
        AudioControlBinding.inflateInto(LayoutInflater.from(context), this)

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#999999")
        textSize = DensityUtils.sp(11)
        textAlign = Paint.Align.CENTER
    }

    private var baselineY = 0f
    private var offsetW = 0f
    private var offsetP = 0f

    private var progress: Int = 0
    private var maxProgress: Int = 100

    private var viewWidth = AppInfoUtils.screenWidth()

    private val fixedHeight: Int = DensityUtils.dp(60).toInt()

    init {
        // ViewGroups are flagged to skip their own drawing by default; clearing the flag lets this
        // layout run its drawing pass.
        setWillNotDraw(false)
        setBackgroundColor(Color.WHITE)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the time text lands on top of them.
        super.dispatchDraw(canvas)
        drawProgressText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to exactly 60dp whatever the parent offers, while the width spec passes
        // through unchanged.
        val measureHeightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, measureHeightSpec)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        viewWidth = width
        updateBaseline()
        invalidate()
    }

    /**
     * Value is in milliseconds, e.g. 125000 shows 00:02:05 as the total time.
     */
    fun setMax(max: Int) {
        maxProgress = max
        binding.seekBar.max = maxProgress
        binding.totalTimeView.text = formatTime(maxProgress.toLong())
    }

    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        binding.seekBar.setOnSeekBarChangeListener(listener)
    }

    /**
     * With invokeSeekBar false only the drawn time text moves, and the seek bar keeps its own
     * position.
     */
    fun setPlayProgress(progress: Int, invokeSeekBar: Boolean) {
        this.progress = progress

        if (invokeSeekBar) {
            binding.seekBar.progress = progress
        }
        invalidate()
    }

    fun setPlayImageResource(resId: Int) {
        binding.playView.setImageResource(resId)
    }

    fun setPlayOnClickListener(onClickListener: OnClickListener?) {
        binding.playView.setOnClickListener(onClickListener)
    }

    private fun drawProgressText(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        val x = getProgressPositionX()
        val progressString = formatTime(progress.toLong())
        canvas.drawText(progressString, x, baselineY, paint)
    }

    /**
     * Keeps the text centre 20dp inside each end of the seek bar, e.g. progress 30000 of 60000
     * gives factor 0.5, so x = left + 0.5 × (width − 40dp) + 20dp, the bar's midpoint.
     */
    private fun getProgressPositionX(): Float {
        val startX = binding.seekBar.left.toFloat()
        val totalWidth = binding.seekBar.width.toFloat()
        // Before layout the seek bar width is 0, so the text sits at its left edge.
        if (totalWidth <= 0) {
            return startX
        }

        val progressFactor = progress.toFloat() / maxProgress.toFloat()
        return startX + progressFactor * (totalWidth - DensityUtils.dp(40)) + DensityUtils.dp(20)
    }

    /**
     * Hours are not wrapped, e.g. 3725000 ms gives 1 h, 125000 ms left is 2 min, 5000 ms left is 5
     * s, so "01:02:05".
     */
    private fun formatTime(timeMs: Long): String {
        val hours = timeMs / 3600000
        val minutes = (timeMs % 3600000) / 60000
        val seconds = (timeMs % 60000) / 1000
        return "%02d:%02d:%02d".format(hours, minutes, seconds)
    }

    private fun updateBaseline() {
        val offsetTopPx = DensityUtils.dp(8)
        // The 8dp top offset and the text paint give the y baseline used by drawProgressText; it
        // depends on the paint's text size.
        baselineY = DrawHelper.topToBaseline(offsetTopPx, paint)
    }

}
