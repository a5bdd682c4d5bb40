/*
 * Binds audio entities into selectable rows for the merge screen, where the AudioMergeViewModel
 * set through setActionListener owns the selection. A row tap calls toggleSelection on the view
 * model. Each bind asks indexOfSelected for the row's selected flag and its place in the selection
 * order, which is shown as a 1-based number. A tap on the play icon goes to the
 * AudioEntityListener as onAudioShared, and with no listeners set, rows still bind but taps do
 * nothing.
 */
package app.audiolist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.listener.AudioEntityListener
import app.function.FuncTypeLabels
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.utils.MediaHelper
import app.recording.binding.AudioMergeViewBinding
import com.elravia.recording.AppResources
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import click.DebouncedClickListener
import recording.merge.AudioMergeViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListAdapter(context: Context): BaseRecyclerAdapter<XsrdAudioEntity?, AudioListAdapter.AudioItemViewHolder>(context) {
    class AudioItemViewHolder(val binding: AudioMergeViewBinding)
        : RecyclerView.ViewHolder(binding.root)

    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    private var clickListener: AudioEntityListener? = null
    private var actionListener: AudioMergeViewModel? = null

    init {
        // Registered once in init, so every row tap goes through the base adapter's item-click
        // path and the view model decides whether the entity is added or removed.
        setOnItemClickListener(
            object: OnItemClickListener{
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(view: View, position: Int) {
                    actionListener?.toggleSelection(getItem(position))
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AudioItemViewHolder, position: Int) {
        val audioEntity = getItem(position) ?: return
        // The icon follows the base adapter's passesFilter result for this position: pause when it
        // returns true, play otherwise.
        if (passesFilter(position)) {
            holder.binding.playView.setImageResource(AppResources.mipmap.nav_ic_audio_pause)
        } else {
            holder.binding.playView.setImageResource(AppResources.mipmap.nav_ic_audio_play)
        }
        holder.binding.nameView.text = audioEntity.fileName
        val sizeText = MediaHelper.formatSize(audioEntity.fileSize)
        val timeText = dateFormat.format(Date(audioEntity.updateTime))
        val durationText = MediaHelper.formatDuration(audioEntity.duration)
        holder.binding.descView.text = "$timeText $sizeText"
        // Entities flagged by isTextTag show the literal TXT instead of a formatted duration.
        if (audioEntity.isTextTag()) {
            holder.binding.durationView.text = "TXT"
        } else {
            holder.binding.durationView.text = durationText
        }
        holder.binding.tagView.text = FuncTypeLabels.INSTANCE.getFuncTypeName(audioEntity.fileTag)

        // updating number select state
        val result = actionListener?.indexOfSelected(audioEntity) ?: Pair(false, -1)
        val isSelected = result.first
        val index = result.second
        holder.binding.numberView.isSelected = isSelected
        if (isSelected) {
            holder.binding.numberView.text = "${index + 1}"
        } else {
            holder.binding.numberView.text = ""
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioItemViewHolder {
        val binding = AudioMergeViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = AudioItemViewHolder(binding)
        holder.binding.playView.setOnClickListener(object: DebouncedClickListener(){
            override fun onClick(view: View?) {
                // The position is read at click time rather than captured at bind, and NO_POSITION
                // is skipped so taps on a row that is being removed or not yet laid out are
                // ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener?.onAudioShared(getItem(position) as XsrdAudioEntity)
                }
            }
        })
        return holder
    }

    fun setClickListener(listener: AudioEntityListener?) {
        clickListener = listener
    }

    fun setActionListener(listener: AudioMergeViewModel?) {
        this.actionListener = listener
    }
}
