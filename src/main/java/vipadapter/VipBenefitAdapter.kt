/*
 * Fills BaseRecyclerAdapter once, in init, with seven fixed comments built from bundled avatars
 * and inline Chinese text. Each row inflates UserPraiseViewBinding and copies its item's avatar,
 * name and content into it.
 */
package vipadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.UserPraiseViewBinding
import com.elravia.recording.R
import com.elravia.recording.module.uservip.objects.XsRecordUserPraiseData

/**
 * User comments shown under the privileges of the VIP charge page.
 */
class VipBenefitAdapter(context: Context) :
    BaseRecyclerAdapter<XsRecordUserPraiseData, VipBenefitAdapter.PraiseHolder>(context) {

    init {
        // The ids run from 1 to 7 in list order, and each avatar number matches its id.
        setItems(mutableListOf(
            praise(1, R.mipmap.vip_charge_user_avatar_1, "会议记录员", "开会录音直接转成文字，整理纪要省了很多时间。"),
            praise(2, R.mipmap.vip_charge_user_avatar_2, "在读研究生", "访谈录音转写准确，导出文档很方便。"),
            praise(3, R.mipmap.vip_charge_user_avatar_3, "短视频作者", "文字转语音的主播声音自然，配乐也好用。"),
            praise(4, R.mipmap.vip_charge_user_avatar_4, "外贸业务员", "音频翻译和同声传译帮了大忙。"),
            praise(5, R.mipmap.vip_charge_user_avatar_5, "记者", "实时转写边录边出字，采访整理快多了。"),
            praise(6, R.mipmap.vip_charge_user_avatar_6, "培训讲师", "课程录音裁剪、降噪一个应用就搞定。"),
            praise(7, R.mipmap.vip_charge_user_avatar_7, "自由职业者", "图片转文字识别清楚，省去手动录入。")
        ))
    }

    /**
     * avatarLocal holds a drawable resource id, which onBindViewHolder passes straight to
     * setImageResource.
     */
    private fun praise(id: Int, avatar: Int, name: String, content: String) = XsRecordUserPraiseData().apply {
        this.id = id
        avatarLocal = avatar
        this.name = name
        this.content = content
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PraiseHolder =
        PraiseHolder(UserPraiseViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PraiseHolder, position: Int) {
        // Returning on a null item leaves a recycled row showing its previous avatar and text.
        val item = getItem(position) ?: return
        holder.binding.avatarView.setImageResource(item.avatarLocal)
        holder.binding.nameView.text = item.name
        holder.binding.contentView.text = item.content
    }

    class PraiseHolder(val binding: UserPraiseViewBinding) : RecyclerView.ViewHolder(binding.root)
}
