/*
 * Draws a recording waveform. Each addVoiceSample call turns a decibel level into a bar height and
 * inserts it at the front of mList, and onDraw renders the entries as vertical lines centred in
 * the bar area. Bar heights are multiplied by scale, which shrinks once a louder sample raises
 * mMaxVolume, so every bar is then drawn smaller. moveOffset shifts which entries fall into the
 * drawing slots. Each tagList map supplies a position and a label, and is drawn as a line plus a
 * labelled box. Samples are only accepted while mStarting is true, and onLayout sets the bar-area
 * height that drawing relies on.
 */
package com.zalnevan.recording.module.record.recording.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import lib.base.framework.util.DensityUtils
import java.security.SecureRandom

/**
 * 录音波形图初始化和实现
 */
class RecordVoiceWaveView : View {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Kotlin runs the property initializers below before this body, so accentColor, lineWidth and
     * spacing already hold their defaults here; lineWidth and spacing are converted from dp in
     * place.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mPerViewPaint = Paint()

        tagPaint = Paint()
        tagPaint?.color = Color.parseColor("#73ACFE")
        tagPaint?.isAntiAlias = true
        tagPaint?.style = Paint.Style.FILL
        tagPaint?.strokeWidth = DensityUtils.dpToPx(1.5f)

        textPaint = Paint()
        textPaint?.textSize = 7f
        textPaint?.color = Color.parseColor(accentColor)
        textPaint?.isAntiAlias = true
        textPaint?.style = Paint.Style.FILL

        mPerViewWidth = DensityUtils.dpToPx(0.5f).toInt()
        mPerViewDistance = DensityUtils.dpToPx(0f).toInt()
        mPerViewPaint!!.color = Color.parseColor("#6292FF")
        mPerViewPaint!!.isAntiAlias = true
        mPerViewPaint!!.strokeWidth = mPerViewWidth.toFloat()
        mPerViewPaint!!.style = Paint.Style.FILL

        mVoiceDbRange = mMaxVolume - mMinVolume
        scaleFactor = DensityUtils.dpToPx(1f)
        scale = scaleFactor
        setVoiceType(mVoiceType)
        mRandom = SecureRandom()
        mList = ArrayList(mViewCount)

        bottomPadding = DensityUtils.dpToPx(0f)
        lineWidth = DensityUtils.dpToPx(lineWidth)
        spacing = DensityUtils.dpToPx(spacing.toFloat()).toInt()

        if (mViewCount > 0) {
            for (i in 0 until mViewCount) {
                val index = 1.toShort()
                mList?.add(index)
            }
        }
    }

    var mStarting: Boolean = false
    var mViewCount: Int = 0
    var mTimeDelay: Int = 20
    /**
     * Keys read from each tagList map in onDraw: tag_info holds the label text and tag_position a
     * sample count that onDraw subtracts from the list size.
     */
    private var tagInfoKey: String = "tag_info"
    private var tagPositionKey: String = "tag_position"
    private var spacing: Int = 15
    var mMinVolume: Int = 0
    private var scaleFactor: Float = 2f
    var mDefaultMaxVolume: Float = 75f
    var mMaxVolume: Int = 75
    var mVoiceDbRange: Int = 75
    private var lineWidth: Float = 3f
    var mPerViewDistance: Int = 5
    private var bottomPadding: Float = 7f
    private var accentColor = "#1675FE"
    private var scale: Float = 1f
    private var moveOffset: Int = 0
    var mPerViewWidth = 0
    var mPerViewHeight = 0

    var tagList: MutableList<HashMap<String, String>>? = ArrayList()
    private var textPaint: Paint? = null
    private var tagPaint: Paint? = null
    var mPerViewPaint: Paint? = null
    var mRandom: SecureRandom? = null

    var mList: MutableList<Short>? = null
    var mVoiceType: EnVoiceType? = EnVoiceType.DEFAULT
    var mChanged: Boolean = true

    /**
     * 需要添加语音音量
     */
    fun addVoiceSample(db: Double) {
        if (!mStarting) {
            return
        }
        // Levels at or below mMinVolume map to 0; any other level is shifted down by mMinVolume. A
        // result above mMaxVolume is capped at three times mDefaultMaxVolume and becomes the new
        // maximum. With the defaults, a 90 dB sample makes mMaxVolume 90 and scale 75/90 of
        // scaleFactor, about 0.83. A 300 dB sample is capped at 225 and gives a third of
        // scaleFactor.
        val limit2 = mMinVolume.toDouble()
        var newDb = if (db <= limit2) 0.0 else db - limit2
        if (newDb > mMaxVolume && mMaxVolume > 0) {
            val limit3 = mDefaultMaxVolume * 3
            if (newDb > limit3) newDb = limit3.toInt().toDouble()
            mMaxVolume = newDb.toInt()
            scale = mDefaultMaxVolume / mMaxVolume.toFloat() * scaleFactor
        }

        var volume = newDb.toInt().toShort()
        if (volume < 1) {
            volume = 1
        }
        if (mStarting) {
            // The newest sample goes to index 0, and nothing here removes old entries. The modulo
            // keeps the value within Short range.
            mList?.let {
                if (mChanged) {
                    it.add(0, ((volume % Short.MAX_VALUE).toShort()))
                } else {
                    it.add(0, ((volume + mRandom!!.nextInt(25)) % Short.MAX_VALUE).toShort())
                }
            }
            mChanged = false

        }
        mChanged = true
        invalidate()
    }

    fun setAudioAllTime(allTime: Long) {
    }


    /**
     * The bar-area height is the view height minus bottomPadding; every layout pass also resets
     * mMaxVolume to 75 and recomputes mVoiceDbRange.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mPerViewHeight = (getHeight() - bottomPadding).toInt()
        mPerViewWidth = DensityUtils.dpToPx(0.5f).toInt()
        mPerViewDistance = DensityUtils.dpToPx(0f).toInt()
        mPerViewPaint?.color = Color.parseColor("#6292FF")
        mPerViewPaint?.isAntiAlias = true
        mPerViewPaint?.strokeWidth = mPerViewWidth.toFloat()
        mPerViewPaint?.style = Paint.Style.FILL

        mMaxVolume = 75
        mVoiceDbRange = mMaxVolume - mMinVolume
    }


    fun setShowTag(showTag: Boolean) {
    }

    fun setMoveOffset(offset: Int) {
        moveOffset = offset
    }

    fun setVoiceType(type: EnVoiceType?) {
        mVoiceType = type
    }


    /**
     * 获取语音音量
     */
    fun getVoiceVolum(): List<Short>? {
        // The result is a subList view backed by mList, not a copy. It leaves out the last
        // mViewCount entries (the oldest end), and null is returned when the list holds no more
        // entries than that.
        if (mList!!.size <= mViewCount) {
            return null
        }
        return mList!!.subList(0, mList!!.size - mViewCount)
    }

    /**
     * 绘制属性
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        _paint_draw@ do {
            var i = 0L
            // Slot i shows entry moveOffset + i. With a negative offset, slots whose index would
            // fall before the list start are skipped.
            while (i < mList!!.size - moveOffset) {
                val absoluteIndex = moveOffset + i
                if (absoluteIndex < 0) {
                    i++
                    continue
                }
                val lineLen = mList!![absoluteIndex.toInt()] * scale
                // Centres each bar vertically: in a 100 px area a 40 px bar gives y1 = 30 and y2 =
                // 70.
                val y1 = (mPerViewHeight.toFloat() - lineLen) / 2
                val y2 = mPerViewHeight.toFloat() - y1
                // Entries outside the last mViewCount are drawn in every slot, and entries inside
                // it only in even slots.
                if (absoluteIndex < mList!!.size - mViewCount) {
                    // With a zero distance and a 1 px bar width, x = i - 1, so slot 0 sits at -1
                    // px, just off the left edge.
                    val x = mPerViewDistance * i + mPerViewWidth * (i - 1)
                    canvas!!.drawLine(x.toFloat(), y1, x.toFloat(), y2, mPerViewPaint!!)
                } else if (i % 2 == 0L) {
                    val x = mPerViewDistance * i + mPerViewWidth * (i - 1)
                    canvas!!.drawLine(x.toFloat(), y1, x.toFloat(), y2, mPerViewPaint!!)
                }
                i++
            }
        } while (false)
        if (tagList!!.size - 1 >= 0) {
            var i = 0
            while (i < tagList!!.size) {
                val pos = tagList!!.get(i)[tagPositionKey]!!.toLong()
                // With 100 samples, a stored position of 40 and no offset, the marker lands in
                // slot 60.
                val index = mList!!.size - pos - moveOffset
                val x = mPerViewDistance * index + (index - 1) * mPerViewWidth
                // The colour is reset for each tag because the same paint is switched to white
                // (-0x1) for the label text below.
                tagPaint!!.color = Color.parseColor("#FF73ACFE")
                canvas!!.drawLine(x.toFloat(), 0f, x.toFloat(), mPerViewHeight.toFloat(), tagPaint!!)
                val content = tagList!!.get(i)[tagInfoKey]
                // barWidth is the box's right edge rather than its width: the label width plus 3
                // dp padding on each side, added to x.
                val barWidth = tagPaint!!.measureText(content) + (DensityUtils.dpToPx(3f) * 2 + x)
                val barHeight = DensityUtils.dpToPx(10f)
                val tagBarDst = RectF(x.toFloat(), 0f, barWidth, barHeight)
                canvas.drawRoundRect(tagBarDst, 1f, 1f, tagPaint!!)
                tagPaint!!.textSize = DensityUtils.dpToPx(8f)
                tagPaint!!.color = -0x1
                canvas.drawText(content!!, x + DensityUtils.dpToPx(3f), DensityUtils.dpToPx(8f), tagPaint!!)
                i++
            }
        }
    }

    enum class EnVoiceType {
        DEFAULT, RECORD_AND_TRANSLATE, RECODER
    }


}
