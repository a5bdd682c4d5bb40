/*
 * Builds and shows a breadcrumb trail from a root directory down to the current one, with one tag
 * per directory below the root. submitPath turns the two files into the item list. Binding
 * highlights the last entry as the current directory and shows an arrow after the others. Tapping
 * a tag reports that directory to the registered OnDirectoryClickListener.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.ExploreIndicatorBinding
import click.DebouncedClickListener
import java.io.File

class PathAdapter(
    context: Context
) : BaseRecyclerAdapter<File, PathAdapter.PathViewHolder>(context) {
    private var listener: OnDirectoryClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder {
        val binding = ExploreIndicatorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = PathViewHolder(binding)
        viewHolder.binding.exploreIndicatorTagView.setOnClickListener(DirectoryClickListener(viewHolder, this))
        return viewHolder
    }

    /**
     * A null argument leaves the list as it is. When current equals root the list is cleared, so
     * the root itself never gets a tag.
     */
    fun submitPath(current: File?, root: File?) {
        if (current == null || root == null) return
        if (current == root) {
            setItems(null)
            return
        }

        // Walks up from current and inserts each ancestor at the front until root is reached. For
        // root /a and current /a/b/c, the list starts as [/a/b/c], /a/b is inserted to give [/a/b,
        // /a/b/c], and then /a equals root, so the loop stops. File equality compares paths, so if
        // root is never met the walk runs up to the file-system top.
        val pathList = mutableListOf<File>()
        pathList.add(current)
        var parent = current.parentFile
        while(parent != null && parent != root) {
            pathList.add(0, parent)
            parent = parent.parentFile
        }
        setItems(pathList)
    }

    fun setOnDirectoryClickListener(listener: OnDirectoryClickListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PathViewHolder, position: Int) {
        val directory = getItem(position) ?: return
        holder.binding.exploreIndicatorTagView.setText(directory.name)
        // The last position is the current directory, so it gets no trailing arrow and a blue
        // highlight.
        if (position == itemCount - 1) {
            holder.binding.exploreIndicatorArrowView.visibility = View.GONE
            holder.binding.exploreIndicatorTagView.setRoundBackgroundColor(Color.parseColor("#E4EFFF"))
            holder.binding.exploreIndicatorTagView.setTextColor(Color.parseColor("#43A0FD"))
        } else {
            holder.binding.exploreIndicatorArrowView.visibility = View.VISIBLE
            holder.binding.exploreIndicatorTagView.setRoundBackgroundColor(Color.parseColor("#F3F4F8"))
            holder.binding.exploreIndicatorTagView.setTextColor(Color.parseColor("#8C93AE"))
        }
    }

    class PathViewHolder(
        val binding: ExploreIndicatorBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class DirectoryClickListener(
        private val holder: PathViewHolder,
        private val adapter: PathAdapter
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val directory = adapter.getItem(position)
            // isDirectory checks the file system at click time, so a tag whose directory is gone
            // is ignored.
            if (directory == null || !directory.isDirectory) return
            adapter.listener?.onDirectoryClick(directory)
        }
    }

    interface OnDirectoryClickListener {
        fun onDirectoryClick(directory: File)
    }
}
