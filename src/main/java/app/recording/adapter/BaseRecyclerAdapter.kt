/*
 * A generic RecyclerView adapter over a nullable mutable list, with an optional cap on how many
 * rows are shown. Click and long-click handlers are attached once, when each view holder is
 * created. A click is debounced and resolved to the holder's current adapter position at the time
 * it happens. Subclasses create holders in onCreateItemViewHolder and bind in onBindItemViewHolder
 * or onBindViewHolder.
 */
package app.recording.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(private var context: Context, private var items: MutableList<T>? = null) :
    RecyclerView.Adapter<VH>() {
    private var longClickListener: OnItemLongClickListener? = null
    private var clickListener: OnItemClickListener? = null
    private var filter: ItemFilter? = null
    /**
     * -1, or any value of 0 or below, means no cap. getItemCount clamps to a positive value.
     */
    private var maxCount = -1

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        items?.clear()
        notifyDataSetChanged()
    }

    // 快速获取 Item
    fun getItem(position: Int): T? {
        // The bound is the capped count. With 10 items and maxCount 3, position 5 returns null
        // even though the list holds it.
        if (position < 0 || position >= getItemCount() || items == null) {
            return null
        }
        return items!![position]
    }

    fun getMaxCount(): Int = maxCount

    open fun isItemClickDisabled(): Boolean = false
    private fun handleLongClick(holder: RecyclerView.ViewHolder, view: View): Boolean {
        // The holder may already be removed or awaiting layout, in which case the position is
        // NO_POSITION and no callback is made.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION && longClickListener != null) {
            longClickListener!!.onItemLongClick(view, position, holder)
        }
        // Returning false reports the long press as not consumed, whatever the listener does.
        return false
    }

    /**
     * No change notification is sent here, so callers must notify the adapter themselves.
     */
    fun removeItem(position: Int): T? {
        if (position < 0 || position >= getItemCount() || items == null) {
            return null
        }
        return items!!.removeAt(position)
    }

    // 提供设置数据方法（例如，当数据集发生变化时）
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: MutableList<T>?) {
        // The caller's list is kept by reference. Later addAdapterData calls mutate that same
        // list.
        this.items = newItems
        notifyDataSetChanged()
    }

    // 添加一组数据，addToEnd 为 true 时追加到末尾，否则插入到头部
    @SuppressLint("NotifyDataSetChanged")
    fun addAdapterData(newItems: List<T>?, addToEnd: Boolean = true) {
        if (newItems == null) {
            return
        }

        if (items == null) {
            items = ArrayList<T>()
        }

        if (addToEnd) {
            // With 4 items, appending 2 inserts at positions 4 and 5, so the notified range is (4,
            // 2).
            val origCount = getItemCount()
            items!!.addAll(newItems)
            notifyItemRangeInserted(origCount, newItems.size)
        } else {
            items!!.addAll(0, newItems)
            notifyItemRangeInserted(0, newItems.size)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateItemViewHolder(parent, viewType)
        // 设置统一的点击监听器
        if (clickListener != null && !isItemClickDisabled()) {
            holder.itemView.setOnClickListener(DebouncedItemClickListener(holder))
        }

        if (longClickListener != null && !isItemClickDisabled()) {
            holder.itemView.setOnLongClickListener { view -> handleLongClick(holder, view) }
        }
        return holder
    }

    // 子类实现此方法来创建其特定的ViewHolder
    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH

    // Subclasses bind either here or by overriding onBindViewHolder itself.
    open fun onBindItemViewHolder(viewHolder: VH, position: Int) {}

    override fun onBindViewHolder(holder: VH, position: Int) = onBindItemViewHolder(holder, position)

    override fun getItemCount(): Int {
        // 统一处理 items 为 null 或空列表的情况
        val itemCount = if (items == null) 0 else items!!.size

        // 统一处理显示数量限制
        if (maxCount > 0 && itemCount >= maxCount) {
            return maxCount
        } else {
            return itemCount
        }
    }

    // 防抖的 Item 点击监听器
    private inner class DebouncedItemClickListener(holder: RecyclerView.ViewHolder) :
        DebouncedClickListener() {
        private val holder: RecyclerView.ViewHolder

        init {
            this.holder = holder
        }

        override fun onDebouncedClick(v: View?) {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION && v != null && clickListener != null) {
                clickListener!!.onItemClick(v, position)
            }
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int, viewHolder: RecyclerView.ViewHolder)
    }

    fun interface ItemFilter {
        fun accept(position: Int): Boolean
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    // 设置最大显示数量
    fun setMaxCount(max: Int) {
        maxCount = max
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener?) {
        this.longClickListener = itemLongClickListener
    }

    fun setFilter(filter: ItemFilter?) {
        this.filter = filter
    }

    fun passesFilter(position: Int): Boolean {
        // Returns false when no filter is set, so with no filter every position fails.
        return if (filter != null) filter!!.accept(position) else false
    }

    /**
     * Checks the backing list, not the capped count.
     */
    val isEmpty: Boolean
        get() = items.isNullOrEmpty()

    fun getItems(): MutableList<T>? {
        return items
    }

    // 如果需要，提供 getter/setter 访问 context
    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        this.context = context
    }


    /**
     * Unlike setItems, this sends no notification.
     */
    fun setItemList(items: MutableList<T>?) {
        this.items = items
    }
    fun setLimit(max: Int) {
        this.maxCount = max
    }
    fun hasMaxCount() = maxCount > 0
}
