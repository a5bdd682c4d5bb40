/*
 * A rounded layout with a title, a two-column grid of function entries and a "more" view, which
 * reports entry taps and "more" taps to a ToolsListener. The listener is read at click time, so it
 * can be set or replaced at any point after construction. When it is null, clicks do nothing.
 * setTools and setTitleAndTools replace the whole item list each time.
 */
package com.elravia.recording.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.MainToolsViewBinding
import com.zalnevan.jbui.round.JBUIRoundConstraintLayout
import click.DebouncedClickListener
import com.elravia.recording.module.constant.XsrdFuncType
import homelist.FuncEntryAdapter

class XsrdHomeMainToolsView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : JBUIRoundConstraintLayout(context, attr) {

    /**
     * Property initializers and the init block run in declaration order, so binding and adapter
     * exist before init wires them.
     */
    private val binding: MainToolsViewBinding = MainToolsViewBinding.inflateInto(
        LayoutInflater.from(context), this
    )
    private val adapter: FuncEntryAdapter = FuncEntryAdapter(context)

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The item is passed on as getItem returns it, so receivers must accept a null
                // funcType.
                listener?.onToolsClickedAction(adapter.getItem(position))
            }
        })
        binding.moreView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                listener?.onToolsMoreAction()
            }
        })
    }

    fun setTools(
        list: List<XsrdFuncType>?
    ) {
        // Each call hands the adapter a fresh mutable copy, and a null list is passed on as null.
        adapter.setItems(list?.toMutableList())
    }

    fun setTitleAndTools(title: String?, list: List<XsrdFuncType>?) {
        binding.titleView.text = title
        adapter.setItems(list?.toMutableList())
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    /**
     * Its null initializer runs after init. This does no harm because init only captures the
     * listener in callbacks that read it later.
     */
    private var listener: ToolsListener? = null

    fun setListener(listener: ToolsListener?) {
        this.listener = listener
    }

    interface ToolsListener {
        fun onToolsClickedAction(funcType: XsrdFuncType?)
        fun onToolsMoreAction()
    }

}
