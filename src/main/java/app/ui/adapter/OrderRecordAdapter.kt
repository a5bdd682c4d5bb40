/*
 * Lists paid orders and gives each row two actions: copying the order number and opening the
 * invoice screen. Both click listeners are created once per holder in onCreateItemViewHolder. They
 * look up the order from the holder's current adapter position at click time, so a recycled holder
 * acts on the row it now shows. Whether an invoice can be made is shown by text colour at bind
 * time and checked again when the button is pressed.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppEntry
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.MyOrderItemBinding
import click.DebouncedClickListener
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.home.module.mine.XsrdMakeInvoiceActivity
import com.elravia.recording.module.remoted.objects.XsrdOrderRecord
import java.text.SimpleDateFormat
import java.util.Locale

class OrderRecordAdapter(
    context: Context
) : BaseRecyclerAdapter<XsrdOrderRecord, OrderRecordAdapter.OrderViewHolder>(context) {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = MyOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = OrderViewHolder(binding)
        viewHolder.binding.copy.setOnClickListener(CopyClickListener(viewHolder, this))
        viewHolder.binding.makeInvoice.setOnClickListener(InvoiceClickListener(viewHolder, this))
        return viewHolder
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = getItem(position) ?: return
        holder.binding.orderNumber.text = order.orderNo ?: "--"
        // The status label is the same fixed text for every row, whatever the order's data says.
        holder.binding.state.text = "已完成"
        holder.binding.vipTitle.text = order.vipPlanTitle ?: "--"
        holder.binding.priceView.text = order.paidFee ?: "--"
        holder.binding.methodValue.text = order.paymentMethodName
        // paidAt is treated as seconds and scaled to milliseconds for formatting, e.g. 90 becomes
        // 90000 ms.
        holder.binding.paytimeValue.text = dateFormat.format(order.paidAt * 1000)

        // Only the colour changes here and the button stays clickable. When invoicing is not
        // allowed, InvoiceClickListener shows a toast instead of opening the screen.
        if (order.isCanSubmitInvoice) {
            holder.binding.makeInvoice.setTextColor(Color.parseColor("#333333"))
        } else {
            holder.binding.makeInvoice.setTextColor(Color.parseColor("#D9D9D9"))
        }
    }

    class OrderViewHolder(
        val binding: MyOrderItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class CopyClickListener(
        private val holder: OrderViewHolder,
        private val adapter: OrderRecordAdapter
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            val position = holder.adapterPosition
            // NO_POSITION means the holder no longer maps to a row, for example while its item is
            // being removed, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val order = adapter.getItem(position) ?: return
            // An order with no number leaves the clipboard untouched and shows no toast.
            val orderNumber = order.orderNo ?: return
            AppInfoUtils.copyToClipboard(AppEntry.appContext, orderNumber)
            ToastUtils.showToast("已复制到剪切板")
        }
    }

    class InvoiceClickListener(
        private val holder: OrderViewHolder,
        private val adapter: OrderRecordAdapter
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val order = adapter.getItem(position) ?: return
            // A missing order number ends the click silently, before the invoice check is made.
            val orderNumber = order.orderNo ?: return
            if (order.isCanSubmitInvoice) {
                XsrdMakeInvoiceActivity.start(adapter.getContext(), orderNumber)
            } else {
                ToastUtils.showToast("该订单已开具过发票或未完成，暂时无法开具发票~")
            }
        }
    }
}
