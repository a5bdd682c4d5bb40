package ui.banner

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener

/**
 * 轮播图适配器抽象基类：
 * - 基于 RecyclerView 封装，支持无限循环滑动（通过虚拟位置映射到真实数据位置）;
 * - 泛型设计，支持任意数据类型和对应的 ViewHolder 类型;
 * - 需子类实现 ViewHolder 创建逻辑，同时支持点击/长按事件回调。
 *
 * @param T 轮播数据类型
 * @param VH 继承自 RecyclerView.ViewHolder 的轮播项 ViewHolder 类型
 */
@Deprecated(message = "See JBUIVPAdapter")
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /** 是否开启无限循环滑动（默认开启） */
    private var loopEnabled: Boolean = true

    /** 虚拟循环基数（用于实现无限滑动的虚拟位置映射） */
    private val loopScale: Int = 100000

    /** 虚拟列表总条数（循环时为 loopScale×2，非循环时为原始数据数量） */
    private var virtualCount: Int = 0

    /** 真实数据列表 */
    private val items: MutableList<T> = mutableListOf()

    /** 真实数据总条数 */
    private var realCount: Int = 0

    /** 轮播项点击事件监听 */
    private var clickListener: OnItemClickListener? = null

    /** 轮播项长按事件监听 */
    private var longClickListener: OnItemLongClickListener? = null

    /**
     * 根据虚拟位置获取对应的真实数据项
     * @param position 虚拟列表位置
     * @return 真实数据项（无数据时返回 null）
     */
    fun getItem(position: Int): T? {
        // With no data, toRealPosition returns 0 and getOrNull turns that into null.
        val realPosition = toRealPosition(position)
        return items.getOrNull(realPosition)
    }

    /**
     * 返回真实数据总条数（非虚拟列表条数）
     */
    fun getRealCount(): Int {
        return realCount
    }

    /**
     * 是否禁用点击事件（子类可重写）
     * @return true=禁用点击，false=启用点击
     */
    open fun isClickDisabled(): Boolean = false

    /**
     * 创建轮播项 ViewHolder（子类实现）
     * @param parent 父容器
     * @param viewType 视图类型
     */
    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * 设置轮播数据列表
     * @param list 轮播数据列表（为空时清空数据）
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<T>?) {
        if (list.isNullOrEmpty()) {
            virtualCount = 0
            items.clear()
            realCount = 0
        } else {
            // 计算虚拟列表总数（循环时基数×2，确保滑动时无边界）
            virtualCount = if (loopEnabled) loopScale * 2 else list.size
            realCount = list.size
            items.clear()
            items.addAll(list)
        }
        // A full refresh is used because virtualCount can jump between 0, the list size and
        // loopScale × 2.
        notifyDataSetChanged() // 通知适配器数据变化
    }

    /**
     * 设置是否开启无限循环滑动
     * @param enabled true=开启，false=关闭
     */
    fun setLoopEnabled(enabled: Boolean) {
        // Takes effect only on the next setItems call, since virtualCount is computed there.
        loopEnabled = enabled
    }

    /**
     * 获取循环滑动的起始位置（初始定位到中间位置）
     * @return 起始虚拟位置（无数据时返回 0）
     */
    fun getStartPosition(): Int {
        if (virtualCount <= 0 || !loopEnabled) return 0
        // Starts in the middle of the loopScale × 2 virtual range so there is room to scroll
        // either way. For example, with 3 items this returns 100000 - 1 = 99999, which
        // toRealPosition maps to real index 0.
        return loopScale - (loopScale % realCount)
    }

    /**
     * 设置轮播项点击监听
     * @param listener 点击监听实例
     */
    fun setClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    /**
     * 设置轮播项长按监听
     * @param listener 长按监听实例
     */
    fun setLongClickListener(listener: OnItemLongClickListener?) {
        this.longClickListener = listener
    }

    /**
     * 创建 ViewHolder（绑定点击/长按事件）
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createItemViewHolder(parent, viewType)
        // 绑定点击事件（非禁用状态）
        if (clickListener != null && !isClickDisabled()) {
            // Listeners are attached only when a holder is created, so holders that already exist
            // ignore a listener set later or a change in isClickDisabled. The listener itself is
            // read at event time, so replacing a non-null one takes effect.
            holder.itemView.setOnClickListener(BannerClickHandler(holder, this))
        }
        // 绑定长按事件（非禁用状态）
        if (longClickListener != null && !isClickDisabled()) {
            holder.itemView.setOnLongClickListener { view ->
                val pos = holder.adapterPosition
                // The callback receives the real data index, not the virtual position; NO_POSITION
                // is ignored.
                if (pos != RecyclerView.NO_POSITION && view != null) {
                    longClickListener?.onItemLongClick(view, toRealPosition(pos))
                }
                false // 返回 false 不拦截长按后的点击事件
            }
        }
        return holder
    }

    /**
     * 将虚拟位置转换为真实数据位置（核心映射逻辑）
     * @param position 虚拟列表位置
     * @return 真实数据列表位置（无数据时返回 0）
     */
    fun toRealPosition(position: Int): Int {
        if (realCount <= 0) return 0
        // For example, 7 % 3 = 1. A negative position gives a negative remainder, which getItem
        // turns into null.
        return position % realCount // 取模实现数据循环
    }

    /**
     * 获取虚拟列表总条数（循环时为 loopScale×2）
     */
    override fun getItemCount(): Int = virtualCount

    /**
     * 点击事件监听接口
     */
    interface OnItemClickListener {
        /**
         * 轮播项点击回调
         * @param view 点击的视图
         * @param position 真实数据位置
         */
        fun onItemClick(view: View, position: Int)
    }

    /**
     * 长按事件监听接口
     */
    interface OnItemLongClickListener {
        /**
         * 轮播项长按回调
         * @param view 长按的视图
         * @param position 真实数据位置
         */
        fun onItemLongClick(view: View, position: Int)
    }

    /**
     * 点击事件处理类（辅助内部类）
     * @param holder 轮播项 ViewHolder
     * @param adapter 所属适配器
     */
    private class BannerClickHandler(
        private val holder: RecyclerView.ViewHolder,
        private val adapter: BannerAdapter<*, *>
    ) :
        DebouncedClickListener() {
        override fun onSingleClick(view: View?) {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && view != null) {
                adapter.clickListener?.onItemClick(
                    view,
                    adapter.toRealPosition(pos)
                )
            }
        }
    }
}
