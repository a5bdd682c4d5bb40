/*
 * Lists stored audio and text records, each row showing an icon, a date and size line, a duration
 * or "TXT", the name, a shared button caption and a function-tag name. Click handlers are attached
 * once per holder in onCreateItemViewHolder and look up the entity by adapterPosition at click
 * time, so they follow items that move. The public listener and label are read at click and bind
 * time, so a new label appears only on rows bound after it is set.
 */
package app.recording.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.listener.AudioEntityListener
import click.DebouncedClickListener
import app.function.FuncTypeLabels
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.UsualAudioItemBinding
import app.recording.utils.MediaHelper
import com.elravia.recording.AppResources
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioRecordAdapter(context: Context) : BaseRecyclerAdapter<XsrdAudioEntity, AudioRecordAdapter.AudioRecordHolder>(context) {

    class AudioRecordHolder(val binding: UsualAudioItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * While null, both row clicks are ignored.
     */
    var listener: AudioEntityListener? = null

    /**
     * The same caption is put on every row's button; null leaves the button empty.
     */
    var label: String? = null

    /**
     * One formatter, with a four-digit year and two-digit month and day joined by slashes, is
     * reused for every bind.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioRecordHolder {
        val itemBinding = UsualAudioItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = AudioRecordHolder(itemBinding)
        // The button reports onAudioRenamed with the entity at the holder's current position, and
        // that entity may be null.
        holder.binding.audioItemButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(view: View) {
                // NO_POSITION means the holder no longer maps to an item, for example after
                // removal, so the click is dropped.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onAudioRenamed(getItem(position))
                }
            }
        })
        //播放文件
        holder.binding.audioItemPlay.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(view: View) {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val entity = getItem(position)
                    // 文本条目不响应
                    if (entity == null || !entity.isTextTag()) {
                        listener?.onAudioShared(entity)
                    }
                }
            }
        })
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AudioRecordHolder, position: Int) {
        val item = getItem(position) ?: return
        /**音频展示*/
        if (item.isTextTag()) {
            holder.binding.audioItemPlay.setImageResource(
                AppResources.mipmap.nav_ic_text_image
            )
        } else {
            // For non-text entries, passesFilter(position) picks the icon: true shows pause, false
            // shows play. The icon only changes when the row is rebound.
            if (passesFilter(position)) {
                holder.binding.audioItemPlay.setImageResource(
                    AppResources.mipmap.nav_ic_audio_pause
                )
            } else {
                holder.binding.audioItemPlay.setImageResource(
                    AppResources.mipmap.nav_ic_audio_play
                )
            }
        }
        val sizeStr = MediaHelper.formatSize(item.fileSize)
        // Date(long) reads updateTime as milliseconds since the epoch.
        val dateStr = dateFormat.format(Date(item.updateTime))
        // Computed for every item but shown only for non-text entries.
        val durationStr = MediaHelper.formatDuration(item.duration)
        holder.binding.audioItemDesc.text = "$dateStr $sizeStr"
        if (item.isTextTag()) {
            holder.binding.audioItemDuration.text = "TXT"
        } else {
            holder.binding.audioItemDuration.text = durationStr
        }
        holder.binding.audioItemName.text = item.fileName
        holder.binding.audioItemButton.text = label
        // The stored fileTag is turned into a display name for the tag view.
        holder.binding.audioItemTag.text = FuncTypeLabels.INSTANCE.getFuncTypeName(item.fileTag)
    }
}
