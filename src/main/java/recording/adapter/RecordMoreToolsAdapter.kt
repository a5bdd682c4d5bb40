/*
 * Shows each extra tool as an icon and title row, and marks VIP-only tools with a tag for users
 * without valid VIP.
 */
package recording.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import com.elravia.recording.home.module.file.objects.RecordAudioMoreTools
import app.recording.binding.AudioMoreViewBinding
import app.recording.account.VipManager

class RecordMoreToolsAdapter(context: Context) :
    BaseRecyclerAdapter<RecordAudioMoreTools, RecordMoreToolsAdapter.RecordMoreToolsViewHolder>(context) {

    class RecordMoreToolsViewHolder(val binding: AudioMoreViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Read once when the adapter is built, so a later VIP change appears only after a new adapter
     * is created.
     */
    private val showAllTools = VipManager.isVipValid()

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecordMoreToolsViewHolder {
        val binding = AudioMoreViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecordMoreToolsViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: RecordMoreToolsViewHolder, i: Int) {
        val audioMore = getItem(i)
        if (audioMore != null) {
            holder.binding.imageView.setImageResource(audioMore.iconRes)
            holder.binding.titleView.setText(audioMore.title)
            // The tag shows only when the user lacks VIP and the tool is VIP-only. Otherwise it is
            // GONE, so no space is kept, and setting both states keeps recycled rows correct.
            if (!showAllTools && audioMore.isVipOnly) {
                holder.binding.viptagView.visibility = View.VISIBLE
            } else {
                holder.binding.viptagView.visibility = View.GONE
            }
        }
    }
}
