/*
 * A FrameLayout that places a playback cursor image along a horizontal track between two margins
 * and clamps reported progress to 0..1 before it reaches a listener. The constructor sets up
 * paints and 20dp margins and posts DelayedInitRunnable. onDraw calls initViews while the start
 * handle has not been found yet. initViews finds the child image views, computes the track length
 * and attaches CursorTouchListener to the cursor. playingProgress turns a fraction into a pixel
 * offset along the track, and onDraw turns that offset into the cursor's translationX.
 */
package com.zalnevan.recording.module.split.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.elravia.recording.R

import com.app.recording.module.split.widget.CursorTouchListener
import com.app.recording.module.split.widget.DelayedInitRunnable
import com.lib.common.utils.DensityUtils

class AudioSplitFrameLayout : FrameLayout {
    private var trackPaint: Paint? = null
    private var selectPaint: Paint? = null
    private var splitPaint: Paint? = null
    private var temPaint: Paint? = null
    /**
     * Pixel inset of the track's left end; the constructor replaces the default with 20dp.
     */
    private var startMargin = 10
    private var endMargin = 10
    /**
     * Pixel distance of the cursor centre from startMargin, always playingProgress times
     * trackLength at the time progress was set.
     */
    private var progressOffset = 0f
    private var scale = 1f
    private var listener: OnAudioSelectListener? = null
    private var startHandle: ImageView? = null
    private var endHandle: ImageView? = null
    private var cursorView: ImageView? = null
    private var cursorWidth = 0
    /**
     * Usable track width in pixels, set in initViews from the laid-out width and again in
     * onMeasure from the measured width.
     */
    private var trackLength = 0f
    private var measuredWidth = 0f

    fun setAudioSelectListener(listener: OnAudioSelectListener?) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        // FrameLayout skips onDraw by default; clearing this flag lets onDraw run, which is where
        // the cursor position is applied.
        setWillNotDraw(false)
        val barHeight = DensityUtils.dp2px(2.0f).toInt()
        val selectStrokeWidth = DensityUtils.dp2px(2.0f).toInt()
        trackPaint = Paint()
        trackPaint!!.color = Color.parseColor("#007CFF")
        trackPaint!!.strokeWidth = 0f
        trackPaint!!.isAntiAlias = false
        temPaint = Paint()
        temPaint!!.color = Color.parseColor("#666666")
        temPaint!!.strokeWidth = 0f
        temPaint!!.isAntiAlias = false
        selectPaint = Paint()
        selectPaint!!.color = Color.parseColor("#FFDC2A")
        selectPaint!!.strokeWidth = selectStrokeWidth.toFloat()
        selectPaint!!.isAntiAlias = false
        splitPaint = Paint()
        splitPaint!!.color = Color.parseColor("#007CFF")
        splitPaint!!.strokeWidth = barHeight.toFloat()
        splitPaint!!.isAntiAlias = false
        temPaint = Paint()
        temPaint!!.color = Color.parseColor("#666666")
        temPaint!!.strokeWidth = barHeight.toFloat()
        temPaint!!.isAntiAlias = false
        startMargin = DensityUtils.dp2px(20.0f).toInt()
        endMargin = DensityUtils.dp2px(20.0f).toInt()
        // Queued with a 15 ms delay, so it runs after the constructor has returned rather than
        // inside it.
        postDelayed(DelayedInitRunnable(this), 15)
    }

    /**
     * If the start handle is not found, the cast throws before startHandle is assigned, the
     * exception is printed and the next onDraw tries again.
     */
    fun initViews() {
        try {
            startHandle = findViewById<View>(R.id.act_audio_split_detail_iv_start) as ImageView
            endHandle = findViewById<View>(R.id.act_audio_split_detail_iv_end) as ImageView
            cursorView = findViewById<View>(R.id.act_audio_split_detail_iv_cp) as ImageView
            // Example: a width of 1080 px with 60 px margins on each side gives a 960 px track.
            trackLength = width - startMargin - endMargin.toFloat()
            cursorWidth = cursorView?.width ?: 0
            cursorView?.setOnTouchListener(CursorTouchListener(this))
            // Puts the end handle at the right edge minus endMargin.
            endHandle?.translationX = width - endMargin.toFloat()
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Values at or below 0 become 0 and values at or above 1 become 1; for example 0.25 on a 960
     * px track gives a progressOffset of 240 and triggers a redraw.
     */
    var playingProgress = 0.5f
        set(progress) {
            var progress = progress
            progress = if (progress <= INITIAL_STATE) INITIAL_STATE.toFloat() else progress
            progress = if (progress >= 1) 1f else progress
            field = progress
            progressOffset = progress * trackLength
            invalidate()
        }

    /**
     * Clamps x to 0..1 and only notifies the listener; it does not change playingProgress or move
     * the cursor, and it does nothing when no listener is set.
     */
    fun dispatchProgress(x: Float) {
        var x = x
        x = if (x > 1) 1f else x
        x = if (x < 0) 0f else x
        listener?.onProgressChanged(x)
    }

    /**
     * The cursor centre is placed at startMargin + progressOffset, so with 60 + 240 and a 40 px
     * cursor, translationX becomes 280.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (startHandle == null) {
            initViews()
        }

        // 最左点坐标
        val left = startMargin
        // 最右点坐标
        val right = width
        // 最下点坐标
        val bottom = height

        // 当前进度坐标
        cursorView?.translationX = startMargin + progressOffset - cursorWidth / 2f
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        MeasureSpec.getSize(heightMeasureSpec)
        // Takes twice startMargin off the width, which matches initViews only while startMargin
        // and endMargin are equal.
        trackLength = measuredWidth - startMargin * 2
    }

    interface OnAudioSelectListener {
        fun onSplitChanged(middle: Float)
        fun onProgressChanged(progress: Float)
    }

    fun setSplitPosition(position: Float){
        postInvalidate()
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
