/*
 * Binds audio file entries to list rows, showing name, date, size, duration and a function tag
 * label, and forwards taps to one AudioEntityListener. Click handlers are attached once per view
 * holder and find the tapped item from the holder's current adapter position, so they stay correct
 * after rows move. Entries marked as text show a text icon and TXT in place of a duration, and
 * taps on their icon are ignored. Every row's action button carries a fixed label meaning convert
 * to text.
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

class AudioConvertAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdAudioEntity, AudioConvertAdapter.AudioConvertViewHolder>(context) {

    class AudioConvertViewHolder(val binding: FileAudioViewBinding) : RecyclerView.ViewHolder(binding.root)

    private var listener: AudioEntityListener? = null

    /**
     * Formats updateTime, taken as epoch milliseconds by Date, as year/month/day in the device's
     * default locale.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioConvertViewHolder {
        val binding = FileAudioViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AudioConvertViewHolder(binding)
        holder.binding.let {
            it.buttonView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    val position = holder.adapterPosition
                    // -1 is RecyclerView.NO_POSITION, seen while the holder is not bound to an
                    // item, and then the tap does nothing.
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
                        // A null item still reaches onAudioShared; only text-tagged entries are
                        // skipped.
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
        // The label is set once at creation rather than on each bind, because it is the same for
        // every row.
        holder.binding.buttonView.text = "转成文字"
        return holder
    }

    /**
     * The click handlers read this field when a tap happens, so replacing or clearing the listener
     * takes effect on the next tap.
     */
    fun setListener(listener: AudioEntityListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: AudioConvertViewHolder, i: Int) {
        // A position with no item leaves the recycled row showing whatever it held before, since
        // nothing is reset.
        getItem(i)?.let {
            // 状态UI控制
            if (it.isTextTag()) {
                holder.binding.playView.setImageResource(R.mipmap.nav_ic_text_image)
            } else {
                // passesFilter for this position chooses the pause icon; otherwise the play icon
                // is shown.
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
