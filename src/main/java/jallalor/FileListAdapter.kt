/*
 * Lists plain java.io.File entries in a RecyclerView, with each row showing the file name and a
 * line of its formatted length and last-modified date. Each holder gets one debounced click
 * listener on textImportButton when it is created. When tapped, the listener looks up the file for
 * the holder's current position and passes it to listener.onFileSelected.
 */
package jallalor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.TextImportItemBinding
import app.recording.callback.MediaActionListener
import app.recording.utils.MediaHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListAdapter(context: Context) : BaseRecyclerAdapter<File, FileListAdapter.FileViewHolder>(context) {

    class FileViewHolder(val binding: TextImportItemBinding) : RecyclerView.ViewHolder(binding.root)

    class FileItemClickListener(
        private val holder: FileViewHolder,
        private val adapter: FileListAdapter,
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            // The position is read at click time because the holder may now show a different row.
            // A holder at NO_POSITION is ignored.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return

            adapter.listener?.onFileSelected(adapter.getItem(position))
        }
    }

    var listener: MediaActionListener? = null
    /**
     * Slash-separated year, month and day in the device's default locale, used for lastModified.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = TextImportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = FileViewHolder(binding)
        viewHolder.binding.textImportButton.setOnClickListener(
            FileItemClickListener(viewHolder, this@FileListAdapter)
        )
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: FileViewHolder, position: Int) {
        // Size and date are read from disk on every bind. For a missing file, length() and
        // lastModified() both return 0, so the row shows a zero size and the date of time 0.
        val entity = getItem(position) ?: return
        holder.binding.textImportName.text = entity.name

        val sizeStr = MediaHelper.formatSize(entity.length())
        val updateStr = dateFormat.format(Date(entity.lastModified()))
        holder.binding.textImportDesc.text = "$sizeStr $updateStr"
    }
}
