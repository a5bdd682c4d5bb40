/*
 * Lists function types in the tools grid using the tool item layout. Each row shows the type's
 * icon resource and title.
 */
package nortavik

import app.recording.adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elravia.recording.module.constant.XsrdFuncType
import app.recording.binding.ToolToolsItemBinding

class NortaVikAdapter(context: Context) :
    BaseRecyclerAdapter<XsrdFuncType, NortaVikAdapter.NortaVikHolder>(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): NortaVikHolder {
        // Inflated against the parent for layout parameters but not attached; RecyclerView adds
        // the row.
        val binding = ToolToolsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NortaVikHolder(binding)
    }

    override fun onBindViewHolder(holder: NortaVikHolder, position: Int) {
        val func = getItem(position)
        // A null item leaves the row untouched.
        if (func != null) {
            holder.binding.imageView.setImageResource(func.iconRes)
            holder.binding.textView.setText(func.title)
        }
    }

    /**
     * The holder keeps the binding so the icon and label views are reached without lookups.
     */
    class NortaVikHolder(val binding: ToolToolsItemBinding) : RecyclerView.ViewHolder(binding.root)
}
