/*
 * Binds a list of language entries to rows that show the entry's icon, its `chinese` text and a
 * check mark. Whether a row is checked is decided per bind by an optional SelectionFilter.
 * setSelectionFilter only stores the filter and does not itself refresh rows that are already
 * bound.
 */
package ui.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.LanguageSelectBinding2
import com.elravia.recording.module.basetool.objects.XsrdLanguageData

/**
 * 语系选择
 *
 */
class LanguageAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdLanguageData, LanguageAdapter.LanguageViewHolder>(context) {

    /**
     * 选中的语系过滤
     */
    private var selectionFilter: SelectionFilter? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding =
            LanguageSelectBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }

    override fun onBindItemViewHolder(holder: LanguageViewHolder, position: Int) {
        // A null item returns before any view is touched.
        val language = getItem(position) ?: return
        holder.binding.languageSelectImageView.setImageResource(language.icon)
        holder.binding.languageSelectNameView.text = language.chinese
        // Copying the mutable field to a local lets the null check smart-cast it for the matches
        // call.
        val filter = this.selectionFilter
        // The check view is set in both branches because holders are recycled. A null filter or a
        // false match both give GONE.
        if (filter != null && filter.matches(language)) {
            holder.binding.languageSelectCheckView.visibility = View.VISIBLE
        } else {
            holder.binding.languageSelectCheckView.visibility = View.GONE
        }
    }

    /**
     * 设置选中的语系过滤
     * @param filter 语系过滤，为null时均不选中
     */
    fun setSelectionFilter(filter: SelectionFilter?) {
        this.selectionFilter = filter
    }

    class LanguageViewHolder(val binding: LanguageSelectBinding2) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * matches receives nullable data, so implementations must handle null.
     */
    interface SelectionFilter {

        /**
         * 过滤
         * @param data 语系数据
         *
         * @return true意味着需要选中
         */
        fun matches(data: XsrdLanguageData?): Boolean

    }
}
