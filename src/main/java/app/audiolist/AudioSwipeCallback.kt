/*
 * Lets the user reorder rows of a NumberedAudioAdapter by long-press drag, passing each step to
 * moveItem and reporting the drop through onDragFinished; swiping is disabled.
 */
package app.audiolist

import android.graphics.Color
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class AudioSwipeCallback(
    private val adapter: NumberedAudioAdapter?
) : ItemTouchHelper.Callback() {

    // 允许拖拽，不处理滑动
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    // 配置拖拽和滑动方向
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // Swipe flags of 0 mean ItemTouchHelper never calls onSwiped, which is why it is left
        // empty.
        return makeMovementFlags(dragFlags, 0)
    }

    // 处理拖拽移动
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Each intermediate hop of a drag arrives here, and returning false when no adapter is
        // attached keeps the row where it is.
        return adapter?.moveItem(viewHolder.adapterPosition, target.adapterPosition) ?: false
    }

    // 允许拖拽跨区域
    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    // 可选：拖拽样式（如背景高亮）
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The highlight is set when a drag starts, and clearView resets it to 0, a fully
            // transparent colour, when the row is dropped.
            viewHolder?.itemView?.setBackgroundColor(Color.parseColor("#F6F6F6"))
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.setBackgroundColor(0)
        // Runs once per drop, after all moveItem steps, so the view model hears about the final
        // order a single time.
        adapter?.onDragFinished()
    }
}
