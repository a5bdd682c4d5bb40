/*
 * Shows sound effects as rows with a preview button and a choose button, and passes both presses
 * to an outside listener. The adapter keeps no play or choice state of its own. Each bind asks the
 * listener whether the effect is playing or chosen, so a row changes only after the owner notifies
 * the adapter. Click handlers are attached once per holder when it is created, and they look up
 * the item only when pressed.
 */
package app.lanvitro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.SoundEffectItemBinding
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdSoundEffect

class SoundEffectAdapter(context: Context) : BaseRecyclerAdapter<XsrdSoundEffect, SoundEffectViewHolder>(context) {

    /**
     * Every method has a default body, so an implementer overrides only what it needs. Unless
     * overridden, the two queries answer false and each row is drawn as idle and not chosen.
     */
    interface SoundEffectActionListener {
        fun onPlayAction(soundEffect: XsrdSoundEffect?) {

        }

        fun isThisPlaying(soundEffect: XsrdSoundEffect?): Boolean {
            return false
        }

        fun onChooseAction(soundEffect: XsrdSoundEffect?) {

        }

        fun isThisChoose(soundEffect: XsrdSoundEffect?): Boolean {
            return false
        }
    }

    var listener: SoundEffectActionListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SoundEffectViewHolder {
        val binding = SoundEffectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SoundEffectViewHolder(binding).also { holder ->
            holder.binding.itemPlayView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is reused for other rows. NO_POSITION means the holder is no
                    // longer bound to data, so the click is dropped.
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onPlayAction(getItem(position))
                    }
                }
            })
            holder.binding.itemChooseView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onChooseAction(getItem(position))
                    }
                }
            })
        }
    }

    override fun onBindViewHolder(holder: SoundEffectViewHolder, position: Int) {
        val soundEffect = getItem(position)
        if (soundEffect != null) {
            holder.binding.itemNameView.text = soundEffect.label
            if (listener?.isThisPlaying(soundEffect) == true) {
                holder.binding.itemPlayView.text = "暂停"
            } else {
                holder.binding.itemPlayView.text = "试听"
            }
            // Both branches set the text and the background because holders are recycled.
            // Otherwise a row that was chosen earlier would keep the select image after being
            // rebound to an effect that is not chosen.
            if (listener?.isThisChoose(soundEffect) == true) {
                holder.binding.itemChooseView.text = ""
                holder.binding.itemChooseView.setBackgroundResource(R.mipmap.text_to_audio_speaker_select)
            } else {
                holder.binding.itemChooseView.text = "选择"
                holder.binding.itemChooseView.setBackgroundResource(R.drawable.xsrd_text_to_audio_button_bg)
            }
        }
    }
}

class SoundEffectViewHolder(val binding: SoundEffectItemBinding) : RecyclerView.ViewHolder(binding.root)
