/*
 * Lists function types in the main tools grid. Each row shows the type's icon resource and title.
 */
package homelist

import app.recording.adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elravia.recording.module.constant.XsrdFuncType
import app.recording.binding.MainToolsItemBinding

class FuncEntryAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdFuncType, FuncEntryAdapter.FuncEntryHolder>(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): FuncEntryHolder {
        // Inflated with the parent but not attached, leaving RecyclerView to add the row itself.
        val binding = MainToolsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FuncEntryHolder(binding)
    }

    override fun onBindViewHolder(holder: FuncEntryHolder, position: Int) {
        val func = getItem(position)
        // A null item leaves the row's views as they were.
        if (func != null) {
            holder.binding.mainToolsImage.setImageResource(func.iconRes)
            holder.binding.mainToolsText.setText(func.title)
        }
    }

    /**
     * The holder keeps the binding so binding can reach the image and text views directly.
     */
    class FuncEntryHolder(val binding: MainToolsItemBinding) : RecyclerView.ViewHolder(binding.root)
}
