/*
 * Shows a fixed sequence of seven import tip images in a RecyclerView and opens customer service
 * through WechatServiceOpener when the last one is tapped. The list and click listener are
 * installed in init, so the adapter is ready once constructed.
 */
package jallalor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.importer.WechatServiceOpener
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.ImportTipsBinding
import com.elravia.recording.R

class TipsImageAdapter(context: Context) : BaseRecyclerAdapter<Int, TipsImageAdapter.TipsViewHolder>(context) {

    /**
     * The list order is the display order; the final image is the one that opens customer service.
     */
    private val tipImages: List<Int> = listOf(
        R.mipmap.xsrd_import_tips_image_0,
        R.mipmap.xsrd_import_tips_image_1, R.mipmap.xsrd_import_tips_image_2,
        R.mipmap.xsrd_import_tips_image_3, R.mipmap.xsrd_import_tips_image_4,
        R.mipmap.xsrd_import_tips_image_5, R.mipmap.xsrd_import_tips_image_6
    )

    init {
        setItems(tipImages.toMutableList())
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // 点击最后一张图片
                if (position == itemCount - 1) {
                    WechatServiceOpener.instance.openCustomerService(getContext())
                }
            }
        })
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder {
        val binding = ImportTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TipsViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: TipsViewHolder, position: Int) {
        getItem(position)?.also {
            // Each item is a resource id set directly on the image view.
            holder.binding.importTipsImageView.setImageResource(it)
        }
    }

    class TipsViewHolder(val binding: ImportTipsBinding) : RecyclerView.ViewHolder(binding.root)

}
