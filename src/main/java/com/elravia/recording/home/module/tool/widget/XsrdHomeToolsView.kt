/*
 * Shows a vertical rounded layout with a title and a four-column grid of function-type items,
 * where the setter methods pass lists to the adapter and each item tap goes to whichever listener
 * is set at that moment.
 */
package com.elravia.recording.home.module.tool.widget

import nortavik.NortaVikAdapter as ToolsAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.recording.binding.HomeToolsViewBinding as ToolsBinding
import com.zalnevan.jbui.round.JBUIRoundLinearLayout
import com.elravia.recording.module.constant.XsrdFuncType
import app.recording.adapter.BaseRecyclerAdapter

class XsrdHomeToolsView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : JBUIRoundLinearLayout(context, attrs) {

  private var mListener: ToolsClickListener? = null

  private val binding = ToolsBinding.inflate(LayoutInflater.from(context), this)
  private val adapter = ToolsAdapter(context)

  init {
    orientation = VERTICAL
    // Four columns per row, so 10 items fill three rows with two in the last.
    binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
    binding.recyclerView.adapter = adapter
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClick(view: View, position: Int) {
        // The listener is read at click time, so a later setListener call still takes effect, and
        // taps are ignored while it is null.
        mListener?.onToolsClickedAction(adapter.getItem(position))
      }
    })
  }

  fun setListener(listener: ToolsClickListener?) {
    mListener = listener
  }

  fun setData(data: MutableList<XsrdFuncType>?) {
    adapter.setItems(data)
  }

  fun setTitleAndData(title: String?, data: MutableList<XsrdFuncType>?) {
    binding.titleView.text = title
    adapter.setItems(data)
  }

  fun setTitleVisibility(visible: Boolean) {
    // GONE takes the title out of the layout, so the grid moves up instead of leaving a blank gap.
    binding.titleView.visibility = if (visible) { VISIBLE } else { GONE }
  }

  fun setTitle(title: String?) {
    binding.titleView.text = title
  }

  interface ToolsClickListener {
    fun onToolsClickedAction(func: XsrdFuncType?)
  }
}
