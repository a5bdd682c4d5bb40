package com.zalnevan.uc.revoke

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter

/** The reasons for revoking the account; one can be chosen. */
class RevokeAdapter(context: Context) :
    BaseRecyclerAdapter<String, RevokeAdapter.ReasonHolder>(context, REASONS.toMutableList()) {

    private var selected = -1

    val selectedReason: String? get() = getItem(selected)

    fun onItemClicked(position: Int) {
        val previous = selected
        selected = if (position == selected) -1 else position
        if (previous >= 0) notifyItemChanged(previous)
        if (selected >= 0) notifyItemChanged(selected)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ReasonHolder =
        ReasonHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: ReasonHolder, position: Int) {
        holder.textView.text = getItem(position)
        holder.textView.isChecked = position == selected
    }

    class ReasonHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        val REASONS = listOf("不再使用该应用", "需要更换账号", "担心账号或隐私安全", "其他原因")
    }
}
