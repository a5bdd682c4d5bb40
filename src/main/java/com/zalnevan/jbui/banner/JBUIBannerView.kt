package com.zalnevan.jbui.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Banner on a ViewPager2: pages come from the adapter handed to setBannerAdapter, and while the
 * view is attached it turns to the next page every few seconds, wrapping to the first after the
 * last. Dragging by hand holds the turning until the pager settles.
 */
open class JBUIBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mViewPager = ViewPager2(context)
    private val mAutoTurn = Runnable { turnToNextPage() }

    init {
        addView(mViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(mAutoTurn)
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    scheduleAutoTurn()
                }
            }
        })
    }

    fun setBannerAdapter(adapter: RecyclerView.Adapter<*>?) {
        mViewPager.adapter = adapter
        scheduleAutoTurn()
    }

    private fun turnToNextPage() {
        val count = mViewPager.adapter?.itemCount ?: 0
        if (count > 1) {
            // Back to the first page it jumps instead of scrolling through every page.
            val next = (mViewPager.currentItem + 1) % count
            mViewPager.setCurrentItem(next, next != 0)
        }
        scheduleAutoTurn()
    }

    private fun scheduleAutoTurn() {
        removeCallbacks(mAutoTurn)
        if (isAttachedToWindow) postDelayed(mAutoTurn, AUTO_TURN_DELAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAutoTurn()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mAutoTurn)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val AUTO_TURN_DELAY = 3000L
    }
}
