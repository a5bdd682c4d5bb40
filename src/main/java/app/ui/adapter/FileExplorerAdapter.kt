/*
 * Shows a directory's contents as rows, binding each File to an icon, a name and a detail line,
 * and turns taps into callbacks on one registered OnFileExplorerClickListener. The init block
 * hooks the base adapter's click and long-click listeners. A plain tap reaches the listener only
 * for directories, and a long press reaches it only for regular files; every other tap is dropped.
 * Binding picks the icon from the lower-cased extension. The detail line shows the item count for
 * a directory or the size for a file, followed by the modification time.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.FileExploreItemBinding
import app.recording.utils.MediaHelper
import com.elravia.recording.AppResources
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileExplorerAdapter(
    context: Context
) : BaseRecyclerAdapter<File, FileExplorerAdapter.FileViewHolder>(context) {
    /**
     * Null until setOnFileExplorerClickListener is called, and callbacks are skipped while it is
     * null; a later call replaces it.
     */
    private var listener: OnFileExplorerClickListener? = null
    /**
     * Uses a twelve-hour clock with an am/pm marker, and the device's default locale decides how
     * the marker is written.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd aa hh:mm", Locale.getDefault())
    /**
     * Matched against the lower-cased extension, so "Song.MP3" counts as audio and gets the label
     * "MP3". An extension in neither array gets the text icon.
     */
    private val audioExtensions = arrayOf("pcm", "mp3", "wav", "m4a", "aac", "amr", "flac", "ogg", "wma", "ape", "awb")
    private val videoExtensions = arrayOf("mp4", "wmv", "mpeg", "mov", "rmvb", "flv", "asf", "3gp", "avi", "f4v")

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val file = getItem(position) ?: return
                if (file.isDirectory) {
                    listener?.onDirectoryClick(file)
                }
            }
        })

        setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int, viewHolder: RecyclerView.ViewHolder) {
                val file = getItem(position) ?: return
                if (file.isFile) {
                    listener?.onFileClick(file)
                }
            }
        })
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = FileExploreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    fun setOnFileExplorerClickListener(listener: OnFileExplorerClickListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = getItem(position) ?: return
        // Both branches set the arrow and type visibility on every bind because a recycled holder
        // keeps whatever the previous row left. INVISIBLE keeps the hidden view's space, so names
        // line up across rows.
        if (file.isDirectory) {
            holder.binding.iconView.setImageResource(AppResources.mipmap.file_explore_dir)
            holder.binding.arrowView.visibility = View.VISIBLE
            holder.binding.typeView.visibility = View.INVISIBLE
            // list() returns null when the directory cannot be read, and that is shown as 0 items.
            val fileCount = file.list()?.size ?: 0
            holder.binding.nameView.text = file.name
            holder.binding.descView.text = "${fileCount}项 ${dateFormat.format(Date(file.lastModified()))}"
        } else {
            val extension = file.extension.lowercase(Locale.ROOT)
            if (audioExtensions.contains(extension)) {
                holder.binding.iconView.setImageResource(AppResources.mipmap.file_explore_audio)
            } else if (videoExtensions.contains(extension)) {
                holder.binding.iconView.setImageResource(AppResources.mipmap.file_explore_video)
            } else {
                holder.binding.iconView.setImageResource(AppResources.mipmap.file_explore_txt)
            }

            holder.binding.typeView.text = extension.uppercase(Locale.ROOT)
            holder.binding.typeView.visibility = View.VISIBLE
            holder.binding.arrowView.visibility = View.INVISIBLE
            holder.binding.nameView.text = file.name
            holder.binding.descView.text = "${MediaHelper.formatSize(file.length())} ${dateFormat.format(Date(file.lastModified()))}"
        }
    }

    class FileViewHolder(
        val binding: FileExploreItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    interface OnFileExplorerClickListener {
        fun onDirectoryClick(directory: File)
        fun onFileClick(transferFile: File)
    }
}
