/*
 * A rounded vertical container that shows an optional title above a four-column grid of
 * function-type tools and reports which tool was tapped. The grid adapter is created with the view
 * and wired up in init. setTools or setTitleAndTools replace its items, and each item click is
 * passed to the current listener with the item at the tapped position.
 */
package com.elravia.recording.home.module.tool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.HomeToolsViewBinding
import com.zalnevan.jbui.round.JBUIRoundLinearLayout
import com.elravia.recording.module.constant.XsrdFuncType
import nortavik.NortaVikAdapter

class XsrdHomeToolToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : JBUIRoundLinearLayout(context, attrs) {

    private val binding: HomeToolsViewBinding
    private val adapter = NortaVikAdapter(context)
    var listener: OnToolsClickListener? = null

    init {
        orientation = VERTICAL
        binding = HomeToolsViewBinding.inflateInto(LayoutInflater.from(context), this)
        // Four columns per row, so six tools fill one full row and two cells of a second row.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The listener is read at click time, so it may be assigned after construction;
                // while it is null, taps are dropped.
                listener?.onToolsClickedAction(adapter.getItem(position))
            }
        })
    }

    fun setTools(tools: List<XsrdFuncType>?) {
        // A null list reaches the adapter as null rather than as an empty list; otherwise the
        // adapter gets a new mutable list built from the input.
        adapter.setItems(tools?.toMutableList())
    }

    fun setTitleAndTools(title: String?, tools: List<XsrdFuncType>?) {
        binding.titleView.text = title
        adapter.setItems(tools?.toMutableList())
    }

    fun setTitleVisibility(show: Boolean) {
        binding.titleView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    interface OnToolsClickListener {
        fun onToolsClickedAction(type: XsrdFuncType?)
    }

}
