/*
 * Binds coupon entities to rows of a RecyclerView: onCreateItemViewHolder inflates a red-packet
 * binding per row, and onBindItemViewHolder fills its denomination, price and name views from the
 * entity at that position.
 */
package coupon

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.RedPacketViewBinding
import com.elravia.recording.module.coupon.objects.XsrdCouponEntity

class CouponAdapter(context: Context) : BaseRecyclerAdapter<XsrdCouponEntity, CouponAdapter.CouponViewHolder>(context) {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val binding = RedPacketViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(viewHolder: CouponViewHolder, position: Int) {
        // When getItem yields null the row is left untouched, so a recycled view keeps the text of
        // whatever it showed before.
        getItem(position)?.let {
            viewHolder.binding.numberView.text = it.getDenomination().toString()
            viewHolder.binding.descView.text = "券后¥${it.getProductPrice()}"
            viewHolder.binding.nameView.text = it.getCouponName()
        }
    }

    class CouponViewHolder(val binding: RedPacketViewBinding) : RecyclerView.ViewHolder(binding.root)
}
