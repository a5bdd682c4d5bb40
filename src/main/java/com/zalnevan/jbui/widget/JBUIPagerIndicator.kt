/*
 * Mirrors a ViewPager2 as dots drawn in onDraw. setupWithViewPager moves both listeners from any
 * earlier pager and adapter to the new ones, then copies the current page and the page count. A
 * page selection updates mCurrent and redraws. Adapter inserts, removals and full changes recount
 * through refreshPageCount, which also remeasures, because the width depends on the count.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Row of dots, one per page of a ViewPager2; the current page's dot is drawn wider and coloured.
 */
open class JBUIPagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()
    /**
     * 6dp in pixels, e.g. 18 px at density 3. It serves as the dot height, the plain dot width and
     * the gap.
     */
    private val mDotSize = 6f * resources.displayMetrics.density
    private var mPageCount = 0
    private var mCurrent = 0

    private var mViewPager: ViewPager2? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null
    private val mPageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            mCurrent = position
            invalidate()
        }
    }
    private val mDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            refreshPageCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            refreshPageCount()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            refreshPageCount()
        }
    }

    /**
     * Follows the pager's pages and selection. The pager's adapter must be set before this call.
     */
    fun setupWithViewPager(viewPager: ViewPager2) {
        mViewPager?.unregisterOnPageChangeCallback(mPageCallback)
        mViewPager = viewPager
        viewPager.registerOnPageChangeCallback(mPageCallback)
        mAdapter?.unregisterAdapterDataObserver(mDataObserver)
        mAdapter = viewPager.adapter
        mAdapter?.registerAdapterDataObserver(mDataObserver)
        mCurrent = viewPager.currentItem
        refreshPageCount()
    }

    private fun refreshPageCount() {
        // The count is read from the pager, so it is 0 until setupWithViewPager has run.
        mPageCount = mViewPager?.adapter?.itemCount ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reserves (count + 1) · 2 dot sizes. With 3 pages of 18 px that is 4 · 36 = 144 px plus
        // padding, more than the 126 px row onDraw draws.
        val width = (mPageCount + 1) * mDotSize * 2f + paddingLeft + paddingRight
        val height = mDotSize + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With zero pages or one page nothing is drawn, though the space is still measured.
        if (mPageCount <= 1) return
        // Each dot is mDotSize wide with a gap of mDotSize; the selected one is three dots wide.
        val total = (mPageCount * 2 + 1) * mDotSize
        // The row is centred on the whole view, not on the padded area.
        var left = (width - total) / 2f
        val top = (height - mDotSize) / 2f
        val radius = mDotSize / 2f
        for (i in 0 until mPageCount) {
            val selected = i == mCurrent
            val dotWidth = if (selected) mDotSize * 3f else mDotSize
            mPaint.color = if (selected) Color.parseColor("#3D7BFF") else Color.parseColor("#D5D9E2")
            mRect.set(left, top, left + dotWidth, top + mDotSize)
            canvas.drawRoundRect(mRect, radius, radius, mPaint)
            // Example with 3 pages, page 1 selected and 18 px dots: 18 + 18 gap + 54 + 18 gap + 18
            // = 126 px, matching (3 · 2 + 1) · 18.
            left += dotWidth + mDotSize
        }
    }
}
