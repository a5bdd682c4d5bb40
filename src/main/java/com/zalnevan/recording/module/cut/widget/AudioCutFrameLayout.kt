/*
 * Draws the cut selector: a waveform bitmap inset by side paddings, translucent masks over the
 * parts outside two drag handles, and a vertical line at the playback position. initHandles finds
 * the handle ImageViews among the children and measures the track width. It is triggered from the
 * first onDraw when no handle has been found yet. The handle touch listeners are given this view,
 * and the clamped startRatio and endRatio setters report each change to the registered
 * AudioSelectListener.
 */
package com.zalnevan.recording.module.cut.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.elravia.recording.R

import common.app.recorder.feature.cut.view.AudioCutEndTouchListener
import common.app.recorder.feature.cut.view.AudioCutInitTask
import common.app.recorder.feature.cut.view.AudioCutStartTouchListener
import common.toolkit.core.display.DensityUtils

/**
 * 音频剪切
 *
 */
class AudioCutFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG
) : FrameLayout(context, attrs, defStyleAttr) {

    //图片
    private var waveBitmap: Bitmap? = null
    /**
     * Null until initHandles runs; onDraw uses a null start handle as its cue to initialize.
     */
    private var startImage: ImageView? = null
    private var endImage: ImageView? = null

    //画笔
    private var trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var edgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskPaint: Paint? = null // bitmap mask paint

    /**
     * Replaced in init by 30dp in pixels; the track and both masks sit between these insets.
     */
    private var leftPadding = 10 //左边距
    private var rightPadding = 10 //右边距

    //进度
    private var progressOffset = 0f
    /**
     * 播放进度 0~1f
     */
    var playingProgress: Float = 0.5f
        set(progress) {
            // Clamps to 0..1 before storing, e.g. 1.3 becomes 1 and -0.2 becomes 0.
            val p = when {
                progress <= 0f -> {
                    0f
                }
                progress >= 1f -> {
                    1f
                }
                else -> {
                    progress
                }
            }
            field = p
            // Pixel offset of the progress line from leftPadding: with trackWidth 900 and progress
            // 0.25 it is 225. While trackWidth is still 0, the offset stays 0 until progress is
            // set again after initHandles.
            progressOffset = p * trackWidth
            invalidate()
        }

    /**
     * Width minus both paddings; 0 until initHandles runs on a laid-out view.
     */
    private var trackWidth = 0f //轨道宽度
    private var cornerRadius = 20

    //截取的比例
    /**
     * 左侧截取的比例
     */
    var startRatio = 0f //百分比值，按照百分比来计算
        set(value) {
            // Clamps to 0..1; NaN fails both tests and is stored as is. The listener is told on
            // every set, even when the value is unchanged.
            var check = value
            when {
                value > 1 -> {
                    check = 1f
                }
                value < 0 -> {
                    check = 0f
                }
            }
            field = check
            listener?.onStartRatioChanged(check)
        }

    /**
     * 右侧截取的比例
     */
    var endRatio = 1f //百分比值，按照百分比来计算
        set(value) {
            // Same clamping and notification as startRatio, reported through onEndRatioChanged.
            var check = value
            when {
                value > 1 -> {
                    check = 1f
                }
                value < 0 -> {
                    check = 0f
                }
            }
            field = check
            listener?.onEndRatioChanged(check)
        }

    private var listener:AudioSelectListener? = null

    init {
        waveBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_cut_wave_bg)
        setWillNotDraw(false)
        cornerRadius = DensityUtils.dpToPx(5f).toInt()
        val edgeSize = DensityUtils.dpToPx(2f).toInt()
        val progressSize = DensityUtils.dpToPx(2f).toInt()
        // Replaces the paints built at declaration, with anti-aliasing off for the track, progress
        // and edge paints.
        trackPaint = Paint().apply {
            color = Color.parseColor("#007CFF")
            strokeWidth = 0f
            isAntiAlias = false
        }
        progressPaint = Paint().apply {
            color = Color.parseColor("#FFDC2A")
            strokeWidth = progressSize.toFloat()
            isAntiAlias = false
        }
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFFFFF")
            style = Paint.Style.FILL
            alpha = 175
        }
        edgePaint = Paint().apply {
            color = Color.parseColor("#007CFF")
            strokeWidth = edgeSize.toFloat()
            isAntiAlias = false
        }
        leftPadding = DensityUtils.dpToPx(30f).toInt()
        rightPadding = DensityUtils.dpToPx(30f).toInt()
        // Posts AudioCutInitTask with this view to run 20 ms after construction.
        postDelayed(AudioCutInitTask(this), 20)
    }

    /**
     * 通过 findViewById 找到两侧的拖动图标并为其注册触摸监听
     */
    fun initHandles() {
        startImage = findViewById<View>(R.id.act_audio_cut_detail_iv_start) as ImageView
        endImage = findViewById<View>(R.id.act_audio_cut_detail_iv_end) as ImageView
        // Needs a measured width: with width 1080 and both paddings 90, trackWidth is 900.
        trackWidth = width - leftPadding - rightPadding.toFloat()
        startImage?.setOnTouchListener(AudioCutStartTouchListener(this))
        endImage?.setOnTouchListener(AudioCutEndTouchListener(this))
        // Puts the end handle at the track's right edge, so the right mask starts with zero width.
        endImage?.translationX = width - rightPadding.toFloat()
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (startImage == null) {
            initHandles()
        }

        //波形背景
        val frameWidth = width
        val frameHeight = height.toFloat()
        // Assumes the resource decoded; a null bitmap throws here.
        val bmp = waveBitmap!!
        // Draws the waveform at leftPadding, centered vertically, with a new Paint on each frame.
        canvas.drawBitmap(bmp, leftPadding.toFloat(), ((height - bmp.height) / 2).toFloat(), Paint())
        //剪切多余的背景部分
        val startRight = startImage!!.translationX + leftPadding
        val endLeft = endImage!!.translationX
        maskPaint?.let {
            canvas.drawRoundRect(leftPadding.toFloat(), 0f, startRight.toInt().toFloat(), (frameHeight-1), cornerRadius.toFloat(), cornerRadius.toFloat(), it)
        }
        val right = frameWidth - rightPadding.toFloat()
        maskPaint?.let {
            canvas.drawRoundRect(endLeft.toInt().toFloat(), 0f, right, (frameHeight-1), cornerRadius.toFloat(), cornerRadius.toFloat(), it)
        }
        //播放进度
        val progress = leftPadding + progressOffset
        canvas.drawLine(progress, 0f, progress, frameHeight, progressPaint)
    }

    /**
     * 设置监听
     *
     * @param audioSelectListener the listener
     */
    fun setAudioSelectListener(audioSelectListener: AudioSelectListener?) {
        listener = audioSelectListener
    }

    /**
     * 监听 onStartRatioChanged 与 onEndRatioChanged
     */
    interface AudioSelectListener {
        fun onStartRatioChanged(startRatio: Float)
        fun onEndRatioChanged(endRatio: Float)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
