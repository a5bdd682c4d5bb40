/*
 * Lists background-music items in a RecyclerView, binding each row's label and formatted size and
 * exposing a play button and a choose button. Both click handlers are attached once per view
 * holder at creation and resolve the row's item only when clicked, then hand it to the listener.
 * The button labels and the choose button's background come from asking the listener whether the
 * item is playing or chosen, so they only change when the row is bound again.
 */
package app.lanvitro

import app.recording.adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.binding.BgmItemBinding
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import app.recording.utils.MediaHelper
import click.DebouncedClickListener

class BgmMusicAdapter(context: Context) : BaseRecyclerAdapter<XsrdBGMusic, BgmMusicAdapter.BgmViewHolder>(context) {

    /**
     * While this is null, clicks do nothing and every row binds in its not-playing, not-chosen
     * state.
     */
    private var listener: BgmListener? = null

    fun setListener(listener: BgmListener?) {
        this.listener = listener
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BgmViewHolder {
        val binding: BgmItemBinding = BgmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BgmViewHolder(binding)
        holder.binding.bgmItemPlayView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The position is read at click time rather than captured here, because a recycled
                // holder shows a different item later; NO_POSITION (item removed or layout
                // pending) drops the click.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.onPlayAction(getItem(pos))
                }
            }
        })
        holder.binding.bgmItemChooseView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.onChooseAction(getItem(pos))
                }
            }
        })
        return holder
    }

    override fun onBindViewHolder(
        holder: BgmViewHolder,
        position: Int
    ) {
        // A null item leaves the row without binding.
        val item = getItem(position) ?: return
        holder.binding.bgmItemNameView.text = item.label
        holder.binding.bgmItemDescView.text = MediaHelper.formatSize(item.size)
        if (listener?.isThisPlaying(item) == true) {
            holder.binding.bgmItemPlayView.text = "暂停"
        } else {
            holder.binding.bgmItemPlayView.text = "试听"
        }
        // A chosen row clears its label and shows a selected image as the background instead.
        if (listener?.isThisChoose(item) == true) {
            holder.binding.bgmItemChooseView.text = ""
            holder.binding.bgmItemChooseView.setBackgroundResource(R.mipmap.text_to_audio_speaker_select)
        } else {
            holder.binding.bgmItemChooseView.text = "选择"
            holder.binding.bgmItemChooseView.setBackgroundResource(R.drawable.xsrd_text_to_audio_button_bg)
        }
    }

    class BgmViewHolder(val binding: BgmItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Every method has a default body, so an implementer overrides only what it needs; the
     * defaults report nothing as playing or chosen.
     */
    interface BgmListener {
        fun onPlayAction(music: XsrdBGMusic?) {}
        fun onChooseAction(music: XsrdBGMusic?) {}
        fun isThisChoose(music: XsrdBGMusic?): Boolean {
            return false
        }

        fun isThisPlaying(music: XsrdBGMusic?): Boolean {
            return false
        }
    }
}
