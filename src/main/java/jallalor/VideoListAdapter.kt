/*
 * Shows XsrdVideoEntity rows, each with a cropped thumbnail loaded from the file path, the name
 * with the keyword highlighted, and a size, date and optional format line. Each holder gets two
 * debounced listeners when it is created. The one on videoImportButton passes the item to
 * listener.onVideoDeleted. The one on videoImportPlay asks VideoPlayerLauncher to play the file
 * and calls listener.onVideoSaved only when playVideo returns true. Both listeners find the item
 * from the holder's current adapter position at click time, so a recycled holder acts on the row
 * it shows now.
 */
package jallalor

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
import app.recording.binding.VideoImportItemBinding
import app.recording.callback.MediaActionListener
import app.recording.utils.MediaHelper
import app.recording.utils.StringUtil
import com.bumptech.glide.Glide
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import image.loader.loadWithCrop
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoListAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdVideoEntity, VideoListAdapter.VideoViewHolder>(context) {

    class VideoViewHolder(val binding: VideoImportItemBinding) : RecyclerView.ViewHolder(binding.root)

    class VideoItemClickListener(
        private val holder: VideoViewHolder,
        private val adapter: VideoListAdapter
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            val position = holder.adapterPosition
            // A holder that has been removed or is not laid out reports NO_POSITION, and the click
            // is ignored.
            if (position == RecyclerView.NO_POSITION) return

            adapter.listener?.onVideoDeleted(adapter.getItem(position))
        }
    }

    class VideoActionClickListener(
        private val holder: VideoViewHolder,
        private val adapter: VideoListAdapter,
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val item = adapter.getItem(position)
            // A null item, or a null or empty path, ends the click before the player is asked.
            if (item?.filePath.isNullOrEmpty()) return

            val isSuccess = VideoPlayerLauncher.instance.playVideo(adapter.getContext(), item?.filePath)
            // The listener hears only about launches that succeeded. A failed playVideo gives no
            // callback.
            if (isSuccess) adapter.listener?.onVideoSaved(item)
        }
    }

    var listener: MediaActionListener? = null
    var keyword: String? = null
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * Replaces every exact, case-sensitive match with a coloured font tag for StringUtil.toHtml.
     * Null or empty inputs return the text unchanged, or an empty string if the text is null.
     */
    private fun highlightKeyword(text: String?, keyword: String?): String {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) {
            return text ?: ""
        }

        return text.replace(keyword, "<font color='#0279FF'>${keyword}</font>")
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = VideoImportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val viewHolder = VideoViewHolder(binding)
        viewHolder.binding.videoImportButton.setOnClickListener(
            VideoItemClickListener(viewHolder, this@VideoListAdapter)
        )

        // The play button gets its own listener instance, so its debounce is separate from the
        // delete button's.
        viewHolder.binding.videoImportPlay.setOnClickListener(
            VideoActionClickListener(viewHolder, this@VideoListAdapter)
        )
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: VideoViewHolder, position: Int) {
        val entity = getItem(position) ?: return

        // With a path, loadWithCrop loads a thumbnail from the local file URI. Without one, the
        // Glide request on the view is cleared so a recycled holder does not keep the previous
        // row's image.
        entity?.filePath?.let {
            holder.binding.videoImportImage.loadWithCrop(Uri.fromFile(File(it)))
        } ?: Glide.with(holder.binding.videoImportImage).clear(holder.binding.videoImportImage)
        holder.binding.videoImportName.text = StringUtil.toHtml(highlightKeyword(entity.fileName, keyword))


        val sizeStr = MediaHelper.formatSize(entity.fileSize)
        val updateStr = dateFormat.format(Date(entity.updateTime))
        val videoFormat = MediaFormatHelper.getVideoFormatByExtension(entity.filePath)
        // An unrecognised extension drops the label, giving "<size> <date>" instead of "<size>
        // <date> <label>".
        if (videoFormat == null) {
            holder.binding.videoImportDesc.text = "$sizeStr $updateStr"
        } else {
            val videoFormatStr = videoFormat.label
            holder.binding.videoImportDesc.text = "$sizeStr $updateStr $videoFormatStr"
        }
    }
}
