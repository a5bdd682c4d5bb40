/*
 * Lists speech voices, each with an icon, name, description, preview button and choose button, and
 * hands button presses to an outside listener. Playing and chosen state live with the listener.
 * Each bind asks the listener about the speaker, so the owner must notify the adapter before a
 * change shows. Each holder gets its two debounced click handlers once, at creation, and they find
 * the current item from the holder's position when pressed.
 */
package app.lanvitro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.SpeakerItemViewBinding
import resource.BitmapLoader
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker

class SpeakerAdapter(context: Context): BaseRecyclerAdapter<XsrdTTASpeaker, SpeakerAdapter.SpeakerViewHolder>(context) {

    /**
     * Default bodies let a caller implement only some callbacks. Without overrides both queries
     * return false, so every row shows the idle preview label and the plain choose button.
     */
    interface SpeakerActionListener {
        fun onPlayAction(speaker: XsrdTTASpeaker?) {

        }

        fun isThisPlaying(speaker: XsrdTTASpeaker?): Boolean {
            return false
        }

        fun onChooseAction(speaker: XsrdTTASpeaker?) {

        }

        fun isThisChoose(speaker: XsrdTTASpeaker?): Boolean {
            return false
        }
    }

    var listener: SpeakerActionListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        val binding = SpeakerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpeakerViewHolder(binding).also { holder ->
            holder.binding.playView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // The position is fetched on click because the same holder serves different
                    // rows over time. A removed holder reports NO_POSITION, and the click is
                    // ignored.
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onPlayAction(getItem(position))
                    }
                }
            })
            holder.binding.chooseView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onChooseAction(getItem(position))
                    }
                }
            })
        }
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        val speaker = getItem(position)
        if(speaker != null) {
            // The icon is looked up by a name built from the speaker's type and code. For example,
            // type "a" and code "b" give "xsrd_speaker_a_b".
            val resId = BitmapLoader.getDrawableId("xsrd_speaker_${speaker.type}_${speaker.code}")
            holder.binding.iconView.setImageResource(resId)
            holder.binding.nameView.setText(speaker.displayName)
            holder.binding.descView.setText(speaker.desc)
            if(listener?.isThisPlaying(speaker) == true) {
                holder.binding.playView.text = "暂停"
            } else {
                holder.binding.playView.text = "试听"
            }
            // Text and background are both reset in each branch so that a recycled holder never
            // carries the previous speaker's chosen look.
            if(listener?.isThisChoose(speaker) == true) {
                holder.binding.chooseView.text = ""
                holder.binding.chooseView.setBackgroundResource(R.mipmap.text_to_audio_speaker_select)
            } else {
                holder.binding.chooseView.text = "选择"
                holder.binding.chooseView.setBackgroundResource(R.drawable.xsrd_text_to_audio_button_bg)
            }
        }
    }

    class SpeakerViewHolder(val binding: SpeakerItemViewBinding): RecyclerView.ViewHolder(binding.root)
}
