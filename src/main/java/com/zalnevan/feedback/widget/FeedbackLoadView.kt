/*
 * Footer with a single text line, whose state decides what a tap does. The show* methods set the
 * state and its text together. A tap in the complete state calls reloadContent, a tap in the
 * no-more state calls onRefresh, and taps while loading do nothing.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import feedback.binding.FeedbackLoadMoreBinding
import feedbackui.LoadMoreAction

/**
 * Footer of a feedback list: loading, load more (tap for the next page) or no more (tap to reload
 * from the start).
 */
class FeedbackLoadView(context: Context) : FrameLayout(context) {

    private val binding = FeedbackLoadMoreBinding.inflate(LayoutInflater.from(context), this)
    private var action: LoadMoreAction? = null
    /**
     * Starts as complete, so a tap before any show* call already calls reloadContent.
     */
    private var state = STATE_COMPLETE

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.textView.gravity = Gravity.CENTER
        setOnClickListener {
            when (state) {
                STATE_COMPLETE -> action?.reloadContent()
                STATE_NO_MORE -> action?.onRefresh()
            }
        }
        showLoadComplete()
    }

    fun setLoadMoreAction(action: LoadMoreAction?) {
        this.action = action
    }

    fun showLoading() = show(STATE_LOADING, "加载中...")

    fun showNoMore() = show(STATE_NO_MORE, "没有更多了")

    fun showLoadComplete() = show(STATE_COMPLETE, "点击加载更多")

    private fun show(newState: Int, text: String) {
        state = newState
        binding.textView.text = text
    }

    private companion object {
        const val STATE_LOADING = 0
        const val STATE_COMPLETE = 1
        const val STATE_NO_MORE = 2
    }
}
