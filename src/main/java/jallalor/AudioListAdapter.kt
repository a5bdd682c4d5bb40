/*
 * Binds a list of XsrdAudioEntity rows into RecyclerView items. Each row shows the file name, with
 * the current keyword highlighted as HTML, and a line giving the size, the update date and, when
 * the path's extension maps to a known audio format, that format's label. Each view holder is
 * created once, with a debounced click listener on buttonView. When tapped, the listener finds the
 * item at the holder's current adapter position and passes it to listener.onAudioDeleted. The
 * keyword and listener are set from outside, and a new keyword shows only on rows bound after the
 * change.
 */
package jallalor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.DebouncedClickListener
import app.media.importer.MediaFormatHelper
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.AudioImportViewBinding
import app.recording.callback.MediaActionListener
import app.recording.utils.MediaHelper
import app.recording.utils.StringUtil
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdAudioEntity, AudioListAdapter.AudioViewHolder>(context) {

    class AudioViewHolder(val binding: AudioImportViewBinding) : RecyclerView.ViewHolder(binding.root)

    class AudioItemClickListener(
        private val holder: AudioViewHolder,
        private val adapter: AudioListAdapter
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            // The position is read at click time rather than captured at creation, because the
            // holder is reused for other rows. NO_POSITION means the row is being removed or is
            // not laid out, so the click is dropped.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return

            // getItem can return null, and that null is passed to the listener unchanged.
            adapter.listener?.onAudioDeleted(adapter.getItem(position))
        }
    }

    var listener: MediaActionListener? = null
    var keyword: String? = null
    /**
     * Gives a slash-separated year, month and day in the device's default locale. There is one
     * formatter per adapter, used only while binding.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

    /**
     * Wraps every exact, case-sensitive match of keyword in a font tag so that StringUtil.toHtml
     * can colour it. For example, "meeting notes" with keyword "notes" becomes "meeting <font
     * ...>notes</font>". If the text or keyword is null or empty, the text is returned as it is,
     * with null turned into an empty string.
     */
    fun highlightKeyword(text: String?, keyword: String?): String {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) {
            return text ?: ""
        }

        return text.replace(keyword, "<font color='#0279FF'>${keyword}</font>")
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        val binding = AudioImportViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        val viewHolder = AudioViewHolder(binding)
        viewHolder.binding.buttonView.setOnClickListener(
            AudioItemClickListener(viewHolder, this@AudioListAdapter)
        )
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: AudioViewHolder, position: Int) {
        // A null item leaves the recycled holder showing whatever it last displayed.
        val entity = getItem(position) ?: return

        // Both branches set an icon, so a recycled view never keeps the previous row's play or
        // pause image.
        if (passesFilter(position)) {
            holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_pause)
        } else {
            holder.binding.playView.setImageResource(R.mipmap.nav_ic_audio_play)
        }
        holder.binding.nameView.text = StringUtil.toHtml(highlightKeyword(entity.fileName, keyword))


        val sizeStr = MediaHelper.formatSize(entity.fileSize)
        val updateStr = dateFormat.format(Date(entity.updateTime))
        val audioFormat = MediaFormatHelper.getAudioFormatByExtension(entity.filePath)
        // A null format means the extension is not recognised. The line then reads "<size> <date>"
        // with no trailing label.
        if (audioFormat == null) {
            holder.binding.descView.text = "$sizeStr $updateStr"
        } else {
            val audioFormatStr = audioFormat.label
            holder.binding.descView.text = "$sizeStr $updateStr $audioFormatStr"
        }
    }
}
