/*
 * Shows a fixed list of five VIP privileges in a RecyclerView. The init block builds each entry
 * with privilege and hands the list to setItems. onCreateItemViewHolder inflates one
 * PrivilegeItemBinding per row, and onBindViewHolder copies the entry's icon, title and
 * description into it.
 */
package vipadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.PrivilegeItemBinding
import com.elravia.recording.R
import com.elravia.recording.module.uservip.objects.XsRecordPrivilegeData

/**
 * The member privileges listed on the VIP charge page.
 */
class VipCouponAdapter(context: Context) :
    BaseRecyclerAdapter<XsRecordPrivilegeData, VipCouponAdapter.PrivilegeHolder>(context) {

    init {
        // The list is set once, at construction, so it is already in place before the first bind;
        // ids 1 to 5 run in display order.
        setItems(mutableListOf(
            privilege(1, R.mipmap.vip_privilege_icon_audio_to_text, "音视频转文字", "音频、视频文件转文字，不限时长"),
            privilege(2, R.mipmap.vip_privilege_icon_recording, "实时录音转写", "边录边转，会议记录更轻松"),
            privilege(3, R.mipmap.vip_privilege_icon_text_to_audio, "文字转语音", "多种主播声音，配乐与音效任选"),
            privilege(4, R.mipmap.vip_privilege_icon_text_trans, "文本翻译", "多国语言互译，译文一键复制分享"),
            privilege(5, R.mipmap.vip_privilege_icon_audio_tools, "音频工具", "裁剪、分割、合并、格式转换、降噪")
        ))
    }

    private fun privilege(id: Int, icon: Int, title: String, desc: String) = XsRecordPrivilegeData().apply {
        this.id = id
        imageLocal = icon
        this.title = title
        this.desc = desc
    }

    /**
     * attachToParent is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PrivilegeHolder =
        PrivilegeHolder(PrivilegeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PrivilegeHolder, position: Int) {
        // If getItem gives null, the bind stops here, and a recycled holder keeps the image and
        // texts of its previous row.
        val item = getItem(position) ?: return
        holder.binding.imageView.setImageResource(item.imageLocal)
        holder.binding.nameView.text = item.title
        holder.binding.contentView.text = item.desc
    }

    class PrivilegeHolder(val binding: PrivilegeItemBinding) : RecyclerView.ViewHolder(binding.root)
}
