/*
 * Lists VIP purchase products in a RecyclerView with one selected entry. A click or selectPosition
 * stores the selected index and rebinds every row, so only that row is marked. Clicks also report
 * the product to ProductSelectionListener. For each item, that listener also decides whether the
 * struck-through original price appears.
 */
package ui.vip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.VipProductItemBinding
import com.elravia.recording.module.ucenter.objects.XsrdVIPProduct

class VipProductAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdVIPProduct, VipProductAdapter.ViewHolder>(context) {

    interface ProductSelectionListener {
        fun onProductSelected(product: XsrdVIPProduct?)
        fun shouldShowOriginalPrice(product: XsrdVIPProduct?): Boolean
    }

    /**
     * Starts at 0, so the first item counts as selected before any click.
     */
    private var selectedPosition = 0
    private var selectionListener: ProductSelectionListener? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(view: View, position: Int) {
                // A full refresh is needed because the previously selected row must also be
                // rebound to clear its selected state.
                selectedPosition = position
                selectionListener?.onProductSelected(getItem(position))
                notifyDataSetChanged()
            }
        })
    }

    fun getSelectedProduct(): XsrdVIPProduct? {
        return getItem(selectedPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: ProductSelectionListener?) {
        selectionListener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = VipProductItemBinding.inflate(LayoutInflater.from(parent.context), null, false)
        // Set once when the holder is created, since the paint flags persist while holders are
        // reused.
        binding.originPriceView.paintFlags = binding.originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item: XsrdVIPProduct? = getItem(position)
        if (item != null) {
            if (item.dailyPrice.isNullOrEmpty()) {
                // INVISIBLE keeps the view's space in the layout, so rows with and without a daily
                // price keep the same arrangement.
                viewHolder.binding.dailyPriceView.visibility = View.INVISIBLE
            } else {
                viewHolder.binding.dailyPriceView.visibility = View.VISIBLE
                viewHolder.binding.dailyPriceView.text = item.dailyPrice + "元/天"
            }

            viewHolder.binding.titleView.text = item.productTitle
            viewHolder.binding.priceView.text = item.productPrice.toString()
            // Without a listener the original price stays hidden.
            if (selectionListener != null && selectionListener!!.shouldShowOriginalPrice(item)) {
                viewHolder.binding.originPriceView.visibility = View.VISIBLE
                viewHolder.binding.originPriceView.text = "原价: ¥" + item.originPrice
            } else {
                viewHolder.binding.originPriceView.visibility = View.INVISIBLE
            }

            viewHolder.binding.recommendView.visibility = if (item.isRecommend) View.VISIBLE else View.INVISIBLE
        }

        // Runs even for a null item, so the selection highlight follows the position rather than
        // the content.
        viewHolder.binding.contentView.setSelected(selectedPosition == position)
    }

    class ViewHolder(val binding: VipProductItemBinding) : RecyclerView.ViewHolder(binding.root)
}
