/*
 * Binds audio file entries to list rows with name, update date, size, duration and function tag
 * label, and passes row taps to a single AudioEntityListener. Handlers are created once per view
 * holder and look up the item at tap time through the holder's adapter position. Text-tagged
 * entries get a text icon and TXT in place of a duration, and their icon taps are ignored. The
 * action button on every row has a fixed label meaning view now.
 */
package recording.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.recording.binding.FileAudioViewBinding
import app.function.FuncTypeLabels
import app.audio.listener.AudioEntityListener
import app.recording.utils.MediaHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioViewAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdAudioEntity, AudioViewAdapter.AudioViewViewHolder>(context) {

    class AudioViewViewHolder(val binding: FileAudioViewBinding) : RecyclerView.ViewHolder(binding.root)

    private var listener: AudioEntityListener? = null

    /**
     * Shared by every bind; turns updateTime milliseconds into year/month/day text in the default
     * locale.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioViewViewHolder {
        val binding = FileAudioViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AudioViewViewHolder(binding)
        holder.binding.let {
            it.buttonView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    val position = holder.adapterPosition
                    // Skips taps while the holder has no adapter position
                    // (RecyclerView.NO_POSITION, -1).
                    if (position != -1) {
                        listener?.onAudioRenamed(getItem(position))
                    }
                }
            })
            it.playView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    val position = holder.adapterPosition
                    if (position != -1) {
                        val audioEntity = getItem(position)
                        // Null items are still passed to onAudioShared; text-tagged items are not.
                        if (audioEntity == null || !audioEntity.isTextTag()) {
                            listener?.onAudioShared(audioEntity)
                        }
                    }
                }
            })
            it.moreView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    val position = holder.adapterPosition
                    if (position != -1) {
                        listener?.onAudioDeleted(getItem(position))
                    }
                }
            })
        }
        // Fixed for every row, so it is set here instead of in onBindItemViewHolder.
        holder.binding.buttonView.text = "立即查看"
        return holder
    }

    /**
     * Handlers read the field at tap time, so a new or null listener applies from the next tap.
     */
    fun setListener(listener: AudioEntityListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: AudioViewViewHolder, i: Int) {
        // When there is no item at this position, the recycled row keeps its earlier contents.
        getItem(i)?.let {
            // 状态UI控制
            if (it.isTextTag()) {
                holder.binding.playView.setImageResource(R.mipmap.nav_ic_text_image)
            } else {
                // The pause icon is shown when passesFilter accepts this position, the play icon
                // otherwise.
                if (passesFilter(i)) {
                    holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_pause)
                } else {
                    holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_play)
                }
            }
            // 文件名称
            holder.binding.nameView.text = it.fileName
            // 文件大小
            val sizeStr = MediaHelper.formatSize(it.fileSize)
            // 更新时间
            val updateTime = dateFormat.format(Date(it.updateTime))
            // 播放时长
            val durationStr = MediaHelper.formatDuration(it.duration)
            // 更新时间和大小
            holder.binding.descView.text = updateTime + " " + sizeStr
            // 时长
            if (it.isTextTag()) {
                holder.binding.durationView.text = "TXT"
            } else {
                holder.binding.durationView.text = durationStr
            }
            // 标签名称
            holder.binding.tagView.text = FuncTypeLabels.INSTANCE.getFuncTypeName(it.fileTag)
        }
    }

}
