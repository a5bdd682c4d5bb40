package feedbackui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Vertical spacing: [edgeSpace] above the first and below the last item, [itemSpace] between items. */
class SpaceItemDecoration(private val edgeSpace: Int, private val itemSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.top = if (position == 0) edgeSpace else itemSpace
        outRect.bottom = if (position == count - 1) edgeSpace else 0
    }
}
