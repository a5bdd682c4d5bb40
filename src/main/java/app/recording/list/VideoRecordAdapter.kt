/*
 * Lists video records as rows with a cover image, a name, a line with size, duration and optional
 * format label, and a shared button caption. Each holder gets two debounced click handlers when it
 * is created, and each resolves the entity from the holder's current adapterPosition. The button
 * forwards the entity to onItemClick. The play view first asks VideoPlayerLauncher to play the
 * file and calls onItemAction only when that call returns true.
 */
package app.recording.list

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener
import app.media.importer.MediaFormatHelper
import app.player.VideoPlayerLauncher
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.VideoToAudioItemBinding
import app.recording.utils.MediaHelper
import com.bumptech.glide.Glide
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import image.loader.loadWithCrop
import java.io.File

class VideoRecordAdapter(context: Context) : BaseRecyclerAdapter<XsrdVideoEntity, VideoRecordAdapter.VideoRecordHolder>(
    context
) {

    class VideoRecordHolder(val binding: VideoToAudioItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * While null, no callbacks are made, although tapping play still attempts playback.
     */
    var listener: VideoActionListener? = null

    var label: String? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VideoRecordHolder {
        val itemBinding = VideoToAudioItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = VideoRecordHolder(itemBinding)
        //功能点击
        holder.binding.buttonView.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(view: View) {
                // A stale holder reports NO_POSITION, and such clicks are ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(getItem(position))
                }
            }
        })
        //播放
        holder.binding.playView.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(view: View) {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val entity = getItem(position)
                    // The path is null when the entity is null. The launcher's boolean result
                    // alone decides whether onItemAction follows.
                    val isSuccess=VideoPlayerLauncher.instance.playVideo(getContext(),entity?.filePath)
                    if (isSuccess){
                        listener?.onItemAction(entity)
                    }
                }
            }
        })
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VideoRecordHolder, position: Int) {
        val entity = getItem(position) ?: return
        // 加载视频封面
        val path = entity.filePath
        // A null path clears any pending or shown image, so a recycled row does not keep another
        // video's cover.
        if (path != null) {
            // The path is wrapped as a file URI for the crop-loading extension.
            val uri = Uri.fromFile(File(path))
            holder.binding.videoImageView.loadWithCrop(uri)
        } else {
            Glide.with(holder.binding.videoImageView).clear(holder.binding.videoImageView)
        }
        holder.binding.nameView.text = entity.fileName
        // 格式化文件大小
        val sizeStr = MediaHelper.formatSize(entity.fileSize)
        val durationStr = MediaHelper.formatDuration(entity.duration)
        // 获取视频格式
        val format = MediaFormatHelper.getVideoFormatByExtension(entity.filePath)
        if (format == null) {
            holder.binding.descView.text = "$sizeStr $durationStr"
        } else {
            holder.binding.descView.text = "$sizeStr $durationStr ${format.label}"
        }
        // The shared caption is reapplied on every bind; null empties the button.
        holder.binding.buttonView.text = label
    }

    /**
     * Both callbacks take a nullable entity because getItem can return null. onItemClick is for
     * the button, and onItemAction is called only after playback was reported as started.
     */
    interface VideoActionListener {
        fun onItemClick(entity: XsrdVideoEntity?)
        fun onItemAction(entity: XsrdVideoEntity?)
    }
}
