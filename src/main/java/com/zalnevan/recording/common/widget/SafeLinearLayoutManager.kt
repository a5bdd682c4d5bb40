/*
 * A vertical, non-reversed LinearLayoutManager that catches exceptions thrown while laying out
 * children.
 */
package com.zalnevan.recording.common.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 捕获 onLayoutChildren 中抛出的异常
class SafeLinearLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    /**
     * An Exception from the base layout is printed and dropped, which leaves that layout pass
     * unfinished; Errors still propagate.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
