/*
 * Shows a list of XsrdTransEntity records as two kinds of rows, chosen by each item's display
 * value, each showing the source text, its translation and an optional play icon. One row at most
 * is selected, tracked in selectedPosition, and that row shows its action bar; tapping a row
 * toggles the selection through the base class's item-click listener. Button clicks inside a row
 * are debounced and forwarded by the row's current adapter position to the ItemActionListener
 * given to setListener. Copy, edit and share clicks also clear the selection, and onBindViewHolder
 * reads selectedPosition and passesFilter to set the bar's visibility and whether the play icon
 * animates.
 */
package app.translate.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recording.adapter.BaseRecyclerAdapter
import app.recording.binding.AudioTransLeftItemBinding
import app.recording.binding.AudioTransRightItemBinding
import click.DebouncedClickListener
import com.elravia.recording.R
import com.elravia.recording.module.database.objects.XsrdTransEntity

class TranslationListAdapter(context: Context) : BaseRecyclerAdapter<XsrdTransEntity, RecyclerView.ViewHolder>(context) {
    /**
     * Adapter position of the row whose action bar is shown, or -1 when no row is selected; it is
     * compared with the position passed to onBindViewHolder.
     */
    private var selectedPosition = -1

    interface ItemActionListener {
        fun onCopyClick(position: Int)
        fun onShareClick(position: Int)
        fun onEditClick(position: Int)
        fun onPlayClick(position: Int)
        fun onItemClick(position: Int)
    }

    /**
     * Stays null until setListener is called, so button clicks before then are consumed without
     * any callback.
     */
    private var listener: ItemActionListener? = null

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    init {
        // Registered once at construction, so row taps toggle the selection without any outside
        // wiring.
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(view: View, position: Int) {
                // Tapping the selected row again clears the selection, while tapping another row
                // moves it there; for example, with row 3 selected, tapping 5 gives 5 and tapping
                // 3 gives -1.
                if (selectedPosition == position) {
                    selectedPosition = -1 // 取消选中
                } else {
                    selectedPosition = position // 选择新项
                }

                // 刷新整个列表以反映选择状态的变化
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Click listeners are attached here, once per created holder rather than on every bind, so
     * they must look up the position at click time because a recycled holder may show a different
     * item.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // View type 0 comes from getItemViewType, which maps an item's display value 0, or
                // a missing item, to this layout.
                val blueBinding = AudioTransLeftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val blueViewHolder = BlueViewHolder(blueBinding)

                // 绑定复制按钮点击事件
                blueViewHolder.binding.moreCopy.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        // adapterPosition is NO_POSITION while the holder is being removed or the
                        // layout is pending, and such clicks are ignored.
                        val position = blueViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onCopyClick(position)
                            // Clearing the selection and rebinding only the clicked row makes
                            // onBindViewHolder hide that row's action bar.
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })

                // 绑定编辑按钮点击事件
                blueViewHolder.binding.moreEdit.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = blueViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onEditClick(position)
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })

                // 绑定删除按钮点击事件
                blueViewHolder.binding.moreDelete.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = blueViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            // The delete button reports through onItemClick, and the selection is
                            // left unchanged.
                            listener?.onItemClick(position)
                        }
                    }
                })

                // 绑定全屏按钮点击事件
                blueViewHolder.binding.moreFullscreen.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = blueViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            // The fullscreen button reports through onShareClick, then clears the
                            // selection like copy and edit.
                            listener?.onShareClick(position)
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })
                // The play button keeps the selection and does not rebind the row, so any change
                // to the icon's animation comes from a later rebind.
                blueViewHolder.binding.dstPlayView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = blueViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onPlayClick(position)
                        }
                    }
                })
                blueViewHolder
            }

            // View type 1 uses the right-hand layout, with the same five button bindings as type
            // 0.
            1 -> {
                val whiteBinding = AudioTransRightItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val whiteViewHolder = WhiteViewHolder(whiteBinding)

                // 绑定复制按钮点击事件
                whiteViewHolder.binding.moreCopy.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = whiteViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onCopyClick(position)
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })

                // 绑定编辑按钮点击事件
                whiteViewHolder.binding.moreEdit.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = whiteViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onEditClick(position)
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })

                // 绑定删除按钮点击事件
                whiteViewHolder.binding.moreDelete.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = whiteViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onItemClick(position)
                        }
                    }
                })

                // 绑定全屏按钮点击事件
                whiteViewHolder.binding.moreFullscreen.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = whiteViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onShareClick(position)
                            selectedPosition = -1
                            notifyItemChanged(position)
                        }
                    }
                })
                whiteViewHolder.binding.dstPlayView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(view: View?) {
                        val position = whiteViewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) {
                            listener?.onPlayClick(position)
                        }
                    }
                })
                whiteViewHolder
            }

            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    /**
     * Binding depends on three inputs: the item's fields, selectedPosition for the action bar, and
     * passesFilter for the play animation. Placeholder holders match neither branch and receive no
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder showing whatever it was last bound to.
        val item = getItem(position) ?: return

        val isLastPosition: Boolean = isLastPosition(position)

        if (holder is BlueViewHolder) {
            if (isLastPosition) {
                holder.binding.contentContainer.setRoundBackgroundColor(-0x1) // 白色
                holder.binding.contentContainer.setRoundBorder(0, 0)
                holder.binding.srcTextView.setTextColor(Color.parseColor("#333333")) // 深灰色
                holder.binding.dstTextView.setTextColor(Color.parseColor("#999999")) // 浅灰色
            } else {
                holder.binding.contentContainer.setRoundBackgroundColor(-0x1) // 白色
                holder.binding.contentContainer.setRoundBorder(0, 0)
                holder.binding.srcTextView.setTextColor(Color.parseColor("#333333")) // 深灰色
                holder.binding.dstTextView.setTextColor(Color.parseColor("#999999")) // 浅灰色
            }
            holder.binding.srcTextView.setText(item.text)
            holder.binding.dstTextView.setText(item.trans)
            // Visibility is set in both branches because recycled holders may still carry the
            // state of their previous item.
            if (selectedPosition == position) {
                holder.binding.moreContainer.setVisibility(View.VISIBLE) // 显示操作栏
            } else {
                holder.binding.moreContainer.setVisibility(View.GONE) // 隐藏操作栏
            }
            // The play button appears only when the entry has a generated audio path, whether that
            // is null or an empty string.
            if (!item.transVPath.isNullOrEmpty()) {
                holder.binding.dstPlayView.setVisibility(View.VISIBLE)
                // When passesFilter is true for this position, the animated drawable is shown;
                // otherwise the static blue voice icon is used.
                if (passesFilter(position)) {
                    holder.binding.dstPlayView.setImageResource(R.drawable.xsrd_audio_play_blue_anim)
                    // The cast requires xsrd_audio_play_blue_anim to be an animation-list
                    // drawable, and start must follow setImageResource because the new drawable
                    // does not run by itself.
                    val animationDrawable: AnimationDrawable = holder.binding.dstPlayView.getDrawable() as AnimationDrawable
                    animationDrawable.start()
                } else {
                    holder.binding.dstPlayView.setImageResource(R.mipmap.xs_audio_common_voice_blue)
                }
            } else {
                holder.binding.dstPlayView.setVisibility(View.GONE)
            }
        } else if (holder is WhiteViewHolder) {
            // Right-hand rows use the pink background and otherwise follow the same binding steps
            // as the left-hand branch, with white play icons.
            if (isLastPosition) {
                holder.binding.contentContainer.setRoundBackgroundColor(Color.parseColor("#FDE9E9")) // 粉色
                holder.binding.contentContainer.setRoundBorder(0, 0)
                holder.binding.srcTextView.setTextColor(Color.parseColor("#333333")) // 深灰色
                holder.binding.dstTextView.setTextColor(Color.parseColor("#999999")) // 浅灰色
            } else {
                holder.binding.contentContainer.setRoundBackgroundColor(Color.parseColor("#FDE9E9")) // 粉色
                holder.binding.contentContainer.setRoundBorder(0, 0)
                holder.binding.srcTextView.setTextColor(Color.parseColor("#333333")) // 深灰色
                holder.binding.dstTextView.setTextColor(Color.parseColor("#999999")) // 浅灰色
            }
            holder.binding.srcTextView.setText(item.text)
            holder.binding.dstTextView.setText(item.trans)
            if (selectedPosition == position) {
                holder.binding.moreContainer.setVisibility(View.VISIBLE) // 显示操作栏
            } else {
                holder.binding.moreContainer.setVisibility(View.GONE) // 隐藏操作栏
            }
            if (!item.transVPath.isNullOrEmpty()) {
                holder.binding.dstPlayView.setVisibility(View.VISIBLE)
                if (passesFilter(position)) {
                    holder.binding.dstPlayView.setImageResource(R.drawable.xsrd_audio_play_white_anim)
                    val animationDrawable: AnimationDrawable = holder.binding.dstPlayView.getDrawable() as AnimationDrawable
                    animationDrawable.start()
                } else {
                    holder.binding.dstPlayView.setImageResource(R.mipmap.xs_audio_common_voice_white)
                }
            } else {
                holder.binding.dstPlayView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns the first item's updateTime, or the current time when the list has no first item, so
     * callers always get a usable timestamp.
     */
    fun getTopTimestamp(): Long {
        val item = getItem(0) // 获取第一项
        return item?.updateTime ?: System.currentTimeMillis()
    }

    /**
     * With an empty list, getItemCount() - 1 is -1, so no position counts as last.
     */
    fun isLastPosition(position: Int): Boolean {
        return position == getItemCount() - 1
    }

    /**
     * The display value is returned unchanged; any value other than 0 or 1 produces an empty
     * PlaceholderViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item != null) item.display else 0
    }

    /**
     * Holds the right-hand layout binding, so listeners and binding code reach its views without
     * lookups.
     */
    class WhiteViewHolder(val binding: AudioTransRightItemBinding) : RecyclerView.ViewHolder(binding.root)

    class BlueViewHolder(val binding: AudioTransLeftItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Wraps an empty View so that unknown view types still yield a holder.
     */
    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
