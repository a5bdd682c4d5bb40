/*
 * Shows each banner entity's image in a banner row by loading it cropped into the row's image
 * view. The default banner image is passed for both fallback resources.
 */
package homelist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.banner.BannerAdapter as BaseBannerAdapter
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdBannerEntity
import app.recording.binding.HomeMainBannerBinding
import image.loader.ImageLoader.loadWithCrop

class BannerAdapter : BaseBannerAdapter<XsrdBannerEntity, BannerAdapter.BannerHolder>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val binding = HomeMainBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerHolder, i: Int) {
        val imageView = holder.binding.homeMainBannerImageView
        loadWithCrop(
            imageView,
            getItem(i)?.image,
            R.mipmap.main_banner_default_image,
            R.mipmap.main_banner_default_image
        )
    }

    /**
     * The holder exposes the binding so onBindViewHolder reaches the image view directly.
     */
    class BannerHolder(val binding: HomeMainBannerBinding) : RecyclerView.ViewHolder(binding.root)
}
