/*
 * Base RecyclerView adapter that can show a list as an endless loop. It reports a very large item
 * count and maps each adapter position back to a list index with modulo. Subclasses only create
 * holders. Data comes in through setData or appendData, and turning looping on or off rebuilds the
 * counts from the current list. Click and long-click callbacks report the mapped list index, not
 * the adapter position.
 */
package ui.pager

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener

/**
 * RecyclerView 版轮播 Adapter 基类。
 */
abstract class LoopPagerAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    private val items: MutableList<T?> = mutableListOf()
    /**
     * realCount is the list size. virtualCount is what getItemCount reports: the list size, or
     * 200,000,000 while looping.
     */
    private var realCount = 0
    private var virtualCount = 0
    private var loopEnabled = false

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null

    /**
     * Half the looping item count, which is VIRTUAL_BASE * 2.
     */
    private val VIRTUAL_BASE = 100_000_000

    fun setLoopEnabled(loopEnabled: Boolean) {
        if (this.loopEnabled == loopEnabled) {
            return
        }
        this.loopEnabled = loopEnabled

        if (!items.isEmpty()) {
            // A copy is passed because setData clears items before adding the new data. Passing
            // items itself would leave the list empty.
            val newItems = ArrayList(items)
            setData(newItems)
        }
    }

    fun getItem(position: Int): T? {
        return items.getOrNull(getRealPosition(position))
    }

    fun getRealPosition(position: Int): Int {
        if (realCount <= 0) return 0
        // For example, with 3 items, adapter position 7 maps to index 1.
        return position % realCount
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newData: MutableList<T?>?) {
        // Null or empty input clears everything, so getItemCount becomes 0.
        if (newData.isNullOrEmpty()) {
            items.clear()
            realCount = 0
            virtualCount = 0
            notifyDataSetChanged()
            return
        }

        realCount = newData.size
        virtualCount = if (loopEnabled) {
            VIRTUAL_BASE * 2
        } else {
            realCount
        }
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }



    @SuppressLint("NotifyDataSetChanged")
    fun appendData(newData: MutableList<T?>?) {
        if (newData.isNullOrEmpty()) return

        // Counts the items already held plus the new ones. With looping off, 3 held plus 2
        // appended gives 5.
        realCount = items.size + newData.size
        virtualCount = if (loopEnabled) {
            VIRTUAL_BASE * 2
        } else {
            realCount
        }
        items.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * The result is a multiple of realCount, so it maps to index 0 and the list starts at its
     * first item. It is 0 when there is no data or looping is off.
     */
    fun getStartPosition(): Int {
        if (virtualCount <= 0 || !loopEnabled) return 0
        // With 3 items this returns 100,000,000 - 1 = 99,999,999, near the middle of the loop
        // range, leaving room to scroll both ways.
        return VIRTUAL_BASE - (VIRTUAL_BASE % realCount)
    }

    fun getRealCount(): Int {
        return realCount
    }

    abstract fun createItemHolder(parent: ViewGroup, viewType: Int): VH

    open fun isClickable(): Boolean {
        return false
    }

    fun setClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    fun setLongClickListener(listener: OnItemLongClickListener?) {
        this.longClickListener = listener
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createItemHolder(parent, viewType)

        // Listeners are attached only if they were set before the holder is created, and only when
        // isClickable returns false. Holders made earlier keep no listener.
        if (clickListener != null && !isClickable()) {
            val clickHolderListener = HolderClickListener(holder, this)
            holder.itemView.setOnClickListener(clickHolderListener)
        }

        if (longClickListener != null && !isClickable()) {
            val clickHolderListener = View.OnLongClickListener { v -> dispatchLongClick(holder, this, v) }
            holder.itemView.setOnLongClickListener(clickHolderListener)
        }
        return holder
    }

    final override fun getItemCount(): Int {
        return virtualCount
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    class HolderClickListener(
        private val holder: RecyclerView.ViewHolder,
        private val adapter: LoopPagerAdapter<*, *>
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            // Reads the position at click time and fetches the listener from the adapter, so a
            // replaced listener still takes effect. -1 means the holder has no adapter position.
            val position = holder.adapterPosition
            if (position == -1) return
            if (v == null) return

            val listener = getClickListener(adapter)
            if (listener == null) return

            listener.onItemClick(v, adapter.getRealPosition(position))
        }
    }

    companion object {
        private fun getClickListener(adapter: LoopPagerAdapter<*, *>?): OnItemClickListener? {
            if (adapter != null) {
                return adapter.clickListener
            }
            return null
        }

        private fun dispatchLongClick(holder: RecyclerView.ViewHolder, adapter: LoopPagerAdapter<*, *>, v: View?): Boolean {
            val position = holder.adapterPosition
            if (position == -1) return false
            if (v == null) return false

            // Returns false when nothing is dispatched, so the long press is not consumed.
            val listener = adapter.longClickListener ?: return false

            listener.onItemLongClick(v, adapter.getRealPosition(position))
            // Returns true after dispatching, so the long press is reported as consumed.
            return true
        }
    }
}
