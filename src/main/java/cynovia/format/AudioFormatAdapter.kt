/*
 * Shows audio formats in a RecyclerView and tracks one selected format, which starts as MP3. A
 * click stores that row's item as the selection and rebinds every row. Binding shows the marker
 * only on the row whose item is the same instance as the selection. selectFormat changes the
 * selection without notifying the adapter, so callers must refresh the list themselves to show the
 * change. currentFormat reads the selection back.
 */
package cynovia.format

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.FormatSelectItemBinding
import com.elravia.recording.module.constant.XsrdAudioFormat

class AudioFormatAdapter(
    context: Context,
    dataList: MutableList<XsrdAudioFormat>?
) : BaseRecyclerAdapter<XsrdAudioFormat, AudioFormatAdapter.FormatViewHolder>(context, dataList) {
    /**
     * Starts at MP3, so before any click the marker appears on a row only if the list holds that
     * same instance.
     */
    private var selectedFormat: XsrdAudioFormat? = XsrdAudioFormat.MP3


    class FormatViewHolder(val binding: FormatSelectItemBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(v: View, position: Int) {
                selectedFormat = getItem(position)
                // A full refresh is used because the position of the previously selected row is
                // not kept, and both the old row and the new row must be rebound.
                this@AudioFormatAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onBindViewHolder(holder: FormatViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.audioFormatNameView.text = item?.label

        // Comparison is by identity, so an equal but distinct instance is not marked, and a null
        // item matches a null selection.
        if (item === selectedFormat) {
            holder.binding.audioFormatSelectView.setVisibility(View.VISIBLE)
        } else {
            holder.binding.audioFormatSelectView.setVisibility(View.GONE)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FormatViewHolder {
        val binding = FormatSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FormatViewHolder(binding)
    }

    fun selectFormat(format: XsrdAudioFormat?) {
        selectedFormat = format
    }

    fun currentFormat(): XsrdAudioFormat? {
        return selectedFormat
    }
}
