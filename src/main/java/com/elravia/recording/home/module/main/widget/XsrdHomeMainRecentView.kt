/*
 * Shows the home screen's recent recordings as a vertical list with dividers, or an empty
 * placeholder when there are none. The host supplies data through setRecentList and assigns
 * listener. Row clicks, per-item actions and the more button are all forwarded to that listener.
 * Each forward uses a safe call, so events are dropped until a listener is set. refreshList
 * redraws the current items without replacing them.
 */
package com.elravia.recording.home.module.main.widget

import app.recording.adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.recording.binding.HomeRecentBinding
import click.DebouncedClickListener
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import homelist.AudioRecordAdapter
import app.audio.listener.AudioEntityListener
import density.DensityUtils
import widget.DividerDecoration

class XsrdHomeMainRecentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    interface RecentListener {
        fun onItemLongClick(entity: XsrdAudioEntity?): Boolean
        fun onItemClick(entity: XsrdAudioEntity?)
        fun onItemShare(entity: XsrdAudioEntity?)
        fun onItemPlay(entity: XsrdAudioEntity?)
        fun onItemDelete(entity: XsrdAudioEntity?)
        fun onMoreClick()
    }

    /**
     * Read when each event fires, not captured in init, so it can be assigned or swapped after
     * construction; null silently drops events.
     */
    var listener: RecentListener? = null

    /**
     * Inflated with attachToParent true, so the layout is already this FrameLayout's child before
     * the init block below runs.
     */
    private val binding = HomeRecentBinding.inflateAndAttach(LayoutInflater.from(context), this, true)
    private val adapter = AudioRecordAdapter(context)

    init {
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(DividerDecoration(context).apply {
                drawLastItem = false
                // Both margin arguments are 12dp converted to pixels; drawLastItem false leaves no
                // divider under the final row.
                setMargins(DensityUtils.dp2px(12).toInt(), DensityUtils.dp2px(12).toInt())
            })
            recyclerView.adapter = adapter
            moreView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    listener?.onMoreClick()
                }
            })
        }

        adapter.apply {
            // Each adapter callback passes the entity straight to one RecentListener method.
            setListener(object : AudioEntityListener {
                override fun onAudioDeleted(item: XsrdAudioEntity?) {
                    listener?.onItemPlay(item)
                }

                override fun onAudioRenamed(item: XsrdAudioEntity?) {
                    listener?.onItemShare(item)
                }

                override fun onAudioShared(item: XsrdAudioEntity?) {
                    listener?.onItemDelete(item)
                }
            })
            setFilter(object : BaseRecyclerAdapter.ItemFilter {
                override fun accept(position: Int): Boolean {
                    // The adapter's item filter is routed to onItemLongClick for the item at that
                    // position; it falls back to false when no listener is set.
                    return listener?.onItemLongClick(adapter.getItem(position))?:false
                }
            })
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    listener?.onItemClick(adapter.getItem(position))
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        // Rebinds every row from the adapter's existing items, for entities changed in place; it
        // leaves empty-view visibility as it is.
        adapter.notifyDataSetChanged()
    }

    fun setRecentList(list: MutableList<XsrdAudioEntity>?) {
        // Null and empty input are treated alike, and neither calls adapter.setItems, so the
        // previous items stay in the adapter, only hidden with the list.
        if (list.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            adapter.setItems(list)
        }
    }
}
