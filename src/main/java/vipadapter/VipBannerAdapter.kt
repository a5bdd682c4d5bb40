/*
 * Loads five bundled mipmap ids into BannerAdapter once, in init. Each page inflates
 * VipChargeBannerBinding and shows the id that getItem returns for its position.
 */
package vipadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.binding.VipChargeBannerBinding
import com.elravia.recording.R
import ui.banner.BannerAdapter

/**
 * The looping picture banner at the top of the VIP charge page; the pictures ship with the app.
 */
class VipBannerAdapter : BannerAdapter<Int, VipBannerAdapter.VipBannerHolder>() {

    init {
        setItems(
            listOf(
                R.mipmap.vip_charge_banner_image_1,
                R.mipmap.vip_charge_banner_image_2,
                R.mipmap.vip_charge_banner_image_3,
                R.mipmap.vip_charge_banner_image_4,
                R.mipmap.vip_charge_banner_image_5
            )
        )
    }

    /**
     * Inflated without attaching to the parent, because RecyclerView attaches the holder's root
     * itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): VipBannerHolder =
        VipBannerHolder(VipChargeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VipBannerHolder, position: Int) {
        // A null item leaves a recycled view showing its previous image.
        getItem(position)?.let { holder.binding.bannerImageView.setImageResource(it) }
    }

    class VipBannerHolder(val binding: VipChargeBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
