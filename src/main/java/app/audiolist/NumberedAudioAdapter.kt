/*
 * Shows the selected audio entities as a numbered, reorderable list for the merge screen.
 * AudioSwipeCallback calls moveItem on every drag step and onDragFinished on drop, and both are
 * passed to the AudioMergeViewModel set through setActionListener. That view model also handles
 * the per-row delete button through deselect.
 */
package app.audiolist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.MergeResortItemBinding
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import click.DebouncedClickListener
import recording.merge.AudioMergeViewModel

class NumberedAudioAdapter(context: Context):
    BaseRecyclerAdapter<
            XsrdAudioEntity,
            NumberedAudioAdapter.NumberedAudioViewHolder
            >(context)
{
    class NumberedAudioViewHolder(
        val binding: MergeResortItemBinding
    ): RecyclerView.ViewHolder(binding.root)

    private var actionListener: AudioMergeViewModel? = null

    // Always reports success so ItemTouchHelper keeps the drag going. The row move and the view
    // model swap use the same pair of positions, so moving from 0 to 1 swaps the first two entries
    // in both.
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        swapItems(fromPosition, toPosition)
        actionListener?.swapItems(fromPosition, toPosition)
        return true
    }

    // The merge screen hands this adapter the view model's own selection list, which
    // actionListener.swapItems reorders; here only the row is moved.
    private fun swapItems(from: Int, to: Int) = notifyItemMoved(from, to)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: NumberedAudioViewHolder, position: Int) {
        val audioEntity = getItem(position) ?: return
        // The number comes from the bound position, so rows shifted by notifyItemMoved keep their
        // old number until they are bound again.
        holder.binding.mergeResortNumber.text = "${position + 1}"
        holder.binding.mergeResortName.text = audioEntity.fileName
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): NumberedAudioViewHolder {
        val binding = MergeResortItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        val holder = NumberedAudioViewHolder(binding)
        holder.binding.mergeResortDelete.setOnClickListener(object : DebouncedClickListener() {
            override fun onClick(view: View?) {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    actionListener?.deselect(getItem(position) as XsrdAudioEntity)
                }
            }
        })
        return holder
    }

    fun setActionListener(listener: AudioMergeViewModel?) {
        this.actionListener = listener
    }

    // Called from AudioSwipeCallback.clearView when a dragged row is dropped.
    fun onDragFinished() {
        actionListener?.notifySelectionChanged()
    }
}
