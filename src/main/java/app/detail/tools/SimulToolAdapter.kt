/*
 * Same fixed five-entry menu as the audio detail tools, built from the simultaneous-interpretation
 * tool entries and reusing the audio tools row layout. Items are handed to the base adapter once
 * at construction. On bind, the text-size entry's caption comes from the stored text-size setting,
 * and all others use the entry's label.
 */
package app.detail.tools

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.AudioDetailToolsBinding
import app.settings.textsize.TextSizeSettings
import com.elravia.recording.module.cynovia.detail.objects.RecordSimulDetailTool

/**
 * 同传工具 Adapter
 * 管理同传菜单项的展示
 */
class SimulToolAdapter (context: Context) : 
    BaseRecyclerAdapter<RecordSimulDetailTool, SimulToolAdapter.SimulToolHolder>(context) {

    /**
     * 功能菜单列表
     */
    val tools = listOf(
        RecordSimulDetailTool.COPY_TEXT,
        RecordSimulDetailTool.EDIT_TEXT,
        RecordSimulDetailTool.TRANSLATE,
        RecordSimulDetailTool.TEXT_SIZE,
        RecordSimulDetailTool.SHARE_TO
    )

    init {
        // A mutable copy is passed, so tools keeps its original order and contents whatever the
        // base adapter does with its list.
        setItems(tools.toMutableList())
    }

    class SimulToolHolder(val binding: AudioDetailToolsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SimulToolHolder {
        return SimulToolHolder(AudioDetailToolsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimulToolHolder, position: Int) {
        // A null item returns early and leaves the holder's previous icon and text in place.
        val item = getItem(position) ?: return
        holder.binding.imageView.setImageResource(item.iconRes)
        
        // 更新字体大小显示
        if (item == RecordSimulDetailTool.TEXT_SIZE) {
            // Loaded at bind time, so a changed size appears only once this position is rebound.
            val currentSize = TextSizeSettings.loadTextSize()
            val sizeLabel = TextSizeSettings.getSizeLabel(currentSize)
            holder.binding.textView.text = "字号：$sizeLabel"
        } else {
            holder.binding.textView.text = item.label
        }
        
        // The tag view is hidden for every entry on every bind.
        holder.binding.vipTagView.visibility = View.GONE
    }
}
