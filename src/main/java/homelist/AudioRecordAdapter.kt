/*
 * Binds each stored recording to a row of the home recent list and forwards the row's three button
 * clicks to an optional AudioEntityListener. Click handlers are attached once per holder in
 * onCreateItemViewHolder and resolve the item from the holder's adapter position at click time, so
 * a recycled holder acts on the item it currently shows. onBindViewHolder picks the play icon, the
 * duration text and the action label from isTextTag, passesFilter and hasLocalFile.
 */
package homelist

import app.recording.adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.listener.AudioEntityListener
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.recording.binding.RecordItemHomeRecentBinding
import app.function.FuncTypeLabels
import app.recording.utils.MediaHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioRecordAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdAudioEntity, AudioRecordAdapter.AudioRecordHolder>(context) {

    /**
     * When null, every row click is ignored.
     */
    private var listener: AudioEntityListener? = null

    /**
     * Formats updateTime as a four-digit year, month and day separated by slashes, in the device's
     * default locale.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    fun setListener(l: AudioEntityListener?) {
        listener = l
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioRecordHolder {
        val binding = RecordItemHomeRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val audioRecordHolder = AudioRecordHolder(binding)
        // buttonView clicks go to onAudioRenamed.
        audioRecordHolder.binding.buttonView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val index = audioRecordHolder.adapterPosition
                // NO_POSITION means the holder no longer maps to an item, so the click is dropped
                // rather than reading a wrong index.
                if (index == RecyclerView.NO_POSITION) return
                val l = listener
                if (l != null) {
                    l.onAudioRenamed(getItem(index))
                }
            }
        })
        // playView clicks go to onAudioShared.
        audioRecordHolder.binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val index = audioRecordHolder.adapterPosition
                if (index == RecyclerView.NO_POSITION) return
                val entity = getItem(index)
                // Text entries cannot be played
                if (entity != null && entity.isTextTag()) {
                    return
                }
                val l = listener
                if (l != null) {
                    l.onAudioShared(entity)
                }
            }
        })
        // moreView clicks go to onAudioDeleted.
        audioRecordHolder.binding.moreView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val index = audioRecordHolder.adapterPosition
                if (index == RecyclerView.NO_POSITION) return
                val l = listener
                if (l != null) {
                    l.onAudioDeleted(getItem(index))
                }
            }
        })
        return audioRecordHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AudioRecordHolder, position: Int) {
        // 获取当前位置的录音实体对象
        val entity = getItem(position)
        // A null item leaves the row's views untouched.
        if (entity == null) {
            return
        }
        if (entity.isTextTag()) {
            holder.binding.playView.setImageResource(R.mipmap.nav_ic_text_image)
        } else {
            // For audio entries, the pause icon is shown when passesFilter returns true for this
            // position, and the play icon otherwise.
            if (passesFilter(position)) {
                holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_pause)
            } else {
                holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_play)
            }
        }
        // 设置录音名称
        holder.binding.nameView.text = entity.fileName

        val helper = MediaHelper
        // 获取录音文件大小字符串
        val size = helper.formatSize(entity.fileSize)
        // 获取录音日期字符串
        val date = dateFormat.format(Date(entity.updateTime))

        // 获取录音时长字符串
        val duration = helper.formatDuration(entity.duration)

        // 设置录音描述信息
        holder.binding.descView.text = date + " " + size

        // 根据录音类型设置时长信息
        if (entity.isTextTag()) {
            holder.binding.durationView.text = "TXT" // 如果是文字标签，则显示“TXT”
        } else {
            holder.binding.durationView.text = duration // 如果是音频标签，则显示时长信息
        }

        // 设置标签信息
        holder.binding.tagView.text = FuncTypeLabels.INSTANCE.getFuncTypeName(entity.fileTag)
        // 判断是否已经转文字
        if (entity.hasLocalFile()) {
            // A local file means the conversion exists, so the button offers "view now"; otherwise
            // it offers "convert to text".
            holder.binding.buttonView.text = "立即查看"
        } else {
            holder.binding.buttonView.text = "转成文字"
        }
    }

    /**
     * The holder keeps the generated binding, so the click handlers and onBindViewHolder reach the
     * row's views directly.
     */
    class AudioRecordHolder(val binding: RecordItemHomeRecentBinding) : RecyclerView.ViewHolder(binding.root)
}
