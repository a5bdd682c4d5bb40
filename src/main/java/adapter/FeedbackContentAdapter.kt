/*
 * Shows feedback entries in a RecyclerView, with an optional header view at the top and an
 * optional footer view at the bottom, each placed in its own FrameLayout holder. Adapter positions
 * are shifted by headerCount to index the items list, and getItemViewType decides which of the
 * three holder kinds each position gets.
 */
package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnevan.feedback.objects.FeedbackContentEntity
import feedback.binding.ContentListItemBinding

/** Feedback messages between an optional header and footer view. */
class FeedbackContentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerView: View? = null
    private var footerView: View? = null
    private val items = ArrayList<FeedbackContentEntity>()

    /**
     * Setting or replacing the header shifts every item position by one, so the whole list is
     * refreshed rather than a single row.
     */
    fun addHeaderView(view: View?) {
        headerView = view
        notifyDataSetChanged()
    }

    fun addFooterView(view: View?) {
        footerView = view
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<FeedbackContentEntity>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Offset between adapter positions and item indices, either 0 or 1.
     */
    private val headerCount: Int get() = if (headerView != null) 1 else 0

    /**
     * With a header, three items and a footer the count is 5: position 0 is the header, position 4
     * is the footer, and positions 1 to 3 map to items 0 to 2.
     */
    override fun getItemCount(): Int = headerCount + items.size + (if (footerView != null) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        headerView != null && position == 0 -> TYPE_HEADER
        // The header test runs first, so with a header and a footer but no items, position 0 is
        // the header and position 1 is the footer.
        footerView != null && position == itemCount - 1 -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> WrapHolder(FrameLayout(parent.context))
        TYPE_FOOTER -> WrapHolder(FrameLayout(parent.context))
        else -> ItemHolder(ContentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WrapHolder -> holder.wrap(if (getItemViewType(position) == TYPE_HEADER) headerView else footerView)
            is ItemHolder -> holder.bind(items[position - headerCount])
        }
    }

    private class WrapHolder(private val container: FrameLayout) : RecyclerView.ViewHolder(container) {
        init {
            container.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        /**
         * A View can have only one parent, so it is detached from any earlier holder before it is
         * added here; if it already sits in this container, nothing is redone.
         */
        fun wrap(view: View?) {
            if (view == null || view.parent === container) return
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view)
        }
    }

    private inner class ItemHolder(val binding: ContentListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FeedbackContentEntity) {
            binding.commentContent.text = item.content
            binding.commentTime.text = item.createdTime
            val images = item.images.orEmpty()
            val views = listOf(binding.imageView1, binding.imageView2, binding.imageView3, binding.imageView4)
            // Up to four images are shown and extra URLs are ignored. Empty slots become INVISIBLE
            // rather than GONE, so the filled slots keep their positions.
            binding.imageContainer.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
            views.forEachIndexed { index, imageView ->
                val url = images.getOrNull(index)
                imageView.visibility = if (url == null) View.INVISIBLE else View.VISIBLE
                if (url != null) Glide.with(context).load(url).into(imageView)
            }
            // The reply texts are set even when the reply block is hidden, so a recycled row never
            // keeps another entry's reply.
            val hasReply = !item.replyContent.isNullOrEmpty()
            binding.replyContainer.visibility = if (hasReply) View.VISIBLE else View.GONE
            binding.replyName.text = item.replyName
            binding.replyContent.text = item.replyContent
            binding.replyTime.text = item.replyTime
        }
    }

    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_FOOTER = 3
    }
}
