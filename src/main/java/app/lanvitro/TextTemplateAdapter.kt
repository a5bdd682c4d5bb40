/*
 * Lists text templates, each with a label, its content and an arrow. A row click expands or
 * collapses the content, and a choose button passes the template to an outside listener. Expansion
 * is stored on each template object, not in the adapter, so it follows the item through scrolling
 * and holder reuse. Bind reads it to pick the arrow image and the line limit.
 */
package app.lanvitro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.TextTemplateItemBinding
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdTextTemplate

class TextTemplateAdapter(context: Context): BaseRecyclerAdapter<XsrdTextTemplate, TextTemplateAdapter.TextTemplateViewHolder>(context) {

    interface TextTemplateListener {
        fun onTemplateAction(textTemplate: XsrdTextTemplate?) {

        }
    }

    var listener: TextTemplateListener? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int
            ) {
                // Flipping the flag on the item and redrawing only this position is enough,
                // because bind derives the whole expanded look from isExpand. A null item is left
                // alone.
                getItem(position)?.also {
                    it.isExpand = !it.isExpand
                    notifyItemChanged(position)
                }
            }
        })
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): TextTemplateViewHolder {
        val binding = TextTemplateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextTemplateViewHolder(binding).also { holder ->
            holder.binding.chooseView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // The position is resolved at press time, since the holder may now show
                    // another template. NO_POSITION means the holder is detached, and the press is
                    // dropped.
                    val position = holder.adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        listener?.onTemplateAction(getItem(position))
                    }
                }
            })
        }
    }

    override fun onBindViewHolder(holder: TextTemplateViewHolder, position: Int) {
        val template = getItem(position)
        if (template != null) {
            holder.binding.nameView.text = template.label
            holder.binding.descView.text = template.content
            if(template.isExpand) {
                holder.binding.arrowView.setImageResource(R.mipmap.xs_audio_common_template_up)
                // Expanded content shows every line; collapsed content is cut to 2 lines.
                holder.binding.descView.maxLines = Int.MAX_VALUE
            } else {
                holder.binding.arrowView.setImageResource(R.mipmap.xs_audio_common_template_down)
                holder.binding.descView.maxLines = 2
            }
        }
    }

    class TextTemplateViewHolder(val binding: TextTemplateItemBinding) : RecyclerView.ViewHolder(binding.root)
}
