package com.elravia.recording.module.recorder.realt.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

/**
 * Live recording wave: one bar per 100 ms of recording, as high as the volume (0..1) heard in
 * that slot, newest on the right, scrolling left as time goes on. While started the bars also
 * pulse a little, so the wave moves even when the level holds still.
 */
open class WaveAnimateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Callback {
        fun onStart()
        fun onStop()
    }

    private val mDensity = resources.displayMetrics.density
    private val mBarWidth = 2f * mDensity
    private val mBarGap = 3f * mDensity
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D7BFF")
        strokeWidth = mBarWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val mLevels = ArrayDeque<Float>()
    /** Slot of the newest bar, -1 before the first volume. */
    private var mLastSlot = -1L
    private var mCallback: Callback? = null
    private var mStarted = false
    private var mPhase = 0f

    private val mTicker = object : Runnable {
        override fun run() {
            if (!mStarted) return
            onTick()
            mPhase += 0.35f
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    /**
     * Starts or stops the animation; the callback hears only real changes.
     */
    fun setWaveStart(start: Boolean) {
        if (mStarted == start) return
        mStarted = start
        removeCallbacks(mTicker)
        if (start) {
            post(mTicker)
            mCallback?.onStart()
        } else {
            invalidate()
            mCallback?.onStop()
        }
    }

    /**
     * Volume is a level from 0 to 1; duration is the recorded time in ms it belongs to.
     */
    fun updateVolume(volume: Float, duration: Long) {
        val level = volume.coerceIn(0f, 1f)
        advanceTo(duration, level)
        // Several volumes in one slot keep the loudest.
        if (mLevels.isNotEmpty() && level > mLevels.last()) {
            mLevels[mLevels.size - 1] = level
        }
        invalidate()
    }

    /**
     * Adds bars up to the slot of duration, filling skipped slots with level.
     */
    protected fun advanceTo(duration: Long, level: Float) {
        val slot = duration / SLOT_MS
        if (slot <= mLastSlot) return
        val missing = if (mLastSlot < 0) 1 else (slot - mLastSlot).coerceAtMost(MAX_BARS.toLong()).toInt()
        repeat(missing) { mLevels.addLast(level) }
        while (mLevels.size > MAX_BARS) mLevels.removeFirst()
        mLastSlot = slot
    }

    /** Called on every animation frame while started. */
    protected open fun onTick() {}

    override fun onDetachedFromWindow() {
        removeCallbacks(mTicker)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(mTicker)
        if (mStarted) post(mTicker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val maxHalf = (height - paddingTop - paddingBottom) / 2f
        val minHalf = mBarWidth / 2f
        var x = width - paddingRight - mBarWidth / 2f
        var i = mLevels.size - 1
        var k = 0
        // Bars are drawn from the newest at the right edge leftwards; empty slots show a dot.
        while (x >= paddingLeft) {
            val level = if (i >= 0) mLevels[i] else 0f
            val pulse = if (mStarted) 0.8f + 0.2f * sin(mPhase + k * 0.6f) else 1f
            val half = (maxHalf * level * pulse).coerceAtLeast(minHalf)
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint)
            x -= mBarWidth + mBarGap
            i--
            k++
        }
    }

    private companion object {
        const val SLOT_MS = 100L
        const val FRAME_MS = 50L
        const val MAX_BARS = 600
    }
}
