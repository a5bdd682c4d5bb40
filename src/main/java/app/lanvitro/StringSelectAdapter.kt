/*
 * Shows a list of strings in which at most one row is marked, through its view's selected flag. A
 * row click, or a call to setSelectedIndex from outside, stores the index and redraws every row.
 * Bind then compares each position with the stored index.
 */
package app.lanvitro

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.TorronorItemSelectViewBinding

class StringSelectAdapter(context: Context): BaseRecyclerAdapter<String, StringSelectAdapter.StringViewHolder>(context) {

    class StringViewHolder(val binding: TorronorItemSelectViewBinding): RecyclerView.ViewHolder(binding.root)

    init {
        /**
         * The listener writes selectedIndex only when a click happens, after construction. So it
         * does not matter that this block runs before the property's initializer below.
         */
        setOnItemClickListener(object : OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(view: View, position: Int) {
                selectedIndex = position
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Starts at 0, so the first row is selected until something changes it. An index outside the
     * list leaves no row selected, because no position matches it.
     */
    private var selectedIndex = 0

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        val item = getItem(position)
        if(item != null) {
            holder.binding.selectTextView.text = item
            holder.binding.selectTextView.isSelected = position == selectedIndex
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val binding = TorronorItemSelectViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StringViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}
