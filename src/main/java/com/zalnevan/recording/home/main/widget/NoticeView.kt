/*
 * Shows notices one at a time in a TextSwitcher, sliding the outgoing line up and the incoming one
 * in from below, with an optional icon drawn left of the text. The constructor reads styled
 * attributes into its own fields and into a TextViewFactory, which then builds each child TextView
 * with that size, color, line limit and gravity. When an icon is given, the constructor widens the
 * left padding to make room for it. onMeasure then positions the icon in that space and onDraw
 * paints it over the switcher's content. Window visibility and detachment update a visible flag
 * that is logged each time.
 */
package com.zalnevan.recording.home.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.zalnevan.recording.R

class NoticeView : TextSwitcher {
    var index = 0
        private set
    private var visible = false

    /**
     * Both animations are built during property initialization, before duration's own initializer
     * has run and before the attribute is read, so the constructor sets their durations again
     * afterwards.
     */
    private val inAnimation = createAnimation(1.5f, 0f)
    private val outAnimation = createAnimation(0f, -1.5f)

    private var texts: List<String> = ArrayList()

    private var interval = 4000

    private var duration = 900

    private var textColor: Int = 0xFF999999.toInt()

    private var autoFlip: Boolean = true

    private val factory = TextViewFactory()

    private val updateTask = Runnable { }

    private var icon: Drawable? = null

    private var iconSpacing: Int = 0

    private var basePaddingLeft = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attribute indices within R.styleable.NoticeView
        val array = context.obtainStyledAttributes(attrs, R.styleable.NoticeView)
        // Each read passes the current value as its fallback, so an unset attribute keeps the
        // default already held by the field or the factory.
        icon = array.getDrawable(1)
        iconSpacing = array.getDimension(2, 0f).toInt()
        // Presence is recorded before reading because the icon is tinted only when a text color
        // was set explicitly.
        val hasColor = array.hasValue(3)
        if (hasColor) {
            textColor = array.getColor(3, textColor)
        }
        interval = array.getInteger(4, interval)
        duration = array.getInteger(0, duration)
        factory.maxLines = array.getInteger(7, factory.maxLines)
        factory.textSize = array.getDimension(8, factory.textSize)
        factory.textColor = array.getColor(5, factory.textColor)
        factory.gravity = array.getInteger(6, factory.gravity)
        array.recycle()
        icon?.let {
            // The original left padding is kept as the icon's x position. The padding then grows
            // by the icon width plus the spacing so the text starts after the icon; for example,
            // padding 16, an icon 24 wide and spacing 8 give a left padding of 48 with the icon
            // spanning 16 to 40.
            basePaddingLeft = paddingLeft
            // A layout skips onDraw unless told otherwise, and onDraw draws the icon.
            setWillNotDraw(false)
            setPadding(
                basePaddingLeft + iconSpacing + it.intrinsicWidth,
                paddingTop,
                paddingRight,
                paddingBottom
            )
            if (hasColor) {
                // mutate gives this view its own drawable state, so the tint does not change other
                // users of the same resource.
                it.mutate().also { drawable ->
                    icon = drawable
                    // 这边形参设置为 textColor 即可
                    icon!!.setTint(textColor)
                }
            }
        }
        setInAnimation(inAnimation)
        setOutAnimation(outAnimation)
        setFactory(factory)
        inAnimation.duration = duration.toLong()
        outAnimation.duration = duration.toLong()
    }

    /**
     * Moves only vertically, in multiples of the parent's height. Incoming text starts 1.5 heights
     * below its place and outgoing text ends 1.5 heights above, beyond the parent's bounds at both
     * ends.
     */
    private fun createAnimation(fromYValue: Float, toYValue: Float): Animation {
        return TranslateAnimation(
            Animation.ABSOLUTE,
            0f,
            Animation.ABSOLUTE,
            0f,
            Animation.RELATIVE_TO_PARENT,
            fromYValue,
            Animation.RELATIVE_TO_PARENT,
            toYValue
        ).apply {
            duration = this@NoticeView.duration.toLong()
            fillAfter = false
            interpolator = LinearInterpolator()
        }
    }

    private fun logState() {
        Log.e("Notice", "update() visible=$visible, started=${false}, running=${false}")
    }

    /**
     * visible follows whether the window is shown, and it is cleared again on detach.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = (visibility == View.VISIBLE)
        logState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visible = false
        logState()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        icon?.draw(canvas)
    }

    /**
     * Icon bounds are set after measuring because vertical centering needs measuredHeight; for
     * example, a height of 60 and an icon 24 tall put its top at 18 and its bottom at 42.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        icon?.let {
            val iconTop = (measuredHeight - it.intrinsicHeight) / 2
            val iconLeft = basePaddingLeft
            val iconRight = iconLeft + it.intrinsicWidth
            val iconBottom = iconTop + it.intrinsicHeight
            it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        }
    }

    private inner class TextViewFactory : ViewSwitcher.ViewFactory {

        var metrics: DisplayMetrics = context.resources.displayMetrics
        /**
         * 14sp is converted to pixels and truncated to whole pixels. makeView applies it in pixel
         * units so it is not scaled a second time.
         */
        var textSize: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics).toInt()
                .toFloat()

        /**
         * 1 marks that no color attribute was given; getColor returns it as the fallback, and
         * makeView then leaves the TextView's default color.
         */
        var textColor: Int = 1
        var maxLines = 1
        var gravity = Gravity.LEFT

        override fun makeView(): View {
            return TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@TextViewFactory.textSize)
                setMaxLines(this@TextViewFactory.maxLines)
                if (this@TextViewFactory.textColor != 1) setTextColor(this@TextViewFactory.textColor)
                ellipsize = TextUtils.TruncateAt.END
                // The configured gravity is combined with vertical centering, so the gravity
                // attribute supplies only the horizontal placement.
                setGravity(this@TextViewFactory.gravity or Gravity.CENTER_VERTICAL)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        }

    }

}
